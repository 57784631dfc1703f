package cn.telvebex.sdk.xml2;

/**
 * 字段处理器的基类
 */
public abstract class Handler {
}
