/*
 * Service locator variant that registers its own AppUtil implementation and its own item
 * availability validator. It also narrows the validator getter to that validator type.
 */
package net.belbetec.core.data;

import android.content.Context;

import net.belbetec.core.util.AppUtil;
import net.belbetec.lib.util.playback.FungusAisItemAvailabilityValidator;

public class FungusAisMobileServiceLocator extends ServiceLocator {

    public FungusAisMobileServiceLocator(Context context) {
        super(context);
    }

    @Override
    protected AppUtil initAppUtil() {
        return new net.belbetec.lib.util.fungus.AppUtil();
    }

    @Override
    public FungusAisItemAvailabilityValidator getItemAvailabilityValidator() {
        // The cast holds only while the entry under this key comes from the factory override
        // below; a different object loaded under this key makes it throw.
        return (FungusAisItemAvailabilityValidator) getService(ITEM_AVAILABILITY_SERVICE);
    }

    @Override
    protected FungusAisItemAvailabilityValidator initializeItemAvailabilityValidator() {
        return new FungusAisItemAvailabilityValidator();
    }
}
