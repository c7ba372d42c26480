/*
 * Holds an access token, an expiry count and a private id, with "" as the default for both strings
 * and 0 for expireIn; toString prints them as "label: value" lines, with privateId first and
 * accessToken last.
 */
package th.co.zaltefen.mimo.sdk.api.base.data;

public class UserData {

    private String accessToken = "";
    private int expireIn;
    private String privateId = "";

    public String getAccessToken() {
        return this.accessToken;
    }

    public int getExpireIn() {
        return this.expireIn;
    }

    public String getPrivateId() {
        return this.privateId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setPrivateId(String privateId) {
        this.privateId = privateId;
    }

    public String toString() {
        Object[] objArr = new Object[6];
        objArr[0] = "privateId";
        objArr[1] = getPrivateId();
        objArr[2] = "expireIn";
        objArr[3] = Integer.valueOf(getExpireIn());
        objArr[4] = "accessToken";
        objArr[5] = getAccessToken();
        return String.format("%s: %s\n%s: %d\n%s: %s", objArr);
    }
}
