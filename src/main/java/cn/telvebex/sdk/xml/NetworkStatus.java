/*
 * Holds only the nested NetworkType enum of connection kinds.
 */
package cn.telvebex.sdk.xml;

public class NetworkStatus {

    // 当前网络类型
    public enum NetworkType {
        NONE, WIFI, CMWAP, CMNET
    }
}
