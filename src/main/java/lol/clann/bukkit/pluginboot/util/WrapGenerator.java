/*
 * Prints to standard output Java source for a reflection wrapper around the class in clazz. All of
 * the work happens in the constructor, which main triggers. Each non-static field and each public
 * non-abstract method becomes a row of strings: member name, member declaration, lookup statement
 * for the init method and, for methods only, a delegating method. Rows are filtered, sorted by
 * member name, then emitted in a fixed order: the class handle declaration, field and method
 * declarations, an @PostInstance init that assigns every member, and finally the delegates.
 */
package lol.clann.bukkit.pluginboot.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.clazz.WrapMethod;
import lol.clann.clannboot.util.collection.CollectionUtils;

import net.minecraft.world.WorldServer;

public class WrapGenerator {
    /**
     * Target class; every generated name, type and lookup is derived from it.
     */
    Class clazz = WorldServer.class;

    /**
     * Rows of {member name, declaration, init statement}; method rows add a fourth entry, the
     * delegating method.
     */
    List<String[]> fields = new ArrayList<>();
    List<String[]> methods = new ArrayList<>();

    private WrapGenerator() throws Exception {
        List<WrapField> fs = ClassUtils.getAllFields(clazz, wf -> !wf.isStatic()).collect(Collectors.toList());
        List<WrapMethod<Object>> ms = ClassUtils.getAllMethods(clazz, method -> !method.isAbstrct() && method.isPublic()).collect(Collectors.toList());
        StringBuilder sb = new StringBuilder();
        // Declares the class handle, e.g. clazzWorldServer, which every generated lookup statement
        // reads from.
        sb.append("public WrapClass<" + getFullName(clazz) + ">" + " " + getClassFieldName() + ";");

        for (WrapField objectWrapField : fs) {
            buildField(objectWrapField);
        }

        for (WrapMethod<Object> m : ms) {
            buildMethod(m);
        }
        //去掉与方法同名的字段，避免生成的成员名冲突
        Set<String> msName = methods.stream().map(row -> row[0]).collect(Collectors.toSet());
        CollectionUtils.removeIf(fields, row -> msName.contains(row[0]));

        // Both lists are sorted by member name, so declarations and init assignments come out in
        // the same alphabetical order.
        fields.sort(Comparator.comparing(s -> s[0]));
        methods.sort(Comparator.comparing(s -> s[0]));

        for (String[] ss : fields) {
            sb.append(ss[1]);
        }
        for (String[] ss : methods) {
            sb.append(ss[1]);
        }

        // 生成init方法
        sb.append("@PostInstance\n    private void init() {");
        //注册class
        sb.append(String.format(getClassFieldName() + " = ClassUtils.wrap(%s.class);", getFullName(clazz)));
        for (String[] ss : fields) {
            sb.append(ss[2]);
        }
        for (String[] ss : methods) {
            sb.append(ss[2]);
        }

        // Closes init before the delegates are appended, since those are class members rather than
        // statements.
        sb.append("}");

        for (String[] ss : methods) {
            sb.append(ss[3]);
        }
        // The generated source is only printed; nothing here writes it to a file.
        System.out.println(sb.toString());
    }

    public static void main(String[] args) throws Exception {
        new WrapGenerator();
    }

    private String getClassFieldName() {
        return "clazz" + clazz.getSimpleName();
    }

