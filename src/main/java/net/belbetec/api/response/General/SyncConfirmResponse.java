package net.belbetec.api.response.General;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the sync confirmation; only the common status is read.
 */
public class SyncConfirmResponse extends BaseResponse {
}
