/*
 * Runs upgrade services fetched by name from ServiceFactory against a fresh database per test and
 * checks the rows they write. Each test seeds tables with exec, calls beforeExecuteSql or
 * afterExecuteSqlWithResult with the file name the service acts on, then reads the results back
 * through rows and text. Template tests build their content with exported, which the preset
 * template service reads from t_wf_deploysql or its detail chunks.
 */
package kd.bos.workflow.upgrade;

import static kd.bos.workflow.upgrade.TestDatabase.exec;
import static kd.bos.workflow.upgrade.TestDatabase.rows;
import static kd.bos.workflow.upgrade.TestDatabase.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.wf.servicehelper.ServiceFactory;

class UpgradeServicesTest {

    static IUpgradeService service(String name) {
        return (IUpgradeService) ServiceFactory.getService(name);
    }

    /**
     * Serializes the XML as a Java String object and Base64-encodes the bytes. The template keeps
     * id 71, created at 1000 ms and modified at 2000 ms, so tests can trace those values into
     * t_wf_proctpl.
     */
    static String exported(String number) throws IOException {
        String xml = "<Export><Templates><wf_proctemplate><id>71</id><number>" + number + "</number><name>Preset</name>"
                + "<createdate>1000</createdate><modifydate>2000</modifydate><creatorid_id>5</creatorid_id>"
                + "</wf_proctemplate></Templates></Export>";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(xml);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @BeforeEach
    void freshDatabase() {
        TestDatabase.fresh();
    }

    @Test
    void circulateTypeCopiesTheMessageType() {
        UpgradeResult result = service("addCirculateMessageTypeService").afterExecuteSqlWithResult("1", "1", "wf", "msg.sql");

        assertTrue(result.isSuccess(), result.getErrorInfo());
        // Channel numbers and their localized names are stored as comma-separated text in matching
        // order.
        assertEquals("msgcenter,email,sms", text("select fchannels v from t_msg_type where fnumber = 'circulate'"));
        assertEquals("消息中心,邮件,短信", text("select fchannelname v from t_msg_type_l where fid = 2001413935542051840"));
    }

    @Test
    void circulateUpgradeRunTwiceMarksTheExistingType() {
        service("addCirculateMessageTypeService").afterExecuteSqlWithResult("1", "1", "wf", "msg.sql");
        // Resetting the flag shows that the second run updates the existing row instead of
        // inserting another circulate type.
        exec("update t_msg_type set fispreinsdata = '0' where fnumber = 'circulate'");

        UpgradeResult again = service("addCirculateMessageTypeService").afterExecuteSqlWithResult("1", "1", "wf", "msg.sql");

        assertTrue(again.isSuccess());
        assertEquals(1, rows("select fid from t_msg_type where fnumber = 'circulate'").size());
        assertEquals("1", text("select fispreinsdata v from t_msg_type where fnumber = 'circulate'"));
    }

    @Test
    void blankApplicationIdsAreFilledFromTheEntryBill() {
        exec("insert into t_meta_entitydesign (fid, fbizappid) values ('bill1', 'app1')");
        exec("insert into t_wf_model (fid, fentrabillid) values (1, 'bill1')");
        // Model 2 already has an application id, so it must stay "kept". Models and process
        // definitions that have none take app1 from bill1's entity design.
        exec("insert into t_wf_model (fid, fentrabillid, fapplicationid) values (2, 'bill1', 'kept')");
        exec("insert into t_wf_procdef (fid, fentrabillid) values (3, 'bill1')");
        IUpgradeService service = service("modelAndProcdefApplicationIdUpgradeService");

        Map<String, Object> result = service.beforeExecuteSql("1", "1", "wf", "wf.sql");

        assertEquals(true, result.get("success"), String.valueOf(result.get("errorInfo")));
        assertEquals("app1", text("select fapplicationid v from t_wf_model where fid = 1"));
        assertEquals("kept", text("select fapplicationid v from t_wf_model where fid = 2"));
        assertEquals("app1", text("select fapplicationid v from t_wf_procdef where fid = 3"));
        // The after step runs as well, and it must also report success once the columns are
        // filled.
        assertEquals(true, service.afterExecuteSql("1", "1", "wf", "wf.sql").get("success"));
    }

    @Test
    void presetTemplateIsImportedFromInlineContent() throws IOException {
        // The content sits inline in ffilecontent, and the file name 'tpl.sql' matches the one
        // passed to the service call.
        exec("insert into t_wf_deploysql (fid, ffilename, ffilecontent) values (61, 'tpl.sql', ?)", exported("presettpl"));

        UpgradeResult result = service("presetProcTemplateService").afterExecuteSqlWithResult("1", "1", "wf", "tpl.sql");

        assertTrue(result.isSuccess());
        assertEquals("1", text("select fpreset v from t_wf_proctpl where fnumber = 'presettpl'"));
        assertEquals("enable", text("select fstatus v from t_wf_proctpl where fnumber = 'presettpl'"));
        // The creation time comes straight from the XML's createdate of 1000 ms.
        assertEquals(1000L, rows("select fcreatedate from t_wf_proctpl where fid = 71").get(0).getDate("fcreatedate").getTime());
        assertEquals("1", text("select fissuccess v from t_wf_deploysql where fid = 61"));
        assertNotNull(rows("select fexecutiontime from t_wf_deploysql where fid = 61").get(0).getDate("fexecutiontime"));
    }

    @Test
    void chunkedContentIsJoinedInOrderAndRemoved() throws IOException {
        String content = exported("chunked");
        int half = content.length() / 2;
        // The chunks are inserted in reverse fseq order, so a successful import shows they are
        // joined by fseq and not by insertion order.
        exec("insert into t_wf_deploysql (fid, ffilename) values (62, 'chunks.sql')");
        exec("insert into t_wf_deploysqldetail (fentryid, fid, fseq, fcontent) values (2, 62, 2, ?)", content.substring(half));
        exec("insert into t_wf_deploysqldetail (fentryid, fid, fseq, fcontent) values (1, 62, 1, ?)", content.substring(0, half));

        service("presetProcTemplateService").afterExecuteSqlWithResult("1", "1", "wf", "chunks.sql");

        assertEquals(1, rows("select fid from t_wf_proctpl where fnumber = 'chunked'").size());
        // After a successful import, the detail chunks are deleted.
        assertEquals(0, rows("select fentryid from t_wf_deploysqldetail").size());
    }

    @Test
    void aChunkedTemplateThatFailsToImportIsKeptForRepair() {
        exec("insert into t_wf_deploysql (fid, ffilename) values (63, 'bad.sql')");
        // The text 'not base64' cannot be decoded, which forces the import to fail.
        exec("insert into t_wf_deploysqldetail (fentryid, fid, fseq, fcontent) values (3, 63, 1, 'not base64')");

        UpgradeResult result = service("presetProcTemplateService").afterExecuteSqlWithResult("1", "1", "wf", "bad.sql");

        assertFalse(result.isSuccess());
        assertEquals("0", text("select fissuccess v from t_wf_deploysql where fid = 63"));
        // On failure the chunk is left in place and the deploy row is marked 0, while a repair
        // task at the fixed id is left in state TOHANDLE.
        assertEquals(1, rows("select fentryid from t_wf_deploysqldetail").size());
        assertEquals("TOHANDLE", text("select fstate v from t_wf_repairtask where fid = 1726229702563083264"));
    }
}
