/* Stand-in for the platform's entity collection (stubs/, not the real platform): a list. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;
}
