/*
 * Provides a static facade for a user's workflow tasks: it queries and counts to-do, handled,
 * startable and started lists, and runs batch task actions. Queries and counts pass the parameter
 * object straight to the task query service and return its answer. Most batch actions loop over
 * the params and make one engine call per item. Each item's exception is caught, logged and
 * recorded as a failed ItemOpResult, so later items still run and the result keeps one entry per
 * param, in input order. Approval and reminders instead make one engine call and convert the
 * engine's batch result.
 */
package kd.bos.servicehelper.workflow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.open.v3.common.exception.InvalidRequestException;
import kd.bos.service.ServiceFactory;
import kd.bos.thread.ThreadTruck;
import kd.bos.workflow.BatchOpResult;
import kd.bos.workflow.ItemOpResult;
import kd.bos.workflow.api.BatchResult;
import kd.bos.workflow.api.IWorkflowService;
import kd.bos.workflow.api.model.CompleteTaskParam;
import kd.bos.workflow.engine.TaskQueryService;
import kd.bos.workflow.engine.WfQueryServiceFactory;
import kd.bos.workflow.engine.dynprocess.AddSignInfo;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.engine.task.BatchOperateResult;
import kd.bos.workflow.engine.task.OperateResult;
import kd.bos.workflow.task.api.ApplyedProcessVO;
import kd.bos.workflow.task.api.HandledTaskVO;
import kd.bos.workflow.task.api.ToApplyProcessVO;
import kd.bos.workflow.task.api.ToHandleTaskVO;
import kd.bos.workflow.task.api.param.ApplyedQueryParam;
import kd.bos.workflow.task.api.param.ApprovalTaskParam;
import kd.bos.workflow.task.api.param.HandledTaskQueryParam;
import kd.bos.workflow.task.api.param.TaskHandleParam;
import kd.bos.workflow.task.api.param.ToApplyQueryParam;
import kd.bos.workflow.task.api.param.ToHandleTaskQueryParam;
import kd.sdk.annotation.SdkPublic;

/**
 * 工作流任务服务封装<br/>
 *
 */
@SdkPublic
public class WfTaskServiceHelper {

	/**
	 * Used only by the per-item catch blocks, which log the task id and exception before turning
	 * the failure into an ItemOpResult.
	 */
	private static final Log logger = LogFactory.getLog(WfTaskServiceHelper.class);

	/**
	 * 查询待办
	 *
	 * @param param
	 *            查询参数
	 * @return 待办列表
	 */
	public static List<ToHandleTaskVO> queryToHandleTasks(ToHandleTaskQueryParam param) {
		// The service is looked up on every call rather than cached, so each query sees whatever
		// the factory currently returns.
		TaskQueryService taskQueryService = getTaskQueryService();
		return taskQueryService.queryToHandleTasks(param);
	}

	/**
	 * 查询已办
	 *
	 * @param param
	 *            查询参数
	 * @return 已办列表
	 */
	public static List<HandledTaskVO> queryHandledTasks(HandledTaskQueryParam param) {
		TaskQueryService taskQueryService = getTaskQueryService();
		return taskQueryService.queryHandledTasks(param);
	}

	/**
	 * 查询发起流程列表
	 *
	 * @param param
	 *            查询参数
	 * @return 发起流程列表
	 */
	public static List<ToApplyProcessVO> queryToApplyProcesses(ToApplyQueryParam param) {
		TaskQueryService taskQueryService = getTaskQueryService();
		return taskQueryService.queryToApplyProcesses(param);
	}

	/**
	 * 查询已发起流程列表
	 *
	 * @param param
	 *            查询参数
	 * @return 已发起流程列表
	 */
	public static List<ApplyedProcessVO> queryApplyedProcesses(ApplyedQueryParam param) {
		TaskQueryService taskQueryService = getTaskQueryService();
		return taskQueryService.queryApplyedProcesses(param);
	}

	/**
	 * 统计待办数量
	 *
	 * @param param
	 *            查询参数
	 * @return 待办数量
	 */
	public static int countToHandleTasks(ToHandleTaskQueryParam param) {
		// Count methods take the same parameter types as the matching list queries, so one param
		// object can drive both a page and its total.
		return getTaskQueryService().countToHandleTasks(param);
	}

	/**
	 * 统计已办数量
	 *
	 * @param param
	 *            查询参数
	 * @return 已办数量
	 */
	public static int countHandledTasks(HandledTaskQueryParam param) {
		return getTaskQueryService().countHandledTasks(param);
	}

