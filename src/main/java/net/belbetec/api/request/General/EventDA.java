/*
 * Reports one event for an item to /event/. The constructor fixes a path with three placeholders.
 * getParameters returns the id, the action's numeric code and the position in that placeholder
 * order.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.EventResponse;

public class EventDA extends BaseServerDA {

    private String id;
    private EventActions action;
    private int position;

    public EventDA(String id, EventActions action, int position) {
        super("/event/?id=%1$s&n=%2$s&sub=%3$s");
        this.id = id;
        this.action = action;
        this.position = position;
    }

    @Override
    public EventResponse performAction() {
        return getRequest(EventResponse.class);
    }

    @Override
    public Object[] getParameters() {
        // The order must match the path: id, then the action code (n), then position (sub). A null
        // action throws here.
        return new Object[]{id, action.getValue(), position};
    }

    /**
     * Each constant carries the numeric code sent as n; for example, PAUSE_ACTION sends 4002.
     */
    public enum EventActions {
        PLAY_ACTION(2001),
        PAUSE_ACTION(4002);
        private int value;

        EventActions(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
