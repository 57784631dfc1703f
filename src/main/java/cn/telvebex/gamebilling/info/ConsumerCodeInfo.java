/*
 * Describes one charge point read from a "consumercodeinfo" element: code, name and price are all
 * kept as strings. GameInfo collects these into its charge-point list, and getPriceValue gives the
 * price as an int for arithmetic.
 */
package cn.telvebex.gamebilling.info;

import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.StringProperty;

public class ConsumerCodeInfo extends Element
{

	private String consumerCode;
	private String consumerName;
	/**
	 * Stored unparsed, so any text the element holds is kept as is; only getPriceValue interprets
	 * it.
	 */
	private String price;

	public static ElementClass createDescriptor()
	{
		ElementClass descriptor = new ElementClass(ConsumerCodeInfo.class, "consumercodeinfo")
		{
			@Override
			public Element newInstance()
			{
				return new ConsumerCodeInfo();
			}
		};
		descriptor.getFields().put("consumercode", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((ConsumerCodeInfo) target).consumerCode;
			}

			@Override
			public void setString(Element target, String value)
			{
				((ConsumerCodeInfo) target).consumerCode = value;
			}
		});
		descriptor.getFields().put("consumername", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((ConsumerCodeInfo) target).consumerName;
			}

			@Override
			public void setString(Element target, String value)
			{
				((ConsumerCodeInfo) target).consumerName = value;
			}
		});
		descriptor.getFields().put("price", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((ConsumerCodeInfo) target).price;
			}

			@Override
			public void setString(Element target, String value)
			{
				((ConsumerCodeInfo) target).price = value;
			}
		});
		return descriptor;
	}

	public String getConsumerCode()
	{
		return consumerCode;
	}

	public String getConsumerName()
	{
		return consumerName;
	}

	public String getPrice()
	{
		return price;
	}

	/**
	 * Returns 0 whenever Integer.valueOf throws, so 0 covers a real zero price and also null,
	 * non-numeric or out-of-int-range text. For example, "600" gives 600, while "6.00", " 600" and
	 * null all give 0.
	 */
	public int getPriceValue()
	{
		int priceValue = 0;
		try
		{
			// The Integer is unboxed into the int local; a parse failure skips the assignment and
			// leaves the preset 0.
			priceValue = Integer.valueOf(price);
		}
		catch (NumberFormatException e)
		{
		}
		return priceValue;
	}

	public void setConsumerCode(String consumerCode)
	{
		this.consumerCode = consumerCode;
	}

	public void setConsumerName(String consumerName)
	{
		this.consumerName = consumerName;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}
}
