/*
 * Posts a login to a caller-supplied URL and parses a LoginResponse. Credentials go either as
 * user/pass form fields or as a voucher appended to the URL as a user query value. Both
 * credential-bearing constructors force the network, and the field names and credentials are
 * protected so subclasses can reach them.
 */
package net.belbetec.api.request.Login;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BasePriorityServerDA;
import net.belbetec.api.response.Login.LoginResponse;

public class LoginDA extends BasePriorityServerDA {
    private static final String ACTION_URL = "/accounts/login/";
    private static final String ACTION_USER_URL = "?user=";

    protected static final String USER_VALUE_NAME = "user";
    protected String user;
    protected static final String PASS_VALUE_NAME = "pass";
    protected String pass;

    public LoginDA(String actionUrl, RetryListener retryListener) {
        super(actionUrl, retryListener);
    }

    public LoginDA(String actionUrl, String email, String password, RetryListener retryListener) {
        super(actionUrl, retryListener);
        user = email;
        pass = password;
        setForceNetwork(true);
    }

    public LoginDA(String actionUrl, String voucher, RetryListener retryListener) {
        // The voucher is appended after "?user=", so "/accounts/login/" with voucher "AB12"
        // becomes "/accounts/login/?user=AB12".
        super(actionUrl + ACTION_USER_URL + voucher, retryListener);
        setForceNetwork(true);
    }


    @Override
    public LoginResponse performAction() {
        List<BasicNameValuePair> pairs = new ArrayList<>();
        // Credentials go in only when both are set. The voucher and bare constructors post an
        // empty pair list.
        if (user != null && pass != null) {
            pairs.add(new BasicNameValuePair(USER_VALUE_NAME, user));
            pairs.add(new BasicNameValuePair(PASS_VALUE_NAME, pass));
        }
        return postRequest(LoginResponse.class, pairs);
    }

    /**
     * No constructor here reads ACTION_URL; it is only returned to callers.
     */
    public static String getActionUrl() {
        return ACTION_URL;
    }
}
