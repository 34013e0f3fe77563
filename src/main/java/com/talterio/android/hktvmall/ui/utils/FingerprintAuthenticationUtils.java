package com.talterio.android.hktvmall.ui.utils;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Keeps the e-wallet passcode behind the fingerprint: an AES key in the Android key store that can
 * only be used after a fingerprint match encrypts the passcode, and the stored text
 * ("iv:ciphertext", both Base64) is decrypted again after a later match. Enrolling a new
 * fingerprint invalidates the key (InvalidKeyException on use); renewInvalidedKey makes a new one.
 */
@SuppressWarnings("deprecation")
public class FingerprintAuthenticationUtils {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_NAME = "hktvmall_wallet_fingerprint_key";
    /**
     * Must match the block mode and padding that createKey gives the key, or cipher.init rejects
     * the key store key.
     */
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private static final String SEPARATOR = ":";

    /** A cipher set to encrypt with the fingerprint key, made first if there is none yet. */
    public static FingerprintManager.CryptoObject getEncryptCryptoObject() throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
        return new FingerprintManager.CryptoObject(cipher);
    }

    /** A cipher set to decrypt the given stored text (made by {@link #encrypt}) with the fingerprint key. */
    public static FingerprintManager.CryptoObject getDecryptCryptoObject(String encrypted) throws Exception {
        // Only the IV (first part) is needed here, because a decrypt cipher must be initialised
        // with it before the fingerprint prompt. Text without exactly one separator throws, since
        // Base64 never contains ":".
        String[] parts = encrypted.split(SEPARATOR);
        if (parts.length != 2) {
            throw new IllegalArgumentException("not an encrypted secret");
        }
        byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // getKey gives null when no key was ever made, and init then fails instead of making a
        // key.
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(iv));
        return new FingerprintManager.CryptoObject(cipher);
    }

    /** Encrypts the text with an authenticated encrypt cipher; gives "iv:ciphertext" to store. */
    public static String encrypt(Cipher cipher, String plainText) throws BadPaddingException, IllegalBlockSizeException {
        // Works only on a cipher that a fingerprint match has authorised, because the key requires
        // user authentication.
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // The key store chose the IV at encrypt init, so it is read back from the cipher and
        // stored in front.
        return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + SEPARATOR
                + Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** Decrypts stored "iv:ciphertext" with an authenticated decrypt cipher made for it. */
    public static String decrypt(Cipher cipher, String encrypted) throws BadPaddingException, IllegalBlockSizeException {
        String[] parts = encrypted.split(SEPARATOR);
        if (parts.length != 2) {
            throw new IllegalBlockSizeException("not an encrypted secret");
        }
        // Only the ciphertext is used here, because the IV was set in getDecryptCryptoObject. The
        // cipher must come from the same stored text.
        byte[] plain = cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Drops the key that a fingerprint change made unusable and makes a new one. */
    public static void renewInvalidedKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The key store must be loaded before any alias lookup.
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_NAME)) {
            // Deleting first frees KEY_NAME for the new key. Text encrypted under the old key can
            // no longer be decrypted.
            keyStore.deleteEntry(KEY_NAME);
        }
        createKey();
    }

    private static SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(KEY_NAME, null);
    }

    private static SecretKey getOrCreateKey() throws Exception {
        SecretKey key = getKey();
        return key != null ? key : createKey();
    }

    private static SecretKey createKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // Without a validity duration, every use of the key needs its own fingerprint match
        // through a CryptoObject.
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        return keyGenerator.generateKey();
    }
}
