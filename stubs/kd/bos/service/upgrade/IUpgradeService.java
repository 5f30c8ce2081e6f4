/*
 * Stand-in for the platform's upgrade hook (stubs/, not the real platform): the upgrade runner calls
 * these around a module's SQL file; a hook a service does not override has nothing to do and succeeds.
 */
package kd.bos.service.upgrade;

import java.util.HashMap;
import java.util.Map;

public interface IUpgradeService {

    default Map<String, Object> beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return nothingToDo();
    }

    default Map<String, Object> afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return nothingToDo();
    }

    default UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return new UpgradeResult();
    }

    private static Map<String, Object> nothingToDo() {
        Map<String, Object> result = new HashMap<>();
        result.put("success", true);
        return result;
    }
}
