/*
 * Computes SHA-256 and SHA-512 digests of byte arrays.
 */
package unnamed;

import android.util.Log;

import java.security.MessageDigest;

public final class HashUtils {
    /**
     * Returns the 32-byte digest. If the digest cannot be computed, the error is logged and the
     * input array itself is returned, so the result is not always a digest.
     */
    public static byte[] sha256(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            return messageDigest.digest(data);
        } catch (Exception E) {
            Log.e("Hashing Exception", E.getMessage());
        }
        return data;


    }

    /**
     * Same as sha256, but with a 64-byte digest and the same fallback to the input.
     */
    public static byte[] sha512(byte[] data) {
        try {
            MessageDigest messageDigestTemp = MessageDigest.getInstance("SHA-512");
            messageDigestTemp.reset();
            return messageDigestTemp.digest(data);
        } catch (Exception E) {
            Log.e("Hashing Exception", E.getMessage());
        }

        return data;

    }
}
