/*
 * Encrypts and decrypts text with AES under a key derived from a password string, and also offers
 * a helper that samples characters from a stored string. Encryption derives the key from the
 * password with PBE (a 16-byte salt filled by a reflectively loaded class, 10 iterations, 128
 * bits) and uses an IV built by b(). It returns the salt followed by the ciphertext as upper-case
 * hex. Decryption reverses the hex, takes the first 16 bytes back as the salt to re-derive the
 * same key, and returns the plaintext only when a_2.c accepts it. Each public crypto method
 * swallows every exception and returns null.
 */
package com.alipay.security.mobile.module.a.a;

import app.util.helper.FormatUtils;

import com.alipay.security.mobile.module.a.a_2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class c {
    /**
     * Source string that a() samples from.
     */
    private static String a_4 = "";

    /**
     * 取a_4中每隔4位的字符
     */
    public static String a() {
        String filterKey = new String();
        // Takes indices 0, 4, 8 and so on, but stops at length-1, so a final character is never
        // taken: for length 9 only indices 0 and 4 are used, while index 8 is not.
        for (int i = 0; i < a_4.length() - 1; i = i + 4) {
            filterKey = FormatUtils.startBuilder(filterKey).append(a_4.charAt(i)).toString();
        }
        return filterKey;
    }

    /**
     * 加密，结果为盐与密文的16进制字符串，失败返回null
     */
    public static String a(String key, String planContent) {
        String encryptStr = null;
        try {
            PBEKeySpec keySpec = a(key);
            byte[] nanCont = planContent.getBytes();
            byte[] spec = b();
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("");
            byte[] encryptBytes = keyFactory.generateSecret(keySpec).getEncoded();
            SecretKey secretKey = new SecretKeySpec(encryptBytes, "AES");
            Cipher cipher = Cipher.getInstance("");
            // The IV comes from b() and is identical on every call, so only the random salt makes
            // two encryptions of the same text differ.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(spec));
            byte[] salt = keySpec.getSalt();
            // Room for the 16 salt bytes plus the cipher's maximum output, so the salt and the
            // ciphertext share one array.
            ByteBuffer buffer = ByteBuffer.allocate(salt.length + cipher.getOutputSize(nanCont.length));
            buffer.put(salt);
            // put() has advanced the buffer position past the salt, so doFinal writes the
            // ciphertext right after it and yields the salt-then-ciphertext layout that b(key,
            // text) expects.
            cipher.doFinal(ByteBuffer.wrap(nanCont), buffer);
            encryptStr = a(buffer.array());
        } catch (Exception ignored) {
        }
        return encryptStr;
    }

    /**
     * Hex-encodes two upper-case characters per byte; null input gives an empty string.
     */
    private static String a(byte[] byteArray) {
        if (byteArray == null) {
            return "";
        }

        int len = byteArray.length;
        StringBuffer s = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++) {
            // The shifted value must be masked with 0xf because bytes are signed: for byte -1
            // (0xFF), -1 >> 4 is still -1, and & 0xf turns it into 15, the character 'F'.
            int b1 = byteArray[i] >> 4 & 0xf;
            int b2 = byteArray[i] & 0xf;
            s.append("0123456789ABCDEF".charAt(b1));
            s.append("0123456789ABCDEF".charAt(b2));
        }
        return s.toString();
    }

    /**
     * Builds the PBE spec for a password. The salt is a fresh 16-byte array that a reflectively
     * invoked method is given to fill in place, so the salt is whatever that call leaves in the
     * array.
     */
    private static PBEKeySpec a(String key) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        Class originx = Class.forName(new String(a.a("")));
        Object instance = originx.newInstance();
        byte[] randomSalt = new byte[16];
        Method setRandom = originx.getMethod("", new Class[]{randomSalt.getClass()});
        setRandom.setAccessible(true);
        setRandom.invoke(instance, new Object[]{randomSalt});
        return new PBEKeySpec(key.toCharArray(), randomSalt, 10, 128);
    }

    /**
     * 解密并校验结果，失败返回null
     */
    public static String b(String key, String encryptedCont) {
        String retStr = null;
        try {
            // Only the password of this spec is used. Its freshly made salt is replaced below by
            // the salt stored in the input.
            PBEKeySpec keySpec = a(key);
            /* 待解密的字节数组 16进制 -> 字节*/
            int byteLen = encryptedCont.length() / 2;
            byte[] encryptBytes = new byte[byteLen];
            for (int i = 0; i < byteLen; i++) {
                encryptBytes[i] = Integer.valueOf(encryptedCont.substring(2 * i, 2 * i + 2), 16).byteValue();
            }
            byte[] iv = b();
            byte[] decryptBytes = null;
            /* 前16字节为盐，其后为密文 */
            if (encryptBytes.length > 16) {
                // Re-derives the key with the same 10 iterations and 128 bits as encryption, using
                // the first 16 bytes as the salt.
                PBEKeySpec keySpec2 = new PBEKeySpec(keySpec.getPassword(), Arrays.copyOf(encryptBytes, 16), 10, 128);
                /* 重新生成秘钥 */
                byte[] encryptKey = SecretKeyFactory.getInstance("").generateSecret(keySpec2).getEncoded();
                SecretKey secretKey = new SecretKeySpec(encryptKey, "AES");
                Cipher cipher = Cipher.getInstance("");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
                decryptBytes = cipher.doFinal(encryptBytes, 16, encryptBytes.length - 16);
            }
            if (decryptBytes == null) {
                throw new Exception();
            }
            String encryptedStr = new String(decryptBytes);
            // Plaintext that a_2.c rejects is discarded, so the method returns null even when
            // decryption succeeded.
            if (a_2.c(encryptedStr)) {
                retStr = encryptedStr;
            }
        } catch (Exception ignored) {
        }
        return retStr;
    }

    /**
     * Builds the shared IV from the characters at even indices 0 to 46 (24 characters) of a string
     * and passes them to a.a. On failure it prints the stack trace and returns null, which the
     * callers' catch blocks then turn into a null result.
     */
    private static byte[] b() {
        byte[] iv = null;
        try {
            // 加密密钥的初始向量
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 48; i = i + 2) {
                sb.append("".charAt(i));
            }
            String ivKey = sb.toString();
            iv = a.a(ivKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iv;
    }
}
