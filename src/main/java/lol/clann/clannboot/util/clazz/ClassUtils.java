/*
 * Gathers static reflection helpers around one process-wide cache of WrapClass objects keyed by
 * binary class name. wrap, get, register, forName and scan all read or fill that map, so a class
 * is wrapped once and later lookups return the same instance until reset empties it. The other
 * helpers convert between primitives and their box types, build collections and maps of a
 * requested type, inspect generic Type objects, compute JVM type descriptors and find the calling
 * class on the stack.
 */
package lol.clann.clannboot.util.clazz;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import lol.clann.clannboot.setup.Setup;

import org.nutz.lang.Lang;

/**
 * ClassReflect Utils
 */
public class ClassUtils {

    /**
     * Keys are Class.getName() values; wrap and forName0 fill the map lazily, register overwrites
     * an entry and reset clears every entry.
     */
    private static final Map<String, WrapClass<?>> CLASSES = new HashMap<>();


    /**
     * Holds the primitives, their box types and String; it is filled in the static block at the
     * end of the class and made unmodifiable there.
     */
    private static final Set<Class> simpleClass;

    private static boolean fastFail = true;

    /**
     * RETAIN_CLASS_REFERENCE is required because getCaller reads getDeclaringClass from each
     * frame, and that call throws UnsupportedOperationException without this option.
     */
    private static final StackWalker STACK_WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    public static boolean isFastFail() {
        return fastFail;
    }

    public static void setFastFail(boolean fastFail) {
        ClassUtils.fastFail = fastFail;
    }

    public static void reset() {
        CLASSES.clear();
    }


    /**
     * Looks up a method named addURL on the loader's own class through Invoker and WrapClass, then
     * calls it with the URL.
     */
    public static void addUrl(ClassLoader classLoader, URL url) {
        Invoker.of(classLoader).invoke("addURL", url);
    }

    public static String getModifiersString(Class clazz) {
        return Modifier.toString(clazz.getModifiers());
    }

    public static String getModifiersString(Method method) {
        return Modifier.toString(method.getModifiers());
    }

    public static String getModifiersString(Field field) {
        return Modifier.toString(field.getModifiers());
    }

    /**
     * Non-primitives are rejected before the switch; the match is on the simple name, so int.class
     * gives Integer.class and void.class gives Void.class.
     */
    public static Class wrapPrimitive(Class clazz) {
        if (!clazz.isPrimitive()) {
            throw new IllegalArgumentException(clazz.getName());
        }
        switch (clazz.getSimpleName()) {
            case "char":
                return Character.class;
            case "byte":
                return Byte.class;
            case "short":
                return Short.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "float":
                return Float.class;
            case "double":
                return Double.class;
            case "boolean":
                return Boolean.class;
            case "void":
                return Void.class;
            default:
                throw new IllegalArgumentException(clazz.getName());
        }
    }

    /**
     * Matches on the simple name alone, so Integer.class gives int.class; any name outside the
     * nine listed throws IllegalArgumentException.
     */
    public static Class unwrapPrimitive(Class clazz) {
        switch (clazz.getSimpleName()) {
            case "Character":
                return char.class;
            case "Byte":
                return byte.class;
            case "Short":
                return short.class;
            case "Integer":
                return int.class;
            case "Long":
                return long.class;
            case "Float":
                return float.class;
            case "Double":
                return double.class;
            case "Boolean":
                return boolean.class;
            case "Void":
                return void.class;
            default:
                throw new IllegalArgumentException(clazz.getName());
        }
    }

    public static boolean isVoid(Class clazz){
        return clazz == void.class || clazz == Void.class;
    }


    /**
     * Goes through the cached WrapClass, so the first call for a type also wraps and caches it.
     */
    public static Object newInstance(Class type) {
        return wrap(type).newInstance();
    }

