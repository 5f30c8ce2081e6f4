/* Stand-in for the platform's BooleanProp (stubs/, not the real platform). */
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {
}
