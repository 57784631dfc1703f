/*
 * Maps a String field of an Element onto the value-handler operations through getString and
 * setString. Plain-text parsing turns the literal "null" into an empty string, while XML reading
 * stores the text unchanged.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import cn.telvebex.sdk.schema.Element;

public abstract class StringProperty extends ValueHandler {

    @Override
    public void copyValue(Element target, Element source) {
        String v = getString(source);
        setString(target, v);
    }

    // 字符串 "null" 按空字符串处理
    @Override
    public void parseText(Element e, String text) throws XmlPullParserException, IOException {
        // Only the exact lower-case "null" is mapped to empty, so "NULL" is kept as it is.
        // readValue does no such mapping, so the same word read from XML stays "null".
        text = "null".equals(text) ? "" : text;
        setString(e, text);
    }

    @Override
    public void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException {
        String v = parser.nextText();
        setString(e, v);
    }

    @Override
    public void writeValue(Element e, XmlSerializer serializer) throws IOException {
        String v = getString(e);
        // A null string writes no text, so the element is empty, and reading it back through
        // nextText gives an empty string rather than null.
        if (v != null) {
            serializer.text(v);
        }
    }

    public abstract String getString(Element e);

    public abstract void setString(Element e, String v);

}
