/*
 * Holds one bottom-menu entry built by MainScreenInteractor. It carries an icon already resolved
 * to a resource id, along with the item type, link and title, and all fields are fixed at
 * construction.
 */
package net.belbetec.play365.main.model;

import net.belbetec.api.play365.IType;

public class BottomItem {
    private final int iconId;
    private final IType iType;
    private final String link;
    private final String title;

    public BottomItem(int iconId, IType iType, String link, String title) {
        this.iconId = iconId;
        this.iType = iType;
        this.link = link;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public IType getiType() {
        return iType;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
