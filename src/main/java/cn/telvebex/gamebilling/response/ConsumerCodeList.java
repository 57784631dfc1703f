/*
 * Defines a list response that holds ConsumerCodeInfo entries. The descriptor creates empty
 * instances and exposes the list under "consumercodelist" through a ListHandler whose element type
 * is ConsumerCodeInfo. That handler reads and replaces the field directly rather than through the
 * accessors.
 */
package cn.telvebex.gamebilling.response;

import cn.telvebex.gamebilling.info.ConsumerCodeInfo;
import cn.telvebex.sdk.response.ListResponse;
import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.ListHandler;

import java.util.List;

public class ConsumerCodeList extends ListResponse {

	/**
	 * Stays null until setList or setChargePoints assigns it, and getChargePoints returns the
	 * stored list object itself.
	 */
	List<ConsumerCodeInfo> chargePoints;

	public ConsumerCodeList() {
	}

	public static ElementClass createDescriptor() {
		ElementClass ec = new ElementClass(ConsumerCodeList.class, "consumercodelist") {

			@Override
			public Element newInstance() {
				return new ConsumerCodeList();
			}
		};
		ec.getFields().put("consumercodelist", new ListHandler(ConsumerCodeInfo.class) {

			// The cast is unchecked, so the entries are not type-checked here and the incoming
			// list object becomes the field as it is.
			@Override
			public void setList(Element e, List<?> list) {
				((ConsumerCodeList) e).chargePoints = (List<ConsumerCodeInfo>) list;
			}

			@Override
			public List<? extends Element> getList(Element e) {
				return ((ConsumerCodeList) e).chargePoints;
			}
		});
		return ec;
	}

	public void setChargePoints(List<ConsumerCodeInfo> chargePoints) {
		this.chargePoints = chargePoints;
	}

	public List<ConsumerCodeInfo> getChargePoints() {
		return chargePoints;
	}

}
