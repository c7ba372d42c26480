package net.belbetec.api.response.General;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /event/: the server stores the playback event; only the common status is read.
 */
public class EventResponse extends BaseResponse {
}
