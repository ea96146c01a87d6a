/*
 * Installs itself as the framework's logger factory when the class initializes, handing each name
 * to Logger.getLogger.
 */
package lol.clann.bukkit.pluginboot.model.logger;

public class LoggerFactory extends lol.clann.clannboot.model.LoggerFactory {

	static {
		lol.clann.clannboot.model.LoggerFactory.setLoggerFactory(new LoggerFactory());
	}

	@Override
	protected org.slf4j.Logger getLogger0(String name) {
		return Logger.getLogger(name);
	}

}
