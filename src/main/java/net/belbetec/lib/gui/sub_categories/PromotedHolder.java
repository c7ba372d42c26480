/*
 * Immutable pair of a row's promoted flag and its display title, registered per link with the
 * subcategories adapter.
 */
package net.belbetec.lib.gui.sub_categories;

public class PromotedHolder {

    private boolean isPromoted;
    private String title;

    public PromotedHolder(boolean isPromoted, String title) {
        this.isPromoted = isPromoted;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPromoted() {
        return isPromoted;
    }
}
