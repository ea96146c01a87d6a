/*
 * Builds a JDK dynamic proxy for a mapper interface whose methods carry @Sql. At construction
 * every @Sql method is parsed once into a MapperedMethod. That object holds a prepared statement
 * on the given connection, the result shape, the callback style and the statement type. invoke
 * routes each call to the matching MapperedMethod, running it directly or queueing it on
 * MapperExecuter when async. Each MapperedMethod owns one statement, so every call through one
 * proxy uses that connection.
 */
package lol.clann.clannboot.daomapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapMethod;

public class MapperProxy implements InvocationHandler {

    private Map<Method, MapperedMethod> mappers = new HashMap<>();
    @Inject private MapperExecuter executer;


    private MapperProxy(Class mapperClass, Connection connection)throws SQLException {
        // Injection runs first so executer is set before any call; failing to prepare any
        // statement aborts construction.
        BeanContext.inject(this);
        Map<String, WrapMethod> methods = ClassUtils.wrap(mapperClass).getAllMethod();
        for (WrapMethod wrapMethod : methods.values()) {
            parseMethod(wrapMethod,connection);
        }
    }

    public static <T> T create(Class<T> mapperClass, Connection connection)throws SQLException {
        ClassLoader classLoader = mapperClass.getClassLoader();
        Class<?>[] interfaces = new Class<?>[] {mapperClass};
        MapperProxy proxy = new MapperProxy(mapperClass, connection);
        return (T) Proxy.newProxyInstance(classLoader, interfaces, proxy);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals, hashCode and toString run on the handler itself, not on a mapped statement.
        if (Object.class.equals(method.getDeclaringClass())) {
            return method.invoke(this, args);
        } else if (method.isDefault()) {
            // Default interface methods run their own body against the proxy.
            return InvocationHandler.invokeDefault(proxy, method, args);
        }
        MapperedMethod mapperMethod = mappers.get(method);
        if (mapperMethod == null) {
            throw new UnsupportedOperationException("mapper方法没有@Sql:" + method);
        }
        // Async calls return null at once; a result reaches the caller only through a trailing
        // Consumer.
        if (mapperMethod.isAsync()) {
            executer.execute(mapperMethod, args);
            return null;
        }
        // Failures surface as a RuntimeException carrying the SQL text.
        return mapperMethod.invoke(args);
    }

    private void parseMethod(WrapMethod wm, Connection connection) throws SQLException {
        Sql sql = wm.getAnnotation(Sql.class);
        // Methods without @Sql get no entry, so calling them later throws
        // UnsupportedOperationException.
        if(sql==null) {
            return;
        }
        MapperedMethod mapperedMethod = new MapperedMethod();
        mapperedMethod.setSql(sql.value());
        mapperedMethod.setWrapMethod(wm);

        // Generated keys are requested for every statement so that inserts can read them through
        // getGeneratedKeys.
        PreparedStatement statement = connection.prepareStatement(sql.value(), Statement.RETURN_GENERATED_KEYS);
        mapperedMethod.setStatement(statement);

        Type type = wm.getHandle().getGenericReturnType();
        // For a generic return such as List<User>, the element type User is mapped and List
        // becomes the collection. Any other return, for example User or int, is a single result
        // drawn from a List.
        if(type instanceof ParameterizedType) {
            mapperedMethod.setReturnType(ClassUtils.wrap((Class)((ParameterizedType) type).getActualTypeArguments()[0]));
            mapperedMethod.setCollectionType((Class)(((ParameterizedType) type).getRawType()));
            mapperedMethod.setMultiResult(true);
        } else {
            mapperedMethod.setReturnType(ClassUtils.wrap((Class)type));
            mapperedMethod.setCollectionType(List.class);
            mapperedMethod.setMultiResult(false);
        }
        mapperedMethod.setParameterTypes(wm.getHandle().getParameterTypes());
        mappers.put(wm.getHandle(),mapperedMethod);

        mapperedMethod.setAsync(sql.async());
        if(sql.async()) {
            Class<?>[] parameters = wm.getHandle().getParameterTypes();
            // An async method with a return value must end in a Consumer that receives the result.
            // A void one may end in a Runnable that is run after execution, or have neither.
            if(wm.getHandle().getReturnType()!=void.class) {
                if(parameters.length>0 && Consumer.class.isAssignableFrom(parameters[parameters.length-1])) {
                    mapperedMethod.setCallbackConsumer(true);
                } else {
                    throw new IllegalArgumentException("异步sql返回值不为void时,方法最后一个参数必须为Consumer回调:"+wm.getHandle().toString());
                }
            } else if(parameters.length>0 && Runnable.class.isAssignableFrom(parameters[parameters.length-1])) {
                mapperedMethod.setCallbackRunnable(true);
            }
        }

        String lowerSql = sql.value().toLowerCase();
        boolean typed = false;
        // The statement type comes from the SQL's first keyword matched against enum names,
        // ignoring case. For example, "SELECT * FROM t" gives SELECT. Leading whitespace or a
        // comment matches nothing and throws.
        for (StatementTypeEnum statementTypeEnum : StatementTypeEnum.values()) {
            if(lowerSql.startsWith(statementTypeEnum.name().toLowerCase())) {
                mapperedMethod.setType(statementTypeEnum);
                typed = true;
                if(statementTypeEnum==StatementTypeEnum.INSERT) {
                    mapperedMethod.setSelectKey(connection.prepareStatement("select SCOPE_IDENTITY()"));
                }
                break;
            }
        }
        if (!typed) {
            throw new IllegalArgumentException("未知sql类型:" + sql.value());
        }

    }
}
