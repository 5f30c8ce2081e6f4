/*
 * Upgrade step that ensures a "circulate" message type exists in t_msg_type. If a row with that
 * number already exists, it is only flagged with fispreinsdata = '1'. Otherwise a row with a fixed
 * id is built from the existing "message" type's channels and channel name, and is inserted
 * together with a zh_CN row in t_msg_type_l. All of the work runs in a new transaction, and
 * failures are reported in the returned UpgradeResult instead of being thrown.
 */
package kd.bos.workflow.upgrade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.workflow.engine.WfUtils;

/**
 * 流程参与者收到流程的传阅的消息增加消息类型：传阅
 */
public class AddCirculateMessageTypeServiceImpl
    implements IUpgradeService {
  @Override
  public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey,
      String sqlFileName) {
    UpgradeResult result = new UpgradeResult();
    result.setEl("warning");
    // The catch marks this transaction for rollback and the finally always closes it.
    TXHandle txHandle = TX.requiresNew();
    try {
      List<Object> numbers = new ArrayList<>(2);
      numbers.add("message");
      numbers.add("circulate");

      DynamicObject[] objects = BusinessDataServiceHelper.load("msg_type",
          "number,channelname,channels",
          new QFilter[] {new QFilter("number", "in", numbers)});

      // Cleared once a "circulate" row is seen. Parameters already built for a "message" row read
      // earlier are then discarded, because the insert block checks this flag.
      boolean insert = true;
      List<Object[]> paramsList = new ArrayList<>();
      List<Object[]> paramsList_l = new ArrayList<>(1);
      // Traced examples: loading only [message] adds one parameter row to each list, and both
      // inserts run. Loading [message, circulate] builds one row, then sets insert to false, so
      // nothing is inserted. Loading nothing leaves both lists empty.
      for (int i = 0; i < objects.length; i++) {
        String number = objects[i].getString("number");
        if ("circulate".equals(number)) {
          String updateMsgTypeSql =
              "update t_msg_type set fispreinsdata = '1' where fnumber ='circulate'";
          DB.execute(DBRoute.workflow, updateMsgTypeSql);
          insert = false;
          break;
        }

        ILocaleString channelName = objects[i].getLocaleString("channelname");
        // Column order matches insertSql: fid, fnumber, fname, fcategory, fchannels, both dates,
        // fchannelname, fispreinsdata, fdesc. The channels are copied from the loaded "message"
        // row.
        Object[] param = new Object[] {2001413935542051840L, "circulate",
            ResManager.loadKDString("传阅", "MesssgeTypeConfigServiceImpl_1",
                "bos-wf-servicehelper"),
            "message", objects[i].get("channels"), new Date(), new Date(),
            WfUtils.isEmpty(channelName) ? ""
                : channelName.getLocaleValue_zh_CN(),
            true,
            ResManager.loadKDString(
                "流程传阅消息，在流程流转过程中接收到的传阅消息，适用于消息中心和配置的消息渠道。",
                "MesssgeTypeConfigServiceImpl_2", "bos-wf-servicehelper")};
        paramsList.add(param);

        String name = ResManager.loadKDString("传阅",
            "MesssgeTypeConfigServiceImpl_1",
            "bos-wf-servicehelper");
        String desc = ResManager.loadKDString(
            "流程传阅消息，在流程流转过程中接收到的传阅消息，适用于消息中心和配置的消息渠道。",
            "MesssgeTypeConfigServiceImpl_2", "bos-wf-servicehelper");

        String pkId = DBServiceHelper.genStringId();
        // The localized row gets its own generated pkid but reuses the same fixed fid, which links
        // it to the main row.
        Object[] param_l = new Object[] {pkId, 2001413935542051840L, "zh_CN", name,
            WfUtils.isEmpty(channelName)
                ? ""
                : channelName.getLocaleValue_zh_CN(),
            desc};
        paramsList_l.add(param_l);
      }

      if (insert && paramsList.size() > 0) {
        // Deletes any msg_type record with the fixed id first, so the insert that reuses that fid
        // does not collide with it.
        DeleteServiceHelper.delete("msg_type", new QFilter[] {new QFilter("id", "=", 2001413935542051840L)});
        String insertSql =
            "insert into t_msg_type (fid,fnumber,fname,fcategory,fchannels,fmodifydate,fcreatedate,fchannelname,fispreinsdata,fdesc) values (?,?,?,?,?,?,?,?,?,?);";
        DB.executeBatch(DBRoute.workflow, insertSql, paramsList);

        String insertSql_l =
            "insert into t_msg_type_l(fpkid ,fid ,flocaleid ,fname ,fchannelname, fdesc) values(?,?,?,?,?,?); ";
        DB.executeBatch(DBRoute.workflow, insertSql_l, paramsList_l);

        // With one "message" row, this logs "Successfully repaired 1 pieces of data".
        result.setLog(
            String.format("Successfully repaired %s pieces of data", paramsList.size()));
      }
    } catch (Exception e) {
      txHandle.markRollback();
      // 设置为失败
      result.setSuccess(false);
      String info = e.getMessage();
      // Some exceptions carry no message, so the stack trace is used instead to keep the error
      // info non-empty.
      if (StringUtils.isBlank(info)) {
        info = Arrays.toString(e.getStackTrace());
      }
      result.setErrorInfo(
          "MesssgeTypeConfigServiceImpl--- upgrade is error!" + info);
    } finally {
      txHandle.close();
    }
    return result;
  }

}
