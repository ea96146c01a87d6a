/*
 * Looks up the server's NBT tag classes by reflection, caches the constructor and payload field of
 * each, and offers tag factories, type checks, value access and conversions to and from text. init
 * runs once after injection and fills the constructor fields, valueField and both static converter
 * maps, so every factory, getValue, setValue and wrap call depends on it having run. wrap parses
 * text through the injected ObjectMapper for lists and compounds, and through a converter chosen
 * by its two-character key for everything else. Long-array support is decided once at class load
 * by whether that class can be found.
 */
package lol.clann.bukkit.pluginboot.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lol.clann.bukkit.pluginboot.config.jackson.nbt.NBTConventorNode;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.Joiner;
import lol.clann.clannboot.util.JsonUtils;
import lol.clann.clannboot.util.Spliter;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.FieldFilter;
import lol.clann.clannboot.util.clazz.ParameterCondition;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.ChatColor;
import org.nutz.lang.Lang;

@Service(priority = Integer.MAX_VALUE)
public class NBTUtils {

    /**
     * Must stay above classNBTTagLongArray: static fields initialise in source order, so moving it
     * below classNBTTagLongArray would make that field read false.
     */
    public static final boolean supportNBTTagLongArray = supportNBTTagLongArray();

    /**
     * forName reports a missing class by throwing, which supportNBTTagLongArray relies on, so any
     * of these lookups failing stops this class from initialising.
     */
    public static final WrapClass classNBTBase = ClassUtils.forName("{nms}.NBTBase");
    public static final WrapClass classNBTTagByte = ClassUtils.forName("{nms}.NBTTagByte");
    public static final WrapClass classNBTTagByteArray = ClassUtils.forName("{nms}.NBTTagByteArray");
    public static final WrapClass classNBTTagShort = ClassUtils.forName("{nms}.NBTTagShort");
    public static final WrapClass classNBTTagInt = ClassUtils.forName("{nms}.NBTTagInt");
    public static final WrapClass classNBTTagIntArray = ClassUtils.forName("{nms}.NBTTagIntArray");
    public static final WrapClass classNBTTagLong = ClassUtils.forName("{nms}.NBTTagLong");
    /**
     * Null when the long-array class is absent; each use of it in this class first checks
     * supportNBTTagLongArray.
     */
    public static final WrapClass classNBTTagLongArray = supportNBTTagLongArray ? ClassUtils.forName("{nms}.NBTTagLongArray") : null;
    public static final WrapClass classNBTTagFloat = ClassUtils.forName("{nms}.NBTTagFloat");
    public static final WrapClass classNBTTagDouble = ClassUtils.forName("{nms}.NBTTagDouble");
    public static final WrapClass classNBTTagString = ClassUtils.forName("{nms}.NBTTagString");
    public static final WrapClass classNBTTagList = ClassUtils.forName("{nms}.NBTTagList");
    public static final WrapClass classNBTTagCompound = ClassUtils.forName("{nms}.NBTTagCompound");


    /**
     * Static, yet filled only by the instance init through registerConventor, so getByKey returns
     * null for every key until init has run.
     */
    private static final Map<String, NBTConventorNode> conventorsByKey = new HashMap<>();

    /**
     * Keyed by the raw tag class, which is why getByClass(WrapClass) unwraps with getHandle before
     * the lookup.
     */
    private static final Map<Class, NBTConventorNode> conventorsByClass = new HashMap<>();

    /**
     * Maps a tag class to the non-static field that holds its payload. register fills it for the
     * scalar, string and array tags, and init adds the List field of the list tag and the Map
     * field of the compound tag. Lookups use the exact runtime class, so an instance of a subclass
     * finds no entry.
     */
    private Map<Class,WrapField> valueField=new HashMap<>();

    @Inject private NBTCompoundUtils nbtCompoundUtils;
    @Inject private NBTListUtils nbtListUtils;
    @Inject private ObjectMapper objectMapper;
    @Inject private JsonUtils jsonUtils;

