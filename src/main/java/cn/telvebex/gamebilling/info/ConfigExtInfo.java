/*
 * Holds two string settings read from a "configextend" element under the keys "specialchannel" and
 * "cmccphonefilter". Unlike the sibling info classes, its properties go through the public getters
 * and setters, so any logic added to those accessors also runs whenever the schema layer reads or
 * writes the element.
 */
package cn.telvebex.gamebilling.info;

import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.StringProperty;

public class ConfigExtInfo extends Element
{

	private String specialChannel;
	private String cmccPhoneFilter;

	public static ElementClass createDescriptor()
	{
		ElementClass descriptor = new ElementClass(ConfigExtInfo.class, "configextend")
		{
			@Override
			public Element newInstance()
			{
				// The parser fills this empty instance; both fields stay null if their keys are
				// absent.
				return new ConfigExtInfo();
			}
		};
		descriptor.getFields().put("specialchannel", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((ConfigExtInfo) target).getSpecialChannel();
			}

			@Override
			public void setString(Element target, String value)
			{
				((ConfigExtInfo) target).setSpecialChannel(value);
			}
		});
		descriptor.getFields().put("cmccphonefilter", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((ConfigExtInfo) target).getCmccPhoneFilter();
			}

			@Override
			public void setString(Element target, String value)
			{
				((ConfigExtInfo) target).setCmccPhoneFilter(value);
			}
		});
		return descriptor;
	}

	public String getSpecialChannel()
	{
		return specialChannel;
	}

	public String getCmccPhoneFilter()
	{
		return cmccPhoneFilter;
	}

	public void setSpecialChannel(String specialChannel)
	{
		this.specialChannel = specialChannel;
	}

	public void setCmccPhoneFilter(String cmccPhoneFilter)
	{
		this.cmccPhoneFilter = cmccPhoneFilter;
	}
}
