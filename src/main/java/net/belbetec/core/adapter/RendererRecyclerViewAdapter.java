/*
 * Adapter that shows a list of BaseItemModel items and picks a ViewHolderRenderer for each one by
 * the int value of the item's ModelType. Renderers must be registered with registerRenderer before
 * the list is shown, because getItemViewType returns that same int and onCreateViewHolder looks
 * the renderer up by it. The backing list mItems is changed through setItems or addItems. With a
 * DiffUtilCallback set, both methods diff the current list against the given one, make mItems
 * equal to the given list and dispatch fine-grained updates. Without one, they fall back to
 * notifyDataSetChanged, or to the filterList hook followed by a range insert.
 */
package net.belbetec.core.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.core.adapter.holders.base.DiffUtilCallback;
import net.belbetec.core.adapter.holders.base.ViewHolder;
import net.belbetec.core.adapter.holders.base.ViewHolderRenderer;
import net.belbetec.core.adapter.model.base.BaseItemModel;
import net.belbetec.core.adapter.model.base.ModelType;
import net.belbetec.logger.Logger;

public class RendererRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Keyed by ModelType.getValue(), the same int that getItemViewType reports, so this key is the
     * RecyclerView view type.
     */
    private final SparseArray<ViewHolderRenderer> renderers = new SparseArray<>();
    private DiffUtilCallback diffUtilCallback;
    /**
     * The subclass hook filterList edits this list in place, and getItems hands it out as is, so
     * outside edits change what is shown without any notify call.
     */
    protected final ArrayList<BaseItemModel> mItems;

    public RendererRecyclerViewAdapter() {
        super();
        mItems = new ArrayList<>();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An item whose type value has no registered renderer reaches this point and fails with a
        // RuntimeException.
        ViewHolderRenderer renderer = renderers.get(viewType);
        if (renderer == null) {
            throw new RuntimeException("Not supported Item View Type: " + viewType);
        }
        return renderer.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseItemModel baseItemModel = getItem(position);
        // Because registerRenderer keeps the first renderer per type value, this lookup finds the
        // same renderer that created the holder.
        ViewHolderRenderer renderer = renderers.get(baseItemModel.getType().getValue());
        ModelType modelType = renderer.type;
        Logger.debug("check type", String.valueOf(modelType));
        if (renderer == null) {
            throw new RuntimeException("Not supported View Holder: " + holder);
        }
        renderer.bindView(baseItemModel, holder);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().getValue();
    }

    public BaseItemModel getItem(int position) {
        return mItems.get(position);
    }

    public List<BaseItemModel> getItems() {
        return mItems;
    }

    /**
     * Only the first renderer for a given type value is kept; a later one with the same value is
     * ignored without error.
     */
    public void registerRenderer(ViewHolderRenderer viewHolderRenderer) {
        ModelType modelType = viewHolderRenderer.getType();
        int type = modelType.getValue();
        if (renderers.get(type) == null) {
            renderers.put(type, viewHolderRenderer);
        }

    }

    public void setDiffUtilCallback(DiffUtilCallback diffUtilCallback) {
        this.diffUtilCallback = diffUtilCallback;
    }

    public void setItems(final List<BaseItemModel> items) {

        // The callback snapshots both lists before mItems is cleared, so DiffUtil compares the
        // previous contents with items. mItems is refilled before dispatchUpdatesTo so that the
        // adapter already reports the new data when the update events arrive.
        if (diffUtilCallback != null) {
            diffUtilCallback.setItems(mItems, items);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtilCallback);
            mItems.clear();
            mItems.addAll(items);
            diffResult.dispatchUpdatesTo(this);
        } else {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(final List<BaseItemModel> items) {
        if (diffUtilCallback != null) {
            diffUtilCallback.setItems(mItems, items);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtilCallback);
            mItems.clear();
            mItems.addAll(items);
            diffResult.dispatchUpdatesTo(this);
        } else {
            // An overriding filterList may replace matching entries of mItems in place and remove
            // them from items, so only the rest is appended. For example, with 3 current items and
            // 4 new ones of which 1 shares an id, positionStart is 3 and 3 items are inserted at
            // positions 3 to 5.
            filterList(items);
            int positionStart = mItems.size();
            mItems.addAll(positionStart, items);
            notifyItemRangeInserted(positionStart, items.size());
        }
    }


    /**
     * Runs in addItems only on the path without a diff callback; the base version does nothing.
     * Overrides may remove entries from newDataItems, so the passed list has to allow removal.
     */
    protected void filterList(List<BaseItemModel> newDataItems) {
    }

}
