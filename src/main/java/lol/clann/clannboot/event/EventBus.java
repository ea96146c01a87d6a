/*
 * Keeps one shared event bus behind static methods, so any code can register listeners and post
 * events without holding a bus instance. fire runs subscribers on the calling thread, and
 * fireAsync runs them on a pool thread. fireSaveConfigEvent finds the module of the calling class
 * and posts a SaveConfigEvent for it.
 */
package lol.clann.clannboot.event;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lol.clann.clannboot.context.ClassContext;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.clazz.ClassUtils;

public class EventBus {
	private static lol.com.google.common.eventbus.EventBus eventBus = new lol.com.google.common.eventbus.EventBus();
	
	/**
	 * The pool has 64 core and 64 maximum threads and holds up to 512 waiting posts. With the
	 * default abort policy, a fireAsync call made when both are full throws
	 * RejectedExecutionException.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(64, 64, 1, TimeUnit.SECONDS, new ArrayBlockingQueue<>(512));
	
	
	public static void fire(Object event) {
		eventBus.post(event);
	}
	
	public static void fireAsync(Object event) {
		executor.execute(() -> eventBus.post(event));
	}
	
	public static void fireSaveConfigEvent(){
		Class caller = ClassUtils.getCaller();
		Module module = ClassContext.getModule(caller);
		if(module==null){
			throw new RuntimeException("通过class获取module失败:"+caller.getName());
		}
		fire(new SaveConfigEvent(module));
	}
	
	
	public static void register(Object listener) {
		eventBus.register(listener);
	}
	
	public static void unregister(Object listener) {
		eventBus.unregister(listener);
	}
	
}
