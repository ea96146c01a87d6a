/*
 * Converts NMS chat components to strings and back by reflecting on the server's ChatSerializer
 * class.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodFilter;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapMethod;

@Service(priority = Integer.MAX_VALUE)
public class ChatSerializerUtils {
    /**
     * Both names are given, covering servers where the serializer is a top-level class and servers
     * where it is nested in IChatBaseComponent.
     */
    public static final WrapClass classChatSerializer = ClassUtils.forName("{nms}.ChatSerializer", "{nms}.IChatBaseComponent$ChatSerializer");
    public static final WrapClass classIChatBaseComponent = ClassUtils.forName("{nms}.IChatBaseComponent");
    private WrapMethod<String> serialize;
    private WrapMethod deserialize;
    @PostInstance
    private void init() {
        // serialize is the static method that takes a component and returns a String. deserialize
        // is the static method that takes a String and returns a component, and index(0) picks the
        // first one when several match.
        serialize = classChatSerializer.getMethod(MethodFilter.build().returnType(String.class).parameterType(classIChatBaseComponent).static_(true));
        deserialize = classChatSerializer.getMethod(MethodFilter.build().parameterType(String.class).returnType(classIChatBaseComponent).static_(true).index(0));
    }

    public String serialize(Object iChatBaseComponent) {
        // The target is null because both methods are static.
        return serialize.invoke(null, iChatBaseComponent);
    }

    public Object deserialize(String content) {
        return deserialize.invoke(null, content);
    }

}
