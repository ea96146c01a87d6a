package lol.clann.clannboot.model;

import org.slf4j.Logger;

/**
 * Holds a logger name and asks LoggerFactory for the logger on first use, so a factory installed
 * after this object was made still applies.
 */
public class LazyLoadLogger {
    private final String name;
    private Logger logger;

    public LazyLoadLogger(String name) {
        this.name = name;
    }

    public Logger getLogger() {
        if (logger == null) {
            logger = LoggerFactory.getLogger(name);
        }
        return logger;
    }
}
