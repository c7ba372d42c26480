package net.belbetec.analytics.core.managers.interaction;

import net.belbetec.analytics.core.datastorages.AnalyticsDataStorage;
import net.belbetec.analytics.core.managers.BaseManager;

/**
 * Base for interaction managers. The publish method below is an empty body, so calling it on any
 * subclass records nothing.
 */
class BaseInteractionManager extends BaseManager {

    /**
     * Publish User Interaction event
     *
     * @param controlId - id of interacted control
     * @param action - type of occurred interaction
     * @param controlTarget - element which was clicked or fired specific action
     * @param itemId - element id
     * @param iType - type of item
     */
    public void userInteraction(AnalyticsDataStorage dataStorage,
                                String controlId, String action,
                                String controlTarget, String itemId,
                                String iType) {
        // TODO: check for impl
    }
}
