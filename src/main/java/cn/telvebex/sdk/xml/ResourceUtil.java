/*
 * Looks up Android resource IDs and values by name within the app's own package, using a Resources
 * object and a package name that init stores statically. Every ID getter passes its ResourceType
 * constant to getIdentifier. It returns 0 when init has not run or destroy has cleared the state,
 * and getIdentifier itself returns 0 for an unknown name. The string, plural and drawable getters
 * build on those IDs and fall back to a marker string, an empty string or null.
 */
package cn.telvebex.sdk.xml;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 按名称获取资源ID的静态工具类
 *
 */
public class ResourceUtil {

	/**
	 * 资源类型静态类
	 *
	 */
	public static final class ResourceType {

		/**
		 * 资源类型 id
		 */
		public static final String ID = "id";

		/**
		 * 资源类型 字符串
		 */
		public static final String STRING = "string";

		/**
		 * 资源类型 XML
		 */
		public static final String XML = "xml";

		/**
		 * 资源类型 Drawable
		 */
		public static final String DRAWABLE = "drawable";

		/**
		 * 资源类型 尺寸
		 */
		public static final String DIMEN = "dimen";

		/**
		 * 资源类型 菜单
		 */
		public static final String MENU = "menu";

		/**
		 * 资源类型 布局
		 */
		public static final String LAYOUT = "layout";

		/**
		 * 资源类型 复数
		 */
		public static final String PLURALS = "plurals";

		/**
		 * 资源类型 数组
		 */
		public static final String ARRAY = "array";

		/**
		 * 资源类型 样式
		 */
		public static final String STYLE = "style";

		/**
		 * 资源类型 原始资源
		 */
		public static final String RAW = "raw";

		/**
		 * 资源类型 动画
		 */
		public static final String ANIM = "anim";

		/**
		 * 资源类型 颜色
		 */
		public static final String COLOR = "color";

	}

	/**
	 * Null until init and again after destroy; each getter checks it before use.
	 */
	private static Resources resources;

	private static String packageName;

	/**
	 * 获取一个动画文件的资源ID
	 *
	 * @param name
	 *            动画名称
	 * @return 动画文件资源ID
	 */
	public static int getAnimId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.ANIM, packageName) : 0;
	}

	/**
	 * 获取颜色资源的ID
	 */
	public static int getColorId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.COLOR, packageName) : 0;
	}

	/**
	 * 获取一个Drawable的ID
	 *
	 * @param name
	 *            Drawable名称标识
	 * @return 一个Drawable的ID
	 */
	public static int getDrawableId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.DRAWABLE, packageName) : 0;
	}

	public static int getDimenId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.DIMEN, packageName) : 0;
	}

	/**
	 * 布局资源的ID
	 */
	public static int getLayoutId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.LAYOUT, packageName) : 0;
	}

	/**
	 * 菜单资源的ID
	 */
	public static int getMenuId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.MENU, packageName) : 0;
	}

	/**
	 * Package-private; getPluralString relies on it.
	 */
	static int getPluralsId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.PLURALS, packageName) : 0;
	}

	/**
	 * 获取 某个视图在布局上其对应的ID
	 *
	 * @param name
	 *            id标识名称
	 * @return 视图的资源ID，无视图为零
	 */
	public static int getViewId(String name) {
		// A result of 0 means no such id name exists in the package, or init has not run.
		return resources != null ? resources.getIdentifier(name,
				ResourceType.ID, packageName) : 0;
	}

	/**
	 * 获取字符串的ID
	 */
	public static int getStringId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.STRING, packageName) : 0;
	}

	public static String getStringOrEmpty(String string) {
		if (resources == null)
			return "!!" + string + "!!";
		// Unlike getStringOrPlaceholder, a missing name after init returns "", while the
		// uninitialized case still returns the "!!name!!" marker, so callers can tell the two
		// cases apart.
		final int result = getStringId(string);
		if (result != 0)
			return resources.getString(result);
		return "";
	}

	public static String getStringOrPlaceholder(String name) {
		if (resources == null)
			return "!!" + name + "!!";
		final int result = getStringId(name);
		if (result != 0)
			return resources.getString(result);
		// Both failure cases produce the marker, so a missing "title" gives "!!title!!".
		return "!!" + name + "!!";
	}

	public static String getPluralString(String string, int quantity, Object... args) {
		if (resources == null)
			return "!!" + string + "!!";

		final int result = getPluralsId(string);
		if (result != 0)
			return resources.getQuantityString(result, quantity, args);

		return "!!" + string + "!!";
	}

	/**
	 * 获取一个Drawable
	 *
	 * @param resourceName
	 *            资源名称
	 * @return 资源对应的 Drawable
	 */
	public static Drawable getDrawable(String resourceName) {
		if (resources == null)
			return null;

		final int id = getDrawableId(resourceName);
		// Returns null both before init and for an unknown name, since the ID is 0 in either case.
		return id == 0 ? null : resources.getDrawable(id);
	}

	/**
	 * After this call every lookup behaves as it did before init, until init runs again.
	 */
	static void destroy() {
		resources = null;
		packageName = null;
	}

	/**
	 * 获取array资源的ID
	 */
	public static int getArrayId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.ARRAY, packageName) : 0;
	}

	/**
	 * 获取style资源的ID
	 */
	public static int getStyleId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.STYLE, packageName) : 0;
	}

	public static int getXmlId(String name) {
		return resources != null ? resources.getIdentifier(name,
				ResourceType.XML, packageName) : 0;
	}

	// 记录资源对象与包名
	public static void init(Context context) {
		// BaseSdk.initialize calls this with the activity; a later call replaces both values.
		resources = context.getResources();
		packageName = context.getPackageName();
	}

}
