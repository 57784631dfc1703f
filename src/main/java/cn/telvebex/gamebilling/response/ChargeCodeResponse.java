/*
 * Defines a response element that carries one charging code string. createDescriptor registers it
 * under the name "chargecoderesponse", and its instances are created through newInstance. The
 * single field is exposed as "chargingcode" through a StringProperty that reaches it only through
 * the public getter and setter.
 */
package cn.telvebex.gamebilling.response;

import cn.telvebex.sdk.response.Response;
import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.StringProperty;

public class ChargeCodeResponse extends Response {

	private String chargingCode;

	public ChargeCodeResponse() {
	}

	public static ElementClass createDescriptor() {
		ElementClass ec = new ElementClass(ChargeCodeResponse.class, "chargecoderesponse") {

			@Override
			public Element newInstance() {
				return new ChargeCodeResponse();
			}
		};
		// The property reads and writes through getChargingCode and setChargingCode, so any change
		// to those accessors also changes how this field is copied and serialized.
		ec.getFields().put("chargingcode", new StringProperty() {
			@Override
			public String getString(Element e) {
				return ((ChargeCodeResponse) e).getChargingCode();
			}

			@Override
			public void setString(Element e, String value) {
				((ChargeCodeResponse) e).setChargingCode(value);
			}
		});
		return ec;
	}

	public void setChargingCode(String chargingCode) {
		this.chargingCode = chargingCode;
	}

	public String getChargingCode() {
		return chargingCode;
	}

}
