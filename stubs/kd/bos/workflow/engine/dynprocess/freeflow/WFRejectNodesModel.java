/* Stand-in for the workflow engine's WFRejectNodesModel (stubs/, not the real engine). */
package kd.bos.workflow.engine.dynprocess.freeflow;

/**
 * 可驳回节点
 */
public class WFRejectNodesModel {

    private String id;

    private String number;

    private String name;

    private String itemId;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getItemId() {
        return itemId;
    }
}
