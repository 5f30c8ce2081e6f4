package kd.bos.workflow;

import kd.sdk.annotation.SdkModule;
import kd.sdk.module.Module;

/**
 * 流程模块
 */
@SdkModule(
		name = "kd.bos.workflow",
		desc = "流程服务",
		includePackages = {
				"kd.bos.workflow",
				"kd.bos.servicehelper.workflow",
				"kd.bos.message"
		}
)
public class WorkflowModule implements Module {

}
