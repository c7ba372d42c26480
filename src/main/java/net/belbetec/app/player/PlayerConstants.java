/*
 * Defines five string keys that name player types: exo, vv, epub, html and youtube.
 */
package net.belbetec.app.player;

final class PlayerConstants {
    static final String PLAYER_EXO = "exo";
    static final String PLAYER_VV = "vv";
    static final String PLAYER_EPUB = "epub";
    static final String PLAYER_HTML = "html";
    static final String PLAYER_YOUTUBE = "youtube";
}
