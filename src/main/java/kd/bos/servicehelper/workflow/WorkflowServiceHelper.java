/*
 * Exposes the workflow engine's operations as static calls, so callers never handle the service
 * object themselves. Nearly every method gets the IWorkflowService implementation through
 * getWFService, which asks ServiceFactory for it on each call, then forwards its arguments and
 * returns the service's result unchanged. A few methods do more first: some fill in defaults
 * (empty variable maps, an empty operation key, an empty formatter map in place of null), one
 * joins task ids into a comma list, one logs print parameters, and one chains two service calls.
 * Only the two trigger methods run their call in a transaction of their own, which is rolled back
 * if the service throws. Apart from the logger and the constant keys, nothing is kept between
 * calls.
 */
package kd.bos.servicehelper.workflow;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.form.OpenStyle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.bos.service.ServiceFactory;
import kd.bos.workflow.api.BatchResult;
import kd.bos.workflow.api.BizProcessStatus;
import kd.bos.workflow.api.EnabledProcessInfo;
import kd.bos.workflow.api.IWorkflowService;
import kd.bos.workflow.api.NodeTemplate;
import kd.bos.workflow.api.OperationLog;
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
import kd.sdk.annotation.ScriptDeprecated;
import kd.sdk.annotation.SdkService;

import org.apache.commons.collections.CollectionUtils;

/**
 * Marked as a script object and registered as an SDK service. Every public member is static except
 * getNodeProp and getArchiveRouteKeys, so callers normally use the class without creating an
 * instance.
 */
@KSObject
@SdkService(name="工作流服务")
public class WorkflowServiceHelper
{
  /**
   * Used only by getPrintCommentWithParam, which writes its inputs to this log at info level.
   */
  private static final Log logger = LogFactory.getLog(WorkflowServiceHelper.class);

  /**
   * These public keys are compile-time String constants, so Java copies their values into the
   * classes that use them; a changed value reaches a caller only after that caller is recompiled.
   */
  public static final String TOHANDLE = "toHandle";
  public static final String HANDLED = "handled";
  public static final String APPLYED = "applyed";
  public static final String TOAPPLY = "toApply";

  public static final String NOT_IN_PROCESS = "notInProcess";

  public static final String WF_CAN_WITHDRAW = "wfCanWithdraw";

  public static final String WF_CAN_WITHDRAW_BYABANDONPROC = "wfCanWithdrawByAbandonProc";

  public static final String CACHEKEY_WITHDRAWDELETEBIZJOBIDS = "withdrawDeleteBizJobIds";

  public static final String PRINT_BIZIDENTIFYKEY = "bizIdentifyKey";
  public static final String PRINT_ACTIVITYNAME = "activityName";
  public static final String PRINT_META = "printMeta";
  public static final String PRINT_TYPE_ALL = "all";
  public static final String PRINT_TYPE_ALLCONSENT = "allConsent";
  public static final String PRINT_TYPE_LASTEDCONSENT = "lastedConsent";

  public static final String PROCESS_INITIATOR = "_initiator_";
  /**
   * Starts the workflow for a business object inside a new transaction from TX.requiresNew. The
   * work therefore commits or rolls back on its own, apart from any transaction the caller already
   * holds.
   */
  @KSMethod
public static void tryTriggerProcess(String businessKey, String operation, String entityNumber, Map<String, Object> variables)
  {
    IWorkflowService workflowService = getWFService();
    // The handle is obtained before the try block so that the finally block can close it on both
    // the success path and the failure path.
    TXHandle tx = TX.requiresNew();
      try {
        workflowService.tryTriggerProcess(businessKey, operation, entityNumber, variables);
      } catch (Exception e) {
        // Marks the inner transaction for rollback, then rethrows the same exception. The caller
        // still sees the original failure, and the work done in this transaction is rolled back.
        tx.markRollback();
        throw e;
      } finally {
        // Runs whether the call succeeded or failed; without it the nested transaction would stay
        // open.
        tx.close();
      }
  }
  /**
   * Uses the same transaction handling as tryTriggerProcess, but names the process by its number
   * instead of passing an operation.
   */
  @KSMethod
public static void tryTriggerProcessByProcNumber(String businessKey, String processNumber, String entityNumber, Map<String, Object> variables)
  {
    IWorkflowService workflowService = getWFService();
    TXHandle tx = TX.requiresNew();
    try {
      workflowService.tryTriggerProcessByProcNumber(businessKey, processNumber, entityNumber, variables);
    } catch (Exception e) {
      tx.markRollback();
      throw e;
    } finally {
      tx.close();
    }
  }
  /**
   * Asks ServiceFactory for the service on every call instead of caching it, so each helper uses
   * whatever implementation the factory returns at that moment.
   */
  @KSMethod
private static IWorkflowService getWFService()
  {
    return (IWorkflowService)ServiceFactory.getService(IWorkflowService.class);
  }
  /**
   * Passes the task id and the user id list to the service unchanged; this method does no checks
   * of its own.
   */
  @KSMethod
public static void updateParticipant(Long taskId, List<Long> userIds)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.updateParticipant(taskId, userIds);
  }
  /**
   * Both boolean flags are forwarded as given. The helper adds no defaults and no checks on the
   * model id list.
   */
  @KSMethod
public static void discardProcesses(List<Long> modelIds, boolean disableProcDefinition, boolean terminalProcInst)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.discardProcesses(modelIds, disableProcDefinition, terminalProcInst);
  }
  /**
   * Hands the model over as is and returns the Long that the service's saveProcess returns.
   */
  @KSMethod
public static Long saveProcess(ProcessModel model)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.saveProcess(model);
  }
  /**
   * Forwards the model id and the deployment property map, including a null map, and returns the
   * service's ProcPublishResult.
   */
  @KSMethod
public static ProcPublishResult publishProcess(Long modelId, Map<String, Object> deploymentProperty)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.publishProcess(modelId, deploymentProperty);
  }
  @KSMethod
public static void updateLatestProcessDefaultScheme(Long modelId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.updateLatestProcessDefaultScheme(modelId);
  }
  /**
   * The lookups here return the service's objects directly; this class adds no copying or caching
   * of its own.
   */
  @KSMethod
public static ProcessModel getProcess(Long modelId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcess(modelId);
  }
  @KSMethod
public static List<ProcessModel> getProcessesByEntityNumber(String entityNumber)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessesByEntityNumber(entityNumber);
  }
  @KSMethod
public static ProcessDefinitionInfo getProcessDefinitionInfoById(Long procDefId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessDefinitionInfoById(procDefId);
  }
  /**
   * Works from a business key. abandon and abandonByBusienssKey, further down, go through the
   * service's abandonProInstance instead.
   */
  @KSMethod
public static void abandonRootProcessInstance(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.abandonRootProcessInstance(businessKey);
  }
  @KSMethod
public static ProcessDefinitionInfo getProcessDefinitionInfoByProcInstId(Long procInstId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessDefinitionInfoByProcInstId(procInstId);
  }
  /**
   * Marked ScriptDeprecated for scripts, but it still forwards normally to getProcessNodes.
   */
  @ScriptDeprecated
  @KSMethod
public static List<ProcessNode> getProcessNodes(String procType)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessNodes(procType);
  }
  /**
   * First of two getProcessInfo overloads: this one works from a bill object and an operation,
   * while the (String, String) overload takes a process number and a version.
   */
  @KSMethod
