/*
 * A view model wrapping the bottom-menu items. It stores the list reference it is given, so later
 * changes to that list show through getMenuNavItems.
 */
package net.belbetec.play365.main.model;

import java.util.List;

import net.belbetec.core.Base365ViewModel;

public class MainScreen implements Base365ViewModel {

    private List<BottomItem> menuNavItems;

    public MainScreen(List<BottomItem> menuItems) {
        this.menuNavItems = menuItems;
    }

    public List<BottomItem> getMenuNavItems() {
        return menuNavItems;
    }
}
