/*
 * Stand-in for the workflow engine's service (stubs/, not the real engine): every method that
 * WorkflowServiceHelper and WfTaskServiceHelper call. kd.bos.service.ServiceFactory hands out a
 * proxy over kd.bos.workflow.engine.WorkflowEngineStandIn for it.
 */
package kd.bos.workflow.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.form.OpenStyle;
import kd.bos.workflow.api.model.BillCard;
import kd.bos.workflow.api.model.CompleteTaskParam;
import kd.bos.workflow.api.model.ProcPublishResult;
import kd.bos.workflow.api.model.ProcessDefinitionInfo;
import kd.bos.workflow.api.model.ProcessModel;
import kd.bos.workflow.api.model.ProcessNode;
import kd.bos.workflow.basedata.role.WorkflowRole;
import kd.bos.workflow.basedata.role.WorkflowRoleResult;
import kd.bos.workflow.component.approvalrecord.ApprovalAttachmentInfo;
import kd.bos.workflow.component.approvalrecord.IApprovalRecord;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordGroup;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.bos.workflow.engine.dynprocess.AddSignInfo;
import kd.bos.workflow.engine.dynprocess.billpage.BillPageAttributeConfig;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowElement;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowNode;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;
import kd.bos.workflow.engine.dynprocess.freeflow.WFRejectNodesModel;
import kd.bos.workflow.engine.impl.cmd.task.ParticipantScope;
import kd.bos.workflow.engine.msg.ArchiveRouteIndexCondition;
import kd.bos.workflow.engine.precomputor.IPreComputorRecord;
import kd.bos.workflow.engine.precomputor.ParticipantScopeParams;
import kd.bos.workflow.engine.precomputor.PreComputorParams;
import kd.bos.workflow.engine.process.ProcessInstData;
import kd.bos.workflow.engine.task.AddYunzhijiaTaskParam;
import kd.bos.workflow.engine.task.AuditPointResult;
import kd.bos.workflow.engine.task.BatchOperateResult;
import kd.bos.workflow.engine.task.BusinessKeyQueryParams;
import kd.bos.workflow.engine.task.Comment;
import kd.bos.workflow.engine.task.TaskAndParticipantBatchUpdateParams;
import kd.bos.workflow.engine.task.TaskAndParticipantBatchUpdateResult;
import kd.bos.workflow.engine.task.TaskInfo;
import kd.bos.workflow.engine.task.ThirdCommentInfo;

public interface IWorkflowService {

    void tryTriggerProcess(String businessKey, String operation, String entityNumber, Map<String, Object> variables);

    void tryTriggerProcessByProcNumber(String businessKey, String processNumber, String entityNumber, Map<String, Object> variables);

    void updateParticipant(Long taskId, List<Long> userIds);

    void discardProcesses(List<Long> modelIds, boolean disableProcDefinition, boolean terminalProcInst);

    Long saveProcess(ProcessModel model);

    ProcPublishResult publishProcess(Long modelId, Map<String, Object> deploymentProperty);

    void updateLatestProcessDefaultScheme(Long modelId);

    ProcessModel getProcess(Long modelId);

    List<ProcessModel> getProcessesByEntityNumber(String entityNumber);

    ProcessDefinitionInfo getProcessDefinitionInfoById(Long procDefId);

    void abandonRootProcessInstance(String businessKey);

    ProcessDefinitionInfo getProcessDefinitionInfoByProcInstId(Long procInstId);

    List<ProcessNode> getProcessNodes(String procType);

    WFProcess getProcessInfo(DynamicObject bill, String operation);

    List<WFFlowElement> getProcessElements(DynamicObject bill, String operation);

    WFProcess getProcessInfo(String number, String version);

    List<WFFlowElement> getProcessElements(String number, String version);

    void addNodeTemplate(NodeTemplate template);

    void updateNodeTemplateInfo(String nodeTemplateNumber, Map<String, Object> nodeTemplateInfo);