public static WFProcess getProcessInfo(DynamicObject bill, String operation)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessInfo(bill, operation);
  }
  /**
   * Takes the same inputs as getProcessInfo(bill, operation) but returns the flow elements as a
   * list.
   */
  @KSMethod
public static List<WFFlowElement> getProcessElements(DynamicObject bill, String operation)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessElements(bill, operation);
  }
  /**
   * Number-and-version form. Passing a literal null for both arguments matches only this overload,
   * because the other takes a DynamicObject first.
   */
  @KSMethod
public static WFProcess getProcessInfo(String number, String version)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessInfo(number, version);
  }
  @KSMethod
public static List<WFFlowElement> getProcessElements(String number, String version)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessElements(number, version);
  }
  /**
   * Template helpers forward their arguments unchanged: one adds a whole NodeTemplate, the other
   * updates one by its number using a map of values.
   */
  @KSMethod
public static void addNodeTemplate(NodeTemplate template)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.addNodeTemplate(template);
  }
  @KSMethod
public static void updateNodeTemplateInfo(String nodeTemplateNumber, Map<String, Object> nodeTemplateInfo)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.updateNodeTemplateInfo(nodeTemplateNumber, nodeTemplateInfo);
  }
  /**
   * Full id-based form of completeTask. The four-argument overload calls this one with an empty
   * map, so on that path the service always receives a non-null variables map.
   */
  @KSMethod
public static void completeTask(Long taskId, Long userId, String decOptionNumber, String auditMessage, Map<String, Object> variables)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.completeTask(taskId, userId, decOptionNumber, auditMessage, variables);
  }
  @KSMethod
public static void completeTask(Long taskId, Long userId, String decOptionNumber, String auditMessage)
  {
    // new HashMap<>(0) is an empty, mutable map. Passing it instead of null keeps the variables
    // argument non-null.
    completeTask(taskId, userId, decOptionNumber, auditMessage, new HashMap<>(0));
  }
  /**
   * Business-key form: the task is identified by the key together with the node id, and checkUser
   * is forwarded as given.
   */
  @KSMethod
public static void completeTask(String businessKey, String nodeId, Long userId, String decOptionNumber, String auditMessage, boolean checkUser, Map<String, Object> variables)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.completeTask(businessKey, nodeId, userId, decOptionNumber, auditMessage, checkUser, variables);
  }
  @KSMethod
public static void completeTask(String businessKey, String nodeId, Long userId, String decOptionNumber, String auditMessage, boolean checkUser)
  {
    // Supplies the same empty variables map as the id-based four-argument overload.
    completeTask(businessKey, nodeId, userId, decOptionNumber, auditMessage, checkUser, new HashMap<>(0));
  }
  /**
   * Makes one service call for the whole parameter list and returns the service's BatchResult
   * unchanged.
   */
  @KSMethod
public static BatchResult batchCompleteTask(List<CompleteTaskParam> completeTaskParamList)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.batchCompleteTask(completeTaskParamList);
  }
  /**
   * Returns the service's map of String keys to String lists as is.
   * canWithdrawByProcessInstanceId, further down, is the form for a single process instance.
   */
  @KSMethod
public static Map<String, List<String>> canWithdraw(DynamicObject[] objs)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.canWithdraw(objs);
  }
  /**
   * Passes an empty operation key, so this call behaves exactly like withdraw(obj, "").
   */
  @KSMethod
public static void withdraw(DynamicObject obj)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.withdraw(obj, "");
  }
  @KSMethod
public static void withdraw(DynamicObject obj, String operationKey)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.withdraw(obj, operationKey);
  }
  /**
   * Batch form: operationName is forwarded as the second argument, and the service's String result
   * is returned.
   */
  @KSMethod
public static String batchWithdraw(DynamicObject[] objs, String operationName)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.batchWithdraw(objs, operationName);
  }
  /**
   * Forwards the bill array, the operation name and the parameter map in one call; nothing is
   * checked here.
   */
  @KSMethod
public static void billUnsubmit(DynamicObject[] objs, String operationName, Map<String, Object> param)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.billUnsubmit(objs, operationName, param);
  }
  /**
   * Returns the service's boolean for the given business key; a null key is passed on as is.
   */
  @KSMethod
public static boolean inProcess(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.inProcess(businessKey);
  }

  /**
   * Has no KSMethod annotation, unlike the methods around it. It passes the ExtendedDataEntity
   * array through and returns the array the service gives back.
   */
  public static ExtendedDataEntity[] getInProcessDataEntity(ExtendedDataEntity[] dataEntities)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getInProcessDataEntity(dataEntities);
  }
  /**
   * Returns the approver ids as a List of Long for a single business key;
   * getApproversMapByBusinessKeys, further down, handles many keys in one call.
   */
  @KSMethod
public static List<Long> getApproverByBusinessKey(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getApproverByBusinessKey(businessKey);
  }
  @KSMethod
public static List<Comment> getLastNodesComment(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getLastNodesComment(businessKey);
  }
  /**
   * Takes a task id and returns the service's DynamicObjectCollection of comments without
   * reshaping it.
   */
  @KSMethod
public static DynamicObjectCollection getCommentsByTaskId(Long taskId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getCommentsByTaskId(taskId);
  }
  /**
   * Single-task update: the TaskInfo and the user id list are forwarded together in one call.
   */
  @KSMethod
public static void updateTaskInfoAndParticipant(TaskInfo task, List<Long> userIds)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.updateTaskInfoAndParticipant(task, userIds);
  }
  /**
   * Batch form of updateTaskInfoAndParticipant. A null user-name formatter map is replaced by a
   * new empty HashMap before the call, so the service never receives null here.
   */
  @KSMethod
public static TaskAndParticipantBatchUpdateResult batchUpdateTaskInfoAndParticipant(List<TaskAndParticipantBatchUpdateParams> paramList, Map<Long, ILocaleString> userNameFormatterMap)
  {
    IWorkflowService workflowService = getWFService();
    // Worked case: calling with (params, null) forwards (params, {}), while a non-null map is
    // passed through unchanged.
    return workflowService.batchUpdateTaskInfoAndParticipant(paramList, userNameFormatterMap == null ? new HashMap<>() : userNameFormatterMap);
  }
  /**
   * Script-deprecated factory; it returns whatever item object the service creates.
   */
  @ScriptDeprecated
  @KSMethod
public static IApprovalRecordItem createApprovalRecordItem()
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.createApprovalRecordItem();
  }
  /**
   * Makes the same service call as addTaskComment further down, so the two helpers behave
   * identically.
   */
  @KSMethod
public static void addComment(Comment comment)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.addComment(comment);
  }

  /**
   * Forwards the relation value and the comment to updateTrdRelatedProcComment in the order they
   * are given.
   */
  @KSMethod
  public static void updateTrdRelatedProcComment(String relationValue, Comment comment){
    IWorkflowService workflowService = getWFService();
    workflowService.updateTrdRelatedProcComment(relationValue,comment);
  }
  /**
   * Asks the service for a new Comment; addComment or addTaskComment can then store it.
   */
  @KSMethod
