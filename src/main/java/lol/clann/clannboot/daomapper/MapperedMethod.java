/*
 * Executes one @Sql mapper method: it binds call arguments to its prepared statement, runs it, and
 * turns the outcome into the return value or a callback. The static tables map Java types to
 * PreparedStatement setters and ResultSet getters. On first use, cacheSetter picks a setter per
 * parameter and cache picks a getter per column. Both are stored in lists indexed by position.
 * invoke is synchronized because the statement and the cached lists are shared by every call, sync
 * or from the executor pool.
 */
package lol.clann.clannboot.daomapper;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.apache.commons.lang3.StringUtils;

public class MapperedMethod {

    /**
     * Keyed by exact class, so a subclass of a registered type has no entry and is rejected when
     * the caches are built.
     */
    private static final Map<Class, SetterConsumer<Object>> setters = new HashMap<>();
    private static final Map<Class, GetterSupplier<Object>> getters = new HashMap<>();
    static {
        registerSetter(byte.class,PreparedStatement::setByte);
        registerSetter(Byte.class,PreparedStatement::setByte);
        registerSetter(short.class,PreparedStatement::setShort);
        registerSetter(Short.class,PreparedStatement::setShort);
        registerSetter(int.class,PreparedStatement::setInt);
        // Boxed types go through the primitive setters; a null argument of any type is bound as SQL
        // NULL in setParams before it reaches them.
        registerSetter(Integer.class,PreparedStatement::setInt);
        registerSetter(long.class,PreparedStatement::setLong);
        registerSetter(Long.class,PreparedStatement::setLong);
        registerSetter(float.class,PreparedStatement::setFloat);
        registerSetter(Float.class,PreparedStatement::setFloat);
        registerSetter(double.class,PreparedStatement::setDouble);
        registerSetter(Double.class,PreparedStatement::setDouble);
        registerSetter(BigDecimal.class,PreparedStatement::setBigDecimal);
        registerSetter(boolean.class,PreparedStatement::setBoolean);
        registerSetter(Boolean.class,PreparedStatement::setBoolean);
        registerSetter(String.class,PreparedStatement::setString);
        // java.util.Date is bound as a Timestamp, keeping the time of day as well as the date.
        registerSetter(Date.class,(statement,index,value)->statement.setTimestamp(index,new Timestamp(value.getTime())));
        // java.sql.Date needs its own entry even though it extends java.util.Date, because lookup
        // is by exact class.
        registerSetter(java.sql.Date.class,PreparedStatement::setDate);
        registerSetter(Time.class,PreparedStatement::setTime);
        registerSetter(Timestamp.class,PreparedStatement::setTimestamp);
        registerSetter(byte[].class,PreparedStatement::setBytes);

        registerGetter(byte.class,ResultSet::getByte);
        registerGetter(Byte.class,(resultSet,index)->resultSet.getObject(index,Byte.class));
        registerGetter(short.class,ResultSet::getShort);
        registerGetter(Short.class,(resultSet,index)->resultSet.getObject(index,Short.class));
        registerGetter(int.class,ResultSet::getInt);
        // getInt and the like return 0 for SQL NULL, so boxed fields read the object, which is null there.
        registerGetter(Integer.class,(resultSet,index)->resultSet.getObject(index,Integer.class));
        registerGetter(long.class,ResultSet::getLong);
        registerGetter(Long.class,(resultSet,index)->resultSet.getObject(index,Long.class));
        registerGetter(float.class,ResultSet::getFloat);
        registerGetter(Float.class,(resultSet,index)->resultSet.getObject(index,Float.class));
        registerGetter(double.class,ResultSet::getDouble);
        registerGetter(Double.class,(resultSet,index)->resultSet.getObject(index,Double.class));
        registerGetter(boolean.class,ResultSet::getBoolean);
        registerGetter(Boolean.class,(resultSet,index)->resultSet.getObject(index,Boolean.class));
        registerGetter(String.class,ResultSet::getString);
        // A java.util.Date field receives the Timestamp, a subclass. Types with only a setter
        // here, such as BigDecimal and java.sql.Date, have no getter, so result fields of those
        // types fail in cache.
        registerGetter(Date.class,ResultSet::getTimestamp);
        registerGetter(Timestamp.class,ResultSet::getTimestamp);
        registerGetter(byte[].class,ResultSet::getBytes);
    }
    private static <T> void registerGetter(Class<T> clazz, GetterSupplier<T> getter) {
        getters.put(clazz,(GetterSupplier<Object>) getter);
    }
    private static <T> void registerSetter(Class<T> clazz, SetterConsumer<T> consumer) {
        setters.put(clazz,(SetterConsumer<Object>) consumer);
    }


