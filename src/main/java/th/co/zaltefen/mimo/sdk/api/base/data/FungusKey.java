/*
 * Turns a secret into a pair of equal-length byte-array keys. createFungusKeyAes hashes the secret
 * with HashUtils.sha512 and splits the digest between decryptKey and encryptKey, keeping the
 * secret and the initial vector as given. All four arrays stay null until that method runs, and it
 * returns this so that creation and derivation can be chained.
 */
package th.co.zaltefen.mimo.sdk.api.base.data;

import th.co.zaltefen.mimo.sdk.admin.Debugger;

import unnamed.HashUtils;
import unnamed.ByteUtils;

public class FungusKey {

    private byte[] decryptKey;
    private byte[] encryptKey;
    private byte[] initialVector;
    private byte[] secretKey;

    /**
     * The initial vector is stored as passed; nothing here derives or checks it.
     */
    public FungusKey createFungusKeyAes(byte[] secretKey, byte[] initialVector) throws Exception {
        this.secretKey = secretKey;
        byte[] finalEncrypt = HashUtils.sha512(secretKey);
        // Only the length of the digest's string form is logged, not the digest bytes.
        Debugger.logI("Fungus SecretKey", "length " + ByteUtils.bytesToString(finalEncrypt).length());
        this.encryptKey = new byte[(finalEncrypt.length / 2)];
        this.decryptKey = new byte[(finalEncrypt.length / 2)];
        this.initialVector = initialVector;
        int k = 0;
        int m = 0;
        int i = 0;
        // first half of the derived bytes is the decrypt key, second half the encrypt key
        while (i < finalEncrypt.length) {
            if (i < 0 + (finalEncrypt.length / 2)) {
                this.decryptKey[k] = finalEncrypt[i];
                k++;
            } else {
                this.encryptKey[m] = finalEncrypt[i];
                m++;
            }
            i++;
        }
        return this;
    }

    public byte[] getDecryptKey() {
        return this.decryptKey;
    }

    public byte[] getEncryptKey() {
        return this.encryptKey;
    }

    public byte[] getInitialVector() {
        return this.initialVector;
    }

    public byte[] getSecretKey() {
        return this.secretKey;
    }

    public String toString() {
        return String.format("secretKey: %s \nencryptKey: %s \ndecryptKey: %s \ninitialVector: %s", new Object[]{ByteUtils.bytesToString(getSecretKey()), ByteUtils.bytesToString(getEncryptKey()), ByteUtils.bytesToString(getDecryptKey()), ByteUtils.bytesToString(getInitialVector())});
    }
}
