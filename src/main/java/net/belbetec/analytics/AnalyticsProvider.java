/*
 * Returns an AppAnalytic chosen by the caller's int preference code.
 */
package net.belbetec.analytics;

public interface AnalyticsProvider {
	AppAnalytic getAppAnalytic(int preferAppAnalytic);
}
