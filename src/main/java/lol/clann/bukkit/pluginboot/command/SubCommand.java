/*
 * Holds one sub-command: its annotation, its method and that method's parameters. Its description
 * starts as the raw annotation text and is replaced by ICommand with the resolved one. The
 * constructor validates the parameters, so an unsupported signature fails when the command loads
 * rather than when it is run.
 */
package lol.clann.bukkit.pluginboot.command;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import org.bukkit.command.CommandSender;

public class SubCommand {

    public final CommandAnnotation annotation;
    public final Method method;
    public final Parameter[] parameters;
    public String desc;


    @SuppressWarnings("all")
    public SubCommand(CommandAnnotation annotation,Method method) {
        this.parameters = method.getParameters();
        this.annotation = annotation;
        this.method = method;
        this.desc = annotation.des();
        validate();
    }

    private void validate() {
        // Each parameter is checked against the first rule that applies, in the order @Sender,
        // @OptionalParam, @Flag. The sender type must be a CommandSender, optional values must be
        // non-primitive because they may be null, and flags must be boolean. Other parameters, or
        // the component type of arrays and varargs, need a registered parser.
        for (int i=0;i<parameters.length;i++){
            Parameter parameter = parameters[i];
            if(parameter.getAnnotation(Sender.class) != null){
                if(!CommandSender.class.isAssignableFrom(parameter.getType())){
                    throw new IllegalArgumentException("@Sender注解只能注解与CommandSender子类上,"+method.toString());
                }
            }else if(parameter.getAnnotation(OptionalParam.class) != null){
                if(parameter.getType().isPrimitive()){
                    throw new IllegalArgumentException("@OptionalParam不能注解于基本数据类型,"+method.toString());
                }
            }else if(parameter.getAnnotation(Flag.class) != null){
                if(parameter.getType() != boolean.class && parameter.getType() != Boolean.class){
                    throw new IllegalArgumentException("@Flag只能注解与布尔类型,"+method.toString());
                }
            }else {
                Class type;
                if(parameter.isVarArgs() || parameter.getType().isArray()){
                    type = parameter.getType().getComponentType();
                }else {
                    type = parameter.getType();
                }
                ParamParser parser = ParamParsers.getParser(type);
                if(parser == null){
                    throw new IllegalArgumentException("无法解析的参数类型,parameter="+parameter.toString()+",method="+method.toString());
                }
            }
        }
    }

    public String getDesc() {
        return desc;
    }

    void setDesc(String desc) {
        this.desc = desc;
    }
}
