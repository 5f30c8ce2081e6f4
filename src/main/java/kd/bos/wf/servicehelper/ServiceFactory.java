/*
 * Resolves a service name to an implementation class name held in one static map, then asks
 * TypesContainer for a singleton instance of that class. The static block fills the map when the
 * class loads, with upgrade, message and API service entries. putService can add or replace
 * entries at runtime. getService(Class) looks a class up by its simple name, so an interface is
 * found only when that simple name is a key.
 */
package kd.bos.wf.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;

/**
 * 服务工厂，储存服务名和服务实现类路径的映射关系
 * */
public class ServiceFactory {

    /**
     * Keys are case-sensitive, so "UpdateMsgTemplateNumberService" and
     * "updateMsgTemplateDataService" are separate entries. A put with an existing key replaces the
     * class name stored for it.
     */
    private static Map<String, String> serviceMap = new HashMap<>();

    static {
        // 流程预置模板升级
        serviceMap.put("presetProcTemplateService", "kd.bos.workflow.upgrade.WorkflowPresetProcTemplateServiceImpl");
        // 流程配置升级
        serviceMap.put("processConfigUpgradeService", "kd.bos.workflow.upgrade.ProcessConfigUpgradeServiceImpl");
        serviceMap.put("alterJobRecordFieldService", "kd.bos.workflow.upgrade.AlterJobRecordFieldServiceImpl");
        // [任务池]增加流程信息冗余字段升级服务
        serviceMap.put("addJobRecordBizTraceNoFieldService", "kd.bos.workflow.upgrade.AddJobRecordBizTraceNoFieldServiceImpl");
        // [任务池]流转日志，日志跟业务项一一关联
        serviceMap.put("evtJobRecordAddFieldsService", "kd.bos.workflow.upgrade.EvtJobRecordAddFieldsServiceImpl");
        // [修复]修复任务处理日志
        serviceMap.put("repairTaskHandleLogUpgradeService", "kd.bos.workflow.upgrade.RepairTaskHandleLogUpgradeServiceImpl");
        // 流程实例升级
        serviceMap.put("processInstanceUpgradeService", "kd.bos.workflow.upgrade.ProcessInstanceUpgradeServiceImpl");
        // [修复]修复参与者名字数据升级
        serviceMap.put("repairParticipantNameUpgradeService", "kd.bos.workflow.upgrade.RepairParticipantNameUpgradeServiceImpl");
        // [消息]从sys迁移消息数据
        serviceMap.put("migrateDBData2WfFromSysService", "kd.bos.workflow.message.service.impl.MigrateDBData2WfFromSysImpl");
        // 流程设计、流程部署列表appid修复数据
        serviceMap.put("modelAndProcdefApplicationIdUpgradeService", "kd.bos.workflow.upgrade.ModelAndProcdefApplicationIdUpgradeServiceImpl");
        //消息模板表更新调度
        serviceMap.put("updateMsgTemplateDataService", "kd.bos.workflow.message.service.impl.UpdateMsgTemplateDataImpl");
        // 清空单据实体操作级缓存
        serviceMap.put("clearEntityOperationCacheService", "kd.bos.workflow.upgrade.ClearEntityOperationCacheServiceImpl");
        //消息模板表更新调度
        serviceMap.put("UpdateMsgTemplateNumberService", "kd.bos.workflow.message.service.impl.UpdateMsgTemplateNumberImpl");
        //消息清除缓存
        serviceMap.put("clearMsgCacheService", "kd.bos.workflow.message.service.impl.ClearMsgCacheImpl");
        serviceMap.put("updateMessageTableIndex", "kd.bos.workflow.message.service.impl.UpdateMessageTableIndexImpl");
        //增加流程计时业务标识索引升级服务
        serviceMap.put("addJobRecordBusinessKeyIndexService", "kd.bos.workflow.upgrade.AddJobRecordBusinessKeyIndexServiceImpl");
        // Callers must pass this exact key, including its "Impl" suffix; unlike most keys it does
        // not end in "Service".
        serviceMap.put("insertConfCenterSmsPropertyImpl", "kd.bos.workflow.message.service.impl.InsertConfCenterSmsPropertyImpl");
        //存档归档调度
        serviceMap.put("archiveResultNotifyService", "kd.bos.message.archive.archiveplugin.ArchiveResultNotifyServiceImpl");
        serviceMap.put("clearMessageQuantitySummaryService", "kd.bos.workflow.message.service.impl.ClearMessageQuantitySummaryServiceImpl");
        // [流程计时]增加组织相关字段
        serviceMap.put("addJobRecordOrgFieldsService", "kd.bos.workflow.upgrade.AddJobRecordOrgFieldsServiceImpl");
        // [消息]更新消息渠道字段
        serviceMap.put("updateMsgChannelService", "kd.bos.workflow.message.service.impl.UpdateMsgChannelImpl");
        // [流程计时]任务锁定时间索引
        serviceMap.put("addJobRecordLockTimeIndexService", "kd.bos.workflow.upgrade.AddJobRecordLockTimeIndexServiceImpl");
        // 审批摘要新增多附件字段
        serviceMap.put("billSummaryAddMulContentService", "kd.bos.workflow.upgrade.BillSummaryAddMulContentServiceImpl");
        // 工作流资源调度队列升级
        serviceMap.put("evtQueueUpgradeService", "kd.bos.workflow.upgrade.EvtQueueUpgradeServiceImpl");
        // 增加传阅消息类型
        serviceMap.put("addCirculateMessageTypeService", "kd.bos.workflow.upgrade.AddCirculateMessageTypeServiceImpl");
        // 消息类型配置
        serviceMap.put("messsgeTypeConfigService", "kd.bos.workflow.upgrade.MessageTypeConfigServiceImpl");
        //消息主题翻译
        serviceMap.put("BillSubjectTranslateProcessor", "kd.bos.workflow.management.plugin.BillSubjectTranslateProcessor");

        // Keyed by the interface's simple name so that getService(WfTaskApiService.class) finds
        // it. Renaming the interface without renaming this key makes that lookup throw.
        serviceMap.put("WfTaskApiService", "kd.bos.servicehelper.workflow.api.WfTaskApiServiceImpl");
        // Same convention as the line above: the key must equal the simple name of the class
        // passed to getService(Class).
        serviceMap.put("WfAIModelService" , "kd.bos.workflow.aimodeling.openapi.WfAIModelServiceImpl");

        // 可以在此处追加服务名和实现类路径的映射关系
    }

    /**
     * The cast below is unchecked. If the registered class does not implement clazz, the
     * ClassCastException is raised at the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // Only the simple name is used, so two classes with the same simple name in different
        // packages resolve to the same entry.
        return (T) getService(clazz.getSimpleName());
    }
    /**
     * 向serviceMap中put服务名和实现类路径
     */
    public static void putService(String serviceName, String serviceImpl){serviceMap.put(serviceName, serviceImpl);}

    /**
     * Looks up the class name for a key and returns the TypesContainer singleton for it.
     */
    public static Object getService(String serviceName) {
        String className = serviceMap.get(serviceName);
        // An unknown name fails fast with a localized RuntimeException that includes the requested
        // key, rather than returning null.
        if (className == null) {
            throw new RuntimeException(String.format(ResManager.loadKDString("%s对应的服务实现未找到。", "ServiceFactory_0", "bos-wf-servicehelper"), serviceName));
        }
        // Only the class-name string is handed over, so a mistyped class path in the map is
        // detected here at runtime, not at compile time.
        return TypesContainer.getOrRegisterSingletonInstance(className);
    }
}
