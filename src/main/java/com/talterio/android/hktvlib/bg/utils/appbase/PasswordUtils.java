/*
 * Keeps a user password AES-encrypted in library preferences, with its Base64 key stored next to
 * it. savePassword encrypts under the key held in "MNID", creating that entry first from the older
 * "PK64" key or from a fresh key. getPassword decrypts "ABID" under "MNID" when that key is
 * present; otherwise it reads the older "PASSWORD" and "PK64" pair and moves it to the current
 * entries. Failures in key generation, encryption or decryption are logged and end in a null read
 * or a skipped write, not a thrown exception.
 */
package com.talterio.android.hktvlib.bg.utils.appbase;

import android.annotation.SuppressLint;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PasswordUtils {

    private static final String TAG = "PasswordUtils";

    /**
     * Returns a new 128-bit AES key as Base64, so its 16 key bytes become a 24-character string
     * that the preference entries can hold.
     */
    @SuppressLint("TrulyRandom")
    private static String generatePK() throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // Left unseeded so the generator seeds itself from system entropy
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        kgen.init(128, random);
        SecretKey skey = kgen.generateKey();
        return Base64Utils.encodeBytes(skey.getEncoded());
    }

    /**
     * Encrypt and decrypt both use the "AES" transformation with raw key bytes, so text from
     * encrypt only comes back through decrypt given the same key bytes.
     */
    private static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * Any cipher exception, such as one from a key that does not match, propagates to the callers,
     * which log it and return null.
     */
    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * An empty string is the preference default, so these checks read "never saved" as absent.
     */
    private static boolean isMNIDExist() {
        return !getMNID().equals("");
    }

    private static boolean checkPKExist() {
        return !getPK().equals("");
    }

    private static String getPK() {
        return HKTVLibPreference.get("PK64", "");
    }

    private static String getMNID() {
        return HKTVLibPreference.get("MNID", "");
    }

    private static void saveMNID(String mnid) {
        HKTVLibPreference.set("MNID", mnid);
        HKTVLibPreference.commit();
    }

    /**
     * Key choice order: an existing "MNID" key wins. Otherwise the older "PK64" key is copied into
     * "MNID" so it stays in use, and a new key is generated only when neither exists. If
     * generation fails, nothing is written.
     */
    public static void savePassword(String password) {
        String pk;
        if (!isMNIDExist()){
            if (!checkPKExist()) {
                try {
                    pk = generatePK();
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                    return;
                }
            } else {
                pk = getPK();
            }
            // Committed before encryption, so the key is stored even if encrypting the password
            // below fails.
            saveMNID(pk);
        } else {
            pk = getMNID();
        }

        try {
            HKTVLibPreference.set("ABID", Base64Utils.encodeBytes(encrypt
                    (Base64Utils.decode(pk), password.getBytes())));
            HKTVLibPreference.commit();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * Three cases: with an "MNID" key it reads "ABID". With neither key it returns null. With only
     * "PK64" it decrypts the older "PASSWORD" entry and migrates it.
     */
    public static String getPassword(){
        if (isMNIDExist()) {
            return getEncryptedPassword();
        } else if (!checkPKExist()) {
            return null;
        } else {
            try {
                String encryptedBase64 = HKTVLibPreference.get("PASSWORD", "");

                if (encryptedBase64.equals("")) return null;

                byte[] encrypted = Base64Utils.decode(getPK());
                byte[] byteArray = decrypt(encrypted, Base64Utils.decode(encryptedBase64));

                String result = new String(byteArray, "UTF-8");

                // Migration: savePassword finds no "MNID" but finds "PK64", so it reuses that same
                // key as "MNID" and rewrites the password into "ABID". The older entries are
                // removed only after that, so later calls take the first branch.
                if (!isMNIDExist()) {
                    savePassword(result);

                    HKTVLibPreference.removeAndCommit("PASSWORD");
                    HKTVLibPreference.removeAndCommit("PK64");
                }

                return result;
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
                return null;
            }
        }
    }

    /**
     * Returns null when "ABID" is empty or when decoding or decryption under the "MNID" key
     * throws.
     */
    public static String getEncryptedPassword(){
        try {
            String encryptedBase64 = HKTVLibPreference.get("ABID", "");

            if (encryptedBase64.equals("")) return null;

            byte[] encrypted = Base64Utils.decode(getMNID());
            byte[] byteArray = decrypt(encrypted, Base64Utils.decode(encryptedBase64));

            String result = new String(byteArray, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }
    }

}
