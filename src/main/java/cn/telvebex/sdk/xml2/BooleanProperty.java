/*
 * Maps a boolean field of an Element onto the value-handler operations. Subclasses supply
 * getBoolean and setBoolean, and copying, reading XML, writing XML and parsing plain text all
 * route through that pair.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import cn.telvebex.sdk.schema.Element;

public abstract class BooleanProperty extends ValueHandler {

    @Override
    public void copyValue(Element target, Element source) {
        boolean v = getBoolean(source);
        setBoolean(target, v);
    }

    @Override
    public void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Boolean.parseBoolean accepts "true" in any letter case and gives false for everything
        // else, including empty text, so bad content never fails here.
        boolean v = Boolean.parseBoolean(parser.nextText());
        setBoolean(e, v);
    }

    @Override
    public void writeValue(Element e, XmlSerializer serializer) throws IOException {
        boolean v = getBoolean(e);
        // The value is written as "true" or "false", and both read back to the same value.
        serializer.text(String.valueOf(v));
    }

    @Override
    public void parseText(Element e, String text) throws XmlPullParserException, IOException {
        boolean v = Boolean.parseBoolean(text);
        setBoolean(e, v);
    }

    public abstract boolean getBoolean(Element e);

    public abstract void setBoolean(Element e, boolean v);

}
