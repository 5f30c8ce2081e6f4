/* Stand-in for the workflow engine's WFDecisionOption (stubs/, not the real engine). */
package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.List;
import kd.bos.dataentity.entity.ILocaleString;

/**
 * 审批决策项
 */
public class WFDecisionOption {

    private String id;

    private String number;

    private ILocaleString name;

    private boolean defaultDecision;

    private String auditType;

    private List<WFRejectNodesModel> rejectOptions;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ILocaleString getName() {
        return name;
    }

    public void setName(ILocaleString name) {
        this.name = name;
    }

    public boolean isDefaultDecision() {
        return defaultDecision;
    }

    public String getAuditType() {
        return auditType;
    }

    public List<WFRejectNodesModel> getRejectOptions() {
        return rejectOptions;
    }
}
