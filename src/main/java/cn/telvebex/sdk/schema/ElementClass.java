/*
 * Describes an Element subclass through its class, a resource name, a factory for blank instances
 * and a map from field key to Handler. On construction it copies into its own map the handlers of
 * every ancestor below Element. The code that creates it then adds the subclass's own keys with
 * put.
 */
package cn.telvebex.sdk.schema;

import java.util.HashMap;

import cn.telvebex.sdk.xml2.Handler;

public abstract class ElementClass {

    private HashMap<String, Handler> fields;
    public Class<? extends Element> type;
    private String resourceName;

    public ElementClass(Class<? extends Element> type, String resourceName) {
        this.type = type;
        this.resourceName = resourceName;
        this.fields = new HashMap<String, Handler>();
        collectFields(type);
    }

    // 递归收集父类中已注册的字段处理器
    private void collectFields(Class<?> type) {
        if (type == Element.class) {
            return;
        } else {
            // Recursing before copying means nearer superclasses are merged last, so their handler
            // wins when two ancestors share a key.
            Class<?> superClass = type.getSuperclass();
            collectFields(superClass);
            ElementClass elementClass = Element.getElementClass(superClass);
            for (String name : elementClass.fields.keySet()) {
                fields.put(name, elementClass.fields.get(name));
            }
        }

    }

    public abstract Element newInstance();

    public HashMap<String, Handler> getFields() {
        return fields;
    }

    public void setFields(HashMap<String, Handler> fields) {
        this.fields = fields;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
