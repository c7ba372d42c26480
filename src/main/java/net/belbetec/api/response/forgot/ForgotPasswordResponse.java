package net.belbetec.api.response.forgot;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the forgotten password request; only the common status is read.
 */
public class ForgotPasswordResponse extends BaseResponse {
}
