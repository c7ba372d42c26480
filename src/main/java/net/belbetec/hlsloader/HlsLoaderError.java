package net.belbetec.hlsloader;

import android.accounts.NetworkErrorException;
import android.media.DeniedByServerException;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Maps a loader failure to a numeric error code, checking the exception type in the order shown:
 * 190 no connection, 192 refused by the server, 191 input/output or bad link, -1 anything else.
 */
public class HlsLoaderError {

    public static final int ERROR_NO_CONNECTION = 190;
    public static final int ERROR_IO = 191;
    public static final int ERROR_SERVER = 192;

    private final Throwable throwable;
    /**
     * Stays -1 when no check below matches, a null throwable included, since instanceof is false
     * for null.
     */
    private int errorCode = -1;

    public HlsLoaderError(Throwable throwable) {
        this.throwable = throwable;
        buildErrorCode();
    }

    public Throwable getError() {
        return throwable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private void buildErrorCode() {
        if (throwable instanceof NetworkErrorException) {
            errorCode = ERROR_NO_CONNECTION;
        } else if (throwable instanceof DeniedByServerException) {
            errorCode = ERROR_SERVER;
        } else if (throwable instanceof IOException || throwable instanceof URISyntaxException) {
            errorCode = ERROR_IO;
        }
    }
}