    void completeTask(Long taskId, Long userId, String decOptionNumber, String auditMessage, Map<String, Object> variables);

    void completeTask(String businessKey, String nodeId, Long userId, String decOptionNumber, String auditMessage, boolean checkUser, Map<String, Object> variables);

    BatchResult batchCompleteTask(List<CompleteTaskParam> completeTaskParamList);

    Map<String, List<String>> canWithdraw(DynamicObject[] objs);

    void withdraw(DynamicObject obj, String operationKey);

    String batchWithdraw(DynamicObject[] objs, String operationName);

    void billUnsubmit(DynamicObject[] objs, String operationName, Map<String, Object> param);

    boolean inProcess(String businessKey);

    ExtendedDataEntity[] getInProcessDataEntity(ExtendedDataEntity[] dataEntities);

    List<Long> getApproverByBusinessKey(String businessKey);

    List<Comment> getLastNodesComment(String businessKey);

    DynamicObjectCollection getCommentsByTaskId(Long taskId);

    void updateTaskInfoAndParticipant(TaskInfo task, List<Long> userIds);

    TaskAndParticipantBatchUpdateResult batchUpdateTaskInfoAndParticipant(List<TaskAndParticipantBatchUpdateParams> paramList, Map<Long, ILocaleString> userNameFormatterMap);

    IApprovalRecordItem createApprovalRecordItem();

    void addComment(Comment comment);

    void updateTrdRelatedProcComment(String relationValue, Comment comment);

    Comment createNewComment();

    void addTrdComment(ThirdCommentInfo thirdCommentInfo);

    BatchResult batchAddTrdComment(List<ThirdCommentInfo> thirdCommentInfos);

    void updateTrdComment(ThirdCommentInfo thirdCommentInfo);

    void batchUpdateTrdComment(List<ThirdCommentInfo> thirdCommentInfos);

    TaskInfo findTaskById(Long taskId);

    List<TaskInfo> findTaskByIds(List<Long> taskIds);

    DynamicObjectCollection getToHandleTasksByUserId(int start, int limit, String uid);

    Map<String, List<Long>> getApproversMapByBusinessKeys(String[] businessKeyArr);

    List<Object> getBusinessKeyByEntityNumberUIds(BusinessKeyQueryParams businessKeyQueryParams);

    void viewFlowchart(String pageId, Object billId);

    void viewFlowchart(String pageId, Object billId, OpenStyle style);

    void viewFlowchart(String pageId, OpenStyle style, Object billId, Long procDefId);

    void viewFlowchartWithEntityNumber(String pageId, String entityNumber, Object billId);

    void viewFlowchartWithEntityNumber(String pageId, String entityNumber, Object billId, OpenStyle style);

    void viewFlowchartWithEntityNumber(String pageId, String entityNumber, Object billId, OpenStyle style, Long procDefId);

    void showBillRelationGraph(String pageId, List<BillCard> billCards, String currentEntityNumber, String currentBusinessKey);

    boolean isUserBelongToRole(Long userId, String roleNumber);

    DynamicObject[] getModelByAppId(String appId);

    String getDeployModel(long modelId);

    void deployModel(String deployModelString);

    DynamicObject[] getAllProcessCategory();

    DynamicObject[] getModelByProcessCategoryId(Long processCategoryId);

    List<IApprovalRecordGroup> getAllApprovalRecord(String businessKey);

    Long getTaskCountByType(String uid, String type);

    List<Map<String, Object>> getToHandleTasksMessage(Long userId, Integer topCount);

    Long getTaskIdByBusinessKeyAndUserId(String businessKey, Long userId);

    void taskTransfer(Long taskId, Long transfererId, String transferOpinion, Boolean transferSubscribe);

    void taskTransfer(Long taskId, Long transfererId, ILocaleString transferOpinion, Boolean transferSubscribe);

    Map<String, String> batchWorkTransferTasks(List<Long> taskIds, Long transferId, List<Long> receiverIds, ILocaleString transferOpinion);

