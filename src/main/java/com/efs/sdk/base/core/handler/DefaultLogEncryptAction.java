/*
 * Implements the log encryption action: encrypt() seals record bytes under a string key, and
 * getDeVal() gives the tag that names this scheme for the server.
 */
package com.efs.sdk.base.core.handler;

import com.efs.sdk.base.processor.action.ILogEncryptAction;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-128/CBC with the key's MD5 as key; the random IV leads the result. */
public final class DefaultLogEncryptAction implements ILogEncryptAction {

    @Override
    public byte[] encrypt(String key, byte[] data) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV on each call makes the same data and key encrypt differently every time,
            // so the IV has to travel with the ciphertext.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(data);
            // The output is the 16 IV bytes, then the ciphertext: 20 bytes of data pad to 32,
            // giving 48 bytes in all.
            byte[] result = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(sealed, 0, result, iv.length, sealed.length);
            return result;
        } catch (Exception e) {
            // Any failure, including a null key or null data, gives null.
            return null;
        }
    }

    @Override
    public String getDeVal() {
        return "aes";
    }
}
