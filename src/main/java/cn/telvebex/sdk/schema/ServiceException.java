/*
 * Error element carrying a code, a message and a developer-attention flag, plus a descriptor that
 * lets handlers read and write them by key. The descriptor's factory builds instances through the
 * no-argument constructor, which leaves all three fields at their defaults until the handlers fill
 * them.
 */
package cn.telvebex.sdk.schema;

import cn.telvebex.sdk.xml2.BooleanProperty;
import cn.telvebex.sdk.xml2.StringProperty;

public class ServiceException extends Element {

    /**
     * Sets code and message directly; the flag keeps its false default.
     */
    public ServiceException(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private String code;
    private boolean needsDeveloperAttention;
    private String message;

    public static ElementClass createDescriptor() {
        ElementClass elementClass = new ElementClass(ServiceException.class, "exception") {

            @Override
            public Element newInstance() {
                return new ServiceException();
            }
        };
        // The key is "class" while the Java field is code, so data stored under "class" is what
        // getCode() returns.
        elementClass.getFields().put("class", new StringProperty() {


            @Override
            public String getString(Element instance) {
                return ((ServiceException) instance).code;
            }

            @Override
            public void setString(Element instance, String value) {
                ((ServiceException) instance).code = value;

            }
        });
        elementClass.getFields().put("message", new StringProperty() {


            @Override
            public String getString(Element instance) {
                return ((ServiceException) instance).message;
            }

            @Override
            public void setString(Element instance, String value) {
                ((ServiceException) instance).message = value;

            }
        });
        // Stored under an underscored key that differs from the accessor name; a new instance
        // reads false here until a value is set.
        elementClass.getFields().put("needs_developer_attention", new BooleanProperty() {
            @Override
            public void setBoolean(Element instance, boolean value) {

                ((ServiceException) instance).needsDeveloperAttention = value;

            }

            @Override
            public boolean getBoolean(Element instance) {
                return ((ServiceException) instance).needsDeveloperAttention;
            }
        });
        return elementClass;
    }

    /**
     * Needed by newInstance in the descriptor, which must build a blank instance before the
     * handlers set its fields.
     */
    public ServiceException() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isNeedsDeveloperAttention() {
        return needsDeveloperAttention;
    }

    public void setNeedsDeveloperAttention(boolean needsDeveloperAttention) {
        this.needsDeveloperAttention = needsDeveloperAttention;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
