/*
 * Pairs a ModelType with a factory for its ViewHolder: the adapter keys renderers by the type's
 * value, creates holders through createViewHolder and binds through bindView, which by default
 * hands the model to the holder's bind.
 */
package net.belbetec.core.adapter.holders.base;

import android.view.ViewGroup;

import net.belbetec.core.adapter.model.base.BaseItemModel;
import net.belbetec.core.adapter.model.base.ModelType;
import net.belbetec.logger.Logger;

public abstract class ViewHolderRenderer<M extends BaseItemModel, VH extends ViewHolder<M>> {

    public ModelType type;
    public ViewHolderRenderer(ModelType type){
       this.type = type;
    }
    public abstract VH createViewHolder(final ViewGroup parent);


    public void bindView(final M model, final VH viewHolder) {
        viewHolder.bind(model);
    }

    public ModelType getType(){
        // Logs on every call, including the call made by each registerRenderer.
        Logger.debug("check getType", String.valueOf(type));
        return type;
    }
}
