/*
 * Runs a countdown on its own thread. setTimers turns a strictly decreasing list of remaining
 * times into steps. For each step, run calls the countdown callback and then sleeps for that
 * step's wait, and after the last step it runs the main task. cancel clears the flag and
 * interrupts the thread, and the thread runs the cancel task instead of the main task the next
 * time it checks the flag. timeUnit and task must be set before start.
 */
package lol.clann.clannboot.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;

import lol.clann.clannboot.util.BaseUtils;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class CountDown {
	
	private BiConsumer<Long, Long> countdown;
	private Runnable cancelTask;
	private Runnable task;
	
	private volatile boolean run = false;
	// each pair: (remaining time, wait until the next step)
	private List<ImmutablePair<Long, Long>> timers = new ArrayList<>();
	private TimeUnit timeUnit;
	
	private Thread thread;
	
	public boolean isRunning() {
		return run;
	}
	
	public CountDown cancel() {
		this.run = false;
		thread.interrupt();
		thread = null;
		return this;
	}
	
	public synchronized CountDown start() {
		if (isRunning()) {
			throw new IllegalStateException("当前计时器已在运行");
		}
		this.run = true;
		thread = new Thread(() -> run());
		thread.start();
		return this;
	}
	
	private void run() {
		// Holding the timers lock stops setTimers from rewriting the list while the steps are
		// being walked.
		synchronized (timers) {
			for (ImmutablePair<Long, Long> timer : timers) {
				if (!run) {
					if (cancelTask != null) {
						cancelTask.run();
					}
					return;
				}
				if (countdown != null) {
					countdown.accept(timer.getLeft(), timer.getRight());
				}
				BaseUtils.dely(timeUnit.toMillis(timer.getRight()));
			}
		}
		if (!run) {
			if (cancelTask != null) {
				cancelTask.run();
			}
			return;
		}
		// The flag is cleared only after the task returns, so a new start fails while the task is
		// still running.
		task.run();
		run = false;
	}
	
	public CountDown setTimers(@Nonnull List<Long> timers) {
		if (timers.isEmpty()) {
			throw new IllegalArgumentException("timers不能为空");
		}
		synchronized (this.timers) {
			this.timers.clear();
			Long previous = null;
			for (Long timer : timers) {
				if (timer == null) {
					throw new IllegalArgumentException("timers不能含有空元素");
				}
				if (timer <= 0) {
					throw new IllegalArgumentException("timers不能含有非正元素");
				}
				if (previous == null) {
					previous = timer;
					continue;
				}
				if (timer >= previous) {
					throw new IllegalArgumentException("timers必须严格递减");
				}
				// For [10, 5, 1] this builds (10,5), (5,4) and then (1,1). The thread announces 10
				// and waits 5, announces 5 and waits 4, announces 1 and waits 1, and then runs the
				// task.
				this.timers.add(ImmutablePair.of(previous, previous - timer));
				previous = timer;
			}
			this.timers.add(ImmutablePair.of(previous, previous));
		}
		return this;
	}
	
	public CountDown setCountdown(BiConsumer<Long, Long> countdown) {
		this.countdown = countdown;
		return this;
	}
	
	public CountDown setCancelTask(Runnable cancelTask) {
		this.cancelTask = cancelTask;
		return this;
	}
	
	public CountDown setTask(Runnable task) {
		this.task = task;
		return this;
	}
	
	public CountDown setTimeUnit(TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
		return this;
	}
}
