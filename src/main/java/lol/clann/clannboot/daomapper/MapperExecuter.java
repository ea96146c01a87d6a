/*
 * Runs asynchronous mapper calls off the caller's thread. execute only queues the method together
 * with its arguments. A dispatcher thread started on load takes each pair and hands it to a thread
 * pool, which invokes the method. The dispatcher loop depends on the module's running state: once
 * the module stops the dispatcher exits, and calls still in the queue are not run.
 */
package lol.clann.clannboot.daomapper;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.Load;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.module.Module;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.slf4j.Logger;

@Service(priority = Integer.MAX_VALUE)
public class MapperExecuter {

    @Inject private Logger logger;
    @Inject private Module module;
    private LinkedBlockingQueue<ImmutablePair<MapperedMethod,Object[]>> queue = new LinkedBlockingQueue<>();
    /**
     * Core size 8, maximum 16, with an unbounded work queue; ThreadPoolExecutor adds threads past
     * the core only when the queue refuses a task, so this pool stays at 8.
     */
    private ExecutorService executor = new ThreadPoolExecutor(8, 16, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    @Load private void task(){
        Thread t = new Thread(()->{
            while (module.isRunning()) {
                try {
                    ImmutablePair<MapperedMethod,Object[]> task = queue.take();
                    // Re-checks after waking, because a task taken after the module stopped must
                    // not be run.
                    if(!module.isRunning()){
                        break;
                    }
                    executor.execute(() -> {
                        try {
                            task.getLeft().invoke(task.getRight());
                        } catch (SQLException e) {
                            // Only SQLException is caught inside the pool task; other exceptions
                            // from invoke go to the pool thread's own handling.
                            logger.error("",e);
                        }
                    });
                } catch (InterruptedException ignore) {
                } catch (Throwable e) {
                    logger.error("执行sql失败",e);
                }
            }
        });
        t.setName("异步Mapper");
        t.start();
        // Wakes the dispatcher if it is blocked in take when the module stops, and lets the pool's
        // threads end once the calls already handed to it are done.
        module.add(()->{
            t.interrupt();
            executor.shutdown();
        });
    }

    /**
     * Never blocks, since the queue is unbounded; the call runs later with this same args array.
     */
    public void execute(MapperedMethod mapperMethod, Object[] args){
        queue.add(ImmutablePair.of(mapperMethod,args));
    }

}
