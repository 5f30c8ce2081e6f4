/* Stand-in for the platform's string utilities (stubs/, not the real platform): hands on to commons-lang3. */
package kd.bos.dataentity.utils;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isNumeric(String text) {
        return org.apache.commons.lang3.StringUtils.isNumeric(text);
    }

    public static boolean isEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(text);
    }

    public static boolean equals(String a, String b) {
        return org.apache.commons.lang3.StringUtils.equals(a, b);
    }

    public static boolean isBlank(Object value) {
        return value == null || org.apache.commons.lang3.StringUtils.isBlank(value.toString());
    }
}
