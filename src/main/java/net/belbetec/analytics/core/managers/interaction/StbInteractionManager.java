/*
 * Adds nothing to BaseInteractionManager and inherits its userInteraction unchanged.
 */
package net.belbetec.analytics.core.managers.interaction;

class StbInteractionManager extends BaseInteractionManager {

}
