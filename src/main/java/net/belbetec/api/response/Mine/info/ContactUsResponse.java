package net.belbetec.api.response.Mine.info;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the contact-us request; only the common status is read.
 */
public class ContactUsResponse extends BaseResponse {
}
