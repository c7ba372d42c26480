/*
 * Stb variant of BaseAppManager, adding nothing to the inherited event methods.
 */
package net.belbetec.analytics.core.managers.app;

public class StbAppManager extends BaseAppManager {
}
