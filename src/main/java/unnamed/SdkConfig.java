package unnamed;

/**
 * SDK-wide switches read by Debugger: Logcat output and SSL bypass. Both are off in a release.
 */
public class SdkConfig {

    /**
     * Mutable statics: a change applies to every call made after it.
     */
    public static boolean debugEnabled = false;

    public static boolean bypassSsl = false;
}