	/**
	 * 统计发起流程数量
	 *
	 * @param param
	 *            查询参数
	 * @return 发起流程数量
	 */
	public static int countToApplyProcesses(ToApplyQueryParam param) {
		return getTaskQueryService().countToApplyProcesses(param);
	}

	/**
	 * 统计已发起流程数量
	 *
	 * @param param
	 *            查询参数
	 * @return 已发起流程数量
	 */
	public static int countApplyedProcesses(ApplyedQueryParam param) {
		return getTaskQueryService().countApplyedProcesses(param);
	}

	/**
	 * 批量审批通过
	 *
	 * @param operatorUid
	 *            操作人ID
	 * @param params
	 *            任务处理参数列表
	 * @return 批量操作结果
	 */
	public static BatchOpResult batchApproveTask(Long operatorUid, List<ApprovalTaskParam> params) {
		// Each ApprovalTaskParam maps to exactly one CompleteTaskParam in the same order, and
		// operatorUid is stamped on every item, so callers cannot approve as different users in
		// one batch.
		List<CompleteTaskParam> completeTaskParams = new ArrayList<>(10);
		for (ApprovalTaskParam param : params) {
			CompleteTaskParam ctp = new CompleteTaskParam();
			ctp.setTaskId(param.getTaskId());
			ctp.setUserId(operatorUid);
			ctp.setDecOptionNumber(param.getDecOptionNumber());
			ctp.setAuditMessage(param.getAuditMessage());
			ctp.setVariables(param.getVariables());
			completeTaskParams.add(ctp);
		}
		// All items go to the engine in a single call; an exception thrown here is not caught per
		// item and propagates to the caller, unlike the looped methods below.
		BatchResult batchResult = WorkflowServiceHelper.batchCompleteTask(completeTaskParams);
		return convertBatchResultToOpResult(batchResult);
	}

	/**
	 * 批量任务处理（转办/加签/传阅）
	 *
	 * 转办时每项只允许指定一个接收人<br/>
	 * 
	 * 批量操作结果中，每个 ItemOpResult 对应 params 列表中的一项<br/>
	 *
	 * @param operatorUid
	 *            操作人ID
	 * @param handType
	 *            处理方式：TRANSFER、COORDINATE、CIRCULATE
	 * @param params
	 *            任务处理参数列表
	 * @return 批量操作结果
	 */
	public static BatchOpResult batchHandeTask(Long operatorUid, String handType, List<TaskHandleParam> params) {

		// Dispatch uses exact string matches; any other value, including null or different letter
		// case, falls through to the exception below without touching any task.
		if (StringUtils.equals("TRANSFER", handType)) {
			return doTransfer(operatorUid, params);
		} else if (StringUtils.equals("COORDINATE", handType)) {
			return doCoordinate(operatorUid, params);
		} else if (StringUtils.equals("CIRCULATE", handType)) {
			return doCirculate(operatorUid, params);
		}
		throw new InvalidRequestException("Unsupported handle type: " + handType);
	}

