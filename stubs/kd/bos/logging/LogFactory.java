/* Stand-in for the platform's log factory (stubs/, not the real platform). */
package kd.bos.logging;

import java.util.logging.Logger;

public class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> clazz) {
        return new Log(Logger.getLogger(clazz.getName()));
    }
}
