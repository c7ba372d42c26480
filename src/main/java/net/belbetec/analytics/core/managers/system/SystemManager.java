package net.belbetec.analytics.core.managers.system;

import java.util.Map;

import net.belbetec.analytics.core.managers.BaseManager;
import net.belbetec.analytics.core.preference.CommonParam;
import net.belbetec.analytics.core.preference.CommonParamsPreference;

/**
 * Meant to build the common params sent with every request. The method body is empty, so calling
 * it currently has no effect.
 */
public class SystemManager extends BaseManager {

    /**
     * Generate Common Params which will be send in every request
     *
     * @param commonParamsPreference - Common Params from database
     * @param additionalParams       - additional Params which was sent via init or updated
     */
    public void processCommonParams(CommonParamsPreference commonParamsPreference,
                                    Map<CommonParam, String> additionalParams) {
        // TODO: implement
    }
}
