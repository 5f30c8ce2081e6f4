/* Stand-in for the platform's TextProp (stubs/, not the real platform). */
package kd.bos.entity.property;

public class TextProp extends FieldProp {
}
