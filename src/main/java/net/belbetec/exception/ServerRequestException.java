package net.belbetec.exception;

import androidx.annotation.Nullable;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Signals a response that arrived but failed isValid(). It keeps that response so the view can
 * show the error.
 */
public class ServerRequestException extends Exception {

    private final BaseResponse response;

    public ServerRequestException(BaseResponse response) {
        this.response = response;
    }

    /**
     * For a failure found before any response could be kept; getResponse then gives null.
     */
    public ServerRequestException(String message) {
        super(message);
        this.response = null;
    }

    @Nullable
    public BaseResponse getResponse() {
        return response;
    }
}
