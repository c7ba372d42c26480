package net.belbetec.core.adapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.belbetec.core.adapter.model.base.BaseItemModel;

/**
 * Adapter whose filterList override runs before appended items are inserted when no diff callback
 * is set.
 */
public class CreatorsRecyclerViewAdapter extends RendererRecyclerViewAdapter {

    @Override
    public void filterList(List<BaseItemModel> newDataItems) {
        // Later entries with a repeated id overwrite earlier ones, so the map keeps the last model
        // per id.
        Map<String, BaseItemModel> idsMap = new HashMap<>();
        for (int i = 0; i < newDataItems.size(); i++) {
            BaseItemModel itemModel = newDataItems.get(i);
            idsMap.put(itemModel.getId(), itemModel);
        }
        // Only existing items whose id also appears in the new batch are touched; each is replaced
        // in place by the new model, so size and order of mItems stay the same.
        Set<String> existingIds = new HashSet<>();
        for (int i = 0; i < mItems.size(); i++) {
            String id = mItems.get(i).getId();
            if (idsMap.containsKey(id)) {
                mItems.set(i, idsMap.get(id));
                notifyItemChanged(i);
                existingIds.add(id);
            }
        }
        for (int i = newDataItems.size() - 1; i >= 0; i--) {
            if (existingIds.contains(newDataItems.get(i).getId())) {
                newDataItems.remove(i);
            }
        }
    }
}