public static Comment createNewComment()
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.createNewComment();
  }

  /**
   * Builds a ThirdCommentInfo by reflection from its fully qualified name instead of calling the
   * service. It returns null when any step fails, for example when the class cannot be loaded or
   * has no accessible no-argument constructor, so callers must check for null before filling in
   * the object.
   */
  @KSMethod
  public static ThirdCommentInfo createNewTrdComment(){
    try {
      // Class.forName with one argument uses this class's own class loader and runs the target's
      // static initialiser if that has not run yet.
      Class<ThirdCommentInfo> clazz = (Class<ThirdCommentInfo>) Class.forName("kd.bos.workflow.engine.task.ThirdCommentInfo");
      // Class.newInstance calls the no-argument constructor; any exception from the lookup or the
      // construction is caught below.
      return clazz.newInstance();
    } catch (Exception e) {
      // The exception is not logged, so a null result carries no cause with it.
      return null;
    }
  }
  /**
   * Stores one ThirdCommentInfo, typically one built by createNewTrdComment and then filled in by
   * the caller.
   */
  @KSMethod
  public static void addTrdComment(ThirdCommentInfo thirdCommentInfo){
    IWorkflowService workflowService = getWFService();
    workflowService.addTrdComment(thirdCommentInfo);
  }
  /**
   * Adds many third-party comments in one call and returns the service's BatchResult unchanged.
   */
  @KSMethod
  public static BatchResult batchAddTrdComment(List<ThirdCommentInfo> thirdCommentInfos){
    IWorkflowService workflowService = getWFService();
    return workflowService.batchAddTrdComment(thirdCommentInfos);
  }
  @KSMethod
  public static void updateTrdComment(ThirdCommentInfo thirdCommentInfo){
    IWorkflowService workflowService = getWFService();
    workflowService.updateTrdComment(thirdCommentInfo);
  }
  /**
   * Unlike batchAddTrdComment, this batch call returns nothing, so callers get no per-item outcome
   * through this helper.
   */
  @KSMethod
  public static void batchUpdateTrdComment(List<ThirdCommentInfo> thirdCommentInfos){
    IWorkflowService workflowService = getWFService();
    workflowService.batchUpdateTrdComment(thirdCommentInfos);
  }
  /**
   * findTaskById takes a single id, and findTaskByIds takes a list and returns a list of TaskInfo.
   */
  @KSMethod
public static TaskInfo findTaskById(Long taskId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.findTaskById(taskId);
  }
  @KSMethod
public static List<TaskInfo> findTaskByIds(List<Long> taskIds)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.findTaskByIds(taskIds);
  }
  /**
   * start and limit are passed as given for paging. The user id is a String here, while most other
   * helpers take Long user ids.
   */
  @KSMethod
public static DynamicObjectCollection getToHandleTasksByUserId(int start, int limit, String uid)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getToHandleTasksByUserId(start, limit, uid);
  }
  /**
   * Takes an array of business keys and returns the approver id lists keyed by String, exactly as
   * the service builds them.
   */
  @KSMethod
public static Map<String, List<Long>> getApproversMapByBusinessKeys(String[] businessKeyArr)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getApproversMapByBusinessKeys(businessKeyArr);
  }
  /**
   * All query criteria travel in the one BusinessKeyQueryParams object, which is forwarded
   * unchanged.
   */
  @KSMethod
public static List<Object> getBusinessKeyByEntityNumberUIds(BusinessKeyQueryParams businessKeyQueryParams)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getBusinessKeyByEntityNumberUIds(businessKeyQueryParams);
  }
  /**
   * First of three viewFlowchart overloads: (pageId, billId), the same with an OpenStyle, and a
   * four-argument form that puts the style before billId and adds a process definition id.
   */
  @KSMethod
public static void viewFlowchart(String pageId, Object billId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.viewFlowchart(pageId, billId);
  }
  @KSMethod
public static void viewFlowchart(String pageId, Object billId, OpenStyle style)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.viewFlowchart(pageId, billId, style);
  }
  /**
   * Here the style comes second and billId third, unlike the three-argument overload; keep this
   * order in mind when switching between overloads.
   */
  @KSMethod
public static void viewFlowchart(String pageId, OpenStyle style, Object billId, Long procDefId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.viewFlowchart(pageId, style, billId, procDefId);
  }
  /**
   * Entity-number variants of viewFlowchart. They also take an optional OpenStyle and process
   * definition id, and here the style always follows billId.
   */
  @KSMethod
public static void viewFlowchartWithEntityNumber(String pageId, String entityNumber, Object billId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.viewFlowchartWithEntityNumber(pageId, entityNumber, billId);
  }
  @KSMethod
public static void viewFlowchartWithEntityNumber(String pageId, String entityNumber, Object billId, OpenStyle style)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.viewFlowchartWithEntityNumber(pageId, entityNumber, billId, style);
  }
  @KSMethod
public static void viewFlowchartWithEntityNumber(String pageId, String entityNumber, Object billId, OpenStyle style, Long procDefId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.viewFlowchartWithEntityNumber(pageId, entityNumber, billId, style, procDefId);
  }
  /**
   * Passes the bill cards together with the current entity number and business key to
   * showBillRelationGraph.
   */
  @KSMethod
public static void showBillRelationGraph(String pageId, List<BillCard> billCards, String currentEntityNumber, String currentBusinessKey)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.showBillRelationGraph(pageId, billCards, currentEntityNumber, currentBusinessKey);
  }
  /**
   * Returns the service's boolean for a user id and a role number.
   */
  @KSMethod
public static boolean isUserBelongToRole(Long userId, String roleNumber)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.isUserBelongToRole(userId, roleNumber);
  }
  /**
   * Carries only ScriptDeprecated and no KSMethod, as do the next four model and category helpers.
   */
  @ScriptDeprecated
public static DynamicObject[] getModelByAppId(String appId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getModelByAppId(appId);
  }
  /**
   * Takes a primitive long, so a null Long from the caller would fail at unboxing before the
   * service is reached.
   */
  @ScriptDeprecated
public static String getDeployModel(long modelId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getDeployModel(modelId);
  }
  /**
   * Takes the deploy model as a single String and forwards it unchanged.
   */
  @ScriptDeprecated
public static void deployModel(String deployModelString)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.deployModel(deployModelString);
  }
  @ScriptDeprecated
public static DynamicObject[] getAllProcessCategory()
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getAllProcessCategory();
  }
  @ScriptDeprecated
public static DynamicObject[] getModelByProcessCategoryId(Long processCategoryId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getModelByProcessCategoryId(processCategoryId);
  }
  /**
   * Returns the approval record groups for one business key; getAllApprovalRecordInclCoordinate,
   * further down, is the variant that also includes coordination records.
   */
  @KSMethod
public static List<IApprovalRecordGroup> getAllApprovalRecord(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getAllApprovalRecord(businessKey);
  }
  /**
   * Returns one Long count for a user id and a type string. getTaskCounts, further down, returns
   * Integer counts keyed by String instead.
   */
  @KSMethod
public static Long getTaskCountByType(String uid, String type)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getTaskCountByType(uid, type);
  }
  /**
   * topCount is a boxed Integer and is forwarded as given, including null.
   */
  @KSMethod
public static List<Map<String, Object>> getToHandleTasksMessage(Long userId, Integer topCount)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getToHandleTasksMessage(userId, topCount);
  }
  /**
   * Looks up a single task id from a business key and a user id; the result may be whatever the
   * service returns, null included.
   */
  @KSMethod
public static Long getTaskIdByBusinessKeyAndUserId(String businessKey, Long userId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getTaskIdByBusinessKeyAndUserId(businessKey, userId);
  }
  /** @deprecated */
  @Deprecated
  @KSMethod
