/* Stand-in for the platform's multi-language text (stubs/, not the real platform): text per locale, zh_CN by default. */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class LocaleString extends LinkedHashMap<String, String> implements ILocaleString {

    private static final long serialVersionUID = 1L;

    private static final String ZH_CN = "zh_CN";

    public LocaleString() {
    }

    public LocaleString(String text) {
        put(ZH_CN, text);
    }

    /** The zh_CN text, else the first one given. */
    @Override
    public String getLocaleValue() {
        String text = get(ZH_CN);
        return text != null || isEmpty() ? text : values().iterator().next();
    }

    @Override
    public String getLocaleValue_zh_CN() {
        return get(ZH_CN);
    }
}