    Map<String, String> batchTransferProcessDefinitions(List<Long> participantModelIds, Long transferId, List<Long> receiverIds);

    Map<String, String> batchTransferWorkflowRoles(List<Long> roleIds, Long transferId, List<Long> receiverIds);

    Map<String, String> batchTransferWorkflowExecutions(List<Long> executionIds, Long transferId, Long receiverId);

    Map<String, Object> taskCirculate(Long taskId, List<Long> userIds, ILocaleString circulationMsg);

    BatchOperateResult taskCirculateForBatch(List<Long> taskIds, List<Long> circulationUserIds, Long senderUserId, ILocaleString circulationMsg);

    String taskCoordinate(Long taskId, List<Long> userIds, ILocaleString coordinateMsg, Boolean isPublic);

    String taskCoordinateRequestWithdraw(Long taskId, List<Long> coordinaterIds);

    Map<String, String> getApprovalRecordMeta();

    List<Map<String, String>> getCommentForPrint(String businessKey);

    Object getNodeProp(Long processInstanceId, String nodeId, String propName);

    List<Long> getWorkflowMultiLanguageIdsByAppId(String applicationId);

    List<Long> getWorkflowModelMultiLanguageIdsByAppId(String applicationId);

    List<Map<String, Object>> getWorkflowTemplateMultiLanguageIdsByCategoryId(Long categoryId);

    Map<String, Object> getWorkflowMultiLanguageWords(Long resourceId);

    void applyWorkflowMultiLanguageWords(Map<String, Object> mutiLangDatas);

    void applyWorkflowMultiLanguageWords4ModelAndTpl(Map<String, Object> mutiLangDatas);

    Map<String, Object> makeWorkflowMultiLanguagePackage(Map<String, Object> mutiLangDatas);

    Long getProcessInstanceIdByBusinessKey(String businessKey);

    Map<String, List<BizProcessStatus>> getBizProcessStatus(String[] businessKeys);

    Map<String, List<BizProcessStatus>> getBizProcessStatus(String[] businessKeys, String name);

    Collection<Map<String, Object>> getPrintMetaEntityNumber(String entityNumber);

    List<Map<String, Object>> getNextUserTaskNodeByBusinessKey(String businessKey);

    List<Map<String, Object>> getNextUserTaskNodeByModel(DynamicObject dataEntity, String operation, String entityNumber);

    void setProcessInstanceVariable(Long procInstId, String variableName, Object value);

    void setDynPanticipant(Long taskId, List<Map<String, String>> list);

    void batchCompleteCompositeTasks(Map<Long, Map<String, Object>> variables);

    String addSign(Long taskId, AddSignInfo addSignInfo);

    String addSignClear(Long taskId, String type);

    String addSignByAdmin(Long procinstId, String activityId, AddSignInfo addSignInfo);

    String addSignClearByAdmin(Long procinstId, String activityId);

    IPreComputorRecord getPreComputorRecord(Long procInstId);

    IPreComputorRecord getPreComputorRecordWithOutCurrentNodes(Long procInstId);

    void updateBpmnModelPropertys(Long procInstId, String actId, Map<String, Map<String, Object>> params);

    void createProcessAndStart(String businessKey, String operation, String entityNumber, Map<String, Object> variables, WFProcess wfProcess);

    void abandonProInstance(Long procInstId);

    Map<String, Object> getProcessInstancePropertiesByBusinesskey(String businessKey);

    void addJointAuditParticipants(String businesskey, String nodeId, List<Long> userIds, Map<String, String> variables);

    void removeJointAuditParticipants(String businesskey, String nodeId, List<Long> userIds);

    void suspendProcessInstanceByUserId(Long userId, ILocaleString suspendReason);

    void activateProcessInstanceByUserId(Long userId);

    List<Map<String, Object>> getProcessWindowRecords(String businessKey);

    List<Map<String, Object>> getProcessWindowRecords(Long procdefId, DynamicObject billObj);

