/*
 * Static helpers for DES encryption and hex text. A CBC path with a fixed key and IV turns strings
 * into upper-case hex and decodes them back. An ECB path takes a caller's key or a second built-in
 * key. Hex encoding writes each byte as two characters, and decoding reverses it. Except for
 * encryptToHex, the cipher calls are wrapped so that a failure prints the stack trace and yields
 * null or, after hex encoding, an empty string; encryptToHex lets exceptions reach the caller.
 */
package cn.telvebex.sdk.xml;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

    private static final String DES_KEY = "DESKEY01";
    private static final String ALT_KEY = "DESKEY02";
    /* 偏移量 */
    static private byte[] IV = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

    private static final String HEX_CHARS = "0123456789ABCDEF";


    public static String encryptToHex(String data) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(IV);
        SecretKeySpec sks = new SecretKeySpec(DES_KEY.getBytes(), "DES");

        Cipher encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, sks, iv);

        // PKCS5 padding rounds the output up to the next multiple of 8 bytes, so a 5-byte string
        // yields 8 cipher bytes and 16 hex characters, while an exact 8-byte string yields 16
        // bytes.
        return bytesToHex(encryptCipher.doFinal(data.getBytes()));
    }


    public static byte[] decryptFromHex(String hexData) throws Exception {

        byte[] decryptedData = null;

        // Any failure here, such as a non-hex character, bad padding or a length that is not a
        // whole block, is caught below and becomes a null result.
        try {
            /* 十六进制解码 */
            byte[] source = hexToBytes(hexData);

            /*
             * 使用十六进制解码后的数据进行DES解码根据DES的规则解码需要一个解码密钥和一个偏移量
             */
            IvParameterSpec iv = new IvParameterSpec(IV);
            SecretKeySpec sks = new SecretKeySpec(DES_KEY.getBytes(), "DES");

            /*
             * 使用DES/CBC/PKCS5Padding 进行解码
             */
            Cipher decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            /* 解码模式的解码，解码密钥SK，解码偏移量iv */
            decryptCipher.init(Cipher.DECRYPT_MODE, sks, iv);

            /* 根据设定进行解码 */
            decryptedData = decryptCipher.doFinal(source);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decryptedData;
    }

    public static byte[] hexToBytes(String hexString) {
        int hexStringLen = 2;
        // Integer division drops an odd trailing character, so "ABC" gives one byte, 0xAB.
        int byteCount = hexString.length() / hexStringLen;
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            int beginIndex = i * hexStringLen;
            int endIndex = beginIndex + hexStringLen;
            // Each pair parses as 0 to 255 and byteValue wraps it into a signed byte, so "FF"
            // becomes -1.
            bytes[i] = Integer.valueOf(hexString.substring(beginIndex, endIndex), 16).byteValue();
        }
        return bytes;
    }

    private static void appendHexByte(StringBuffer sb, byte value) {
        // Masking after the shift removes sign extension: byte -1 shifts to -1, and & 0x0f gives
        // 15, so it prints "FF".
        sb.append(HEX_CHARS.charAt((value >> 4) & 0x0f));
        sb.append(HEX_CHARS.charAt(value & 0x0f));
    }


    public static byte[] encryptEcb(byte[] data, String desKey) {
        SecureRandom sr = new SecureRandom();
        byte[] rawKey = null;
        byte[] result = null;
        try {
            rawKey = desKey.getBytes("UTF-8");

            // DESKeySpec uses the first 8 key bytes and throws for a shorter key, which is caught
            // and returns null.
            DESKeySpec dks = new DESKeySpec(rawKey);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }


    public static byte[] decryptEcb(byte[] src, String desKey) {
        SecureRandom sr = new SecureRandom();
        byte[] rawKey = null;
        byte[] result = null;
        try {
            rawKey = desKey.getBytes("UTF-8");

            DESKeySpec dks = new DESKeySpec(rawKey);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key, sr);

            result = cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }


    public static String bytesToHex(byte[] array) {
        if (array != null) {
            // Two characters per byte, so the buffer is sized exactly; a null array gives an empty
            // string rather than null.
            StringBuffer sb = new StringBuffer(array.length * 2);
            for (int i = 0; i < array.length; i++) {
                appendHexByte(sb, array[i]);
            }
            return sb.toString();
        } else {
            return "";
        }
    }


    public static String encryptEcbToHex(byte[] data) {
        String dataStr = null;
        try {
            if (data != null) {
                // A failed encryption makes encryptEcb return null, which bytesToHex turns into
                // "", so callers get null only for null input.
                dataStr = bytesToHex(encryptEcb(data, ALT_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataStr;
    }


    public static String decryptEcbToString(byte[] data) {
        String dataStr = null;
        try {
            if (data != null) {
                // The result is null for null input or a failed decryption; otherwise the bytes
                // are read as UTF-8.
                byte[] dataByte = decryptEcb(data, ALT_KEY);
                if (dataByte != null) {
                    dataStr = new String(dataByte, "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataStr;
    }

    public static byte[] getBytes(String text, String charset) {
        byte[] data = null;
        // TextUtils.isEmpty covers both null and "", so either one yields null without encoding.
        if (!TextUtils.isEmpty(text)) {
            try {
                data = text.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    public static byte[] encryptStringEcb(String text, String desKey) {
        // Empty or null text returns null before any key is parsed.
        return TextUtils.isEmpty(text) ? null : encryptEcb(getBytes(text, "UTF-8"), desKey);
    }

}
