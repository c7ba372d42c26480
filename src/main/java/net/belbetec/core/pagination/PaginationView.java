/*
 * View contract for paged lists, with one call that receives the initial items and another that
 * receives items from later pages.
 */
package net.belbetec.core.pagination;

import java.util.List;

import net.belbetec.core.Base365View;
import net.belbetec.core.adapter.model.base.BaseItemModel;

public interface PaginationView extends Base365View {

    void showItems(List<? extends BaseItemModel> models);

    void addNewItems(List<? extends BaseItemModel> models);
}
