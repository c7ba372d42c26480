/*
 * Posts an email to the same /accounts/gen_reset/ endpoint that ForgotPasswordDA uses and parses a
 * ResendConfirmResponse.
 */
package net.belbetec.api.request.Login;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.resend.ResendConfirmResponse;

public class ResendConfirmDA extends BaseServerDA {

    private String email;

    public ResendConfirmDA(String email) {
        super("/accounts/gen_reset/");
        this.email = email;
    }

    @Override
    public ResendConfirmResponse performAction() {
        List<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("email", email));
        // The extra o=resend pair is what separates this post from the password-reset one, which
        // sends only the email.
        pairs.add(new BasicNameValuePair("o", "resend"));
        return postRequest(ResendConfirmResponse.class, pairs);
    }
}
