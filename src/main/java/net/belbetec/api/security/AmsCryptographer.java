/*
 * Builds the api key as a lowercase hex MD5 digest of the private id, session id, android id,
 * public key and server timestamp, joined in that order. The four ids are fixed at construction,
 * and only the timestamp changes from call to call.
 */
package net.belbetec.api.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Crypto utility for building the api key.
 */
public class AmsCryptographer implements Cryptographer {

    private String androidId;
    private String sessionId;
    private String privateId;
    private String publicKey;

    public AmsCryptographer(String androidId, String sessionId,
                            String privateId, String publicKey) {
        this.androidId = androidId;
        this.sessionId = sessionId;
        this.privateId = privateId;
        this.publicKey = publicKey;
    }

    /**
     * Hashes data to final api_key which can be send to server.
     * @param timestamp server timestamp
     * @return hashed api key
     */
    @Override
    public String getEncryptedApiKey(long timestamp) {
        // A null session id is replaced by an empty string in the field itself, so it adds nothing
        // to the hashed input.
        sessionId = sessionId == null ? "" : sessionId;

        // Without a private id no hash is made, and the caller gets an empty key.
        if (privateId == null) {
            return "";
        }
        String input = privateId + sessionId + androidId + publicKey + timestamp;
        return encrypt(input);
    }

    private String encrypt(String input) {
        try {

            //create Md5 Hash
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(input.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();

            //Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Each byte becomes two hex digits, and a negative byte prints as its unsigned
                // value, so -1 becomes FF; the 16 digest bytes give 32 characters.
                hexString.append(String.format("%02X", messageDigest[i]));
            }

            return hexString.toString().toLowerCase();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when hashing or encoding fails, so the result matches the missing private
        // id case.
        return "";
    }

}
