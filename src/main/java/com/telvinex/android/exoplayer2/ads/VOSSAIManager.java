package com.telvinex.android.exoplayer2.ads;

import androidx.media3.common.Player;

import d2.f0_2;

/**
 * Manager that sits between the app player and a server-side ad loader, translating between
 * content time and stream time.
 */
public interface VOSSAIManager {
    /**
     * Player operations the ad loader needs; addListener and removeListener are the pair DAILoader
     * uses to receive metadata.
     */
    interface SSAIPlayer {
        void addListener(Player.Listener listener);
        void removeListener(Player.Listener listener);
        void addPlayerListener(Player.Listener listener);
        void removePlayerListener(Player.Listener listener);
        /**
         * When resetPosition is true the player starts from the default position instead of
         * keeping its current one.
         */
        void setMediaSource(f0_2 mediaSource, boolean resetPosition);
        void setVolume(float volume);
        void seekTo(int windowIndex, long positionMs);
        boolean isLoading();
        boolean isPlaying();
        long getCurrentPosition();
        long getDuration();
        long getBufferedPosition();
        float getVolume();
        void prepare();
    }

    /**
     * Set sspai player
     * @param player: the ssai player to play
     */
    void setPlayer(SSAIPlayer player);

    /**
     * Get content current position
     * @return content position milliseconds
     */
    long getContentPosition();

    /**
     * Get the position to seek to
     * @return position in base content
     */
    long getCurrentPosition();

    /**
     * Get the duration of content
     * @return duration in less content
     */
    long getDuration();

    /**
     * Inform ssai manager to seek to position, either content time or stream time depending on ima ssai provider
     * @param windowIndex not care anymore
     * @param positionMs position to seek
     */
    void seekTo(int windowIndex, long positionMs);

    /**
     * Convert the content time to stream time
     * @param contentTimeMSecs: content time
     * @return stream time
     */
    long getStreamTimeForContentTime(long contentTimeMSecs);

    /**
     * Convert the stream time to content time
     * @param streamTimeMSecs: stream time
     * @return content time
     */
    long getContentTimeForStreamTime(long streamTimeMSecs);

    /**
     * if is playing SSAI ad
     * @return true is playing ssai ad
     */
    boolean isPlayingAd();
}
