/* Stand-in for the platform's query row (stubs/, not the real platform): column names are case-insensitive. */
package kd.bos.algo;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String field) {
        return values.get(field);
    }

    public String getString(String field) {
        Object value = get(field);
        return value == null ? null : value.toString();
    }

    public Long getLong(String field) {
        Object value = get(field);
        if (value == null) {
            return null;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
    }

    /** '1' and '0' count as true and false. */
    public Boolean getBoolean(String field) {
        Object value = get(field);
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value.toString().trim();
        return "1".equals(text) || Boolean.parseBoolean(text);
    }

    public Date getDate(String field) {
        Object value = get(field);
        if (value instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
        }
        return value == null ? null : new Date(((Date) value).getTime());
    }
}
