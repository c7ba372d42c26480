package com.telvinex.adaptivenightvision;

/**
 * The view scale types of player.
 */
enum PlayerScaleType
{
    /**
     * Values are listed without explanation; only the names say what each one does.
     */
    RESIZE_FIT_WIDTH,
    RESIZE_FIT_HEIGHT,
    RESIZE_NONE,

}
