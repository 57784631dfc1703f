/*
 * Declares what every single-value field handler must provide: copy a value between two entities,
 * read it at the parser's position, write it to a serializer, and set it from raw text.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import cn.telvebex.sdk.schema.Element;

/**
 * 处理单值字段：从标签文本或属性值读取，写回XML
 */
public abstract class ValueHandler extends Handler {

    public abstract void copyValue(Element target, Element source);

    public abstract void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException;

    public abstract void writeValue(Element e, XmlSerializer serializer) throws IOException;

    public abstract void parseText(Element e, String text) throws XmlPullParserException, IOException;

}
