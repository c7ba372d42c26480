/*
 * Callbacks an EPG info screen implements, so its presenter can show progress, related items,
 * errors and favorite state, and reach an Android Context.
 */
package net.belbetec.app.gui.epg;

import android.content.Context;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.common.BaseView;

public interface EpgInfoView extends BaseView {

   Context getContext();

   void showProgressView();

   void hideProgressView();

   void showRelatedInfo(List<Item> list);

   void showInfoError();

   void onFavoritesAdded(boolean fromServer);

   void onFavoritesRemoved(boolean fromServer);
}
