/*
 * Package-private string identifiers for player kinds; the final class holds only these constants.
 */
package net.belbetec.lib.player;

final class PlayerConstants {
    static final String PLAYER_EXO = "exo";
    static final String PLAYER_YOUTUBE = "youtube";
    static final String PLAYER_EPUB = "epub";
    static final String PLAYER_HTML = "html";
    static final String PLAYER_VV = "vv";


}
