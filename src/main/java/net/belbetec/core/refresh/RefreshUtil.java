/*
 * Returns true when the screen stamp is zero or older than the action stamp; passing a null Long
 * throws on unboxing.
 */
package net.belbetec.core.refresh;

public class RefreshUtil {

    public static boolean shouldUpdate(Long timeStampScreen, Long timeStampAction) {
        return  (timeStampScreen == 0L || timeStampScreen < timeStampAction);
    }
}
