package net.belbetec.api.response.logout;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the AMS logout; only the common status is read.
 */
public class LogoutResponse extends BaseResponse {
}
