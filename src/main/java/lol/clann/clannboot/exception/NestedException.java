/*
 * An unchecked wrapper that stores the innermost useful cause and reports that cause's message as
 * its own.
 */
package lol.clann.clannboot.exception;

import java.lang.reflect.InvocationTargetException;

import lombok.NonNull;

public class NestedException extends RuntimeException{
	private Throwable nestedException;
	
	public NestedException(@NonNull Throwable cause) {
		super(cause);
		
		// Wrappers are flattened. Wrapping a NestedException reuses the cause it already
		// unwrapped, and wrapping an InvocationTargetException stores the exception that the
		// reflected call threw.
		if (cause instanceof NestedException){
			nestedException = ((NestedException) cause).getNestedException();
		}else if(cause instanceof InvocationTargetException){
			nestedException = ((InvocationTargetException) cause).getTargetException();
		}else{
			nestedException = cause;
		}
	}
	
	public static NestedException wrap(Throwable e){
		return new NestedException(e);
	}
	
	public Throwable getNestedException() {
		return nestedException;
	}
	
	@Override
	public String getMessage() {
		return nestedException.getMessage();
	}
}
