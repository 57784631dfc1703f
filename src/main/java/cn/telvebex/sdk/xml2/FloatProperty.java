/*
 * Maps a float field of an Element onto the value-handler operations, with copying and reading XML
 * text routed through getFloat and setFloat.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.telvebex.sdk.schema.Element;

public abstract class FloatProperty extends ValueHandler {

    @Override
    public void copyValue(Element target, Element source) {
        float v = getFloat(source);
        setFloat(target, v);
    }

    @Override
    public void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Float.parseFloat trims whitespace and rounds to float precision, so "0.1" is stored as
        // the nearest float. Empty text throws an unchecked NumberFormatException.
        float v = Float.parseFloat(parser.nextText());
        setFloat(e, v);
    }

    public abstract float getFloat(Element e);

    public abstract void setFloat(Element e, float v);

}