    private PreparedStatement statement;
    private WrapMethod wrapMethod;
    private String sql;
    private WrapClass returnType;
    private Class collectionType;
    private Class[] parameterTypes;
    private boolean multiResult = false;
    private StatementTypeEnum type;
    private boolean async;
    private boolean cacheGetter = false;
    private boolean cacheSetter = false;
    /**
     * columns and getterList are 1-based: cache puts null at index 0 so that result column i maps
     * to entry i.
     */
    private List<WrapField> columns = new ArrayList<>();
    private List<GetterSupplier<Object>> getterList = new ArrayList<>();
    private List<SetterConsumer<Object>> setterList = new ArrayList<>();
    /**
     * Set for simple return types; then only column 1 of each row is read.
     */
    private GetterSupplier<Object> singleGetter;
    private boolean callbackRunnable;
    private boolean callbackConsumer;
    /**
     * Number of leading arguments bound to SQL placeholders, excluding a trailing callback.
     */
    private int paramCount;
    private PreparedStatement selectKey;

    synchronized Object invoke(Object[] params) throws SQLException {
        setParams(params);
        ResultSet result = null;
        // Stays -1 for SELECT, where no update count exists.
        int count = -1;
        try {
            if(type==StatementTypeEnum.SELECT) {
                result = statement.executeQuery();
            } else {
                count = statement.executeUpdate();
                if (type == StatementTypeEnum.INSERT || type == StatementTypeEnum.REPLACE) {
                    // For INSERT and REPLACE the generated-keys result is what gets parsed, so a
                    // non-void insert returns its keys mapped like rows.
                    result = statement.getGeneratedKeys();
                }
            }
            Object res = null;
            // Rows are parsed only for sync calls and for Consumer callbacks; other async calls
            // and a void return skip it.
            if(!isAsync()||callbackConsumer) {
                if (type == StatementTypeEnum.DELETE || type == StatementTypeEnum.UPDATE) {
                    // DELETE and UPDATE yield the affected row count; for example, 3 rows changed
                    // gives 3.
                    res = count;
                } else if (!ClassUtils.isVoid(returnType.getHandle())) {
                    Collection<Object> results = parseResult(result);
                    if (multiResult) {
                        res = results;
                    } else {
                        // A single-result method takes the first row, or null when there are none;
                        // further rows are dropped.
                        res = results.isEmpty() ? null : ((List<Object>) results).get(0);
                    }
                }
            }
            if(!isAsync()) {
                return res;
            }

            if(callbackConsumer) {
                // The callback is the argument just past the bound ones: f(a, b, Consumer c) gives
                // paramCount 2, so params[2] is the callback.
                Consumer callback = (Consumer) params[paramCount];
                callback.accept(res);
            } else if (callbackRunnable) {
                Runnable callback = (Runnable) params[paramCount];
                callback.run();
            }
            if (returnType.getHandle() == void.class) {
                return null;
            } else {
                return res;
            }
        } catch (Exception e) {
            // Any failure, including one thrown by a callback, is rethrown with the SQL text as
            // its message.
            throw new RuntimeException(sql,e);
        } finally {
            if(result!=null) {
                result.close();
            }
            // Parameters are cleared even on failure so the next call starts with no bindings; the
            // result set is closed first.
            statement.clearParameters();
        }
    }

