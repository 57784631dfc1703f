package cn.telvebex.sdk.xml;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class DesCipher 用DES算法进行加密与解密
 *
 */
public class DesCipher {

    /** 加密对象 */
    private Cipher encryptCipher = null;

    /** 解密对象 */
    private Cipher decryptCipher = null;

    /**
     * 构造函数
     *
     * @param keyseed
     *            种子
     * @throws Exception
     *             如果没有获取到加密对象或解密对象抛出异常
     */
    public DesCipher(String keyseed) throws Exception {

        Key key = createKey(keyseed.getBytes());

        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);

        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * 生成加解密时使用的密钥
     *
     * @param keyseed
     *            密钥种子(只取前8个字节，不足补零)
     * @return 生成的密钥对象
     * @throws Exception
     *             获取算法或密钥规则生成器异常
     */
    private Key createKey(byte[] keyseed) throws Exception {
        // 密钥源缓冲数组
        byte[] keyseedBuf = new byte[8];
        for (int i = 0; i < keyseed.length && i < keyseedBuf.length; i++) {
            keyseedBuf[i] = keyseed[i];
        }
        return new SecretKeySpec(keyseedBuf, "DES");
    }

    /**
     * 加密
     *
     * @param srcdata
     *            明文
     * @return 密文
     * @throws Exception
     *             加密失败
     */
    public byte[] encrypt(byte[] srcdata) throws Exception {
        return encryptCipher.doFinal(srcdata);
    }

}