public static void taskTransfer(Long taskId, Long transfererId, String transferOpinion, Boolean transferSubscribe)
  {
    // Deprecated overload that takes the opinion as a plain String. The ILocaleString overload
    // below is the form that is not deprecated, and both pass the same four values to
    // taskTransfer.
    IWorkflowService workflowService = getWFService();
    workflowService.taskTransfer(taskId, transfererId, transferOpinion, transferSubscribe);
  }
  @KSMethod
public static void taskTransfer(Long taskId, Long transfererId, ILocaleString transferOpinion, Boolean transferSubscribe)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.taskTransfer(taskId, transfererId, transferOpinion, transferSubscribe);
  }
  /**
   * The four batch transfer helpers, for tasks, process definitions, workflow roles and
   * executions, share the shape (ids, transferId, receivers) and return a String-to-String map.
   * Only the executions variant takes a single receiverId instead of a list.
   */
  @KSMethod
public static Map<String, String> batchWorkTransferTasks(List<Long> taskIds, Long transferId, List<Long> receiverIds, ILocaleString transferOpinion)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.batchWorkTransferTasks(taskIds, transferId, receiverIds, transferOpinion);
  }
  @KSMethod
public static Map<String, String> batchTransferProcessDefinitions(List<Long> participantModelIds, Long transferId, List<Long> receiverIds)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.batchTransferProcessDefinitions(participantModelIds, transferId, receiverIds);
  }
  @KSMethod
public static Map<String, String> batchTransferWorkflowRoles(List<Long> roleIds, Long transferId, List<Long> receiverIds)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.batchTransferWorkflowRoles(roleIds,transferId, receiverIds);
  }
  @KSMethod
public static Map<String, String> batchTransferWorkflowExecutions(List<Long> executionIds, Long transferId, Long receiverId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.batchTransferWorkflowExecutions(executionIds, transferId, receiverId);
  }
  /**
   * Circulates one task and returns the service's Map. The batch form below also names the sending
   * user and returns a BatchOperateResult.
   */
  @KSMethod
public static Map<String, Object> taskCirculate(Long taskId, List<Long> userIds, ILocaleString circulationMsg)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.taskCirculate(taskId, userIds, circulationMsg);
  }
  @KSMethod
public static BatchOperateResult taskCirculateForBatch(List<Long> taskIds, List<Long> circulationUserIds, Long senderUserId, ILocaleString circulationMsg)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.taskCirculateForBatch(taskIds, circulationUserIds, senderUserId, circulationMsg);
  }
  /**
   * isPublic is a boxed Boolean and is forwarded as given; the result is the service's String.
   */
  @KSMethod
public static String taskCoordinate(Long taskId, List<Long> userIds, ILocaleString coordinateMsg, Boolean isPublic)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.taskCoordinate(taskId, userIds, coordinateMsg, isPublic);
  }
  /**
   * Withdraws a coordination request for the listed coordinator ids and returns the service's
   * String.
   */
  @KSMethod
public static String taskCoordinateRequestWithdraw(Long taskId, List<Long> coordinaterIds)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.taskCoordinateRequestWithdraw(taskId, coordinaterIds);
  }
  @KSMethod
public static Map<String, String> getApprovalRecordMeta()
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getApprovalRecordMeta();
  }
  /**
   * Returns the print comments as a list of String maps. The type-specific variants, further down,
   * go through getPrintCommentWithParam instead.
   */
  @KSMethod
public static List<Map<String, String>> getCommentForPrint(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getCommentForPrint(businessKey);
  }
  /**
   * An instance method, unlike almost every other helper here, so it can only be called on a
   * WorkflowServiceHelper object; its body uses no instance state.
   */
  @ScriptDeprecated
  public Object getNodeProp(Long processInstanceId, String nodeId, String propName)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getNodeProp(processInstanceId, nodeId, propName);
  }
  /**
   * The multi-language helpers from here through makeWorkflowMultiLanguagePackage are marked
   * ScriptDeprecated only, and each forwards its id or map argument unchanged.
   */
  @ScriptDeprecated
  public static List<Long> getWorkflowMultiLanguageIdsByAppId(String applicationId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getWorkflowMultiLanguageIdsByAppId(applicationId);
  }
  @ScriptDeprecated
  public static List<Long> getWorkflowModelMultiLanguageIdsByAppId(String applicationId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getWorkflowModelMultiLanguageIdsByAppId(applicationId);
  }
  @ScriptDeprecated
  public static List<Map<String, Object>> getWorkflowTemplateMultiLanguageIdsByCategoryId(Long categoryId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getWorkflowTemplateMultiLanguageIdsByCategoryId(categoryId);
  }
  @ScriptDeprecated
  public static Map<String, Object> getWorkflowMultiLanguageWords(Long resourceId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getWorkflowMultiLanguageWords(resourceId);
  }
  @ScriptDeprecated
  public static void applyWorkflowMultiLanguageWords(Map<String, Object> mutiLangDatas)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.applyWorkflowMultiLanguageWords(mutiLangDatas);
  }
  @ScriptDeprecated
  public static void applyWorkflowMultiLanguageWords4ModelAndTpl(Map<String, Object> mutiLangDatas)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.applyWorkflowMultiLanguageWords4ModelAndTpl(mutiLangDatas);
  }
  @ScriptDeprecated
  public static Map<String, Object> makeWorkflowMultiLanguagePackage(Map<String, Object> mutiLangDatas)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.makeWorkflowMultiLanguagePackage(mutiLangDatas);
  }

  /**
   * Has no script annotation. abandonByBusienssKey uses it to turn a business key into a process
   * instance id.
   */
  public static Long getProcessInstanceIdByBusinessKey(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessInstanceIdByBusinessKey(businessKey);
  }
  /**
   * First of two getBizProcessStatus overloads; the second adds a name string that is passed
   * straight through.
   */
  @KSMethod
public static Map<String, List<BizProcessStatus>> getBizProcessStatus(String[] businessKeys)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getBizProcessStatus(businessKeys);
  }
  @KSMethod
public static Map<String, List<BizProcessStatus>> getBizProcessStatus(String[] businessKeys, String name)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getBizProcessStatus(businessKeys, name);
  }
  @KSMethod
public static Collection<Map<String, Object>> getPrintMetaEntityNumber(String entityNumber)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getPrintMetaEntityNumber(entityNumber);
  }
  /**
   * Works from a business key. getNextUserTaskNodeByModel, below, takes a data entity, an
   * operation and an entity number instead.
   */
  @KSMethod
public static List<Map<String, Object>> getNextUserTaskNodeByBusinessKey(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getNextUserTaskNodeByBusinessKey(businessKey);
  }
  /**
   * Shortcut that supplies an empty, mutable print parameter map. With an empty map the logging
   * loop in getPrintCommentWithParam is skipped, and the service receives an empty map rather than
   * null.
   */
  @KSMethod
public static Collection<Map<String, String>> getCommentForPrintByType(String businessKey, String type)
  {
    return getPrintCommentWithParam(businessKey, type, new HashMap<>());
  }
  /**
   * Logs the business key and the type, then each print parameter as key=value, and then forwards
   * all three arguments unchanged.
   */
  @KSMethod
