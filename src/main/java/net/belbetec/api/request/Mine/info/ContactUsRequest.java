/*
 * Fetches the contact-us message from the fixed /get_message/contactus/ path with a GET and parses
 * it as a ContactUsResponse.
 */
package net.belbetec.api.request.Mine.info;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Mine.info.ContactUsResponse;

public class ContactUsRequest extends BaseServerDA {

    public ContactUsRequest() {
        super("/get_message/contactus/");
    }

    @Override
    public ContactUsResponse performAction() {
        return getRequest(ContactUsResponse.class);
    }
}
