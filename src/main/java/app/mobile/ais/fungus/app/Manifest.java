/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package app.mobile.ais.fungus.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zaltefen.mimo.AISPlay.permission.C2D_MESSAGE";
    }
}
