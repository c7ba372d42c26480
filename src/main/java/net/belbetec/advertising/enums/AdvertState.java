/*
 * Lifecycle states of an advert, plus a concurrency error marker.
 */
package net.belbetec.advertising.enums;

public enum AdvertState {
    PAUSE,
    RESUME,
    STOP,
    NONE,
    START,
    CONCURRENCY_ERROR
}
