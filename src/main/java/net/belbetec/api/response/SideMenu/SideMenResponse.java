/*
 * Holds a side menu reply: a SideMenuHead in BaseResponse's head slot plus the list of
 * SideMenuItem entries.
 */
package net.belbetec.api.response.SideMenu;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class SideMenResponse extends BaseResponse {
    private SideMenuHead head;

    @Override
    public SideMenuHead getHead() {
        return head;
    }

    @Override
    public void setHead(Object sideMenuHead) {
        this.head = (SideMenuHead) sideMenuHead;
    }

    private List<SideMenuItem> items;

    public List<SideMenuItem> getItems() {
        return items;
    }

    public void setItems(List<SideMenuItem> items) {
        this.items = items;
    }
}
