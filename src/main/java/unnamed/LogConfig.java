package unnamed;

/**
 * Switch for AppLogger's file and flush output; off unless a build turns it on.
 */
public class LogConfig {

    /**
     * A plain static field, not volatile, so a change made on one thread may reach others late.
     */
    public static boolean enabled = false;
}
