/*
 * Gives the app's custom permission name as a constant that code can use.
 */
package net.belbetec.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zaltefen.mimo.AISPlay.permission.C2D_MESSAGE";
  }
}
