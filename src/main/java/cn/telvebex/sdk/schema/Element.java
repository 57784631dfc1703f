/*
 * Base XML entity and a registry of entity descriptors. getElementClass builds a type's
 * ElementClass once, by calling the type's static createDescriptor through reflection, and caches
 * it. classForName scans a fixed list of entity types for the descriptor whose resource name
 * matches a tag.
 */
package cn.telvebex.sdk.schema;

import java.util.HashMap;

import cn.telvebex.gamebilling.info.BuyInfo;
import cn.telvebex.gamebilling.info.ConfigExtInfo;
import cn.telvebex.gamebilling.info.ConsumerCodeInfo;
import cn.telvebex.gamebilling.info.GameInfo;
import cn.telvebex.gamebilling.info.PackageChannelInfo;
import cn.telvebex.gamebilling.response.ChargeCodeResponse;
import cn.telvebex.gamebilling.response.ConsumerCodeList;
import cn.telvebex.gamebilling.response.PkgChannelList;
import cn.telvebex.sdk.response.ListResponse;
import cn.telvebex.sdk.response.Response;

/**
 * 所有XML实体的基类
 */
public class Element {

    // 可按标签名查找的实体类
    private static final Class<?>[] ELEMENT_TYPES = { BuyInfo.class, GameInfo.class, ConsumerCodeInfo.class,
            ConfigExtInfo.class, PackageChannelInfo.class, ChargeCodeResponse.class, ConsumerCodeList.class,
            PkgChannelList.class, ListResponse.class, Response.class, ServiceException.class };

    /**
     * Filled lazily, and only touched inside the synchronized getElementClass.
     */
    private static final HashMap<Class<?>, ElementClass> descriptors = new HashMap<Class<?>, ElementClass>();

    // 基类没有字段
    public static ElementClass createDescriptor() {
        return new ElementClass(Element.class, "element") {

            @Override
            public Element newInstance() {
                return new Element();
            }
        };
    }

    /**
     * 获取实体类的描述，首次调用时由该类的静态方法 createDescriptor 生成
     */
    public static synchronized ElementClass getElementClass(Class<?> type) {
        ElementClass elementClass = descriptors.get(type);
        if (elementClass == null) {
            try {
                // invoke gets null as its receiver because createDescriptor is static; on failure
                // nothing is cached, so a later call tries again.
                elementClass = (ElementClass) type.getMethod("createDescriptor").invoke(null);
            } catch (Exception e) {
                throw new IllegalArgumentException("No descriptor for " + type, e);
            }
            descriptors.put(type, elementClass);
        }
        return elementClass;
    }

    /**
     * 按资源名（不区分大小写）查找实体类的描述，找不到时返回null
     */
    public static ElementClass classForName(String name) {
        // Types are tried in array order and the first match wins; each type checked along the way
        // has its descriptor built and cached.
        for (Class<?> type : ELEMENT_TYPES) {
            ElementClass elementClass = getElementClass(type);
            // A null name never matches, since equalsIgnoreCase(null) is false, so the method
            // returns null.
            if (elementClass.getResourceName().equalsIgnoreCase(name)) {
                return elementClass;
            }
        }
        return null;
    }
}
