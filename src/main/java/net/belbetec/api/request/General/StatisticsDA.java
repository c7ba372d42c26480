/*
 * Sends an app-usage statistic to /event/. The statistic type picks a fixed path template, and the
 * sub value, "0" unless one is given, fills its single %s.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.StatisticsResponse;

public class StatisticsDA extends BaseServerDA {

    /**
     * The entries are indexed by StatisticType.ordinal(), so they must keep the enum's order and
     * count. For example, OnPlay has ordinal 4 and selects n=2001.
     */
    private static final String[] ACTIONS_DEFAULT_RES_KEYS =
            {
                    "/event/?n=1001&sub=%s",
                    "/event/?n=1002&sub=%s",
                    "/event/?n=2002&sub=%s",
                    "/event/?n=2003&sub=%s",
                    "/event/?n=2001&sub=%s",
                    "/event/?n=4002&sub=%s"
            };
    private String mSub;

    public StatisticsDA(StatisticType type) {
        super(ACTIONS_DEFAULT_RES_KEYS[type.ordinal()]);
        mSub = "0";
    }

    public StatisticsDA(StatisticType type, String sub) {
        super(ACTIONS_DEFAULT_RES_KEYS[type.ordinal()]);
        mSub = sub;
    }

    /**
     * Reordering or inserting constants changes which path each type sends, and extra constants
     * would overrun the array.
     */
    public enum StatisticType {
        Open_App,
        Close_App,
        OnPause,
        OnStop,
        OnPlay,
        User_Pause
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{mSub};
    }

    @Override
    public StatisticsResponse performAction() {
        return getRequest(StatisticsResponse.class);
    }
}