    /**
     * Builds the column mapping once, from the first result's metadata; later results reuse it
     * as-is.
     */
    private void cache(ResultSetMetaData metaData) throws SQLException {
        if(cacheGetter) {
            return;
        }
        if(!ClassUtils.isSimpleClass(returnType.getHandle())&&!ClassUtils.isVoid(returnType.getHandle())) {
            Map<String, WrapField> fields = new HashMap<>();
            Map<String, WrapField> allFields = returnType.getAllField();
            allFields.forEach((key,value)->{
                // Field names are upper-cased, and so are column names, so matching ignores case;
                // for example, column USERNAME matches field userName.
                fields.put(key.toUpperCase(), value);
            });
            int length = metaData.getColumnCount();
            columns.add(null);
            getterList.add(null);
            for (int i = 1; i <= length; i++) {
                String name = metaData.getColumnLabel(i);
                // The label, such as an AS alias, is preferred; the column name is used when the
                // label is empty.
                if(StringUtils.isEmpty(name)) {
                    name = metaData.getColumnName(i);
                }
                WrapField wrapField = fields.get(name == null ? null : name.toUpperCase());
                // Every column must match a field or the call fails; fields without a column are
                // not set.
                if(wrapField==null) {
                    throw new IllegalArgumentException(String.format("在类 %s 中没有找到字段 %s",returnType.getName(),name));
                }
                columns.add(wrapField);
                GetterSupplier<Object> getter = getters.get(wrapField.getType());
                if(getter==null) {
                    throw new IllegalArgumentException(String.format("没有对应的jdbc类型: %s",wrapField.getHandle().toString()));
                }
                getterList.add(getter);
            }
            cacheGetter = true;
        } else {
            cacheGetter = true;
            // Simple and void return types read a single value per row through this getter instead
            // of building objects.
            singleGetter = getters.get(returnType.getHandle());
        }
    }
    private Collection<Object> parseResult(ResultSet resultSet) throws SQLException {
        ResultSetMetaData metaData = resultSet.getMetaData();
        cache(metaData);
        Collection<Object> list = ClassUtils.newCollection(collectionType,resultSet.getFetchSize());
        int columnCount = metaData.getColumnCount();
        while (resultSet.next()) {
            if(singleGetter!=null) {
                list.add(singleGetter.get(resultSet,1));
                continue;
            }
            Object element = returnType.newInstance();
            for(int i=1;i<=columnCount;i++) {
                WrapField wrapField = columns.get(i);
                Object value = getterList.get(i).get(resultSet, i);
                wrapField.set(element,value);
            }
            list.add(element);
        }
        return list;
    }
    /**
     * Runs once per method. The callback flags must already be set by MapperProxy, since they
     * decide whether the last parameter is bound.
     */
    private void cacheSetter() {
        if(cacheSetter) {
            return;
        }
        if(parameterTypes==null||parameterTypes.length==0) {
            cacheSetter = true;
            callbackRunnable = false;
            callbackConsumer = false;
            paramCount = 0;
            return;
        }
        //func(a,b)                 --> a,b
        //func(Consumer a)          --> null
        //func(a, Consumer b)       --> a
        //func(a,b, Consumer c)     --> a,b
        //func(Runnable a)          --> null
        //func(a, Runnable b)       --> a
        //func(a,b, Runnable c)     --> a,b
        paramCount = parameterTypes.length;
        if(callbackConsumer||callbackRunnable) {
            // The trailing callback is not an SQL parameter, so it is excluded from binding.
            paramCount--;
        }
        for(int i=0;i<paramCount;i++) {
            Class type = parameterTypes[i];
            // Lookup uses the declared parameter type, not the runtime class of the argument.
            SetterConsumer<Object> setter = setters.get(type);
            if(setter==null) {
                throw new RuntimeException(String.format("在类 %s 中没有找到对应的jdbc类型: %s",returnType.getHandle().getName(),type.toString()));
            }
            setterList.add(setter);
        }
        cacheSetter = true;
    }
    private void setParams(Object[] params) throws SQLException {
        cacheSetter();
        for(int i=0;i<paramCount;i++) {
            if (params[i] == null) {
                // A null argument bypasses the setter table and is bound as SQL NULL.
                statement.setNull(i + 1, Types.NULL);
            } else {
                // JDBC placeholders are 1-based, so argument i goes to placeholder i+1.
                this.setterList.get(i).accept(statement, i + 1, params[i]);
            }
        }
    }

    public boolean isAsync() {
        return async;
    }

    public MapperedMethod setStatement(PreparedStatement statement) {
        this.statement = statement;
        return this;
    }
    public MapperedMethod setWrapMethod(WrapMethod wrapMethod) {
        this.wrapMethod = wrapMethod;
        return this;
    }
    public MapperedMethod setSql(String sql) {
        this.sql = sql;
        return this;
    }
    public MapperedMethod setReturnType(WrapClass returnType) {
        this.returnType = returnType;
        return this;
    }
    public MapperedMethod setCollectionType(Class collectionType) {
        this.collectionType = collectionType;
        return this;
    }
    public MapperedMethod setParameterTypes(Class[] parameterTypes) {
        this.parameterTypes = parameterTypes;
        return this;
    }
    public MapperedMethod setMultiResult(boolean multiResult) {
        this.multiResult = multiResult;
        return this;
    }
    public MapperedMethod setType(StatementTypeEnum type) {
        this.type = type;
        return this;
    }
    public MapperedMethod setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * Marks the column mapping as built; setting it true before cache has filled the lists makes
     * cache skip building them.
     */
    public MapperedMethod setCacheGetter(boolean cacheGetter) {
        this.cacheGetter = cacheGetter;
        return this;
    }

    public MapperedMethod setCacheSetter(boolean cacheSetter) {
        this.cacheSetter = cacheSetter;
        return this;
    }

    public MapperedMethod setColumns(List<WrapField> columns) {
        this.columns = columns;
        return this;
    }

    public MapperedMethod setGetterList(List<GetterSupplier<Object>> getterList) {
        this.getterList = getterList;
        return this;
    }

    public MapperedMethod setSetterList(List<SetterConsumer<Object>> setterList) {
        this.setterList = setterList;
        return this;
    }

    public MapperedMethod setSingleGetter(GetterSupplier<Object> singleGetter) {
        this.singleGetter = singleGetter;
        return this;
    }

    public MapperedMethod setCallbackRunnable(boolean callbackRunnable) {
        this.callbackRunnable = callbackRunnable;
        return this;
    }

    public MapperedMethod setCallbackConsumer(boolean callbackConsumer) {
        this.callbackConsumer = callbackConsumer;
        return this;
    }

    /**
     * Overwritten by cacheSetter on the first call unless cacheSetter is already marked done.
     */
    public MapperedMethod setParamCount(int paramCount) {
        this.paramCount = paramCount;
        return this;
    }

    public MapperedMethod setSelectKey(PreparedStatement selectKey) {
        this.selectKey = selectKey;
        return this;
    }
}
