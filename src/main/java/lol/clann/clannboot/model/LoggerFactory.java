/*
 * Gives static access to named slf4j loggers. Installing a subclass through setLoggerFactory
 * changes where every later getLogger call gets its loggers.
 */
package lol.clann.clannboot.model;

import org.slf4j.Logger;

public class LoggerFactory {
	
	private static LoggerFactory loggerFactory = new LoggerFactory();
	
	public static void setLoggerFactory(LoggerFactory loggerFactory) {
		LoggerFactory.loggerFactory = loggerFactory;
	}
	
	public static Logger getLogger(String name){
		return loggerFactory.getLogger0(name);
	}
	
	protected Logger getLogger0(String name){
		return org.slf4j.LoggerFactory.getLogger(name);
	}
	
}
