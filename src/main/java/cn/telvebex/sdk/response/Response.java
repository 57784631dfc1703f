/*
 * Base response element holding a status code and a message, with a descriptor that maps the keys
 * "status" and "message" to handlers that read and write those fields on a cast instance.
 */
package cn.telvebex.sdk.response;

import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.IntProperty;
import cn.telvebex.sdk.xml2.StringProperty;

public class Response extends Element {

	// 响应状态
	private int status;

	// 响应消息
	private String message;

	public static ElementClass createDescriptor() {
		ElementClass elementClass = new ElementClass(Response.class,
				"response") {

			@Override
			public Element newInstance() {
				return new Response();
			}
		};
		// The handler casts its argument to Response, so passing any other Element type throws
		// ClassCastException; status is a primitive and reads 0 until it is set.
		elementClass.getFields().put("status", new IntProperty() {

			@Override
			public void setInt(Element instance, int value) {
				((Response) instance).status = value;
			}

			@Override
			public int getInt(Element instance) {
				return ((Response) instance).status;
			}
		});
		elementClass.getFields().put("message", new StringProperty() {

			@Override
			public void setString(Element instance, String value) {
				((Response) instance).message = value;
			}

			@Override
			public String getString(Element instance) {
				return ((Response) instance).message;
			}
		});
		return elementClass;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
