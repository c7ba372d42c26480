/*
 * Lets the app supply the server value that BaseAppManager adds to each event it sends.
 */
package net.belbetec.analytics.core.managers.app;

public interface AppDataProvider {

    String getServer();
}
