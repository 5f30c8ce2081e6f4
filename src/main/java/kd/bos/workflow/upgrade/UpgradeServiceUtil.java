/*
 * Static helpers that give upgrade results one map shape, with keys success, log, el and
 * errorInfo. The private constructor keeps the class from being instantiated.
 */
package kd.bos.workflow.upgrade;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级服务结果的公共处理
 */
public class UpgradeServiceUtil {

    private UpgradeServiceUtil() {
    }

    /**
     * 将执行结果写入 resultMap 的 success、log、el、errorInfo 中
     */
    public static void wrapResultMap(Map<String, Object> resultMap, boolean success, String log, String el, String errorInfo) {
        // Overwrites any earlier values under these four keys and leaves all other keys in the map
        // untouched.
        resultMap.put("success", success);
        resultMap.put("log", log);
        resultMap.put("el", el);
        resultMap.put("errorInfo", errorInfo);
    }

    /**
     * 返回给定的结果；为 null 时返回一个成功的结果
     */
    public static Map<String, Object> afterExecuteSql(Map<String, Object> resultMap) {
        if (resultMap != null) {
            return resultMap;
        }
        // A fresh, mutable HashMap, so callers can add to it. It holds success true and empty
        // strings, not null, for log, el and errorInfo.
        Map<String, Object> successMap = new HashMap<>();
        wrapResultMap(successMap, true, "", "", "");
        return successMap;
    }
}
