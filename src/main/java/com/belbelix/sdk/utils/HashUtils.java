/*
 * Turns a string into a decimal key derived from its MD5 digest. If MD5 is unavailable, it falls
 * back to String.hashCode.
 */
package com.belbelix.sdk.utils;

import androidx.annotation.Keep;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Keep
public final class HashUtils {

    public static String asMD5(final String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes(Charset.defaultCharset()));
            // Signum 1 makes the 16-byte digest a non-negative number. It is printed in base 10,
            // not hex, so keys vary in length.
            return new BigInteger(1, md.digest()).toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

}
