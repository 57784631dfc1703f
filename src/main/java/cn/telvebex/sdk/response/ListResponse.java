/*
 * Extends the base response with paging data, namely a total row count, a page count and a current
 * page, and builds the descriptor whose keyed handlers read and write them on any instance. The
 * handlers write the fields directly but read through the getters, so a field that was never set
 * reads as its default instead of failing when a null is unboxed.
 */
package cn.telvebex.sdk.response;

import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml2.IntProperty;
import cn.telvebex.sdk.xml2.LongProperty;

public class ListResponse extends Response {

	private Long totalRows;
	private Integer pageCount;
	private Integer currentPage;

	public static ElementClass createDescriptor() {
		ElementClass elementClass = new ElementClass(ListResponse.class,
				"ListResponse") {

			@Override
			public Element newInstance() {
				return new ListResponse();
			}
		};
		// Added after the ElementClass constructor has copied the inherited handlers, so this put
		// would replace any inherited handler stored under the same key.
		elementClass.getFields().put("totalrows", new LongProperty() {

			@Override
			public void setLong(Element instance, long value) {
				((ListResponse) instance).totalRows = value;
			}

			@Override
			public long getLong(Element instance) {
				return ((ListResponse) instance).getTotalRows();
			}
		});
		elementClass.getFields().put("pagecount", new IntProperty() {

			@Override
			public void setInt(Element instance, int value) {
				((ListResponse) instance).pageCount = value;
			}

			@Override
			public int getInt(Element instance) {
				return ((ListResponse) instance).getPageCount();
			}
		});
		elementClass.getFields().put("currentpage", new IntProperty() {

			@Override
			public void setInt(Element instance, int value) {
				((ListResponse) instance).currentPage = value;
			}

			@Override
			public int getInt(Element instance) {
				return ((ListResponse) instance).getCurrentPage();
			}
		});
		return elementClass;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	public void setTotalRows(Long totalRows) {
		this.totalRows = totalRows;
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public Long getTotalRows() {
		return totalRows == null ? 0L : totalRows;
	}

	/**
	 * An unset page count reads as 1, so a fresh instance reports one page and 0 total rows; an
	 * unset current page also defaults to 1.
	 */
	public Integer getPageCount() {
		return pageCount == null ? 1 : pageCount;
	}

	public Integer getCurrentPage() {
		return currentPage == null ? 1 : currentPage;
	}

}
