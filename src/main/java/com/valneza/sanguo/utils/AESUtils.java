/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding and returns the plaintext as UTF-8.
 * The 16-byte key is fixed at construction and reused by each call.
 */
package com.valneza.sanguo.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private final byte[] key;

    /**
     * 密钥取UTF-8字节，不足16位补0
     */
    public AESUtils(String key) {
        // Arrays.copyOf pads with zero bytes or truncates, so the key is always 128-bit: "abc"
        // gives 3 bytes plus 13 zeros, and a 20-byte key keeps only its first 16.
        this.key = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
    }

    /**
     * 解密Base64文本（AES/ECB/PKCS5Padding）
     */
    public String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // A wrong key or damaged ciphertext usually fails here with a padding exception passed to
        // the caller; malformed Base64 makes decode throw IllegalArgumentException.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
