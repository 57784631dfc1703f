/*
 * Maps a long field of an Element onto the value-handler operations, with copying, reading XML,
 * writing XML and parsing plain text all routed through getLong and setLong.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import cn.telvebex.sdk.schema.Element;

public abstract class LongProperty extends ValueHandler {

    @Override
    public void copyValue(Element target, Element source) {
        long v = getLong(source);
        setLong(target, v);
    }

    @Override
    public void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Long.parseLong does not trim, so " 7" fails. Empty text and values beyond the long
        // range, such as "9223372036854775808", also throw an unchecked NumberFormatException.
        long v = Long.parseLong(parser.nextText());
        setLong(e, v);
    }

    @Override
    public void writeValue(Element e, XmlSerializer serializer) throws IOException {
        long v = getLong(e);
        serializer.text(String.valueOf(v));
    }

    @Override
    public void parseText(Element e, String text) throws XmlPullParserException, IOException {
        long v = Long.parseLong(text);
        setLong(e, v);
    }

    public abstract long getLong(Element e);

    public abstract void setLong(Element e, long v);

}