    List<Map<String, Object>> getProcessWindowRecords(String opKey, DynamicObject billObj);

    List<Map<String, Object>> getProcessWindowRecords(Long procInstId);

    void withdrawTaskByBusinessKeyAndUserId(String businessKey, Long userId);

    Boolean existProcDefByEntityNumber(String entityNumber);

    Map<String, Object> taskReminders(Long processInstanceId, ILocaleString reminderMsg);

    BatchOperateResult taskReminders(Long[] processInstanceIds, ILocaleString reminderMsg);

    Map<String, Object> batchAuditByBusinesskeys(List<String> businessKeys, Map<String, Object> param);

    List<EnabledProcessInfo> getEnabledProcesses(DynamicObject dataEntity, String operation);

    void rejectToInnerNode(Long taskId, Long userId, String decOptionNumber, String auditMessage, List<String> innerNodeIds, boolean skipPath, Map<String, Object> variables);

    List<Map<String, Object>> getRejectInnerNodes(Long procinstId, String activityId);

    long getEnabledProcessCount();

    Map<String, Object> withdrawTransferTask(Long taskId, Long ownerId);

    void withdrawTask(Long taskId, Long userId);

    void withdrawCoordinateTaskReply(Long taskId, Long userId);

    void completeTask(String businessKey, String nodeId, Long userId, String decOptionNumber, String auditMessage, boolean checkUser);

    void taskCoordinateReply(Long taskId, ILocaleString taskCoordinateOpinion, List<Map<String, Object>> attch, Long userId);

    List<Map<String, Object>> getEnabledProcDefByEntityNumber(String entityNumber);

    Map<String, Object> getProcDefById(Long procDefId);

    void disableProcess(Long procDefId);

    void enableProcess(Long procDefId);

    Map<String, Object> getProcSchemeBySchemeId(Long schemeId);

    Map<String, Object> getProcSchemeBySchemeNumber(String schemeNumber);

    List<WFFlowElement> getProcElementsByProcDefId(Long procDefId);

    List<WFFlowElement> getProcElementsBySchemeId(Long schemeId);

    List<WFFlowElement> getProcElementsBySchemeNumber(String schemeNumber);

    Map<String, Object> getProcDefByNumberAndVerson(String processNumber, String version);

    List<Map<String, Object>> getProcSchemesByProcDefId(Long procDefId);

    Map<String, Object> getVariablesByProcInstId(Long procInstId, String[] variableKeys);

    List<IApprovalRecordGroup> getAllApprovalRecordInclCoordinate(String businessKey);

    void assignNextParticipant(Long taskId, Map<String,List<String>> dynParticipants);

    List<Long> getAutoCoorinateUsers(Long taskId);

    Map<String, Map<String, List<Long>>> getNextUseableUserAndScope(Long taskId, String auditNumber);

    DynamicObjectCollection getApplyedProcessAssistantCollection(Long userId, Integer start, Integer limit, String starterOrSubjectFilter, String timeFilter, Map<String,Object> paramFilter);

    DynamicObjectCollection getHandledTasksByUserId(int start, int limit, String uid, Map<String, String> sqlFilterMap);

    DynamicObjectCollection getApplyTasksByStartId(int start, int limit, String uid, Map<String, String> sqlFilterMap);

    Map<String, Integer> getTaskCounts(String userId);

    List<Map<String, Object>> getTaskEntityName(Long uid, String type);

    Map<String, Object> getPageVariables(Long taskId);

    List<WFRejectNodesModel> getRejectNodes(Long taskId, String decisionOptionNumber);

    void suspendProcessInstanceByProcessInstanceId(Long processInstanceId);

    void revokeSuspendProcessInstancesByIds(Long processInstanceId);

    void jumpToNode(Long procInstId, String destId, String srcId);

    void jumpToNodeWithReason(Long procInstId, String destId, String srcId, ILocaleString reason);

    void abortProcessInstance(Long procInstId);

    List<String> getArchiveRouteKeys(String archiveEntity, List<ArchiveRouteIndexCondition> archiveRouteIndexConditions);

