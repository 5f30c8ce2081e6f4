/* Stand-in for the platform's SQL builder (stubs/, not the real platform): SQL text with its parameters. */
package kd.bos.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SqlBuilder {

    private final StringBuilder sql = new StringBuilder();

    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... values) {
        sql.append(text);
        params.addAll(Arrays.asList(values));
        return this;
    }

    /** Appends " field in (?,…)" with one placeholder per value. */
    public SqlBuilder appendIn(String field, Object[] values) {
        sql.append(' ').append(field).append(" in (").append(String.join(",", Collections.nCopies(values.length, "?"))).append(')');
        params.addAll(Arrays.asList(values));
        return this;
    }

    String getSql() {
        return sql.toString();
    }

    Object[] getParams() {
        return params.toArray();
    }
}