    /**
     * The order of cases matters: Collection itself gives an ArrayList. Any other interface or
     * abstract type gives an ArrayList when it extends List and a HashSet otherwise. A concrete
     * type must have a public (int) constructor, which receives size.
     */
    public static Collection newCollection(Class type, int size) {
        if (type == Collection.class) {
            return new ArrayList<>(size);
        }
        if (Modifier.isInterface(type.getModifiers()) || Modifier.isAbstract(type.getModifiers())) {
            return List.class.isAssignableFrom(type) ? new ArrayList(size) : new HashSet(size);
        }
        try {
            return (Collection) type.getConstructor(int.class).newInstance(size);
        }
        catch (Exception e) {
            // Reflection failures, such as a missing public (int) constructor, are rethrown
            // unchecked with the original exception as the cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Every interface or abstract type, for example Map, yields a HashMap. A concrete type needs a
     * public (int) constructor, which is given size.
     */
    public static Map newMap(Class type, int size) {
        if (Modifier.isInterface(type.getModifiers()) || Modifier.isAbstract(type.getModifiers())) {
            return new HashMap(size);
        }
        try {
            return (Map) type.getConstructor(int.class).newInstance(size);
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }


    public static boolean isGeneric(Type type) {
        return type instanceof ParameterizedType;
    }


    /**
     * True only for members of the static set, which holds the eight non-void primitives, their
     * box types and String, so void.class and Void.class give false.
     */
    public static boolean isSimpleClass(Class clazz) {
        return simpleClass.contains(clazz);
    }

    /**
     * Replaces any cached wrapper with the same class name, so callers can supply their own
     * WrapClass.
     */
    public static void register(Class clazz, WrapClass wrapClass) {
        CLASSES.put(clazz.getName(), wrapClass);
    }

    /**
     * Reads the cache only and returns null when the class has been neither wrapped nor
     * registered.
     */
    public static <C> WrapClass<C> get(Class<C> clazz) {
        return (WrapClass<C>) CLASSES.get(clazz.getName());
    }

    /**
     * Lazily creates and caches the wrapper; the unchecked return hands callers a typed WrapClass.
     */
    public static <T> WrapClass<T> wrap(Class<T> clazz) {
        WrapClass wc = CLASSES.get(clazz.getName());
        if (wc == null) {
            wc = new WrapClass(clazz);
            CLASSES.put(clazz.getName(), wc);
        }
        return wc;
    }

    /**
     * Tries name first, then each alternative in order, and returns the first that resolves. With
     * no alternatives, the first failure is rethrown through Lang.wrapThrow. Otherwise the stack
     * trace of every collected error is printed, and a RuntimeException listing all tried names,
     * e.g. "[a.B, c.D]", is thrown.
     */
    public static WrapClass<?> forName(String name, String... moreName) {
        List<Throwable> errors = new ArrayList<>();
        try {
            return forName0(name);
        }
        catch (Throwable e) {
            if (moreName == null || moreName.length == 0) {
                throw Lang.wrapThrow(e);
            }
            errors.add(e);
            for (String alternative : moreName) {
                try {
                    return forName0(alternative);
                }
                catch (Throwable e1) {
                    errors.add(e1);
                }
            }
            List<Object> triedNames = new ArrayList<>();
            triedNames.add(name);
            triedNames.addAll(Arrays.asList(moreName));
            for (Throwable error : errors) {
                error.printStackTrace();
            }
            throw new RuntimeException(triedNames.toString());
        }
    }

    /**
     * Any Throwable from the WrapClass(String) constructor, Errors included, becomes a
     * RuntimeException whose message is the name.
     */
    public static WrapClass<?> forName0(String name) {
        WrapClass clazz = CLASSES.get(name);
        if (clazz == null) {
            try{
                clazz = new WrapClass(name);
            }catch (Throwable ex){
                throw new RuntimeException(name, ex);
            }
            // Only successful loads reach the cache, so a name that failed is attempted again on
            // every call.
            CLASSES.put(name, clazz);
        }
        return clazz;
    }

    /**
     * Finds where clazz was loaded from, a directory or a jar file, and wraps every class file
     * whose dotted name starts with prefix. Names already in the cache are filtered out, so
     * scanning the same prefix a second time returns only classes not seen before.
     */
    public static List<WrapClass<?>> scan(Class clazz, String prefix) throws IOException {
        URL url = clazz.getProtectionDomain().getCodeSource().getLocation();

        Path p;
        List<WrapClass<?>> clazzes;

        try {
            p = Paths.get(url.toURI());
        }
        catch (URISyntaxException ex) {
            throw new RuntimeException(ex);
        }

        if (Files.isDirectory(p)) {
            // Adding 1 skips the separator after the root. For root /out (length 4),
            // /out/a/B.class is cut to substring(5, 8), which is "a/B", and after the separator
            // replace it becomes "a.B".
            int rootLength = p.toFile().getAbsolutePath().length() + 1;

            // The walk holds directory handles open until it is closed.
            try (Stream<Path> files = Files.walk(p, Integer.MAX_VALUE)) {
                // The prefix test is a plain string test on dotted names, so prefix "lol.clann"
                // also accepts classes in "lol.clannboot".
                clazzes = files
                        .filter(path -> !Files.isDirectory(path))
                        .map(path -> path.toFile().getAbsolutePath())
                        .filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(rootLength, name.length() - 6).replace(File.separator, "."))
                        .map(name -> name.replace(File.separator, "."))
                        .filter(name -> name.startsWith(prefix))
                        .filter(name -> !CLASSES.containsKey(name))
                        .map(className -> forName(className))
                        .collect(Collectors.toList());
            }
        }
        else {
            try (JarFile jar = new JarFile(p.toFile())) {
                // Jar entry names always use '/'. A leading slash is dropped together with the six
                // characters of ".class", so "a/B.class" becomes "a.B".
                clazzes = jar.stream()
                        .map(ZipEntry::getName)
                        .filter(name -> name.endsWith(".class"))
                        .map(name -> name.startsWith("/") ? name.substring(1, name.length() - 6) : name.substring(0, name.length() - 6))
                        .map(name -> name.replace("/", "."))
                        .filter(name -> name.startsWith(prefix))
                        .filter(name -> !CLASSES.containsKey(name))
                        .map(className -> forName(className))
                        .collect(Collectors.toList());
            }
        }

        return clazzes;
    }

    public static Map<String, WrapField<Object>> getAllFields(Class clazz) {
        return wrap(clazz).getAllField();
    }

    /**
     * Streams the values of the same field map that the one-argument overload returns, keeping
     * those that pass test.
     */
    public static Stream<WrapField<Object>> getAllFields(Class clazz, Predicate<WrapField> test) {
        return wrap(clazz).getAllField().values().stream().filter(test);
    }

    public static Map<MethodCondition, WrapMethod<Object>> getAllMethods(Class clazz) {
        return wrap(clazz).getAllMethod();
    }

    public static Stream<WrapMethod<Object>> getAllMethods(Class clazz, Predicate<WrapMethod> test) {
        return wrap(clazz).getAllMethod().values().stream().filter(test);
    }


    /**
     * Returns the type arguments of a parameterized type, e.g. [String] for List<String>. Any
     * other Type gives an empty array, whereas getActualTypeArguments gives null.
     */
    public static Type[] flatGeneric(Type type) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments();
        }
        return new Type[0];
    }


