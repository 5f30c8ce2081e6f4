/* Stand-in for the platform's query result (stubs/, not the real platform): the rows read, in order. */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSet implements Iterable<Row>, AutoCloseable {

    private final List<Row> rows = new ArrayList<>();

    private int position;

    public DataSet(List<Map<String, Object>> values) {
        values.forEach(v -> rows.add(new Row(v)));
    }

    public boolean hasNext() {
        return position < rows.size();
    }

    public Row next() {
        return rows.get(position++);
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    @Override
    public void close() {
        rows.clear();
    }
}
