/*
 * Analytics helper whose getBuilder returns a Builder365 seeded with the user classification, so
 * builders obtained through it produce Parameters365 objects.
 */
package net.belbetec.core.analytic;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.data.Parameters;
import net.belbetec.userdata.UserData;

public class AnalyticsHelper365 extends AnalyticsHelper {

    public AnalyticsHelper365(UserData userData, AppAnalytic appAnalytic) {
        super(userData, appAnalytic);
    }

    @Override
    protected Parameters.Builder getBuilder() {
        return new Parameters365.Builder365(getUserClassification());
    }
}