public static Collection<Map<String, String>> getPrintCommentWithParam(String businessKey, String type, Map<String, Object> printParam)
  {
    logger.info("businessKey=" + businessKey);
    logger.info("type=" + type);
    // A null or empty map skips both the header line and the loop. For example, {a=1, b=2} logs
    // the header followed by a=1 and b=2, in the map's own iteration order.
    if ((printParam != null) && (printParam.size() > 0)) {
      logger.info("getPrintCommentWithParam:");
      for (Map.Entry<String, Object> entry : printParam.entrySet()) {
        // String concatenation writes a null value as the text null, so entries with null values
        // are logged instead of throwing.
        logger.info(entry.getKey() + "=" + entry.getValue());
      }
    }
    IWorkflowService workflowService = getWFService();
    // printParam can still be null at this point; it is forwarded exactly as received.
    return workflowService.getPrintCommentWithParam(businessKey, type, printParam);
  }

  /**
   * Has no script annotation; the data entity, the operation and the entity number go to the
   * service in that order.
   */
  public static List<Map<String, Object>> getNextUserTaskNodeByModel(DynamicObject dataEntity, String operation, String entityNumber)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getNextUserTaskNodeByModel(dataEntity, operation, entityNumber);
  }
  /**
   * The value is a plain Object and is forwarded unchanged under the given variable name.
   */
  @KSMethod
public static void setProcessInstanceVariable(Long procInstId, String variableName, Object value)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.setProcessInstanceVariable(procInstId, variableName, value);
  }
  @KSMethod
public static void setDynPanticipant(Long taskId, List<Map<String, String>> list)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.setDynPanticipant(taskId, list);
  }
  /**
   * Forwards a map keyed by Long ids, each holding a variable map, in one service call.
   */
  @KSMethod
public static void batchCompleteCompositeTasks(Map<Long, Map<String, Object>> variables)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.batchCompleteCompositeTasks(variables);
  }
  /**
   * addSign and addSignClear identify the target by task id; the admin variants below use a
   * process instance id plus an activity id instead. All four return the service's String.
   */
  @KSMethod
public static String addSign(Long taskId, AddSignInfo addSignInfo)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.addSign(taskId, addSignInfo);
  }
  @KSMethod
public static String addSignClear(Long taskId, String type)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.addSignClear(taskId, type);
  }
  @KSMethod
public static String addSignByAdmin(Long procinstId, String activityId, AddSignInfo addSignInfo)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.addSignByAdmin(procinstId, activityId, addSignInfo);
  }
  @KSMethod
public static String addSignClearByAdmin(Long procinstId, String activityId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.addSignClearByAdmin(procinstId, activityId);
  }
  /**
   * getPreComputorRecord and getPreComputorRecordWithOutCurrentNodes each take a process instance
   * id and return the service's IPreComputorRecord.
   */
  @KSMethod
public static IPreComputorRecord getPreComputorRecord(Long procInstId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getPreComputorRecord(procInstId);
  }
  @KSMethod
public static IPreComputorRecord getPreComputorRecordWithOutCurrentNodes(Long procInstId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getPreComputorRecordWithOutCurrentNodes(procInstId);
  }
  /**
   * The nested parameter map is forwarded as given, together with the instance id and the activity
   * id.
   */
  @KSMethod
public static void updateBpmnModelPropertys(Long procInstId, String actId, Map<String, Map<String, Object>> params)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.updateBpmnModelPropertys(procInstId, actId, params);
  }
  /**
   * Passes a caller-built WFProcess along with the trigger data. Unlike tryTriggerProcess, it
   * opens no transaction of its own.
   */
  @KSMethod
public static void createProcessAndStart(String businessKey, String operation, String entityNumber, Map<String, Object> variables, WFProcess wfProcess)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.createProcessAndStart(businessKey, operation, entityNumber, variables, wfProcess);
  }
  /**
   * Calls the service's abandonProInstance, the same service call that abandonByBusienssKey ends
   * with.
   */
  @KSMethod
public static void abandon(Long procInstId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.abandonProInstance(procInstId);
  }
  /**
   * Makes two service calls in sequence: the business key is turned into an instance id through
   * getProcessInstanceIdByBusinessKey, and that id is then passed to abandonProInstance.
   */
  @KSMethod
public static void abandonByBusienssKey(String businessKey)
  {
    // The looked-up id is passed on without a null check, so the service decides what happens for
    // a key that has no instance.
    Long procInstId = getProcessInstanceIdByBusinessKey(businessKey);
    IWorkflowService workflowService = getWFService();
    workflowService.abandonProInstance(procInstId);
  }
  @KSMethod
public static Map<String, Object> getProcessInstancePropertiesByBusinesskey(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessInstancePropertiesByBusinesskey(businessKey);
  }
  /**
   * add takes an extra map of String variables; remove, below, takes only the key, the node id and
   * the user ids.
   */
  @KSMethod
public static void addJointAuditParticipants(String businesskey, String nodeId, List<Long> userIds, Map<String, String> variables)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.addJointAuditParticipants(businesskey, nodeId, userIds, variables);
  }
  @KSMethod
public static void removeJointAuditParticipants(String businesskey, String nodeId, List<Long> userIds)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.removeJointAuditParticipants(businesskey, nodeId, userIds);
  }
  /**
   * The helper name differs from the service call: this one calls suspendProcessInstanceByUserId
   * and passes the reason through.
   */
  @KSMethod
public static void SuspendProcessInstanceAndRuleByUserId(Long userId, ILocaleString suspendReason)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.suspendProcessInstanceByUserId(userId, suspendReason);
  }
  /**
   * Calls activateProcessInstanceByUserId, the counterpart of the suspend helper above.
   */
  @KSMethod
public static void ActivateProcessInstanceAndRuleByUserIdCmd(Long userId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.activateProcessInstanceByUserId(userId);
  }
  /**
   * Four getProcessWindowRecords overloads. A literal null argument cannot be resolved between the
   * String and Long single-argument forms, or between the two forms that take a DynamicObject,
   * without a cast.
   */
  @KSMethod
public static List<Map<String, Object>> getProcessWindowRecords(String businessKey)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessWindowRecords(businessKey);
  }
  @KSMethod
public static List<Map<String, Object>> getProcessWindowRecords(Long procdefId, DynamicObject billObj)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessWindowRecords(procdefId, billObj);
  }
  @KSMethod
public static List<Map<String, Object>> getProcessWindowRecords(String opKey, DynamicObject billObj)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessWindowRecords(opKey, billObj);
  }
  @KSMethod
public static List<Map<String, Object>> getProcessWindowRecords(Long procInstId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessWindowRecords(procInstId);
  }
  /**
   * Withdraws the task found from a business key and a user id; see withdrawTaskByTaskId for the
   * form that takes a task id.
   */
  @KSMethod
public static void withdrawTaskByBusinessKeyAndUserId(String businessKey, Long userId)
  {
    IWorkflowService workflowService = getWFService();
    workflowService.withdrawTaskByBusinessKeyAndUserId(businessKey, userId);
  }
  /**
   * Returns a boxed Boolean, so a null from the service reaches the caller as null.
   */
  @KSMethod
public static Boolean existProcDefByEntityNumber(String entityNumber)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.existProcDefByEntityNumber(entityNumber);
  }
  /**
   * Single-instance reminder that returns a Map. The array overload below returns a
   * BatchOperateResult.
   */
  @KSMethod
public static Map<String, Object> taskReminders(Long processInstanceId, ILocaleString reminderMsg)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.taskReminders(processInstanceId, reminderMsg);
  }
  @KSMethod
