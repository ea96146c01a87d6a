/*
 * Passes a fixed array of Closeable resources to a callback, then closes every non-null one
 * whatever the outcome. accept is for side effects and apply returns a value. Both rethrow a
 * callback failure through Lang.wrapThrow, and they ignore errors from close so that a close error
 * cannot hide the callback's exception.
 */
package lol.clann.clannboot.model;

import java.io.Closeable;
import java.util.function.Consumer;
import java.util.function.Function;

import org.nutz.lang.Lang;

public class AutoClose<T extends Closeable> {
	private T[] closes;
	
	private AutoClose(T... closes) {
		this.closes = closes;
	}
	
	public static <T extends Closeable> AutoClose<T> of(T... closes) {
		return new AutoClose<T>(closes);
	}
	
	public void accept(Consumer<T[]> consumer) {
		try {
			consumer.accept(closes);
		} catch (Throwable e) {
			throw Lang.wrapThrow(e);
		}finally {
			for(Closeable close : closes){
				if(close != null){
					try {
						close.close();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}
	
	public <R> R apply(Function<T[], R> function) {
		try {
			return function.apply(closes);
		} catch (Throwable e) {
			throw Lang.wrapThrow(e);
		}finally {
			for(Closeable close : closes){
				if(close != null){
					try {
						close.close();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}
}
