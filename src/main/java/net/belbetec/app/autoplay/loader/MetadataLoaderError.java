/*
 * Pairs a Throwable with a numeric error code derived from its type: network 190, I/O or bad URI
 * 191, server request 192, metadata serialization 194.
 */
package net.belbetec.app.autoplay.loader;

import android.accounts.NetworkErrorException;

import java.io.IOException;
import java.net.URISyntaxException;

import net.belbetec.app.exception.ServerRequestException;

import org.apache.commons.lang3.SerializationException;

public class MetadataLoaderError {

    private static final int ERROR_METADATA = 194;

    private int errorCode;
    private Throwable throwable;

    public Throwable getError() {
        return throwable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Checks the types in order, so the first matching branch wins. A null throwable gives -1, and
     * a type that matches none leaves errorCode as it was.
     */
    private void buildErrorCode() {
        if (throwable == null) {
            errorCode = -1;
        }

        if (throwable instanceof NetworkErrorException) {
            errorCode = 190;
        } else if (throwable instanceof ServerRequestException) {
            errorCode = 192;
        } else if (throwable instanceof IOException || throwable instanceof URISyntaxException) {
            errorCode = 191;
        } else if (throwable instanceof SerializationException) {
            errorCode = ERROR_METADATA;
        }
    }

}
