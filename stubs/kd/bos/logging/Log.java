/* Stand-in for the platform's log (stubs/, not the real platform): hands on to java.util.logging. */
package kd.bos.logging;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void debug(String msg, Object... args) {
        logger.log(Level.FINE, () -> join(msg, args));
    }

    public void info(String msg, Object... args) {
        logger.log(Level.INFO, () -> join(msg, args));
    }

    public void warn(String msg) {
        logger.warning(msg);
    }

    public void error(String msg) {
        logger.severe(msg);
    }

    public void error(Throwable e) {
        logger.log(Level.SEVERE, e.getMessage(), e);
    }

    public void error(String msg, Throwable e) {
        logger.log(Level.SEVERE, msg, e);
    }

    private static String join(String msg, Object[] args) {
        return args.length == 0 ? msg : msg + " " + Arrays.toString(args);
    }
}
