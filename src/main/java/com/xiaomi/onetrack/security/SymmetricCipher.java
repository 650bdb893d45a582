/*
 * Symmetric encryption helpers that use raw byte keys, with string wrappers that carry the
 * ciphertext as hex or URL-safe Base64. A shared KeyGenerator created once in a static block
 * supplies fresh 128-bit keys. The string paths turn text and keys into bytes with the platform
 * default charset, so both sides of an exchange must share that charset. Most failures are logged
 * and returned as null; exceptions raised while parsing input before the try blocks propagate
 * instead.
 */
package com.xiaomi.onetrack.security;

import android.util.Base64;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class SymmetricCipher {
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 0xcd));
            // Every key from generateKey is 128 bits, which is 16 bytes. If getInstance fails,
            // keyGenerator stays null and generateKey throws NullPointerException.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecryptor.decode(new byte[]{}, 0x7d)), StringDecoder.decode(new byte[]{}, 0xc6), e);
        }
    }

    private static final String RESERVED_NAME = StringDecoder.decode(new byte[]{}, 0x87);
    private static final String RESERVED_TEXT = StringDecoder.decode(new byte[]{}, 0x2a);
    private static final String DECRYPT_TRANSFORMATION = StringDecoder.decode(new byte[]{}, 0x64);

    /**
     * 生成密钥
     *
     * @return 密钥
     */
    public static byte[] generateKey() {
        // Returns the encoded raw key bytes, which can be passed directly as keyData to encrypt or
        // decrypt.
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * 进行数据解密
     *
     * @param encryptedData 待解密的数据
     * @param keyData       解密使用的key
     * @return 解密后的Data
     */
    public static byte[] decrypt(byte[] encryptedData, byte[] keyData) {
        try {
            //生成Key
            SecretKeySpec key = new SecretKeySpec(keyData, StringDecoder.decode(new byte[]{}, 0x57));
            // 获取密码器
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0x64));
            //初始化为Decrypt模式
            cipher.init(Cipher.DECRYPT_MODE, key);
            //解密数据
            byte[] decryptedData = cipher.doFinal(encryptedData);
            return decryptedData;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 0x02), StringDecoder.decode(new byte[]{}, 0xfb), e);
            // The lengths of both inputs are logged next to the exception, so a wrong key size or
            // truncated ciphertext can be told apart.
            Logger.error(StringDecoder.decode(new byte[]{}, 0x25), StringDecoder.decode(new byte[]{}, 0xee)
                    + encryptedData.length + StringDecoder.decode(new byte[]{}, 0x33) + keyData.length);
        }
        return null;
    }

    /**
     * 根据密钥进行解密
     *
     * @param hex 待解密数据的16进制字符串
     * @param key 密钥
     * @return 解密后的字符串
     */
    public static String decryptHex(String hex, String key) {
        // Hex is parsed first; a non-hex digit throws NumberFormatException from here because
        // parsing happens outside any try block. The plaintext bytes are read back with the
        // default charset.
        byte[] encryptText = hexToBytes(hex);
        byte[] decryptResult = decryptWithStringKey(encryptText, key);
        return decryptResult == null ? null : new String(decryptResult);
    }

    /**
     * 根据密钥进行加密
     *
     * @param text 待加密字符串
     * @param key  密钥
     * @return 加密后字符串
     */
    public static String encryptHex(String text, String key) {
        // A null result from encryption is handed straight to bytesToHex.
        byte[] encryptResult = encryptToBytes(text, key);
        //数据转字符串
        return IoUtils.bytesToHex(encryptResult);
    }

    /**
     * 将期望加密的字符串转换成byte数组，并进行加密
     *
     * @param text 待加密字符串
     * @param key  密钥
     * @return 加密后的Data
     */
    private static byte[] encryptToBytes(String text, String key) {
        // Both strings become bytes with the default charset, and the key bytes are used as the
        // raw key. A null text or key throws NullPointerException here, before encrypt's try block
        // starts.
        return encrypt(text.getBytes(), key.getBytes());
    }

    /**
     * 进行数据加密
     *
     * @param sourceData 待加密的数据
     * @param keyData    加密使用的key
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] sourceData, byte[] keyData) {
        try {
            //生成key
            SecretKeySpec key = new SecretKeySpec(keyData, StringDecryptor.decode(new byte[]{}, 0x29));
            //获取密码器
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0x4f));
            //初始化为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //加密数据
            byte[] encryptedData = cipher.doFinal(sourceData);
            return encryptedData;
        } catch (Exception e) {
            // Any cipher or key failure, such as key bytes the algorithm rejects, is logged and
            // reported to the caller as null.
            Logger.error(Logger.tag(StringDecoder.decode(new byte[]{}, 0x59)), StringDecryptor.decode(new byte[]{}, 0x36), e);
        }
        return null;
    }

    /**
     * 解密
     *
     * @param encryptedData 加密数据byte数组
     * @param key           密钥
     * @return 解密后数据byte数组
     */
    private static byte[] decryptWithStringKey(byte[] encryptedData, String key) {
        try {
            //生成Key
            byte[] secretDataBytes = toBytes(key);
            SecretKeySpec secretKey = new SecretKeySpec(secretDataBytes, StringDecryptor.decode(new byte[]{}, 0x7a));

            //获取密码器
            Cipher cipher = Cipher.getInstance(StringDecryptor.decode(new byte[]{}, 0xf3));
            //初始化为解密模式
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            //解密数据
            byte[] decryptedData = cipher.doFinal(encryptedData);
            return decryptedData;
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder.decode(new byte[]{}, 0xf8)), StringDecoder.decode(new byte[]{}, 0x4f), e);
        }
        return null;
    }

    /**
     * 字符串到字节数组
     *
     * @param string 字符串
     * @return 字节数组
     */
    private static byte[] toBytes(String string) {
        if (string != null) {
            return string.getBytes();
        }
        return null;
    }

    /**
     * 16进制字符串转为字节数组
     *
     * @param hex 16进制字符串
     * @return 字节数组
     */
    private static byte[] hexToBytes(String hex) {
        // Null or empty input yields null. Otherwise two hex digits make each byte: "0aFf" gives
        // 0*16+10=10, then 15*16+15=255, stored as (byte)-1. With an odd length the last digit is
        // dropped, so "abc" yields one byte.
        if (hex == null || hex.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int hi = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int lo = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            bytes[i] = (byte) (hi * 16 + lo);
        }
        return bytes;
    }

    /**
     * base64格式加密
     *
     * @param text 待加密字符串
     * @param key  密钥
     * @return base64格式密文
     */
    public static String encryptBase64(String text, String key) {
        //加密
        byte[] encryptedData = encryptToBytes(text, key);
        //数据转字符串
        String base64 = encryptedData == null ? null : Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP);
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP leaves out line breaks.
        // decryptBase64 decodes with the same flags, so the two stay compatible.
        return base64;
    }

    /**
     * base64格式解密
     *
     * @param base64 base64格式密文
     * @param key    密钥
     * @return 解密后字符串
     */
    public static String decryptBase64(String base64, String key) {
        //字符串转数据
        byte[] encryptedData = Base64.decode(base64, Base64.URL_SAFE | Base64.NO_WRAP);
        //解密
        byte[] decryptResult = decryptWithStringKey(encryptedData, key);
        // Malformed Base64 throws from the decode call above, outside any try block; only failures
        // during decryption become null.
        return decryptResult == null ? null : new String(decryptResult);
    }

    /**
     * Adds emptyValue to the input, swaps characters pairwise into a new order, and returns the
     * hash of the result. A null uuid becomes the text "null" through string concatenation. Any
     * exception is logged and leaves the empty-string result.
     */
    public static String scrambleHash(String uuid) {
        String scrambledHash = "";
        try {
            String uuidPrefix = uuid + KeyStoreCipher.emptyValue;
            // 按字符大小排序
            char[] uuidChars = uuidPrefix.toCharArray();
            for (int i = 0; i < uuidChars.length; i++) {
                for (int j = 0; j < uuidChars.length - 1; j++) {
                    if (uuidChars[i] < uuidChars[j]) {
                        char tmp = uuidChars[i];
                        uuidChars[i] = uuidChars[j];
                        uuidChars[j] = tmp;
                    }
                }
            }
            // The empty string set at the start is replaced only when the loop and the hash call
            // both complete.
            scrambledHash = HashUtils.hashHexOrEmpty(new String(uuidChars));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 0xc2), "" + StringDecoder.decode(new byte[]{}, 0x95));
        }
        return scrambledHash;
    }

}
