package lol.clann.bukkit.pluginboot.model.logger;

/**
 * Loggers of the Bukkit side. slf4j-jdk14 hands them to java.util.logging, which the server prints.
 */
public class Logger {

	public static org.slf4j.Logger getLogger(String name) {
		return org.slf4j.LoggerFactory.getLogger(name);
	}

}
