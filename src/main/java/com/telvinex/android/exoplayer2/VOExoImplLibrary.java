package com.telvinex.android.exoplayer2;

import androidx.media3.common.MediaLibraryInfo;

import loader.NativeLibraryLoader;

/**
 * Configures and queries the underlying native library.
 */
public class VOExoImplLibrary {

  private static final NativeLibraryLoader LOADER;

  static {
    // Registration and the loader setup run once, when the class is first used.
    MediaLibraryInfo.registerModule("vo.exo.impl");
    LOADER = new NativeLibraryLoader("voExoPlayerImplInternal") {

      @Override
      public void loadLibrary(String name) {
        // Loads each configured library name through the system loader.
        System.loadLibrary(name);
      }
    };
  }

  /**
   * Static-only holder; instances are not allowed.
   */
  private VOExoImplLibrary() {}

  /**
   * Returns whether the underlying library is available.
   */
  public static boolean isAvailable() {
    return LOADER.isAvailable();
  }

  /**
   * Overrides the names of the libraries to load.
   *
   * @param libraryNames The names of the libraries to load.
   */
  public static void setLibraries(String... libraryNames) {
    LOADER.setLibraries(libraryNames);
  }
}
