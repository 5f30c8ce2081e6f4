/*
 * Stand-in for the platform's dynamic entity (stubs/, not the real platform): property values by
 * case-insensitive name, converted on read.
 */
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType type;

    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    /** Numbers and numeric text; 0 when unset. */
    public long getLong(String name) {
        Object value = get(name);
        if (value == null || value.toString().isBlank()) {
            return 0L;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
    }

    /** Dates, or epoch milliseconds as a number or text. */
    public Date getDate(String name) {
        Object value = get(name);
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        return new Date(getLong(name));
    }

    public ILocaleString getLocaleString(String name) {
        Object value = get(name);
        if (value == null || value instanceof ILocaleString) {
            return (ILocaleString) value;
        }
        return new LocaleString(value.toString());
    }
}