    /**
     * Primitive return types are boxed for the WrapMethod type argument, so an int method gets
     * WrapMethod<java.lang.Integer>, while void methods get a raw WrapMethod.
     */
    private void buildMethod(WrapMethod<Object> wm) {
        String define = "private WrapMethod";
        Class<?> returnType = wm.getHandle().getReturnType();
        if (!ClassUtils.isVoid(returnType)) {
            if (returnType.isPrimitive()) {
                returnType = ClassUtils.wrapPrimitive(returnType);
            }
            define += "<" + getClassName(returnType) + ">";
        }
        // Overloads share a name, so each after the first gets its own member name: name2, name3...
        String member = wm.getName();
        for (int n = 2; fieldNameTaken(member); n++) {
            member = wm.getName() + n;
        }
        define += (" " + member + ";");

        StringJoiner classes = new StringJoiner(",");
        for (Class<?> pClass : wm.getHandle().getParameterTypes()) {
            classes.add(getFullName(pClass) + ".class");
        }
        //MethodCondition获取匹配成功的方法
        String genCode = String.format("%s = %s.getMethod(MethodCondition.of(\"%s\", new Class[]{%s}));", member, getClassFieldName(), wm.getName(), classes);

        StringJoiner params = new StringJoiner(",");
        // Instance methods take the target object as a leading handle parameter; static delegates
        // omit it.
        if (!wm.isStatic()) {
            params.add(getClassName(wm.getHandle().getDeclaringClass()) + " handle");
        }
        int i = 0;
        for (Class parameter : wm.getHandle().getParameterTypes()) {
            params.add(getFullName(parameter) + " arg" + i);
            i++;
        }

        // invoke receives handle for instance methods and null for static ones, followed by arg0,
        // arg1 and so on in declared parameter order.
        StringJoiner invokeParams = new StringJoiner(",");
        if (!wm.isStatic()) {
            invokeParams.add("handle");
        } else {
            invokeParams.add("null");
        }
        i = 0;
        for (Type parameter : wm.getHandle().getGenericParameterTypes()) {
            invokeParams.add("arg" + i);
            i++;
        }

        // The delegate keeps the original method name, so overloads stay overloads, and it returns
        // the boxed type chosen above: an int size() becomes a delegate returning
        // java.lang.Integer whose body is return size.invoke(handle).
        String methodInvoke = String.format("%s %s %s(%s){%s %s.invoke(%s);}",
                ClassUtils.getModifiersString(wm.getHandle()),
                getClassName(returnType),
                wm.getName(),
                params.toString(),
                ClassUtils.isVoid(returnType) ? "" : "return",
                member,
                invokeParams.toString());

        methods.add(new String[]{member,
                define,
                genCode,
                methodInvoke
        });
    }

    /**
     * True when a method row already uses the name; field rows are not checked here, and fields
     * clashing with method names are removed later in the constructor.
     */
    private boolean fieldNameTaken(String name) {
        return methods.stream().anyMatch(row -> row[0].equals(name));
    }

    /**
     * Gives the simple name of a plain class, or of a parameterized type's raw class, e.g. List
     * for List<String>.
     */
    private String getSimpleName(Type type) {
        if (type instanceof ParameterizedType) {
            return ((Class) ((ParameterizedType) type).getRawType()).getSimpleName();
        }
        return ((Class) type).getSimpleName();
    }

    /**
     * void return types print as the keyword; other classes go through getFullName.
     */
    private String getClassName(Class clazz) {
        if (ClassUtils.isVoid(clazz)) {
            return "void";
        }
        return getFullName(clazz);
    }

    /**
     * The field name serves both as the generated member name and as the lookup string.
     */
    private void buildField(WrapField<Object> wf) {
        String define = "public WrapField<%s> %s;";

        String type;
        // Primitive field types are boxed and printed by simple name, e.g. int gives
        // WrapField<Integer>, because a type argument cannot be primitive.
        if (wf.getType().isPrimitive()) {
            type = ClassUtils.wrapPrimitive(wf.getType()).getSimpleName();
        } else {
            type = getFullName(wf.getType());
        }

        String name = wf.getName();
        define = String.format(define, type, name);

        String genCode = String.format("%s = %s.getField(\"%s\");", wf.getName(), getClassFieldName(), wf.getName());
        fields.add(new String[]{
                wf.getName(),
                define,
                genCode,
        });
    }

    /**
     * Any net.minecraft class is re-rooted by simple name into the net.minecraft.server.v1_7_R4
     * package, e.g. net.minecraft.world.WorldServer becomes
     * net.minecraft.server.v1_7_R4.WorldServer. Array class names start with "[", so they skip
     * that test and recurse on the component type, giving WorldServer[] as
     * net.minecraft.server.v1_7_R4.WorldServer[].
     */
    private String getFullName(Class clazz) {
        if (clazz.getName().startsWith("net.minecraft.")) {
            return "net.minecraft.server.v1_7_R4." + clazz.getSimpleName();
        }
        return clazz.isArray() ? getFullName(clazz.getComponentType()) + "[]" : clazz.getName();
    }
}
