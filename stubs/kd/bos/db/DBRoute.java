/* Stand-in for the platform's database route (stubs/, not the real platform): every route reaches the one H2 database. */
package kd.bos.db;

public class DBRoute {

    public static final DBRoute workflow = new DBRoute("workflow");

    private final String routeKey;

    public DBRoute(String routeKey) {
        this.routeKey = routeKey;
    }

    public String getRouteKey() {
        return routeKey;
    }
}