    /**
     * Filled by init; constructorNBTTagLongArray stays null without long-array support.
     */
    private Constructor constructorNBTTagByte;
    private Constructor constructorNBTTagByteArray;
    private Constructor constructorNBTTagShort;
    private Constructor constructorNBTTagInt;
    private Constructor constructorNBTTagIntArray;
    private Constructor constructorNBTTagLong;
    private Constructor constructorNBTTagLongArray;
    private Constructor constructorNBTTagFloat;
    private Constructor constructorNBTTagDouble;
    private Constructor constructorNBTTagString;
    private Constructor constructorNBTTagList;
    private Constructor constructorNBTTagCompound;

    public static NBTConventorNode getByKey(String key){
        return conventorsByKey.get(key);
    }

    public static NBTConventorNode getByClass(Class clazz){
        return conventorsByClass.get(clazz);
    }

    public static NBTConventorNode getByClass(WrapClass clazz){
        return conventorsByClass.get(clazz.getHandle());
    }

    /**
     * Probes once for the long-array tag class; any exception from the lookup is read as the
     * running server not having it.
     */
    private static boolean supportNBTTagLongArray(){
        try {
            ClassUtils.forName("{nms}.NBTTagLongArray");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * register uses Class.getConstructor, so a tag class without a public constructor taking
     * exactly its value type makes this throw NoSuchMethodException.
     */
    @PostInstance
    private void init() throws NoSuchMethodException {
        constructorNBTTagByte  = register(classNBTTagByte.getHandle()    ,byte.class);
        constructorNBTTagByteArray  = register(classNBTTagByteArray.getHandle()   ,byte[].class);
        constructorNBTTagShort = register(classNBTTagShort.getHandle()   ,short.class);
        constructorNBTTagInt = register(classNBTTagInt.getHandle()     ,int.class);
        constructorNBTTagIntArray = register(classNBTTagIntArray.getHandle(), int[].class);
        constructorNBTTagLong = register(classNBTTagLong.getHandle()    ,long.class);
        if(supportNBTTagLongArray)
            constructorNBTTagLongArray = register(classNBTTagLongArray.getHandle() ,long[].class );
        constructorNBTTagFloat = register(classNBTTagFloat.getHandle()   ,float.class);
        constructorNBTTagDouble = register(classNBTTagDouble.getHandle()  ,double.class);
        constructorNBTTagString = register(classNBTTagString.getHandle()  ,String.class);
        // List and compound tags are created empty through their no-argument constructors, so
        // their payload fields are found here by collection type instead of through register.
        constructorNBTTagList = classNBTTagList.getConstructor(ParameterCondition.oempty());
        valueField.put(classNBTTagList.getHandle(), classNBTTagList.getField(FieldFilter.build().static_(false).type(List.class)));
        constructorNBTTagCompound = classNBTTagCompound.getConstructor(ParameterCondition.oempty());
        valueField.put(classNBTTagCompound.getHandle(), classNBTTagCompound.getField(FieldFilter.build().static_(false).type(Map.class)));

        // Single-value keys are padded with a space to two characters ("b " vs "ba"). For "i 42",
        // wrap() takes key "i " and parses "42".
        registerConventor(new NBTConventorNode("b " , classNBTTagByte.getHandle(),nbt -> String.valueOf(getValue(nbt)),sValue->newNBTByte(Byte.valueOf(sValue))));
        // Arrays are written by Joiner as [1,2,3]; the parser below strips the first and last
        // character without checking that they are brackets, then splits on commas.
        registerConventor(new NBTConventorNode("ba", classNBTTagByteArray.getHandle(),nbt -> Joiner.join((byte[]) getValue(nbt) , "[" , "," ,"]"),sValue->{

            sValue = sValue.substring(1, sValue.length() - 1);
            List<String> parts = Spliter.split(sValue, ",");
            byte[] data = new byte[parts.size()];
            for (int i = 0; i < data.length; i++) {
                // For "[1,2]" the strip leaves "1,2", which gives {1, 2}. Byte.valueOf does not
                // trim and accepts only -128..127, so "[1, 2]" or "[200]" throws
                // NumberFormatException.
                data[i] = Byte.valueOf(parts.get(i));
            }
            return newNBTByteArray(data);
        }));
        registerConventor(new NBTConventorNode("s " , classNBTTagShort.getHandle(),nbt -> String.valueOf(getValue(nbt)),sValue->newNBTShort(Short.valueOf(sValue))));
        registerConventor(new NBTConventorNode("i " , classNBTTagInt.getHandle(),nbt -> String.valueOf(getValue(nbt)),sValue->newNBTInt(Integer.valueOf(sValue))));
        // Same strip-and-split parsing as the byte array, with Integer.valueOf for each element.
        registerConventor(new NBTConventorNode("ia", classNBTTagIntArray.getHandle(),nbt -> Joiner.join((int[]) getValue(nbt) , "[" , "," ,"]"),sValue->{

            sValue = sValue.substring(1, sValue.length() - 1);
            List<String> parts = Spliter.split(sValue, ",");
            int[] data = new int[parts.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = Integer.valueOf(parts.get(i));
            }
            return newNBTIntArray(data);
        }));
        registerConventor(new NBTConventorNode("l " , classNBTTagLong.getHandle(),nbt -> String.valueOf(getValue(nbt)),sValue->newNBTLong(Long.valueOf(sValue))));

        // Without long-array support "la" is never registered, so wrap treats it as an unknown
        // key.
        if (supportNBTTagLongArray) {
            registerConventor(new NBTConventorNode("la", classNBTTagLongArray.getHandle(),nbt -> Joiner.join((long[]) getValue(nbt) , "[" , "," ,"]"),sValue->{

                sValue = sValue.substring(1, sValue.length() - 1);
                List<String> parts = Spliter.split(sValue, ",");
                long[] data = new long[parts.size()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = Long.valueOf(parts.get(i));
                }
                return newNBTLongArray(data);
            }));
        }

        registerConventor(new NBTConventorNode("f " , classNBTTagFloat.getHandle(),nbt -> String.valueOf(getValue(nbt)),sValue->newNBTFloat(Float.valueOf(sValue))));
        registerConventor(new NBTConventorNode("d " , classNBTTagDouble.getHandle(),nbt -> String.valueOf(getValue(nbt)),sValue->newNBTDouble(Double.valueOf(sValue))));
        // Capital S keeps strings apart from shorts ("s "). The value is everything after the
        // two-character key, taken verbatim, so "S  a" gives " a" and "S " gives an empty string.
        registerConventor(new NBTConventorNode("S " , classNBTTagString.getHandle(),nbt -> String.valueOf(getValue(nbt)),sValue->newNBTString(sValue)));

    }

    /**
     * A leading '[' or '{' sends the text to Jackson as a list or compound. Anything else must be
     * a two-character key, then the value. A key with no converter gives null from getByKey and a
     * NullPointerException; text shorter than two characters fails in substring.
     */
    public Object wrap(String content) {

        try {
            // Only the first character is tested, so text with leading spaces goes to the key
            // branch.
            if (content.startsWith("[")) {
                return objectMapper.readValue(content, classNBTTagList.getHandle());
            } else if (content.startsWith("{")) {
                return objectMapper.readValue(content, classNBTTagCompound.getHandle());
            } else {
                return getByKey(content.substring(0, 2)).getDeserializer().apply(content.substring(2));
            }
        } catch (IOException e) {
            // Jackson parse errors come back unchecked through Lang.wrapThrow, which is why wrap
            // declares no IOException.
            throw Lang.wrapThrow(e);
        }
    }


    /**
     * Writes both maps, and a repeated key or class replaces the earlier converter. Because the
     * maps are static, a second instance running init would replace converters whose lambdas call
     * the first instance.
     */
    private void registerConventor(NBTConventorNode conventor){
        conventorsByKey.put(conventor.getKey(),conventor);
        conventorsByClass.put(conventor.getType(),conventor);
    }


    /**
     * The primitive is boxed to fit the Object parameter of newInstance; reflection unboxes it for
     * the constructor's byte parameter.
     */
    public Object newNBTByte(byte value){
        return newInstance(constructorNBTTagByte ,Byte.valueOf(value));
    }

    public Object newNBTByteArray(byte[] value){
        return newInstance(constructorNBTTagByteArray , value);
    }

    public Object newNBTShort(short value){
        return newInstance(constructorNBTTagShort , Short.valueOf(value));
    }

    public Object newNBTInt(int value){
        return newInstance(constructorNBTTagInt , Integer.valueOf(value));
    }

    public Object newNBTIntArray(int[] value){
        return newInstance(constructorNBTTagIntArray , value );
    }

    public Object newNBTLong(long value){
        return newInstance(constructorNBTTagLong , Long.valueOf(value));
    }

    public Object newNBTLongArray(long[] value){
        // Checked first because the cached constructor is null when the class is missing.
        if(!supportNBTTagLongArray) throw new UnsupportedOperationException();
        return newInstance(constructorNBTTagLongArray , value );
    }

    public Object newNBTFloat(float value){
        return newInstance(constructorNBTTagFloat , Float.valueOf(value));
    }

    public Object newNBTDouble(double value){
        return newInstance(constructorNBTTagDouble , Double.valueOf(value));
    }

    public Object newNBTString(String value){
        return newInstance(constructorNBTTagString , value ); 
    }

    public Object newNBTList(){
        return newInstance(constructorNBTTagList);
    }

    public Object newNBTCompound(){
        return newInstance(constructorNBTTagCompound);
    }

    /**
     * Any reflective failure is rethrown unchecked, including an exception thrown by the tag
     * constructor itself.
     */
    private Object newInstance(Constructor constructor , Object value){
        try {
            return constructor.newInstance(value);
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }

    private Object newInstance(Constructor constructor){
        try {
            return constructor.newInstance();
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }

    /**
     * isAssignableFrom counts the base tag class itself and any subclass of it.
     */
    public boolean isNBT(Class clazz){
        return classNBTBase.getHandle().isAssignableFrom(clazz);
    }

    public boolean isNBT(Object nbtBase){
        return classNBTBase.isInstance(nbtBase);
    }

    public boolean isTagCompound(Object nbtBase){
        return classNBTTagCompound.isInstance(nbtBase);
    }

    public boolean isTagList(Object nbtBase){
        return classNBTTagList.isInstance(nbtBase);
    }

    public boolean isTagString(Object nbtBase){
        return classNBTTagString.isInstance(nbtBase);
    }

    /**
     * Compounds and lists go to their own utility classes, strings are quoted here, and every
     * other tag falls back to its own toString.
     */
    public String getNBTFormatJson(Object nbtBase){

        if(isTagCompound(nbtBase)){
            return nbtCompoundUtils.getNBTFormatJson(nbtBase);
        }else if(isTagList(nbtBase)){
            return nbtListUtils.getNBTFormatJson(nbtBase);
        }else if(isTagString(nbtBase)){
            String value = (String) getValue(nbtBase);
            // Only double quotes are escaped, so ab"c becomes ab\"c. A value ending in a backslash
            // gets a trailing space: a\ becomes "a\ " and not "a\", where the backslash would
            // escape the closing quote.
            value = value.replace("\"", "\\\"");
            if(StringUtils.isNotBlank(value) && value.endsWith("\\")){
                value = value + " ";
            }
            return "\"" + value + "\"";
        }else{
            return nbtBase.toString();
        }
    }

    public String toJson(Object nbtBase, boolean withColor){

        if (nbtBase == null) return null;
        // The tag goes through ObjectMapper.valueToTree. The colored form passes red, white, green
        // and white chat codes to JsonUtils.toString.
        JsonNode node = objectMapper.valueToTree(nbtBase);
        if(withColor){
            return jsonUtils.toString(node , ChatColor.RED.toString() , ChatColor.WHITE.toString() , ChatColor.GREEN.toString() , ChatColor.WHITE.toString());
        }else{
            return node.toString();
        }
    }

    /**
     * Class.getConstructor finds only public constructors. The stored field is the non-static one
     * whose type is the value type, such as the byte field of the byte tag.
     */
    private Constructor register(Class clazz , Class valueType) throws NoSuchMethodException {
        valueField.put(clazz , ClassUtils.wrap(clazz).getField(FieldFilter.build().static_(false).type(valueType)));
        Constructor constructor = clazz.getConstructor(valueType);
        constructor.setAccessible(true);
        return constructor;
    }

    public Object getValue(Object nbtBase){

        if(nbtBase == null) throw new IllegalArgumentException("param can not be nul");
        // An unregistered class gives a null field here and fails on field.get, so init must have
        // run first.
        WrapField field = valueField.get(nbtBase.getClass());
        return field.get(nbtBase);
    }

    public void setValue(Object nbtBase , Object value){
        // There is no null check here: a null tag or an unregistered class throws
        // NullPointerException.
        valueField.get(nbtBase.getClass()).set(nbtBase , value);
    }

}
