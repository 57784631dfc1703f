/*
 * Holds a package id and name plus two channel ids. An instance is filled either by the schema
 * layer through the descriptor for "pkgchannelinfo", or directly through the two-argument
 * constructor and the setters. setId and setName write the same fields as the "packageid" and
 * "packagename" properties, so either path can set them.
 */
package cn.telvebex.gamebilling.info;

import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.StringProperty;

/**
 * Package and channel data read from a "pkgchannelinfo" element.
 */
public class PackageChannelInfo extends Element
{

	private String channelIdGh;
	private String channelIdPt;
	private String packageId;
	private String packageName;

	/**
	 * This is the constructor newInstance uses; all four fields start null.
	 */
	public PackageChannelInfo()
	{
	}

	/**
	 * Sets only the package fields; both channel ids remain null until set.
	 */
	public PackageChannelInfo(String id, String name)
	{
		packageId = id;
		packageName = name;
	}

	public static ElementClass createDescriptor()
	{
		ElementClass descriptor = new ElementClass(PackageChannelInfo.class, "pkgchannelinfo")
		{

			@Override
			public Element newInstance()
			{
				return new PackageChannelInfo();
			}
		};
		// Like the other properties here, it assigns the field directly, bypassing setId and
		// setName.
		descriptor.getFields().put("packageid", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((PackageChannelInfo) target).packageId;
			}

			@Override
			public void setString(Element target, String value)
			{
				((PackageChannelInfo) target).packageId = value;
			}
		});
		descriptor.getFields().put("packagename", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((PackageChannelInfo) target).packageName;
			}

			@Override
			public void setString(Element target, String value)
			{
				((PackageChannelInfo) target).packageName = value;
			}
		});

		descriptor.getFields().put("channelid_gh", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((PackageChannelInfo) target).channelIdGh;
			}

			@Override
			public void setString(Element target, String value)
			{
				((PackageChannelInfo) target).channelIdGh = value;
			}
		});

		descriptor.getFields().put("channelid_pt", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((PackageChannelInfo) target).channelIdPt;
			}

			@Override
			public void setString(Element target, String value)
			{
				((PackageChannelInfo) target).channelIdPt = value;
			}
		});

		return descriptor;
	}

	public void setChannelIdGh(String channelIdGh)
	{
		this.channelIdGh = channelIdGh;
	}

	public void setChannelIdPt(String channelIdPt)
	{
		this.channelIdPt = channelIdPt;
	}

	public String getChannelIdGh()
	{
		return channelIdGh;
	}

	public String getChannelIdPt()
	{
		return channelIdPt;
	}

	public String getPackageId()
	{
		return packageId;
	}

	public String getPackageName()
	{
		return packageName;
	}

	/**
	 * Serves as the setter for packageId; there is no setPackageId, so code changing the id
	 * outside parsing must call this.
	 */
	public void setId(String id)
	{
		packageId = id;
	}

	/**
	 * Serves as the setter for packageName, writing the same field as the "packagename" property.
	 */
	public void setName(String name)
	{
		packageName = name;
	}

}
