/*
 * Keeps lists of InitialStageCallback grouped by a stage key, which is a Class, with each list
 * filed under a module id. getCallback returns the list for a stage, or null when none has been
 * registered.
 */
package lol.clann.clannboot.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import lol.clann.clannboot.model.LazyLoadLogger;
import lol.clann.clannboot.model.RefByModule;

/**
 * 维护所有模块的各阶段注册回调
 */
public class InitialStageCallbackContext {

    private static final RefByModule<String, Class, List<InitialStageCallback>> stageMap
            = new RefByModule<>("生命service周期回调", HashMap::new);

    private static final LazyLoadLogger logger
            = new LazyLoadLogger(ModuleContext.rootModuleId);

    @Nullable
    public static List<InitialStageCallback> getCallback(Class stage) {
        return stageMap.get(stage);
    }


    /**
     * The first registration for a stage creates the list and stores it under that caller's
     * moduleId. Later modules append to the same list, so one module owns callbacks added by
     * others, and they run in the order they were added.
     */
    public static void registerCallback(String moduleId, Class stage, InitialStageCallback callback) {
        List<InitialStageCallback> callbackList = stageMap.get(stage);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
            stageMap.put(moduleId, stage, callbackList, false);
        }
        callbackList.add(callback);
    }


}
