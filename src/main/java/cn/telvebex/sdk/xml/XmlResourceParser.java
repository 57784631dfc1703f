/*
 * Turns an XML pull-parser stream into a tree of Element objects. parseTopLevel finds a start tag
 * whose name maps to an ElementClass through Element.classForName. parseContents then builds an
 * instance and routes attributes and child tags, by lowercased name, to that class's field
 * handlers. Value handlers set simple fields, object handlers recurse into a nested class, and
 * list handlers collect a run of named children through parseChildList, parseNamedChild and
 * parseElementTree. Every method moves the same parser cursor, and each returns once it sees the
 * end tag named like the tag it started on, or the end of the document, leaving the cursor for its
 * caller.
 */
package cn.telvebex.sdk.xml;

import android.text.TextUtils;

import cn.telvebex.sdk.xml2.ListHandler;
import cn.telvebex.sdk.xml2.ObjectHandler;
import cn.telvebex.sdk.xml2.ValueHandler;
import cn.telvebex.sdk.xml2.Handler;
import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML资源解析器
 * 
 */
@SuppressWarnings("unchecked")
public class XmlResourceParser {

	private static final String TAG = "XmlResourceParser";

	/**
	 * The one cursor shared by every method; each step advances it, so parse calls must follow
	 * stream order.
	 */
	private XmlPullParser parser;

	public XmlResourceParser(XmlPullParser parser) {
		this.parser = parser;
	}

	// 解析子节点
	private Element parseChild(ElementClass eleClass) throws XmlPullParserException,
			java.io.IOException {

		return parseContents(eleClass);

	}

	/**
	 * The class comes from the tag name itself rather than from a field handler, so a list may
	 * hold any registered element type; an unregistered name aborts the whole parse.
	 */
	private Element parseNamedChild() throws XmlPullParserException, java.io.IOException {

		String tagName = parser.getName();
		ElementClass eleClass = Element.classForName(tagName);
		if (eleClass != null)
			return parseElement(eleClass);
		else
			throw new XmlPullParserException("Don't know class '" + tagName + "'.");

	}

	private ArrayList<Element> parseChildren() throws XmlPullParserException, java.io.IOException {

		return parseChildList();
	}

