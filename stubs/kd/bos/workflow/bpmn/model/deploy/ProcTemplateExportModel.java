/* Stand-in for the workflow engine's process template export (stubs/, not the real engine): the exported templates. */
package kd.bos.workflow.bpmn.model.deploy;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class ProcTemplateExportModel {

    private final List<DynamicObject> templates;

    public ProcTemplateExportModel(List<DynamicObject> templates) {
        this.templates = templates;
    }

    /** The binder the serializer reads an export with; the plain form needs none of its own. */
    public static Object getDCBinder() {
        return ProcTemplateExportModel.class;
    }

    public List<DynamicObject> getTemplates() {
        return templates;
    }
}
