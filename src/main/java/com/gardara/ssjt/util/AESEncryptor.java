/*
 * Converts strings to and from Base64 AES ciphertext with one fixed key, ECB mode and PKCS5
 * padding; both directions must use the same key, mode and NO_WRAP flag to round-trip.
 */
package com.gardara.ssjt.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values kept in the preferences (token, member name, pay password) with AES, as
 * Base64 text. Empty or unreadable text gives "".
 */
public class AESEncryptor {
    private static final byte[] KEY = "gardara.ssjt.spn".getBytes();

    public static String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null input, an empty input and a failed decryption all give "", so callers cannot tell a
     * failure from an empty value.
     */
    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Bad Base64, a mismatched key or broken padding throws inside the try and ends as an
            // empty result.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
