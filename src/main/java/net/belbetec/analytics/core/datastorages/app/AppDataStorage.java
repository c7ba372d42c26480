/*
 * Declares an empty app data holder that BaseAppManager creates by default.
 */
package net.belbetec.analytics.core.datastorages.app;

public class AppDataStorage {}
