/*
 * Event that carries the passed object separately from its source, which EventObject keeps.
 */
package ru.valrotro.snmp.ui;

import java.util.EventObject;

public class PropertyCombinerEvent extends EventObject {

    private Object originalObject;

    public PropertyCombinerEvent(Object src, Object origobj) {
        super(src);
        originalObject = origobj;

    }

    public Object getOriginalObject() {
        return originalObject;
    }
}
