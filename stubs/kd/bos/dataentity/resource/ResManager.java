/* Stand-in for the platform's resource manager (stubs/, not the real platform): gives the text itself. */
package kd.bos.dataentity.resource;

public class ResManager {

    private ResManager() {
    }

    /** The text, formatted with the args when there are any. */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}
