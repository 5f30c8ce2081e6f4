/*
 * Stand-in for the workflow engine's permission checks (stubs/, not the real engine), over the
 * stand-in's tasks. The query and handle grants belong to the workflow admins the host names.
 */
package kd.bos.workflow.engine;

import java.util.List;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;

public class WfPermUtils {

    private WfPermUtils() {
    }

    public static boolean hasToHandlerTaskQueryPerm(String scope, Long userId) {
        return hasTaskHandlerPerm(scope);
    }

    public static boolean hasHandlerTaskQueryPerm(String scope, Long userId) {
        return hasTaskHandlerPerm(scope);
    }

    public static boolean hasToHandlerProcessQueryPerm(String scope, Long userId) {
        return hasTaskHandlerPerm(scope);
    }

    public static boolean hasHandlerProcessQueryPerm(String scope, Long userId) {
        return hasTaskHandlerPerm(scope);
    }

    public static boolean hasTaskHandlerPerm(String scope) {
        return WorkflowEngineStandIn.get().isAdmin(RequestContext.get().getCurrUserId());
    }

    /** The tasks waiting on the user. */
    public static Tuple<Boolean, List<Long>> isTasksParticipantByType(List<Long> taskIds, Long userId, String type) {
        return WorkflowEngineStandIn.get().check(taskIds, t -> t.waiting && Objects.equals(t.assignee, userId));
    }

    /** The tasks the user is assigned, completed, coordinates or received in circulation. */
    public static Tuple<Boolean, List<Long>> isTasksRelationship(List<Long> taskIds, Long userId) {
        return WorkflowEngineStandIn.get().check(taskIds, t -> Objects.equals(t.assignee, userId)
                || Objects.equals(t.completedBy, userId) || t.coordinators.containsKey(userId) || t.circulated.contains(userId));
    }

    /** The tasks whose coordination the user requested or takes part in. */
    public static Tuple<Boolean, List<Long>> isTasksCoordinate(List<Long> taskIds, Long userId) {
        return WorkflowEngineStandIn.get().check(taskIds, t -> Objects.equals(t.coordinateRequester, userId) || t.coordinators.containsKey(userId));
    }

    /** The tasks the user completed. */
    public static Tuple<Boolean, List<Long>> isTasksAssignee(List<Long> taskIds, Long userId) {
        return WorkflowEngineStandIn.get().check(taskIds, t -> Objects.equals(t.completedBy, userId));
    }

    /** The tasks the user transferred. */
    public static Tuple<Boolean, List<Long>> isTasksTransfer(List<Long> taskIds, Long userId) {
        return WorkflowEngineStandIn.get().check(taskIds, t -> Objects.equals(t.transferor, userId));
    }
}
