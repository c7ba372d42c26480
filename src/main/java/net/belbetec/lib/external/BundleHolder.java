/*
 * Serializable value object holding an action's name and id, an optional sub id, a task flag, a
 * content type, a vertical flag and a position in milliseconds. The constructors chain from the
 * shortest to the full one, filling whatever is omitted with null, or zero for the position. Only
 * the action id, vertical flag and position can be changed after construction.
 */
package net.belbetec.lib.external;

import java.io.Serializable;

public class BundleHolder implements Serializable{

    private String actionName;
    private String actionId;
    private String subId;
    private boolean buildTask;
    /**
     * Boxed so that null can mean not yet known; no constructor sets it, only setIsVertical.
     */
    private Boolean isVertical;
    private String typeContent;
    private long locationMs;

    public BundleHolder(String actionName, String actionId, boolean buildTask, String typeContent) {
        this(actionName, actionId, buildTask, typeContent,  null);
    }
    public BundleHolder(String actionName, String actionId, boolean buildTask, String typeContent, String subId) {
        this(actionName, actionId, buildTask, typeContent,  subId, 0);
    }
    /**
     * Every shorter constructor ends here; for example the three-argument form arrives with
     * typeContent and subId null and locationMs 0.
     */
    public BundleHolder(String actionName, String actionId, boolean buildTask, String typeContent, String subId, long locationMs) {
        this.actionName = actionName;
        this.actionId = actionId;
        this.buildTask = buildTask;
        this.typeContent = typeContent;
        this.subId = subId;
        this.locationMs = locationMs;
    }

    public BundleHolder(String actionName, String actionId, boolean buildTask) {
        this(actionName, actionId, buildTask, null);
    }



    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getSubId() {
        return subId;
    }

    public Boolean isVertical() {
        return isVertical;
    }

    public void setIsVertical(Boolean isVertical) {
        this.isVertical = isVertical;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionId() {
        return actionId;
    }

    public boolean isBuildTask() {
        return buildTask;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public long getLocationMs() {
        return locationMs;
    }

    public void setLocationMs(long locationMs) {
        this.locationMs = locationMs;
    }
}
