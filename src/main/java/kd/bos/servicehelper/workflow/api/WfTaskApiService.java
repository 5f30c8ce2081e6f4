/*
 * Declares a workflow task API in which every operation takes one parameter map. The four query
 * methods return a list of row maps, and every other method returns a single result map.
 * ServiceFactory registers an implementation under the key "WfTaskApiService", and its
 * getService(Class) looks up a class by its simple name. That is why
 * ServiceFactory.getService(WfTaskApiService.class) resolves to that implementation.
 */
package kd.bos.servicehelper.workflow.api;

import java.util.List;
import java.util.Map;

public interface WfTaskApiService {

	/**
	 * 查询待办任务
	 */
    List<Map<String, Object>> queryToHandleTasks(Map<String, Object> paramMap);

    /**
     * 查询已办任务
     */
    List<Map<String, Object>> queryHandledTasks(Map<String, Object> paramMap);
    
    /**
     * 查询待处理的申请单
     */
    List<Map<String, Object>> queryToApplyProcesses(Map<String, Object> paramMap);
    
    /**
     * 查询已处理的申请单
     */
    List<Map<String, Object>> queryApplyedProcesses(Map<String, Object> paramMap);

    /**
     * 获取待办任务数量
     */
    Map<String, Object> countToHandleTasks(Map<String, Object> paramMap);

    /**
     * 获取已办任务数量
     */
    Map<String, Object> countHandledTasks(Map<String, Object> paramMap);
    
    /**
     * 获取待处理的申请单数量
     */
    Map<String, Object> countToApplyProcesses(Map<String, Object> paramMap);
    
    /**
     * 获取已处理的申请单数量
     */
    Map<String, Object> countApplyedProcesses(Map<String, Object> paramMap);

    /**
     * 批量审批任务
     */
    Map<String, Object> batchApproveTask(Map<String, Object> paramMap);
    
    /**
     * 批量处理任务
     */
    Map<String, Object> batchHandeTask(Map<String, Object> paramMap);

    /**
     * 协办任务回复
     */
    Map<String, Object> replyCoordinateTask(Map<String, Object> paramMap);

    /**
     * 撤回已办任务
     */
    Map<String, Object> withdrawHandedTask(Map<String, Object> paramMap);

    /**
     * 撤回转办任务
     */
    Map<String, Object> withdrawTransferTask(Map<String, Object> paramMap);

    /**
     * 撤回协办任务
     */
    Map<String, Object> withdrawCoordinateTask(Map<String, Object> paramMap);

    /**
     * 撤回协办任务回复
     */
    Map<String, Object> withdrawCoordinateReplyTask(Map<String, Object> paramMap);
    
    /**
     * 获取审批选项
     */
    Map<String, Object> getApprovalDecisionOptions(Map<String, Object> paramMap);
    
    /**
     * 根据业务标识查询流程实例id
     */
    Map<String, Object> getProcessInstanceIdByBusinessKey(Map<String, Object> paramMap);
    
    /**
     * 任务提醒
     */
    Map<String, Object> taskReminders(Map<String, Object> paramMap);
    
    /**
     * 加签
     */
    Map<String, Object> addSign(Map<String, Object> paramMap);
    
    /**
     * Has the same map-in, map-out shape as addSign; the keys it reads and returns are not fixed
     * by this interface.
     */
    Map<String, Object> addSignClear(Map<String, Object> paramMap);
}