public static BatchOperateResult taskReminders(Long[] processInstanceIds, ILocaleString reminderMsg)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.taskReminders(processInstanceIds, reminderMsg);
  }
  /**
   * Business keys and the parameter map go to the service in one call, and the service's result
   * map is returned unchanged.
   */
  @KSMethod
public static Map<String, Object> batchAuditByBusinesskeys(List<String> businessKeys, Map<String, Object> param)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.batchAuditByBusinesskeys(businessKeys, param);
  }
  /**
   * Returns every enabled process for the entity and operation. getAddressingResult, further down,
   * returns a single EnabledProcessInfo.
   */
  @KSMethod
public static List<EnabledProcessInfo> getEnabledProcesses(DynamicObject dataEntity, String operation)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getEnabledProcesses(dataEntity, operation);
  }
  /**
   * Forwards all seven arguments in order, including skipPath and the list of inner node ids to
   * return to.
   */
  @KSMethod
public static void rejectToInnerNode(Long taskId,Long userId,String decOptionNumber, String auditMessage, List<String> innerNodeIds, boolean skipPath, Map<String, Object> variables) {
    IWorkflowService workflowService = getWFService();
    workflowService.rejectToInnerNode(taskId,userId,decOptionNumber, auditMessage, innerNodeIds, skipPath, variables);
  }
  /**
   * Takes a process instance id and an activity id; the returned maps describe the nodes that
   * rejectToInnerNode can target.
   */
  @KSMethod
public static List<Map<String, Object>> getRejectInnerNodes(Long procinstId,String activityId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getRejectInnerNodes(procinstId,activityId);
  }
  /**
   * Calls getEnabledProcessCount; this helper's own name drops the d.
   */
  @KSMethod
public static long getEnableProcessCount()
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.getEnabledProcessCount();
  }
  /**
   * Returns the service's result map for taking back a transferred task.
   */
  @KSMethod
public static Map<String, Object> withdrawTransferTask(Long taskId, Long ownerId)
  {
    IWorkflowService workflowService = getWFService();
    return workflowService.withdrawTransferTask(taskId, ownerId);
  }

  /**
   * Calls the service's withdrawTask with the task id and the user id.
   */
  @KSMethod
public static void withdrawTaskByTaskId(Long taskId, Long userId){
    IWorkflowService workflowService = getWFService();
    workflowService.withdrawTask(taskId, userId);
  }

  /**
   * Calls withdrawCoordinateTaskReply, whose word order differs from this helper's name.
   */
  @KSMethod
public static void coordinateReplyTaskWithdraw(Long taskId,Long userId){
    IWorkflowService workflowService = getWFService();
    workflowService.withdrawCoordinateTaskReply(taskId,userId);
  }
  /**
   * Joins the task id list into one comma-separated String before calling the service, which takes
   * the ids in that joined form.
   */
  @KSMethod
public static String batchAgreeTaskWithUserId(List<Long> taskIds,ILocaleString opinion, Long userId){
    StringBuilder str = new StringBuilder();
    // A null or empty list leaves the builder empty, so the service receives an empty string
    // rather than null.
    if(!CollectionUtils.isEmpty(taskIds)){
      // Appends a comma after every element except the last. For example, [101, 102, 103] gives
      // 101,102,103 and [7] gives 7; a null element is written as the text null by String.valueOf.
      for(int i=0;i<taskIds.size();i++){
        str.append(String.valueOf(taskIds.get(i)));
        if(i<taskIds.size()-1){
          str.append(",");
        }
      }
    }
    IWorkflowService workflowService = getWFService();
    return workflowService.batchAgreeTaskWithUserId(str.toString(),opinion,userId);
  }

  /**
   * Calls the service's six-argument completeTask directly. The six-argument completeTask helper
   * above instead adds an empty variables map and calls the seven-argument service method.
   */
  @KSMethod
public static void completeTaskByBusinessKey(String businessKey, String nodeId, Long userId, String decOptionNumber, String auditMessage, boolean checkUser){
    IWorkflowService workflowService = getWFService();
    workflowService.completeTask(businessKey,nodeId,userId,decOptionNumber,auditMessage,checkUser);
  }

  /**
   * Calls taskCoordinateReply; the attachment list of maps is forwarded as given.
   */
  @KSMethod
public static void replyCoordinateTask(Long taskId, ILocaleString taskCoordinateOpinion, List<Map<String, Object>> attch, Long userId){
    IWorkflowService workflowService = getWFService();
    workflowService.taskCoordinateReply(taskId, taskCoordinateOpinion,attch, userId);
  }
  /**
   * Returns the enabled process definitions for an entity as maps; getProcDefById, below, returns
   * a single definition map.
   */
  @KSMethod
public static List<Map<String, Object>> getEnabledProcDefByEntityNumber(String entityNumber){
    IWorkflowService workflowService = getWFService();
    return workflowService.getEnabledProcDefByEntityNumber(entityNumber);
  }
  @KSMethod
public static Map<String, Object> getProcDefById(Long procDefId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcDefById(procDefId);
  }
  /**
   * disableProcess and enableProcess each take a process definition id and return nothing.
   */
  @KSMethod
public static void disableProcess(Long procDefId){
    IWorkflowService workflowService = getWFService();
    workflowService.disableProcess(procDefId);
  }
  @KSMethod
public static void enableProcess(Long procDefId){
    IWorkflowService workflowService = getWFService();
    workflowService.enableProcess(procDefId);
  }
  /**
   * A scheme can be read either by id or by number; both return the service's map.
   */
  @KSMethod
public static Map<String, Object> getProcSchemeBySchemeId(Long schemeId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcSchemeBySchemeId(schemeId);
  }
  @KSMethod
public static Map<String, Object> getProcSchemeBySchemeNumber(String schemeNumber){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcSchemeBySchemeNumber(schemeNumber);
  }
  /**
   * Flow elements can be read by process definition id, by scheme id or by scheme number, and each
   * form returns a list of WFFlowElement.
   */
  @KSMethod
public static List<WFFlowElement> getProcElementsByProcDefId(Long procDefId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcElementsByProcDefId(procDefId);
  }
  @KSMethod
public static List<WFFlowElement> getProcElementsBySchemeId(Long schemeId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcElementsBySchemeId(schemeId);
  }
  @KSMethod
public static List<WFFlowElement> getProcElementsBySchemeNumber(String schemeNumber){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcElementsBySchemeNumber(schemeNumber);
  }
  /**
   * Spelled getProcDefByNumberAndVerson, the same as the service method it calls.
   */
  @KSMethod
public static Map<String, Object> getProcDefByNumberAndVerson(String processNumber,String version){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcDefByNumberAndVerson(processNumber,version);
  }
  @KSMethod
public static List<Map<String, Object>> getProcSchemesByProcDefId(Long procDefId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcSchemesByProcDefId(procDefId);
  }
  /**
   * Only the keys listed in variableKeys are requested; the array is forwarded unchanged.
   */
  @KSMethod
public static Map<String, Object> getVariablesByProcInstId(Long procInstId, String[] variableKeys){
    IWorkflowService workflowService = getWFService();
    return workflowService.getVariablesByProcInstId(procInstId,variableKeys);
  }
  /**
   * Identical to addComment: both helpers call the service's addComment.
   */
  @KSMethod
public static void addTaskComment(Comment comment){
    IWorkflowService workflowService = getWFService();
    workflowService.addComment(comment);
  }
  @KSMethod
