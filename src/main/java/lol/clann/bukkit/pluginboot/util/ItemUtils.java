/*
 * Service that holds the wrapped class "{nms}.Item", resolved once when the class loads.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapClass;

@Service(priority = Integer.MAX_VALUE)
public class ItemUtils {

	public static final WrapClass classNMSItem = ClassUtils.forName("{nms}.Item");



}
