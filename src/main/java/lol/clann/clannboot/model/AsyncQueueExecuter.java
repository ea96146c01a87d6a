/*
 * Runs tasks one at a time, in the order they were added, on a single dedicated thread while its
 * module is running. The worker blocks on the queue and skips a task taken after the module
 * stopped. It logs any task failure, so one failing task does not end the loop.
 */
package lol.clann.clannboot.model;

import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nullable;

import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.clazz.ClassUtils;

public class AsyncQueueExecuter {
	private final LazyLoadLogger logger;
	private Module module;
	private String name;
	
	private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
	
	public AsyncQueueExecuter(Module module, @Nullable String name) {
		// Without a name, the calling class's simple name is used for both the logger and the
		// thread.
		if(name == null){
			name = ClassUtils.getCaller().getSimpleName();
		}
		logger = new LazyLoadLogger(name);
		this.module = module;
		this.name = name;
		init();
	}
	
	public void add(Runnable r){
		queue.add(r);
	}
	
	private void init(){
		Thread t = new Thread(()->{
			while(module.isRunning()){
				try {
					Runnable r = queue.take();
					if(r != null && module.isRunning()){
						r.run();
					}
				}catch (InterruptedException ignore){
				
				}catch (Throwable e){
					logger.getLogger().error("执行失败", e);
				}
			}
		});
		if(name!=null){
			t.setName(name);
		}
		t.start();
		// Gives the module a callback that interrupts the worker. The interrupt wakes a blocked
		// take so the thread can check isRunning again.
		module.add(()->t.interrupt());
	}
	
}
