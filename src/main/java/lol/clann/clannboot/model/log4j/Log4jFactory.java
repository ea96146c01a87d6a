/*
 * An empty LoggerFactory subclass that inherits all behaviour unchanged.
 */
package lol.clann.clannboot.model.log4j;

import lol.clann.clannboot.model.LoggerFactory;

public class Log4jFactory extends LoggerFactory {

}