public static List<IApprovalRecordGroup> getAllApprovalRecordInclCoordinate(String businessKey){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAllApprovalRecordInclCoordinate(businessKey);
  }
  /**
   * Forwards the dynamic participant map, node keys to String lists, for the given task.
   */
  @KSMethod
public static void assignNextParticipant(Long taskId, Map<String,List<String>> dynParticipants){
    IWorkflowService workflowService = getWFService();
    workflowService.assignNextParticipant(taskId,dynParticipants);
  }
  /**
   * Calls the service method getAutoCoorinateUsers, whose spelling differs from this helper's
   * name.
   */
  @KSMethod
public static List<Long> getAutoCoordinateUsers(Long taskId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAutoCoorinateUsers(taskId);
  }
  /**
   * Returns nested maps of user id lists for the task and the audit number.
   */
  @KSMethod
public static Map<String, Map<String, List<Long>>> getNextUseableUserAndScope(Long taskId, String auditNumber){
    IWorkflowService workflowService = getWFService();
    return workflowService.getNextUseableUserAndScope(taskId,auditNumber);
  }

  /**
   * Calls getApplyedProcessAssistantCollection. start and limit are boxed Integers here, unlike
   * the int paging parameters of the next two helpers.
   */
  @KSMethod
public static DynamicObjectCollection getApplyedProcess(Long userId, Integer start, Integer limit, String starterOrSubjectFilter, String timeFilter,  Map<String,Object> paramFilter){
    IWorkflowService workflowService = getWFService();
    return workflowService.getApplyedProcessAssistantCollection(userId,start,limit,starterOrSubjectFilter,timeFilter,paramFilter);
  }
  @KSMethod
public static DynamicObjectCollection getHandledTasksByUserId(int start, int limit, String uid,Map<String, String> sqlFilterMap){
    IWorkflowService workflowService = getWFService();
    return workflowService.getHandledTasksByUserId(start,limit,uid,sqlFilterMap);
  }
  /**
   * Calls getApplyTasksByStartId with the same four arguments, in the same order.
   */
  @KSMethod
public static DynamicObjectCollection getInProcessApply(int start, int limit, String uid,Map<String, String> sqlFilterMap){
    IWorkflowService workflowService = getWFService();
    return workflowService.getApplyTasksByStartId(start,limit,uid,sqlFilterMap);
  }
  /**
   * Takes the user id as a String and returns Integer counts keyed by String.
   */
  @KSMethod
public static Map<String, Integer> getTaskCounts(String userId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getTaskCounts(userId);
  }
  /**
   * Takes the user id as a Long here, together with a type string.
   */
  @KSMethod
public static List<Map<String, Object>> getTaskEntityName(Long uid,String type){
    IWorkflowService workflowService = getWFService();
    return workflowService.getTaskEntityName(uid,type);
  }
  @KSMethod
public static Map<String, Object> getPageVariables(Long taskId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getPageVariables(taskId);
  }

  /**
   * Returns the service's WFRejectNodesModel list for a task and a decision option number.
   */
  @KSMethod
public static List<WFRejectNodesModel> getRejectNodes(Long taskId,String decisionOptionNumber){
    IWorkflowService workflowService = getWFService();
    return workflowService.getRejectNodes(taskId,decisionOptionNumber);
  }
  @KSMethod
public static void suspendProcessInstanceByProcessInstanceId(Long processInstanceId){
    IWorkflowService workflowService = getWFService();
    workflowService.suspendProcessInstanceByProcessInstanceId(processInstanceId);
  }
  /**
   * Calls revokeSuspendProcessInstancesByIds, passing the single instance id it receives.
   */
  @KSMethod
public static void revokeSuspendProcessInstancesByProcessInstanceId(Long processInstanceId){
    IWorkflowService workflowService = getWFService();
    workflowService.revokeSuspendProcessInstancesByIds(processInstanceId);
  }
  /**
   * In both jump helpers destId comes before srcId, and that order is kept when forwarding.
   */
  @KSMethod
public static void jumpToNode(Long procInstId, String destId,String srcId){
    IWorkflowService workflowService = getWFService();
    workflowService.jumpToNode(procInstId,destId,srcId);
  }
  @KSMethod
public static void jumpToNodeWithReason(Long procInstId, String destId,String srcId,ILocaleString reason){
    IWorkflowService workflowService = getWFService();
    workflowService.jumpToNodeWithReason(procInstId,destId,srcId,reason);
  }
  /**
   * Aborts by instance id; compare abandon above, which calls abandonProInstance instead.
   */
  @KSMethod
public static void abortProcessInstance(Long procInstId){
    IWorkflowService workflowService = getWFService();
    workflowService.abortProcessInstance(procInstId);
  }
  /**
   * An instance method like getNodeProp; its body uses no instance state.
   */
  @KSMethod
  public List<String> getArchiveRouteKeys(String archiveEntity,List<ArchiveRouteIndexCondition> archiveRouteIndexConditions){
    IWorkflowService workflowService = getWFService();
    return workflowService.getArchiveRouteKeys(archiveEntity,archiveRouteIndexConditions);
  }
  /**
   * Has no script annotation. It forwards the role list and returns the WorkflowRoleResult.
   */
  public static WorkflowRoleResult updateWorkflowRole(List<WorkflowRole> role){
    IWorkflowService workflowService = getWFService();
    return workflowService.updateWorkflowRole(role);
  }
  /**
   * Calls getProcessInstanceIdByBusinessKeyAndEntityNumber. Unlike
   * getProcessInstanceIdByBusinessKey, it also passes the entity number.
   */
  @KSMethod
public static Long getProInsIdByBusinessKeyAndEntityNumber(String businessKey,String entityNumber){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessInstanceIdByBusinessKeyAndEntityNumber(businessKey,entityNumber);
  }
  @KSMethod
public static List<Map<String, Object>> getNextMandatoryNodes(Long taskId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getNextMandatoryNodes(taskId);
  }
  /**
   * The allRecord flag is forwarded as given, together with the entity number and the business
   * key.
   */
  @KSMethod
public static List<IApprovalRecordGroup> getApprovalRecords(String entityNumber, String businessKey,boolean allRecord) {
    IWorkflowService workflowService = getWFService();
    return workflowService.getApprovalRecords(entityNumber,businessKey,allRecord);
  }

  /**
   * This helper and getActInstInfo below have no script annotation; each forwards its arguments
   * unchanged.
   */
  public static Map<String, List<ApprovalAttachmentInfo>> getProcessAttachmentsInfo(String entityNumber, String businessKey){
    IWorkflowService workflowService = getWFService();
    return workflowService.getProcessAttachmentsInfo(entityNumber,businessKey);
  }

  public static Map<String, List<Map<String, Object>>> getActInstInfo(String businessKey, List<String> actIds, boolean isOnlyCompleted){
    IWorkflowService workflowService = getWFService();
    return workflowService.getActInstInfo(businessKey, actIds,isOnlyCompleted);
  }
  /**
   * Three audit page readers take the same (taskId, type) pair and return field lists, attribute
   * maps or one BillPageAttributeConfig.
   */
  @KSMethod
public static List<Map<String, String>> getAuditAllowModifiedFields(Long taskId, String type){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAuditAllowModifiedFields(taskId,type);
  }
  @KSMethod
public static Map<String, Map<String, String>> getAuditBillPageAttributeConfigs(Long taskId, String type){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAuditBillPageAttributeConfigs(taskId,type);
  }

  @KSMethod
