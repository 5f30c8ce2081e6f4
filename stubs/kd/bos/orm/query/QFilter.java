/*
 * Stand-in for the platform's query filter (stubs/, not the real platform): a property p is the
 * column fp; the ops are "=" and "in".
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

public class QFilter {

    private final String property;

    private final String op;

    private final Object value;

    public QFilter(String property, String op, Object value) {
        this.property = property;
        this.op = op;
        this.value = value;
    }

    /** The filters as a where clause joined by "and", their values added to params. */
    public static String toWhere(QFilter[] filters, List<Object> params) {
        StringJoiner where = new StringJoiner(" and ");
        for (QFilter filter : filters) {
            if ("in".equalsIgnoreCase(filter.op)) {
                Collection<?> values = (Collection<?>) filter.value;
                where.add("f" + filter.property + " in (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")");
                params.addAll(values);
            } else {
                where.add("f" + filter.property + " " + filter.op + " ?");
                params.add(filter.value);
            }
        }
        return where.length() == 0 ? "1 = 1" : where.toString();
    }
}
