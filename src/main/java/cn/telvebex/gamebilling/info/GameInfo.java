/*
 * Describes a game read from a "gameinfo" element: five descriptive strings plus a list of
 * ConsumerCodeInfo charge points under "consumercodelist". createDescriptor registers a
 * ListHandler for the list and a StringProperty for each string. Both read and write the fields
 * directly, so the public setters are not involved when the element is parsed. The list has no
 * public setter; it is set only by the handler, and it stays null on an instance until that
 * handler's setList has run.
 */
package cn.telvebex.gamebilling.info;

import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.ListHandler;
import cn.telvebex.sdk.xml2.StringProperty;

import java.util.List;

public class GameInfo extends Element
{

	/**
	 * The tag name this class is read from.
	 */
	public static final String TAG = "gameinfo";
	private String gameName;
	private String gameCpName;
	private String cpName;
	private String customerServiceTel;
	private String gameType;

	/**
	 * Package-private, so classes in this package can reach the list without the getter.
	 */
	List<ConsumerCodeInfo> chargePoints;

	/**
	 * Needed for the unchecked cast of the handler's List<?> to List<ConsumerCodeInfo> in setList.
	 */
	@SuppressWarnings("unchecked")
	public static ElementClass createDescriptor()
	{
		ElementClass descriptor = new ElementClass(GameInfo.class, TAG)
		{
			@Override
			public Element newInstance()
			{
				return new GameInfo();
			}
		};
		// The handler is built with ConsumerCodeInfo.class. Because the cast in setList is
		// unchecked, a list holding other element types would fail only when an item is read as
		// ConsumerCodeInfo.
		descriptor.getFields().put("consumercodelist", new ListHandler(ConsumerCodeInfo.class)
		{
			@Override
			public void setList(Element target, List<?> list)
			{
				((GameInfo) target).chargePoints = (List<ConsumerCodeInfo>) list;
			}

			@Override
			public List<? extends Element> getList(Element target)
			{
				return ((GameInfo) target).chargePoints;
			}

		});

		descriptor.getFields().put("gamename", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((GameInfo) target).gameName;
			}

			@Override
			public void setString(Element target, String value)
			{
				((GameInfo) target).gameName = value;
			}
		});
		// "cpname" and "gamecpname" are separate keys that fill separate fields, cpName and
		// gameCpName.
		descriptor.getFields().put("cpname", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((GameInfo) target).cpName;
			}

			@Override
			public void setString(Element target, String value)
			{
				((GameInfo) target).cpName = value;
			}
		});
		descriptor.getFields().put("gamecpname", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((GameInfo) target).gameCpName;
			}

			@Override
			public void setString(Element target, String value)
			{
				((GameInfo) target).gameCpName = value;
			}
		});
		descriptor.getFields().put("gametype", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((GameInfo) target).gameType;
			}

			@Override
			public void setString(Element target, String value)
			{
				((GameInfo) target).gameType = value;
			}
		});
		descriptor.getFields().put("customerservicetel", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((GameInfo) target).customerServiceTel;
			}

			@Override
			public void setString(Element target, String value)
			{
				((GameInfo) target).customerServiceTel = value;
			}
		});

		return descriptor;
	}

	public String getGameName()
	{
		return gameName;
	}

	public String getCustomerServiceTel()
	{
		return customerServiceTel;
	}

	public String getGameType()
	{
		return gameType;
	}

	public String getGameCpName()
	{
		return gameCpName;
	}

	public String getCpName()
	{
		return cpName;
	}

	/**
	 * Returns the stored list itself, so callers that modify it also modify this GameInfo. It is
	 * null if no list was set.
	 */
	public List<ConsumerCodeInfo> getChargePoints()
	{
		return chargePoints;
	}

	public void setGameName(String gameName)
	{
		this.gameName = gameName;
	}

	public void setCustomerServiceTel(String customerServiceTel)
	{
		this.customerServiceTel = customerServiceTel;
	}

	public void setGameType(String gameType)
	{
		this.gameType = gameType;
	}

	public void setGameCpName(String gameCpName)
	{
		this.gameCpName = gameCpName;
	}

	public void setCpName(String cpName)
	{
		this.cpName = cpName;
	}
}
