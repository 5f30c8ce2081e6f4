/* Stand-in for the platform's entity type (stubs/, not the real platform): the list of its properties. */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.property.FieldProp;

public class DynamicObjectType {

    private final List<FieldProp> properties = new ArrayList<>();

    public void addProperty(FieldProp prop) {
        properties.add(prop);
    }
}
