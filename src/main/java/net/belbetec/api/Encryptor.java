package net.belbetec.api;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds an api key by concatenating privateId, sessionId, androidId, publicKey and a time value,
 * in that order. It hashes the result with MD5 and returns 32 lowercase hex characters. A null
 * privateId, or a missing algorithm or encoding, yields "" instead.
 */
public class Encryptor {
    private String androidId;
    private String sessionId;
    private String privateId;
    private String publicKey;

    public Encryptor(String androidId, String sessionId, String privateId, String publicKey) {
        this.androidId = androidId;
        this.sessionId = sessionId;
        this.privateId = privateId;
        this.publicKey = publicKey;
    }

    public String getEncryptedApiKey(long currentTime) {
        // A null sessionId is replaced by "" and kept in the field, so it adds nothing to the
        // input for this call and every later call.
        if (sessionId == null) {
            sessionId = "";
        }
        // Returns "" without hashing. A caller cannot tell this apart from the "" that encrypt
        // returns on failure.
        if (privateId == null) {
            return "";
        }
        // androidId and publicKey are not null-checked, so string concatenation inserts the text
        // "null" for them. currentTime is appended as decimal digits, e.g. 1500 adds "1500".
        return encrypt(privateId + sessionId + androidId + publicKey + currentTime);
    }

    private String encrypt(String input) {
        MessageDigest md = null;
        String md5;
        try {
            // JCA algorithm names are matched case-insensitively, so "md5" selects MD5.
            md = MessageDigest.getInstance("md5");

            md.update(input.getBytes("UTF-8"));
            byte[] md5hash = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md5hash.length; i++) {
                // %02X on a Byte adds 256 to negative values, so -1 becomes "FF". Each of the 16
                // digest bytes gives exactly two characters.
                sb.append(String.format("%02X", md5hash[i]));
            }

            md5 = sb.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md5 = "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            md5 = "";
        }
        return md5;
    }
}
