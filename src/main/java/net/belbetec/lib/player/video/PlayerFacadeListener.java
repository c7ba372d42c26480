/*
 * Declares the controls a playback UI uses to drive a player and to read its progress and state.
 */
package net.belbetec.lib.player.video;

/**
 * Player controls exposed to the playback UI.
 */
public interface PlayerFacadeListener {


  void pause();
  void start();

  void changeResizeMode(int mode);

  boolean isPlaying();

  int getPlayerState();

  long getCurrentPosition();

  long getDuration();

  long getBufferPercentage();

  void seekTo(long progress);

  boolean isComplete();
}
