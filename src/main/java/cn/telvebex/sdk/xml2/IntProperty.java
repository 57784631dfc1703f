/*
 * Maps an int field of an Element onto the value-handler operations. Copying, reading XML, writing
 * XML and parsing plain text all go through getInt and setInt.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import cn.telvebex.sdk.schema.Element;

public abstract class IntProperty extends ValueHandler {

    @Override
    public void copyValue(Element target, Element source) {
        int v = getInt(source);
        setInt(target, v);
    }

    @Override
    public void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Integer.parseInt rejects empty text, surrounding whitespace and out-of-range values such
        // as "2147483648", throwing an unchecked NumberFormatException.
        int v = Integer.parseInt(parser.nextText());
        setInt(e, v);
    }

    @Override
    public void writeValue(Element e, XmlSerializer serializer) throws IOException {
        int v = getInt(e);
        // Writes the decimal form, so -5 becomes "-5", which parses back to the same int.
        serializer.text(String.valueOf(v));
    }

    @Override
    public void parseText(Element e, String text) throws XmlPullParserException, IOException {
        int v = Integer.parseInt(text);
        setInt(e, v);
    }

    public abstract int getInt(Element e);

    public abstract void setInt(Element e, int v);

}
