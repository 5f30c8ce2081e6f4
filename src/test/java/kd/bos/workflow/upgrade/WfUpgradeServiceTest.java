/*
 * Tests the preset workflow deploy by building export XML with the helper builders below, passing
 * it as numbered files to a new service instance, and then reading the resulting rows back with
 * plain SQL through TestDatabase. freshDatabase calls TestDatabase.fresh before each test, so
 * every test starts from the state that call sets up. The tests cover which tables a deploy writes
 * and the locale tables the multi-language service fills. They also cover the modify-date rule
 * that decides whether a stored model or template is replaced, failure reporting for each file,
 * and categories whose parent chain never reaches a top category.
 */
package kd.bos.workflow.upgrade;

import static kd.bos.workflow.upgrade.TestDatabase.rows;
import static kd.bos.workflow.upgrade.TestDatabase.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.service.metadata.MetadataDeployFile;
import kd.bos.service.metadata.MetadataDeployResult;

class WfUpgradeServiceTest {

    /**
     * Builds a one-model export: model 11 with key leave and resource 21. The caller supplies the
     * modify date and the inner XML of Categories. The model and the resource each carry one zh_CN
     * locale entry, which the multi-language test reads back.
     */
    static String model(long modifyDate, String categories) {
        return "<Root><Models><wf_model><id>11</id><key>leave</key><name>Leave</name><entrabillid_id>bill1</entrabillid_id>"
                + "<publish>true</publish><modifydate>" + modifyDate + "</modifydate>"
                + "<multilanguagetext><locale><pkid>m11</pkid><localeid>zh_CN</localeid><name>请假</name></locale></multilanguagetext>"
                + "</wf_model></Models>"
                + "<Resources><wf_resource><id>21</id><name>leave.bpmn</name><data>xml</data>"
                + "<multilanguagetext><locale><pkid>r21</pkid><localeid>zh_CN</localeid><content>内容</content></locale></multilanguagetext>"
                + "</wf_resource></Resources><Categories>" + categories + "</Categories></Root>";
    }

    /**
     * Builds one model category with number "c" plus its id; modelCategory(52, 51) makes category
     * 52 a child of 51. In these tests a parentId of 0 marks the top category.
     */
    static String modelCategory(long id, long parentId) {
        return "<wf_processcagetory><id>" + id + "</id><number>c" + id + "</number><parentid>" + parentId + "</parentid>"
                + "<multilanguagetext><locale><pkid>c" + id + "</pkid><localeid>zh_CN</localeid><name>分类</name></locale></multilanguagetext>"
                + "</wf_processcagetory>";
    }

    /**
     * Fixed template export: template 31 with modify date 1000 and preset true, resource 22, and
     * template category 41 at parent 0. The template category's parent tag is parent_id, not the
     * parentid that modelCategory uses.
     */
    static final String TEMPLATE = "<Root><Templates><wf_proctemplate><id>31</id><number>tpl</number><name>Template</name>"
            + "<modifydate>1000</modifydate><preset>true</preset>"
            + "<multilanguagetext><locale><pkid>t31</pkid><localeid>zh_CN</localeid><name>模板</name></locale></multilanguagetext>"
            + "</wf_proctemplate></Templates><Resources><wf_resource><id>22</id><name>tpl.bpmn</name></wf_resource></Resources>"
            + "<Categories><wf_proctemplatecategory><id>41</id><number>tc</number><parent_id>0</parent_id>"
            + "<multilanguagetext><locale><pkid>tc41</pkid><localeid>zh_CN</localeid><name>模板分类</name></locale></multilanguagetext>"
            + "</wf_proctemplatecategory></Categories></Root>";

