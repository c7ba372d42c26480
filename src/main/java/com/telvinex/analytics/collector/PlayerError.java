/*
 * Error categories: HTTP, DRM, and everything else grouped as other.
 */
package com.telvinex.analytics.collector;

public enum PlayerError {
    HttpError,
    DrmError,
    OtherError
}
