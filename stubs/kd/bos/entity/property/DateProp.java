/* Stand-in for the platform's DateProp (stubs/, not the real platform). */
package kd.bos.entity.property;

public class DateProp extends FieldProp {
}
