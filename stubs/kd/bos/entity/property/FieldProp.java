/* Stand-in for the platform's entity property (stubs/, not the real platform): a named field. */
package kd.bos.entity.property;

public class FieldProp {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
