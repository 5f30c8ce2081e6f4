/* Stand-in for the workflow engine's AddSignInfo (stubs/, not the real engine). */
package kd.bos.workflow.engine.dynprocess;

import java.util.List;
import kd.bos.dataentity.entity.ILocaleString;

/**
 * 加签信息
 */
public class AddSignInfo {

    private List<Long> userIds;

    private String addSignType;

    private String addSignDealType;

    private Boolean allowAddSign;

    private ILocaleString addSingMsg;

    private String yzjType;

    private Long ownerId;

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public void setAddSignType(String addSignType) {
        this.addSignType = addSignType;
    }

    public void setAddSignDealType(String addSignDealType) {
        this.addSignDealType = addSignDealType;
    }

    public void setAllowAddSign(Boolean allowAddSign) {
        this.allowAddSign = allowAddSign;
    }

    public void setAddSingMsg(ILocaleString addSingMsg) {
        this.addSingMsg = addSingMsg;
    }

    public void setYzjType(String yzjType) {
        this.yzjType = yzjType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
}
