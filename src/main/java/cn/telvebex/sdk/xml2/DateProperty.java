/*
 * Maps a Date field of an Element to text in the pattern "yyyy-MM-dd HH:mm:ss", interpreted in
 * UTC. Each thread gets its own formatter through a ThreadLocal. Text that cannot be parsed
 * becomes a null date on both read paths, and a null date writes no text at all.
 */
package cn.telvebex.sdk.xml2;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import cn.telvebex.sdk.schema.Element;

public abstract class DateProperty extends ValueHandler {

    /**
     * SimpleDateFormat is not thread-safe, so each thread parses and formats with its own.
     */
    static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {

        @Override
        protected DateFormat initialValue() {
            return createDateFormat();
        }
    };

    /**
     * Fixing UTC makes the same instant format to the same text on any host's default zone. The
     * pattern stops at seconds, so milliseconds are dropped on write and come back as zero.
     */
    static DateFormat createDateFormat() {
        DateFormat result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        result.setTimeZone(TimeZone.getTimeZone("UTC"));
        return result;
    }

    @Override
    public void copyValue(Element target, Element source) {
        Date v = getDate(source);
        setDate(target, v);
    }

    @Override
    public void readValue(Element e, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Starting at null means a ParseException clears the field instead of leaving it unset and
        // holding its previous value.
        Date v = null;
        try {
            v = dateFormat.get().parse(parser.nextText());
        } catch (ParseException e1) {
            // 无法解析时按 null 处理
        }
        setDate(e, v);
    }

    @Override
    public void writeValue(Element e, XmlSerializer serializer) throws IOException {
        Date v = getDate(e);
        // Skipping null leaves the element empty, and parsing that empty text later fails, which
        // gives null again, so null round-trips.
        if (v != null) {
            serializer.text(dateFormat.get().format(v));
        }
    }

    @Override
    public void parseText(Element e, String text) throws XmlPullParserException, IOException {
        Date v = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
            // over into the next year instead of throwing.
            v = dateFormat.get().parse(text);
        } catch (ParseException e1) {
            // 无法解析时按 null 处理
        }
        setDate(e, v);
    }

    public abstract Date getDate(Element e);

    public abstract void setDate(Element e, Date v);

}
