/*
 * Stand-in for the platform's entity XML serializer (stubs/, not the real platform). It reads the
 * plain form of a template export: a root holding Templates, each child a template whose child
 * elements are its properties (dates as epoch milliseconds).
 */
package kd.bos.dataentity.serialization;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.workflow.bpmn.model.deploy.ProcTemplateExportModel;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DcxmlSerializer {

    /** The plain form needs no binder. */
    public DcxmlSerializer(Object binder) {
    }

    /** The plain form holds no collections, so there are no collection ids to leave out. */
    public void setColloctionIgnorePKValue(boolean ignore) {
    }

    public Object deserializeFromString(String xml, Object target) {
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element templates = reader.read(new StringReader(xml)).getRootElement().element("Templates");
            List<DynamicObject> list = new ArrayList<>();
            if (templates != null) {
                for (Element element : templates.elements()) {
                    DynamicObject template = new DynamicObject(new DynamicObjectType());
                    for (Element prop : element.elements()) {
                        template.set(prop.getName(), prop.getTextTrim());
                    }
                    list.add(template);
                }
            }
            return new ProcTemplateExportModel(list);
        } catch (DocumentException | org.xml.sax.SAXException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
