/*
 * Describes a field that holds a single nested Element, whose class is fixed at construction.
 * Subclasses read and assign that element on a given owner.
 */
package cn.telvebex.sdk.xml2;

import cn.telvebex.sdk.schema.Element;

public abstract class ObjectHandler extends Handler {

    private Class<? extends Element> type;

    public ObjectHandler(Class<? extends Element> type) {
        this.type = type;
    }

    public abstract Element getValue(Element e);

    public abstract void assignValue(Element e, Element v);

    public Class<? extends Element> getType() {
        return type;
    }

}
