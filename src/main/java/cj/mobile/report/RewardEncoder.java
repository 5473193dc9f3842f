package cj.mobile.report;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the one-way token handed to the app's onReward, and the reward report's sign: an MD5 hex string.
 */
public class RewardEncoder {
    public static String encode(String text) {
        try {
            // Hashing the UTF-8 bytes makes the digest independent of the device's default
            // charset. A null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero and treats a byte as unsigned: 0x0a gives "0a" and
                // -1 gives "ff". The result is always 32 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
