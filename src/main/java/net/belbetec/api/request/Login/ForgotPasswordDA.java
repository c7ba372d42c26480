/*
 * Posts an email address to the fixed /accounts/gen_reset/ endpoint as a single form pair and
 * parses the reply as a ForgotPasswordResponse.
 */
package net.belbetec.api.request.Login;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.forgot.ForgotPasswordResponse;

public class ForgotPasswordDA extends BaseServerDA {

    private String email;

    public ForgotPasswordDA(String email) {
        super("/accounts/gen_reset/");
        this.email = email;
    }

    @Override
    public ForgotPasswordResponse performAction() {
        // Only the "email" pair is sent. ResendConfirmDA posts to the same endpoint with one extra
        // pair.
        List<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("email", email));
        return postRequest(ForgotPasswordResponse.class, pairs);
    }
}
