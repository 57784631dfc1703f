/*
 * Insertion-ordered map; BaseRequest.request walks its entries to build the query string.
 */
package cn.telvebex.gamebilling.request;

import java.util.LinkedHashMap;

/**
 * 请求参数，按加入顺序拼成URL的查询串，值为null的参数不发送
 */
public class RequestParams extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;
}
