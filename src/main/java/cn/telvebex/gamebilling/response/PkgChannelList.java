/*
 * Defines a list response that holds PackageChannelInfo entries. The descriptor creates empty
 * instances and exposes the list under "pkgchannellist" through a ListHandler typed with
 * PackageChannelInfo. The handler reads and assigns the field directly, bypassing the accessors.
 */
package cn.telvebex.gamebilling.response;

import cn.telvebex.gamebilling.info.PackageChannelInfo;
import cn.telvebex.sdk.response.ListResponse;
import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.ListHandler;

import java.util.List;

public class PkgChannelList extends ListResponse {
	/**
	 * Null until setList or setPackageInfos runs, and the getter hands back the same list object
	 * without copying it.
	 */
	List<PackageChannelInfo> packageInfos;

	public PkgChannelList() {
	}

	public static ElementClass createDescriptor() {
		ElementClass ec = new ElementClass(PkgChannelList.class, "pkgchannellist") {

			@Override
			public Element newInstance() {
				return new PkgChannelList();
			}
		};
		ec.getFields().put("pkgchannellist", new ListHandler(PackageChannelInfo.class) {
			// The cast is unchecked, so entry types are not checked when the parsed list is
			// stored.
			@Override
			public void setList(Element e, List<?> list) {
				((PkgChannelList) e).packageInfos = (List<PackageChannelInfo>) list;
			}

			@Override
			public List<? extends Element> getList(Element e) {
				return ((PkgChannelList) e).packageInfos;
			}
		});
		return ec;
	}

	public List<PackageChannelInfo> getPackageInfos() {
		return packageInfos;
	}

	public void setPackageInfos(List<PackageChannelInfo> packageInfos) {
		this.packageInfos = packageInfos;
	}
}
