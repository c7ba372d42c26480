/*
 * Pairs an ExoPlayerImplInternal with a native counterpart. init creates the native side and keeps
 * its handle; release, stopInternal, updatePlaybackPositions and setVOConfiguration then pass that
 * handle to their native calls. init must succeed first, since until then the stored handle is 0.
 */
package com.telvinex.android.exoplayer2;

import androidx.media3.exoplayer.ExoPlayerImplInternal;

import logging.DebugLog;

public class VOExoPlayerImplInternal {
    private final ExoPlayerImplInternal exoPlayerImplInternal;
    private long nativeContext;
    private boolean initialized;

    public VOExoPlayerImplInternal(ExoPlayerImplInternal exoPlayerImplInternal) {
        this.exoPlayerImplInternal = exoPlayerImplInternal;
    }

    /**
     * Returns false when the native library is unavailable or when the native side returns a zero
     * handle. Before the native side is created, native logging is set to match DebugLog, and the
     * license checker's native handle is passed along.
     */
    public boolean init() {
        if (!VOExoImplLibrary.isAvailable()) {
            return false;
        }
        voSetLogEnabled(DebugLog.isEnabled());
        this.nativeContext = this.voInit(
                this.exoPlayerImplInternal,
                VOLicenseChecker.getInstance().getNativeContext()
        );
        if (this.nativeContext == 0) {
            return false;
        }
        initialized = true;
        return true;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void release() {
        this.voRelease(this.nativeContext);
    }

    public void setVOConfiguration() {
        this.voSetVOConfiguration(this.nativeContext);
    }

    public void stopInternal() {
        this.voStopInternal(this.nativeContext);
    }

    public void updatePlaybackPositions() {
        this.voUpdatePlaybackPositions(this.nativeContext);
    }

    private native long voInit(ExoPlayerImplInternal exoPlayerImplInternal, long nativeContext);

    private native long voSetVOConfiguration(long nativeContext);

    private native void voSetLogEnabled(boolean logEnabled);

    private native void voStopInternal(long nativeContext);

    private native void voUpdatePlaybackPositions(long nativeContext);

    private native void voRelease(long nativeContext);

}
