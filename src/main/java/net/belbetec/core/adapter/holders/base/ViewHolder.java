/*
 * Base RecyclerView holder that binds one model type and caches child view lookups by id, so
 * repeated find calls during binding avoid searching the item view tree again.
 */
package net.belbetec.core.adapter.holders.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import net.belbetec.core.adapter.model.base.BaseItemModel;

public abstract class ViewHolder<Model extends BaseItemModel> extends RecyclerView.ViewHolder {

    private final SparseArray<View> mCachedViews = new SparseArray<>();


    public ViewHolder(final View itemView) {
        super(itemView);
    }

    public <T extends View> T find(@IdRes final int id) {
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findViewById(@IdRes final int id) {
        // A missing id is cached as null, which reads back as a miss, so such lookups search the
        // tree again on every call.
        T foundView = (T) mCachedViews.get(id);
        if (foundView != null) {
            return foundView;
        }

        foundView = itemView.findViewById(id);
        mCachedViews.put(id, foundView);

        return foundView;
    }

    public abstract void bind(final Model model);
}
