package net.belbetec.app.exception;

import android.support.annotation.Nullable;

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

    @Nullable
    public BaseResponse getResponse() {
        return response;
    }
}