	/**
	 * 批量加签会签回复<br/>
	 *
	 * 可批量操作，每个 ItemOpResult 对应 params 列表中的一项<br/>
	 *
	 * @param operatorUid  操作人ID
	 * @param params    任务处理参数列表
	 * @return 批量操作结果
	 */
	public static BatchOpResult replyCoordinateTask(Long operatorUid, List<TaskHandleParam> params) {
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				// A null message becomes an empty LocaleString rather than null, the same rule
				// doCoordinate uses; doCirculate passes null instead.
				ILocaleString localeMsg = param.getMessage() != null ? new LocaleString(param.getMessage())
						: new LocaleString("");
				// The third argument is passed as null, and operatorUid is the replying user.
				WorkflowServiceHelper.replyCoordinateTask(param.getTaskId(), localeMsg, null, operatorUid);
				itemResults.add(ItemOpResult.success());
			} catch (Exception e) {
				logger.error("Reply coordinate task failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}
		return BatchOpResult.of(itemResults);
	}

	/**
	 * 批量撤回我已处理的任务
	 *
	 * @param operatorUid
	 *            操作人ID
	 * @param params
	 *            任务处理参数列表
	 * @return 批量操作结果
	 */
	public static BatchOpResult withdrawHandedTask(Long operatorUid, List<TaskHandleParam> params) {
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				// One engine call per task id, so a withdraw that fails for one task leaves the
				// other tasks' withdraws in place.
				WorkflowServiceHelper.withdrawTaskByTaskId(param.getTaskId(), operatorUid);
				itemResults.add(ItemOpResult.success());
			} catch (Exception e) {
				logger.error("Withdraw handed task failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}
		return BatchOpResult.of(itemResults);
	}

	/**
	 * 撤回任务转办<br/>
	 * 
	 * @param operatorUid  操作人ID
	 * @param params  待撤回的任务参数列表
	 * @return 批量处理结果
	 */
	public static BatchOpResult withdrawTransferTask(Long operatorUid, List<TaskHandleParam> params) {
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				// A null result map counts as success. Otherwise every key other than "success"
				// marks the item failed and its value is appended to the message with no
				// separator. For example, {"success": x, "e1": "A", "e2": "B"} gives a failed item
				// with message "AB", while an empty map gives success.
				Map<String, Object> result = WorkflowServiceHelper.withdrawTransferTask(param.getTaskId(), operatorUid);
				if (result != null) {
					boolean hasFail = false;
					StringBuilder failMsg = new StringBuilder();
					for (Map.Entry<String, Object> entry : result.entrySet()) {
						if (!StringUtils.equals("success", entry.getKey())) {
							hasFail = true;
							failMsg.append(entry.getValue());
						}
					}
					if (hasFail) {
						itemResults.add(ItemOpResult.fail(failMsg.toString()));
					} else {
						itemResults.add(ItemOpResult.success());
					}
				} else {
					itemResults.add(ItemOpResult.success());
				}
			} catch (Exception e) {
				logger.error("Withdraw transfer task failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}
		return BatchOpResult.of(itemResults);
	}

	/**
	 * 批量撤回我发起的加签
	 *
	 * @param operatorUid
	 *            操作人ID
	 * @param params
	 *            任务处理参数列表
	 * @return 批量操作结果
	 */
	public static BatchOpResult withdrawCoordinateTask(Long operatorUid, List<TaskHandleParam> params) {
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				// The returned string is kept as the item message and the item is always marked
				// successful; only an exception produces a failed item.
				String msg = WorkflowServiceHelper.taskCoordinateRequestWithdraw(param.getTaskId(), param.getUserIds());
				itemResults.add(new ItemOpResult(true, msg));
			} catch (Exception e) {
				logger.error("Withdraw coordinate task failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}
		return BatchOpResult.of(itemResults);
	}

	/**
	 * 撤回任务加签的回复<br/>
	 *
	 * 参数：任务ID（taskId）表示加签出来的任务ID，userIds指定无意义<br/>
	 *
	 * 每个 ItemOpResult 对应 params 列表中的一项<br/>
	 *
	 * @param operatorUid 操作人ID
	 * @param params 撤回的加签任务ID列表
	 * @return 批量操作结果
	 */
	public static BatchOpResult withdrawCoordinateReplyTask(Long operatorUid, List<TaskHandleParam> params) {

		// The workflow service is fetched once before the loop and reused for every item.
		IWorkflowService workflowService = getWFService();
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				// taskId here is the id of the task created by the coordinate request, and
				// param.getUserIds() is not read.
				workflowService.withdrawCoordinateTaskReply(param.getTaskId(), operatorUid);
				itemResults.add(ItemOpResult.success());
			} catch (Exception e) {
				logger.error("Withdraw coordinate reply failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}
		return BatchOpResult.of(itemResults);
	}

	/**
	 * 查询任务（节点）审批决策选项<br/>
	 *
	 * 参见：ApprovalTaskParam 中 decOptionNumber 参数的意义<br/>
	 *
	 *
	 * @param operatorUid
	 *            操作人ID（预留，暂不使用）
	 * @param taskIds
	 *            任务ID列表
	 * @return key 为 taskId 转为字符串，决策选项列表 List&lt;WFDecisionOption&gt;
	 */
	public static Map<String, List<WFDecisionOption>> getApprovalDecisionOptions(Long operatorUid, List<Long> taskIds) {
		TaskQueryService taskQueryService = getTaskQueryService();
		// The map is keyed by String.valueOf(taskId). Duplicate ids overwrite the same key, so the
		// map can hold fewer entries than the input list, and an empty list gives an empty map.
		// Exceptions from the query are not caught, so one bad id aborts the whole call.
		Map<String, List<WFDecisionOption>> resultMap = new HashMap<>(taskIds.size());
		for (Long taskId : taskIds) {
			List<WFDecisionOption> options = taskQueryService.getApprovalDecisionOptions(taskId);
			resultMap.put(String.valueOf(taskId), options);
		}
		return resultMap;
	}


	/**
	 * 执行任务转办
	 *
	 * @param operatorUid
	 *            操作人ID
	 * @param params
	 *            任务转办参数列表
	 * @return 转办结果
	 */
	private static BatchOpResult doTransfer(Long operatorUid, List<TaskHandleParam> params) {
		IWorkflowService workflowService = getWFService();
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				// A null or wrong-size receiver list fails only this item, with a fixed message,
				// and the loop moves on without calling the engine.
				if (param.getUserIds() == null || param.getUserIds().size() != 1) {
					itemResults.add(ItemOpResult.fail("Transfer operation requires exactly one receiver"));
					continue;
				}
				// 通过线程变量获取转办执行结果
				ThreadTruck.put("success", true);
				ThreadTruck.put("message", "");
				// Only the first, and only, receiver id is passed; param.isSubscribe() and
				// operatorUid are forwarded unchanged.
				workflowService.taskTransferNew(param.getTaskId(), param.getUserIds().get(0), param.getMessage(),
						param.isSubscribe(), operatorUid);
				Boolean success = (Boolean) ThreadTruck.get("success");
				// Only an explicit FALSE means failure; a null or TRUE value in the slot is
				// treated as success.
				if (Boolean.FALSE.equals(success)) {
					String msg = (String) ThreadTruck.get("message");
					itemResults.add(ItemOpResult.fail(msg));
				} else {
					itemResults.add(ItemOpResult.success());
				}
			} catch (Exception e) {
				logger.error("Transfer task failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}

		return BatchOpResult.of(itemResults);
	}

	/**
	 * 执行任务加签
	 *
	 * @param operatorUid
	 *            操作人ID
	 * @param params
	 *            任务加签参数列表
	 * @return 加签操作结果
	 */
	private static BatchOpResult doCoordinate(Long operatorUid, List<TaskHandleParam> params) {
		IWorkflowService workflowService = getWFService();
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				ILocaleString localeMsg = param.getMessage() != null ? new LocaleString(param.getMessage())
						: new LocaleString("");
				// The whole receiver list is passed as given; unlike transfer, no size check is
				// made here, so an empty or null list reaches the engine.
				workflowService.taskCoordinateNew(param.getTaskId(), param.getUserIds(), localeMsg, param.isSubscribe(),
						operatorUid);
				itemResults.add(ItemOpResult.success());
			} catch (Exception e) {
				logger.error("Coordinate task failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}
		return BatchOpResult.of(itemResults);
	}

	/**
	 * 执行任务传阅
	 *
	 * @param operatorUid
	 *            操作人ID
	 * @param params
	 *            任务传阅参数列表
	 * @return 传阅操作结果
	 */
	private static BatchOpResult doCirculate(Long operatorUid, List<TaskHandleParam> params) {
		List<ItemOpResult> itemResults = new ArrayList<>();
		for (TaskHandleParam param : params) {
			try {
				// Unlike doCoordinate and replyCoordinateTask, a null message stays null instead
				// of becoming an empty LocaleString.
				ILocaleString localeMsg = param.getMessage() != null ? new LocaleString(param.getMessage()) : null;
				// The batch engine call is made with a one-element list so that each param gets
				// its own try block and its own ItemOpResult.
				BatchOperateResult operateResult = WorkflowServiceHelper.taskCirculateForBatch(
						Collections.singletonList(param.getTaskId()), param.getUserIds(), operatorUid, localeMsg);
				List<OperateResult> operateResults = operateResult.getOperateResults();
				// Only the first OperateResult is inspected, which matches the single task id
				// sent; a null or empty result list is treated as success.
				if (operateResults != null && !operateResults.isEmpty()) {
					OperateResult result = operateResults.get(0);
					if (StringUtils.equals("success", result.getOperateStatus())) {
						itemResults.add(ItemOpResult.success());
					} else {
						itemResults.add(ItemOpResult.fail(result.getOperateMsg()));
					}
				} else {
					itemResults.add(ItemOpResult.success());
				}
			} catch (Exception e) {
				logger.error("Circulate task failed, taskId: " + param.getTaskId(), e);
				itemResults.add(ItemOpResult.fail(e.getMessage()));
			}
		}
		return BatchOpResult.of(itemResults);
	}

	/**
	 * 通过bill的pk查询流程实例id
	 *
	 * @param businessKey
	 *            实体主键
	 * @return 流程实例id
	 */
	public static Long getProcessInstanceIdByBusinessKey(String businessKey) {
		IWorkflowService workflowService = getWFService();
		// Passes the business key straight through and returns the engine's answer as is,
		// including any null it gives.
		return workflowService.getProcessInstanceIdByBusinessKey(businessKey);
	}

	/**
	 * 流程实例催办
	 *
	 * @param processInstanceIds
	 *            流程实例ID数组
	 * @param reminderMsg
	 *            催办消息内容
	 * @return 催办结果
	 */
	public static BatchOpResult taskReminders(Long[] processInstanceIds, ILocaleString reminderMsg) {
		IWorkflowService workflowService = getWFService();
		// All process instances are reminded in one engine call; the engine's per-instance results
		// are then mapped one to one into ItemOpResults.
		BatchOperateResult batchOperateResult = workflowService.taskReminders(processInstanceIds, reminderMsg);
		return convertBatchOperateResultToOpResult(batchOperateResult);
	}

	/**
	 * 加签<br/>
	 *
	 * @param taskId Long，任务ID
	 * @param addSignInfo AddSignInfo，加签信息
	 * @return 执行结果
	 */
	public static String addSign(Long taskId, AddSignInfo addSignInfo) {
		IWorkflowService workflowService = getWFService();
		// Returns the engine's result string unchanged and does not wrap exceptions, so callers
		// must handle failures themselves.
		return workflowService.addSign(taskId, addSignInfo);
	}

	/**
	 * 清除当前任务的加签<br/>
	 * @param taskId
	 *            任务ID
	 * @param type
	 *            加签清除类型
	 * @return 执行结果
	 */
	public static String addSignClear(Long taskId, String type) {
		IWorkflowService workflowService = getWFService();
		// The meaning of type is defined by the engine; the value is forwarded without checks.
		return workflowService.addSignClear(taskId, type);
	}

	private static TaskQueryService getTaskQueryService() {
		return WfQueryServiceFactory.getTaskQueryService();
	}

	private static IWorkflowService getWFService() {
		return (IWorkflowService) ServiceFactory.getService(IWorkflowService.class);
	}

	private static BatchOpResult convertBatchResultToOpResult(BatchResult batchResult) {
		// The overall flag, message and counts are copied as reported rather than recomputed from
		// the items, so they follow the engine even if they disagree with the item list.
		BatchOpResult opResult = new BatchOpResult(batchResult.isSuccess(), batchResult.getMsg());
		opResult.setSuccessCount(batchResult.getSuccessCount());
		opResult.setFailCount(batchResult.getFailCount());
		List<BatchResult.ItemResult> items = batchResult.getResults();
		// When the engine returns no item list, setItemOpResults is never called and the
		// BatchOpResult keeps whatever item list its constructor gives it.
		if (items != null) {
			List<ItemOpResult> itemOpResults = new ArrayList<>(items.size());
			for (BatchResult.ItemResult item : items) {
				// Each item keeps its success flag and error message, in the engine's order.
				itemOpResults.add(new ItemOpResult(item.isSuccess(), item.getErrorMessage()));
			}
			opResult.setItemOpResults(itemOpResults);
		}
		return opResult;
	}

	private static BatchOpResult convertBatchOperateResultToOpResult(BatchOperateResult batchOperateResult) {
		// The overall flag is derived here rather than read from the engine. For example, 3
		// succeeded and 0 failed gives true, while 2 succeeded and 1 failed gives false.
		boolean success = batchOperateResult.getFailedCount() == 0;
		BatchOpResult opResult = new BatchOpResult(success, batchOperateResult.getValidateMsg());
		opResult.setSuccessCount(batchOperateResult.getSucessCount());
		opResult.setFailCount(batchOperateResult.getFailedCount());
		List<OperateResult> operateResults = batchOperateResult.getOperateResults();
		if (operateResults != null) {
			List<ItemOpResult> itemOpResults = new ArrayList<>(operateResults.size());
			for (OperateResult result : operateResults) {
				// An item counts as successful only when its status equals "success"; any other
				// status, including null, becomes a failed item carrying the engine's message.
				boolean itemSuccess = StringUtils.equals("success", result.getOperateStatus());
				itemOpResults.add(new ItemOpResult(itemSuccess, result.getOperateMsg()));
			}
			opResult.setItemOpResults(itemOpResults);
		}
		return opResult;
	}
}