    /**
     * Names the files preset0.xml, preset1.xml and so on in argument order; the parse-failure test
     * relies on that name starting the error info.
     */
    static MetadataDeployResult deploy(WfUpgradeService service, String... contents) {
        List<MetadataDeployFile> files = new java.util.ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            files.add(new MetadataDeployFile("preset" + i + ".xml", contents[i]));
        }
        return service.deploy(files);
    }

    @BeforeEach
    void freshDatabase() {
        TestDatabase.fresh();
    }

    @Test
    void deployWritesModelTemplateResourcesAndCategories() {
        // Category 51 is the top category and 52 hangs under it; the template comes as a second
        // file.
        MetadataDeployResult result = deploy(new WfUpgradeServiceImpl(), model(2000, modelCategory(51, 0) + modelCategory(52, 51)), TEMPLATE);

        assertTrue(result.isSuccess());
        assertEquals("leave", text("select fnumber v from t_wf_model where fid = 11"));
        // The XML value true is expected back as the text "1".
        assertEquals("1", text("select fpublish v from t_wf_model where fid = 11"));
        assertEquals("xml", text("select fcontent v from t_wf_gebytearray where fid = 21"));
        // Both categories are written because 52's parent, 51, is a top category.
        assertEquals(2, rows("select fid from t_wf_proccate").size());
        assertEquals("tpl", text("select fnumber v from t_wf_proctpl where fid = 31"));
        assertEquals("1", text("select fpreset v from t_wf_proctpl where fid = 31"));
        assertEquals("tc", text("select fnumber v from t_wf_proctplcategory where fid = 41"));
    }

    @Test
    void multiLangDeployWritesTheFirstLocaleOfEach() {
        MetadataDeployResult result = deploy(new MultiLangWfUpgradeServiceImpl(), model(2000, modelCategory(51, 0)), TEMPLATE);

        assertTrue(result.isSuccess());
        // Each expected value is the single zh_CN entry of that element in model() or TEMPLATE.
        assertEquals("请假", text("select fname v from t_wf_model_l where fid = 11 and flocaleid = 'zh_CN'"));
        assertEquals("内容", text("select fcontent v from t_wf_gebytearray_l where fid = 21"));
        assertEquals("分类", text("select fname v from t_wf_proccate_l where fid = 51"));
        assertEquals("模板", text("select fname v from t_wf_proctpl_l where fid = 31"));
        assertEquals("模板分类", text("select fname v from t_wf_proctplcategory_l where fid = 41"));
    }

    @Test
    void onlyANewerModelReplacesTheStoredOne() {
        deploy(new WfUpgradeServiceImpl(), model(2000, ""));
        // The manual edit marks the stored row so the test can see whether a later deploy
        // overwrote it.
        TestDatabase.exec("update t_wf_model set fname = 'edited' where fid = 11");

        // The same modify date, 2000, is not newer, so the edit must survive.
        deploy(new WfUpgradeServiceImpl(), model(2000, ""));
        assertEquals("edited", text("select fname v from t_wf_model where fid = 11"));

        // Date 3000 is newer than the stored 2000, so the name is reset to Leave.
        deploy(new WfUpgradeServiceImpl(), model(3000, ""));
        assertEquals("Leave", text("select fname v from t_wf_model where fid = 11"));

        // With the stored date cleared, even an older export (1000) must replace the row.
        TestDatabase.exec("update t_wf_model set fname = 'edited', fmodifydate = null where fid = 11");
        assertTrue(deploy(new WfUpgradeServiceImpl(), model(1000, "")).isSuccess());
        assertEquals("Leave", text("select fname v from t_wf_model where fid = 11"));
    }

    @Test
    void aStoredTemplateWithNoModifyDateIsReplaced() {
        // The stored row has an id and number but no fmodifydate, so the template's date of 1000
        // must win.
        TestDatabase.exec("insert into t_wf_proctpl (fid, fnumber) values (31, 'old')");

        assertTrue(deploy(new WfUpgradeServiceImpl(), TEMPLATE).isSuccess());
        assertEquals("tpl", text("select fnumber v from t_wf_proctpl where fid = 31"));
    }

    @Test
    void aFileThatFailsToParseIsReportedAndDoesNotStopTheOthers() {
        // The first file is unclosed XML; the second is a valid model that must still be written.
        MetadataDeployResult result = deploy(new WfUpgradeServiceImpl(), "<Root><Models>", model(2000, ""));

        assertFalse(result.isSuccess());
        // The second argument is the message shown if the assertion fails.
        assertTrue(result.getErrorInfo().startsWith("preset0.xml"), result.getErrorInfo());
        assertEquals(1, rows("select fid from t_wf_model").size());
        // The only "2000" in the model string is its modify date, so this deploys a non-numeric
        // date "two" and expects a failure.
        assertFalse(deploy(new WfUpgradeServiceImpl(), model(2000, "").replace("2000", "two")).isSuccess());
    }

    @Test
    void categoriesWithNoTopCategoryAreNotWritten() {
        // 51's parent is 52 and 52's parent is 51: a cycle with no parent 0. Neither category may
        // be written, but the model still is.
        deploy(new WfUpgradeServiceImpl(), model(2000, modelCategory(51, 52) + modelCategory(52, 51)));

        assertEquals(0, rows("select fid from t_wf_proccate").size());
        assertEquals(1, rows("select fid from t_wf_model").size());
    }
}
