/*
 * Maps a double field of an Element onto the value-handler operations, with copying and reading
 * XML text routed through getDouble and setDouble.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.telvebex.sdk.schema.Element;

public abstract class DoubleProperty extends ValueHandler {

    @Override
    public void copyValue(Element target, Element source) {
        double v = getDouble(source);
        setDouble(target, v);
    }

    @Override
    public void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Double.parseDouble trims surrounding whitespace, so " 2.5" reads as 2.5. Empty or
        // non-numeric text throws an unchecked NumberFormatException to the caller.
        double v = Double.parseDouble(parser.nextText());
        setDouble(e, v);
    }

    public abstract double getDouble(Element e);

    public abstract void setDouble(Element e, double v);

}
