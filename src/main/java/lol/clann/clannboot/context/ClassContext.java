/*
 * Maps each loaded class to the Module that owns it, grouped by module id. For a synthetic class
 * with "$$" in its name, getModule retries with the name cut at the first "$$". For example,
 * "a.B$$Lambda$1" becomes "a.B", so a lambda class resolves to its declaring class.
 */
package lol.clann.clannboot.context;

import java.util.HashMap;

import lol.clann.clannboot.model.RefByModule;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.clazz.ClassUtils;

/**
 * 涵盖了当前已加载的所有类的
 */
public class ClassContext {
    /**
     * 存放所有类及其所在module
     */
    private static final RefByModule<String, Class, Module> classModuleMap = new RefByModule<>("classModuleMap", HashMap::new);

    public static void put(String moduleId, Class clazz, Module module) {
        // Passes override as false, so a second put for the same class is left to the map's
        // duplicate handling.
        classModuleMap.put(moduleId, clazz, module, false);
    }

    public static Module getModule(Class clazz) {
        Module module = classModuleMap.get(clazz);
        if (module != null) {
            return module;
        }
        //lambda创建的类是合成类，生成的类名不为自己写的类名
        if (clazz.isSynthetic()) {
            // Only names with "$$" are mapped back; other synthetic classes that are not
            // registered give null.
            int end = clazz.getName().indexOf("$$");
            if (end < 0) {
                return null;
            }
            clazz = ClassUtils.forName(clazz.getName().substring(0, end)).getHandle();
            // Recursion repeats the lookup on the cut-down class, including the synthetic check if
            // that class is synthetic too.
            return getModule(clazz);
        }
        return null;
    }
}
