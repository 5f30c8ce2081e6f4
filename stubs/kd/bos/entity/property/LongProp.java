/* Stand-in for the platform's LongProp (stubs/, not the real platform). */
package kd.bos.entity.property;

public class LongProp extends FieldProp {
}
