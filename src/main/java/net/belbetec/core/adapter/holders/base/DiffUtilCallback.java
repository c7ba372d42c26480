/*
 * DiffUtil callback that works on snapshots of an old and a new list of models, taken by setItems
 * before DiffUtil.calculateDiff is called. Each position-based DiffUtil method fetches the models
 * at those positions and delegates to a typed overload. Subclasses implement those overloads and
 * compare models without handling indices.
 */
package net.belbetec.core.adapter.holders.base;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.core.adapter.model.base.BaseItemModel;

public abstract class DiffUtilCallback<Model extends BaseItemModel> extends DiffUtil.Callback {

    /**
     * Both snapshots are separate lists, so clearing or refilling the adapter's list after
     * setItems does not change what the diff compares.
     */
    private final List<Model> oldList = new ArrayList<>();
    private final List<Model> newList = new ArrayList<>();

    /**
     * Must be called before each calculateDiff; each call replaces the previous snapshots.
     */
    public void setItems(final List<Model> oldItems, final List<Model> newItems) {
        oldList.clear();
        oldList.addAll(oldItems);

        newList.clear();
        newList.addAll(newItems);
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final Model oldItem = oldList.get(oldItemPosition);
        final Model newItem = newList.get(newItemPosition);

        return areItemsTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final Model oldItem = oldList.get(oldItemPosition);
        final Model newItem = newList.get(newItemPosition);

        return areContentsTheSame(oldItem, newItem);
    }

    @Nullable
    @Override
    public Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
        final Model oldItem = oldList.get(oldItemPosition);
        final Model newItem = newList.get(newItemPosition);

        // When the subclass returns null, the result falls back to DiffUtil.Callback's default
        // payload.
        Object payload = getChangePayload(oldItem, newItem);
        if (payload == null) {
            payload = super.getChangePayload(oldItemPosition, newItemPosition);
        }

        return payload;
    }

    /**
     * Tells DiffUtil whether an old and a new entry are the same item; DiffUtil asks
     * areContentsTheSame only for pairs this accepts.
     */
    protected abstract boolean areItemsTheSame(final Model oldItem, final Model newItem);

    protected abstract boolean areContentsTheSame(final Model oldItem, final Model newItem);

    /**
     * Payload reported for a changed item
     *
     * @param oldItem model with old data
     * @param newItem model with new data
     * @return custom payload
     */
    @Nullable
    public abstract Object getChangePayload(final Model oldItem, final Model newItem);
}
