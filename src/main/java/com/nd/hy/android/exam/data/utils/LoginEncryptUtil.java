/*
 * Prepares a login password for sending. The password and a device time are joined, encrypted with
 * a fixed RSA public key using PKCS#1 padding, and Base64-encoded onto one line.
 */
package com.nd.hy.android.exam.data.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class LoginEncryptUtil {

    /**
     * Any failure inside the encryption steps is printed and turned into a null return rather than
     * thrown.
     */
    public static String encryptPassword(String rawPassword, long deviceTime) throws Exception {
        String encrypt = rawPassword;

        String exponent = "10001";
        String modulus =
                "bb8bfc5d796b195a307b86e9490105b8ed4b4722b53e75335e5f9319e6052e02fd8196f354e72e776128ef33c4c3be2825904e9cec1d8b99d718b3a683f2c0a5";
        try {

            BigInteger e = new BigInteger(exponent, 16);
            BigInteger m = new BigInteger(modulus, 16);
            RSAPublicKeySpec spec = new RSAPublicKeySpec(m, e);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            PublicKey pubKey = fact.generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            // Joins password and time with a colon, e.g. "abc" and 12345 give "abc:12345".
            String str = String.format("%1$s:%2$s", rawPassword, deviceTime);

            byte[] encryptedPassword = cipher.doFinal(str.getBytes("utf-8"));
            encrypt = Base64(encryptedPassword);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encrypt;
    }

    public static String Base64(byte[] b) {
        // Strips the platform line separator, removing the line breaks that DEFAULT encoding
        // inserts, so the result is one line.
        return Base64.encodeToString(b, Base64.DEFAULT).replace(System.getProperty("line.separator"), "");
    }
}
