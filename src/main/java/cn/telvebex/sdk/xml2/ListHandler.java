/*
 * Describes a list-valued field. The element type fixed at construction names the class of the
 * entries, and subclasses read or replace the list held by a given Element.
 */
package cn.telvebex.sdk.xml2;

import cn.telvebex.sdk.schema.Element;

import java.util.List;

public abstract class ListHandler extends Handler {

    private Class<? extends Element> elementType;

    public ListHandler(Class<? extends Element> elementType) {
        this.elementType = elementType;
    }

    public abstract void setList(Element e, List<?> list);

    public abstract List<? extends Element> getList(Element e);

    public Class<? extends Element> getElementType() {
        return elementType;
    }

}