public static BillPageAttributeConfig getBillPageAttributeConfig(Long taskId, String type){
    IWorkflowService workflowService = getWFService();
    return workflowService.getBillPageAttributeConfig(taskId,type);
  }
  /**
   * Instance-id forms of withdraw and canWithdraw; the bill-based forms are near the top of the
   * class.
   */
  @KSMethod
public static void withdrawByProcessInstanceId(Long processInstanceId){
    IWorkflowService workflowService = getWFService();
    workflowService.withdrawByProcessInstanceId(processInstanceId);
  }
  @KSMethod
public static Map<String, List<String>> canWithdrawByProcessInstanceId(Long processInstanceId){
    IWorkflowService workflowService = getWFService();
    return workflowService.canWithdrawByProcessInstanceId(processInstanceId);
  }
  /**
   * Looks up one task id from a process instance, an activity and a user.
   */
  @KSMethod
public static Long getTaskIdByProcessInstanceIdAndActivityIdAndUserId(Long processInstanceId,String activityId,Long userId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getTaskIdByProcessInstanceIdAndActivityIdAndUserId(processInstanceId,activityId,userId);
  }
  /**
   * Suspends a task with a reason and returns the service's map. activateTaskById, below, takes no
   * reason.
   */
  @KSMethod
public static Map<String, Object> suspendTaskById(Long taskId, Long userId,ILocaleString suspendReason){
    IWorkflowService workflowService = getWFService();
    return workflowService.suspendTaskById(taskId,userId,suspendReason);
  }

  @KSMethod
public static Map<String, Object> activateTaskById(Long taskId, Long userId){
    IWorkflowService workflowService = getWFService();
    return workflowService.activateTaskById(taskId,userId);
  }
  /**
   * Returns the service's list of WFFlowNode for a task.
   */
  @KSMethod
public static List<WFFlowNode> getRejectedPreNode(Long taskId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getRejectedPreNode(taskId);
  }
  @KSMethod
public static List<AuditPointResult> getAuditPointResultsByTaskId(Long taskId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAuditPointResultsByTaskId(taskId);
  }
  /**
   * Passes the caller-built ProcessInstData to makeProcessInst unchanged.
   */
  @KSMethod
public static void makeProcessInst(ProcessInstData processInstData){
    IWorkflowService workflowService = getWFService();
    workflowService.makeProcessInst(processInstData);
  }
  /**
   * selectFeilds and orderBy are passed through as text; the helper neither builds nor checks
   * them.
   */
  @KSMethod
public static List<DynamicObject> findOperationLogByProcInstId(Long procInstId, String selectFeilds, String orderBy){
    IWorkflowService workflowService = getWFService();
    return workflowService.findOperationLogByProcInstId(procInstId,selectFeilds,orderBy);
  }
  @KSMethod
public static List<DynamicObject> findOperationLogByBusinessKey(String businessKey, String selectFeilds, String orderBy){
    IWorkflowService workflowService = getWFService();
    return workflowService.findOperationLogByBusinessKey(businessKey,selectFeilds,orderBy);
  }
  @KSMethod
public static List<Map<String, Object>> getAddressAndPreCompute(String operation, String entityNumber, String businessKey){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAddressAndPreCompute(operation,entityNumber,businessKey);
  }
  /**
   * All details of the Yunzhijia child task travel in the one parameter object.
   */
  @KSMethod
public static void addOneYunzhijiaCompletedChildTask(AddYunzhijiaTaskParam param){
    IWorkflowService workflowService = getWFService();
    workflowService.addOneYunzhijiaCompletedChildTask(param);
  }
  /**
   * Two addProcessRelationPerson overloads: one uses an instance id, the other an entity number
   * plus a business key.
   */
  @KSMethod
public static void addProcessRelationPerson(Long processInstanceId, List<Long> assigneeIds){
    IWorkflowService workflowService = getWFService();
    workflowService.addProcessRelationPerson(processInstanceId,assigneeIds);
  }
  @KSMethod
public static void addProcessRelationPerson(String entityNumber,String businessKey, List<Long> assigneeIds){
    IWorkflowService workflowService = getWFService();
    workflowService.addProcessRelationPerson(entityNumber,businessKey,assigneeIds);
  }
  /**
   * This helper and getNodeParticipantScop below have no script annotation; each passes its
   * parameter object through.
   */
  public static Map<String, Object> getAfterPreComputorRecordItem(PreComputorParams computorParams){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAfterPreComputorRecordItem(computorParams);
  }
  public static ParticipantScope getNodeParticipantScop(ParticipantScopeParams participantScopeParams){
    IWorkflowService workflowService = getWFService();
    return workflowService.getNodeParticipantScop(participantScopeParams);
  }
  @KSMethod
  public static List<Map<String,Object>> getCurrentCallActivityMultiInstInfo(Long processInstanceId){
    IWorkflowService workflowService = getWFService();
    return workflowService.getCurrentCallActivityMultiInstInfo(processInstanceId);
  }
  /**
   * The add and remove helpers for call-activity instances take the same four arguments and
   * forward them in the same order.
   */
  @KSMethod
  public static void addCallActivityMultiInst(Long processInstanceId, String callActivityId, List<Object> dimensionValues, Map<String,Object> variables){
    IWorkflowService workflowService = getWFService();
    workflowService.addCallActivityMultiInst(processInstanceId,callActivityId,dimensionValues,variables);
  }
  @KSMethod
  public static void removeCallActivityMultiInst(Long processInstanceId, String callActivityId, List<Object> dimensionValues, Map<String,Object> variables){
    IWorkflowService workflowService = getWFService();
    workflowService.removeCallActivityMultiInst(processInstanceId,callActivityId,dimensionValues,variables);
  }
  @KSMethod
  public static List<Map<String, Object>> getAllProcInstPropertiesByBusKey(String businessKey){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAllProcInstPropertiesByBusKey(businessKey);
  }
  /**
   * The instance id and the parameter map are forwarded together with the business key.
   */
  @KSMethod
  public static List<IApprovalRecordGroup> getAllOriginalApprovalRecord(String businessKey,Long processInstanceId, Map<String,Object> params){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAllOriginalApprovalRecord(businessKey,processInstanceId,params);
  }
  /**
   * Returns record lists keyed by String for the list of business keys, built in one service call.
   */
  @KSMethod
  public static Map<String,List<IApprovalRecord>> batchGetApprovalRecordByBusinessKey(List<String> businessKeyList){
    IWorkflowService workflowService = getWFService();
    return workflowService.batchGetApprovalRecordByBusinessKey(businessKeyList);
  }

  @KSMethod
  public static EnabledProcessInfo getAddressingResult(DynamicObject dataEntity, String operation){
    IWorkflowService workflowService = getWFService();
    return workflowService.getAddressingResult(dataEntity,operation);
  }

  /**
   * Custom addressing adds a parameter map and returns a list, where getAddressingResult returns
   * one EnabledProcessInfo.
   */
  @KSMethod
  public static  List<EnabledProcessInfo> getCustomAddressingResult(DynamicObject dataEntity, String operation, Map<String,Object> param){
    IWorkflowService workflowService = getWFService();
    return workflowService.getCustomAddressingResult(dataEntity,operation,param);
  }

  /**
   * Forwards the whole list of OperationLog entries in one call.
   */
  @KSMethod
  public static void recordWfOperationLog(List<OperationLog> operationLogs){
    IWorkflowService workflowService = getWFService();
    workflowService.recordWfOperationLog(operationLogs);
  }
}
