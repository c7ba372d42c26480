package net.belbetec.api.response.subCategory;

import net.belbetec.api.response.Shareable;

/**
 * What a sub-category list hands to the share action: the id, title and type of the item (or of
 * its parent series) and whether it is exclusive. It has no screen type.
 */
public class ShareSubItem implements Shareable {

    /**
     * No Gson annotations: instances are filled through the setters, not parsed.
     */
    private String id;
    private String title;
    private String type;
    private boolean exclusive;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Always null. Share handlers get no screen type from these items.
     */
    @Override
    public String getScreenType() {
        return null;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }
}
