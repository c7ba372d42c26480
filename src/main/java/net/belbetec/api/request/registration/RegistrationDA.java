/*
 * Registers an account by posting a form to /accounts/register/. The constructor only stores the
 * user's details. performAction turns them into name/value pairs, using the server's snake_case
 * field names, and sends them through postRequest, which returns a RegistrationResponse.
 */
package net.belbetec.api.request.registration;

import java.util.ArrayList;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.registration.RegistrationResponse;

/**
 * RegistrationRequest
 */
public class RegistrationDA extends BaseServerDA {


    private String email;
    private String password;
    private String passwordConfirm;
    private String firstName;
    private String lastName;
    private boolean isMarketingEmail;
    /**
     * The constructor does not take this value and nothing shown changes it, so the form posts
     * activate=false.
     */
    private String activate = "false";


    public RegistrationDA(String email, String password, String passwordConfirm,
                          String firstName, String lastName, boolean isMarketingEmail) {

        super("/accounts/register/");

        this.email = email;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.firstName = firstName;
        this.lastName = lastName;
        this.isMarketingEmail = isMarketingEmail;
    }


    @Override
    public RegistrationResponse performAction() {

        // One pair is added for each form field. The keys are the exact field names the register
        // endpoint reads.
        ArrayList nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("password", password));
        nameValuePairs.add(new BasicNameValuePair("password_confirm", passwordConfirm));
        nameValuePairs.add(new BasicNameValuePair("first_name", firstName));
        nameValuePairs.add(new BasicNameValuePair("last_name", lastName));
        // String.valueOf turns the boolean into the text "true" or "false" for the form.
        nameValuePairs.add(new BasicNameValuePair("marketing_email", String.valueOf(isMarketingEmail)));
        nameValuePairs.add(new BasicNameValuePair("activate", activate));

       // This sends the data as a POST body rather than in the URL, which keeps the password out
       // of the query string.
       return   postRequest(RegistrationResponse.class, nameValuePairs);

    }


}