	/**
	 * Adds one element per direct child start tag until the end tag named like the list's own tag;
	 * for example <items><a/><b/></items> gives two elements and returns at </items>.
	 */
	private ArrayList<Element> parseChildList() throws XmlPullParserException,
			java.io.IOException {

		ArrayList<Element> children = new ArrayList<Element>();
		String tagName = parser.getName();
		if (!TextUtils.isEmpty(tagName))
			tagName = tagName.toLowerCase();

		int eventType;
		// Starting with next() keeps the list's own start tag from being parsed as a child.
		for (eventType = parser.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				children.add(parseNamedChild());
				break;
			case XmlPullParser.END_TAG:
				if (tagName.equalsIgnoreCase(parser.getName())) {
					return children;
				}
				break;
			default:
				break;

			}
		}
		// Reached only if the document ends before the closing tag; whatever was collected is
		// returned.
		return children;

	}

	private Element parseContents(ElementClass eleClass) throws XmlPullParserException,
			java.io.IOException {

		// 创建一个实体
		Element current = eleClass.newInstance();
		String tagName = parser.getName();
		if (!TextUtils.isEmpty(tagName))
			tagName = tagName.toLowerCase();

		int eventType;
		// Keeping eventType as START_TAG makes the loop handle this element's own tag first, so
		// its attributes go into current and its own name is looked up as a field.
		if ("consumercodelist".equalsIgnoreCase(tagName) || "pkgchannellist".equalsIgnoreCase(tagName)) {
			// 屏蔽"consumercodelist"或"pkgchannellist"元素，直接读取其子节点
			eventType = XmlPullParser.START_TAG;
		} else {
			// For every other tag the element's own start tag is skipped, so attributes written on
			// that tag are not read by this method.
			eventType = parser.next();
		}
		// 循环读取属性、子节点，直到遇到END_TAG事件
		for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// 获取标签名
				String childName = parser.getName();
				if (!TextUtils.isEmpty(childName))
					childName = childName.toLowerCase();

				// 获取标签属性，通过handler赋值
				if (parser.getAttributeCount() > 0) {
					String attrName;
					// Attributes of a child tag are matched against this element's handlers and
					// stored on current, not on the child; they are applied before the child's own
					// handler runs.
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attrName = parser.getAttributeName(i);
						if (!TextUtils.isEmpty(attrName))
							attrName = attrName.toLowerCase();

						// Lookup uses the lowercased name, so a handler stored under a mixed-case
						// key never matches.
						Handler genericHandler = eleClass.getFields().get(attrName);
						if (genericHandler != null) {
							((ValueHandler) genericHandler).parseText(current,
									parser.getAttributeValue(i));
						}
					}
				}

				// 依据标签名，获取对应的handler
				Handler genericHandler = eleClass.getFields().get(childName);
				// 依据handler类型，分类赋值
				if (genericHandler instanceof ValueHandler) {
					((ValueHandler) genericHandler).readValue(current, parser);
				} else if (genericHandler instanceof ObjectHandler) {
					ObjectHandler objectHandler = (ObjectHandler) genericHandler;
					// The nested class comes from the handler's declared type, not the tag name;
					// if none is registered, only a warning is logged and the loop moves on to the
					// next event.
					ElementClass subClass = Element.getElementClass(objectHandler.getType());
					if (subClass != null)
						objectHandler.assignValue(current, parseChild(subClass));
					else
						Logger.warn(TAG, "unknown " + objectHandler.getType());
				} else if (genericHandler instanceof ListHandler) {
					((ListHandler) genericHandler).setList(current, parseChildren());
				}
				break;
			case XmlPullParser.END_TAG:
				// Matching is by name alone: the first end tag named like this element closes it.
				if (tagName.equalsIgnoreCase(parser.getName())) {
					return current;
				}
				break;
			default:
				break;
			}
		}
		return current;

	}

	private Element parseElement(ElementClass eleClass) throws XmlPullParserException,
			java.io.IOException {

		return parseElementTree(eleClass);
	}

	/**
	 * Unlike parseContents, this starts from the current event, so the element's own start tag is
	 * handled first: its attributes are applied to current, and its name is looked up as a field.
	 */
	private Element parseElementTree(ElementClass eleClass) throws XmlPullParserException,
			java.io.IOException {

		Element current = eleClass.newInstance();
		String parentElementType = parser.getName();
		if (!TextUtils.isEmpty(parentElementType))
			parentElementType = parentElementType.toLowerCase();

		int eventType;
		for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if (!TextUtils.isEmpty(name))
					name = name.toLowerCase();
				if (parser.getAttributeCount() > 0) {
					String attrName;
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attrName = parser.getAttributeName(i);
						if (!TextUtils.isEmpty(attrName))
							attrName = attrName.toLowerCase();
						Handler genericHandler = eleClass.getFields().get(attrName);
						if (genericHandler != null) {
							((ValueHandler) genericHandler).parseText(current,
									parser.getAttributeValue(i));
						}
					}
				}
				Handler genericHandler = eleClass.getFields().get(name);
				// A tag with no handler is skipped; its text and end tag pass through later loop
				// passes.
				if (genericHandler == null)
					break;
				if (genericHandler instanceof ValueHandler) {
					((ValueHandler) genericHandler).readValue(current, parser);
				} else if (genericHandler instanceof ObjectHandler) {
					ObjectHandler objectHandler = (ObjectHandler) genericHandler;
					ElementClass subClass = Element.getElementClass(objectHandler.getType());
					if (subClass != null)
						objectHandler.assignValue(current, parseChild(subClass));
					else
						Logger.warn(TAG, "unknown " + objectHandler.getType());
				} else if (genericHandler instanceof ListHandler) {
					((ListHandler) genericHandler).setList(current, parseChildren());
				} else {
					Logger.warn(TAG, "Totally don't know what to do about this attribute");
					// For a handler of an unrecognised kind, one extra event is consumed before
					// the loop's own next().
					parser.next();
				}
				break;
			case XmlPullParser.END_TAG:
				if (parentElementType.equalsIgnoreCase(parser.getName()))
					return current;
				break;
			default:
				break;
			}
		}
		return current;

	}

	/**
	 * 将XML资源内容解析出来
	 * 
	 * @return 返回解析后得到的实体
	 */
	public Object parseTopLevel() throws XmlPullParserException, java.io.IOException {

		// Stays null if the document has no start tag; an unregistered root name throws instead.
		Element topLevelResult = null;
		int eventType;
		for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			if (eventType == XmlPullParser.START_TAG) {
				String tagName = parser.getName();
				ElementClass eleClass = Element.classForName(tagName);
				if (eleClass != null)
					topLevelResult = parseContents(eleClass);
				else
					throw new XmlPullParserException("Unknown toplevel class '" + tagName + "'.");
			}
		}
		// Because parseContents consumes through its closing tag, any further top-level start tag
		// would be parsed again and replace this result.
		return topLevelResult;

	}

}
