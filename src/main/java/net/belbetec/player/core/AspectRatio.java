package net.belbetec.player.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Aspect ratio constants which can be used by Player library.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AspectRatio {

    /**
     * Aspect ratio - fixed ratio
     */
    int ASPECT_RATIO_FIT = 0;

    /**
     * Aspect ratio - fixed width
     */
    int ASPECT_RATIO_FIXED_WIDTH = 1;

    /**
     * Aspect ratio - fixed height
     */
    int ASPECT_RATIO_FIXED_HEIGHT = 2;

    /**
     * Aspect ratio - fill screen
     */
    int ASPECT_RATIO_FILL = 3;

    /**
     * Aspect ratio - zoom into screen
     */
    int ASPECT_RATIO_ZOOM = 4;
}
