/*
 * Performs one-shot symmetric encryption and decryption of whole byte arrays with a caller-chosen
 * algorithm, key and IV. Every call builds its own Cipher, so no state is shared between calls.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    public static byte[] encrypt(byte[] plaintext, byte[] key, byte[] IV, String algorithm)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // The same algorithm string names the key and selects the Cipher, and an IvParameterSpec
        // is always passed, so the string must name a mode that accepts an IV. All JCE exceptions
        // reach the caller.
        SecretKey k = new SecretKeySpec(key, algorithm);
        IvParameterSpec iv = new IvParameterSpec(IV);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, k, iv);
        return cipher.doFinal(plaintext);
    }

    public static byte[] decrypt(byte[] textEncrypted, byte[] key, byte[] IV, String algorithm)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKey k = new SecretKeySpec(key, algorithm);
        IvParameterSpec iv = new IvParameterSpec(IV);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, k, iv);
        // With a padded transformation, a wrong key or IV or altered data usually surfaces here as
        // a BadPaddingException.
        return cipher.doFinal(textEncrypted);
    }
}