    /**
     * Builds one row per input type; a row is empty when that entry is not parameterized.
     */
    public static Type[][] flatGeneric(Type[] type) {
        Type[][] types = new Type[type.length][];
        for (int i = 0; i < type.length; i++) {
            types[i] = flatGeneric(type[i]);
        }
        return types;
    }


    /**
     * Uses runtime classes, so an Integer argument yields Integer.class rather than int.class, and
     * a null element throws NullPointerException.
     */
    public static Class[] toClass(Object... param) {
        Class[] paramType = new Class[param.length];
        for (int i = 0; i < param.length; i++) {
            paramType[i] = param[i].getClass();
        }
        return paramType;
    }

    public static Class getCaller() {
        return getCaller(0);
    }

    /**
     * Frames of ClassUtils are passed over; the method that asks comes next, and its caller is
     * returned. n goes n frames further back, e.g. 1 gives the caller of the asking method's caller.
     */
    public static Class getCaller(int n) {
        // When the stack holds fewer frames than requested, the result is null instead of an
        // exception.
        return STACK_WALKER.walk(frames -> frames
                .dropWhile(frame -> frame.getDeclaringClass() == ClassUtils.class)
                .skip(1 + n)
                .findFirst()
                .map(StackWalker.StackFrame::getDeclaringClass)
                .orElse(null));
    }