    WorkflowRoleResult updateWorkflowRole(List<WorkflowRole> role);

    Long getProcessInstanceIdByBusinessKeyAndEntityNumber(String businessKey, String entityNumber);

    List<Map<String, Object>> getNextMandatoryNodes(Long taskId);

    List<IApprovalRecordGroup> getApprovalRecords(String entityNumber, String businessKey, boolean allRecord);

    Map<String, List<ApprovalAttachmentInfo>> getProcessAttachmentsInfo(String entityNumber, String businessKey);

    Map<String, List<Map<String, Object>>> getActInstInfo(String businessKey, List<String> actIds, boolean isOnlyCompleted);

    List<Map<String, String>> getAuditAllowModifiedFields(Long taskId, String type);

    Map<String, Map<String, String>> getAuditBillPageAttributeConfigs(Long taskId, String type);

    BillPageAttributeConfig getBillPageAttributeConfig(Long taskId, String type);

    void withdrawByProcessInstanceId(Long processInstanceId);

    Map<String, List<String>> canWithdrawByProcessInstanceId(Long processInstanceId);

    Long getTaskIdByProcessInstanceIdAndActivityIdAndUserId(Long processInstanceId, String activityId, Long userId);

    Map<String, Object> suspendTaskById(Long taskId, Long userId, ILocaleString suspendReason);

    Map<String, Object> activateTaskById(Long taskId, Long userId);

    List<WFFlowNode> getRejectedPreNode(Long taskId);

    List<AuditPointResult> getAuditPointResultsByTaskId(Long taskId);

    void makeProcessInst(ProcessInstData processInstData);

    List<DynamicObject> findOperationLogByProcInstId(Long procInstId, String selectFeilds, String orderBy);

    List<DynamicObject> findOperationLogByBusinessKey(String businessKey, String selectFeilds, String orderBy);

    List<Map<String, Object>> getAddressAndPreCompute(String operation, String entityNumber, String businessKey);

    void addOneYunzhijiaCompletedChildTask(AddYunzhijiaTaskParam param);

    void addProcessRelationPerson(Long processInstanceId, List<Long> assigneeIds);

    void addProcessRelationPerson(String entityNumber, String businessKey, List<Long> assigneeIds);

    Map<String, Object> getAfterPreComputorRecordItem(PreComputorParams computorParams);

    ParticipantScope getNodeParticipantScop(ParticipantScopeParams participantScopeParams);

    List<Map<String,Object>> getCurrentCallActivityMultiInstInfo(Long processInstanceId);

    void addCallActivityMultiInst(Long processInstanceId, String callActivityId, List<Object> dimensionValues, Map<String,Object> variables);

    void removeCallActivityMultiInst(Long processInstanceId, String callActivityId, List<Object> dimensionValues, Map<String,Object> variables);

    List<Map<String, Object>> getAllProcInstPropertiesByBusKey(String businessKey);

    List<IApprovalRecordGroup> getAllOriginalApprovalRecord(String businessKey, Long processInstanceId, Map<String,Object> params);

    Map<String,List<IApprovalRecord>> batchGetApprovalRecordByBusinessKey(List<String> businessKeyList);

    EnabledProcessInfo getAddressingResult(DynamicObject dataEntity, String operation);

    List<EnabledProcessInfo> getCustomAddressingResult(DynamicObject dataEntity, String operation, Map<String,Object> param);

    void recordWfOperationLog(List<OperationLog> operationLogs);

    String batchAgreeTaskWithUserId(String taskIds, ILocaleString opinion, Long userId);

    Collection<Map<String, String>> getPrintCommentWithParam(String businessKey, String type, Map<String, Object> printParam);

    void taskTransferNew(Long taskId, Long receiverId, String message, Boolean subscribe, Long operatorUid);

    void taskCoordinateNew(Long taskId, List<Long> userIds, ILocaleString message, Boolean subscribe, Long operatorUid);
}
