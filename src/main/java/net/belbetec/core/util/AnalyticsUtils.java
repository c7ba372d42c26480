/*
 * Turns an analytics server response into an Analytic holding on/off switches and, when belbetec
 * is on, a Configuration holding its timing and batching values.
 */
package net.belbetec.core.util;

import net.belbetec.analytics.belbetec.buhsdk.Configuration;
import net.belbetec.api.response.analytics.AnalyticsBuh;
import net.belbetec.core.config.api.Analytic;

public class AnalyticsUtils {

    /**
     * Used as the sysgap fallback when the response's sysegap is 0, which gives 600.
     */
    public static final int DEFAULT_SYSTEM_STATUS_FREQUENCY =
            10 * 60;

    private static final int DEFAULT_FREAQUENCY =
            50;

    private static final int DEFAULT_CHUGAP =
            40;

    /**
     * Builds the analytics switches; a null response still yields a usable config with only
     * elveto enabled.
     */
    public static Analytic getConfigurationsFromResponse(AnalyticsBuh response) {
        Analytic analytic = new Analytic();
        if (response == null) {
            analytic.setResponse(true);
            analytic.setElveto(true);
            analytic.setBelbetec(false);
            analytic.setNstk(false);
            analytic.setStkwrite(false);
            return analytic;
        }
        analytic.setResponse(true);
        // A missing olsy counts as on, so elveto is off only when the server sends an explicit
        // false.
        analytic.setElveto(response.getOlsy() == null || response.getOlsy());
        // getBuhsy is unboxed with no null check; belbetec needs an endpoint.
        analytic.setBelbetec(response.getBuhsy() && response.getEp() != null);
        // For nstk and stkwrite a missing value counts as off.
        analytic.setNstk(response.getNstk() != null && response.getNstk());
        analytic.setStkwrite(response.getStkwrite() != null && response.getStkwrite());
        // The Configuration is built only here, so a disabled belbetec leaves the Analytic with no
        // configuration set.
        if (analytic.isBelbetec()) {
            Configuration configurations = new Configuration();
            configurations.setFrequence(response.getEgap() == null ? DEFAULT_FREAQUENCY : response.getEgap());
            configurations.setChugap(response.getChugap() == null ? DEFAULT_CHUGAP : response.getChugap());
            // This value is tested against zero rather than null, unlike egap and chugap.
            configurations.setSysgap(response.getSysegap() == 0 ? DEFAULT_SYSTEM_STATUS_FREQUENCY : response.getSysegap());
            configurations.setPack(response.isPack());
            configurations.setEndPoint(response.getEp());
            configurations.setMaxNumber(100);
            configurations.setErrorTime(30000);
            // With packing off the frequence is forced to 1. For example, egap 20 and pack false
            // ends up as 1, not 20.
            if (!configurations.getPack()) {
                configurations.setFrequence(1);

            }
            analytic.setVimmmiConfuguration(configurations);
        }

        return analytic;
    }
}