    public static Set<String> scanClass(URL url) throws Exception {
        return Setup.scanClass(url);
    }

    /**
     * 获取类型的特征签名
     */
    public static final String getSignature(Class clazz) {
        // Builds the JVM descriptor with one "[" per array dimension before the element's
        // descriptor, so int[][] gives "[[I" and String[] gives "[Ljava/lang/String;".
        if (clazz.isArray()) {
            StringBuffer sb = new StringBuffer();
            Class cl;
            for (cl = clazz; cl.isArray(); cl = cl.getComponentType()) {
                sb.append("[");
            }
            sb.append(getSignature(cl));
            return sb.toString();
        }
        if (clazz.isPrimitive()) {
            if (clazz == int.class) {
                return "I";
            }
            if (clazz == byte.class) {
                return "B";
            }
            if (clazz == long.class) {
                return "J";
            }
            if (clazz == float.class) {
                return "F";
            }
            if (clazz == double.class) {
                return "D";
            }
            if (clazz == short.class) {
                return "S";
            }
            if (clazz == char.class) {
                return "C";
            }
            if (clazz == boolean.class) {
                return "Z";
            }
            if (clazz == void.class) {
                return "V";
            }
            throw new RuntimeException("未知类型:" + clazz.getName());
        }
        // Class.getName keeps '$' for nested classes, which matches the descriptor form.
        return "L" + clazz.getName().replace('.', '/') + ';';
    }


    /**
     * A Class is returned as is, and a ParameterizedType resolves through its raw type, e.g.
     * List<String> to List. Type variables, wildcards and generic array types throw.
     */
    public static Class getRawType(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        else if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        }
        else {
            throw new RuntimeException("不支持的类型:" + type.toString());
        }
    }

    public static Type[] getActualTypeArguments(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        return ((ParameterizedType) type).getActualTypeArguments();
    }

    /**
     * The index is not range-checked, so an index past the argument count throws
     * ArrayIndexOutOfBoundsException; a non-parameterized type gives null.
     */
    public static Type getActualTypeArgument(Type type, int index) {
        Type[] generics = getActualTypeArguments(type);
        if (generics == null) {
            return null;
        }
        return generics[index];
    }

    /**
     * For a type variable, the result is true when clazz accepts any of its bounds, e.g.
     * Number.class against T extends Number. Other types are checked against their raw class.
     */
    public static boolean isAssignableFrom(Class clazz, Type type) {
        if (type instanceof TypeVariable) {
            for (Type bound : ((TypeVariable) type).getBounds()) {
                if (isAssignableFrom(clazz, bound)) {
                    return true;
                }
            }
            return false;
        }
        return clazz.isAssignableFrom(getRawType(type));
    }


    static {
        // Runs during class initialisation, before isSimpleClass can be called. void and Void are
        // deliberately not added.
        Set<Class> classes = new HashSet<>();
        classes.add(char.class);
        classes.add(Character.class);
        classes.add(byte.class);
        classes.add(Byte.class);
        classes.add(short.class);
        classes.add(Short.class);
        classes.add(int.class);
        classes.add(Integer.class);
        classes.add(long.class);
        classes.add(Long.class);
        classes.add(float.class);
        classes.add(Float.class);
        classes.add(double.class);
        classes.add(Double.class);
        classes.add(boolean.class);
        classes.add(Boolean.class);
        classes.add(String.class);

        simpleClass = Collections.unmodifiableSet(classes);
    }
}
