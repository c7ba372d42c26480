/*
 * Supplies the three favorites tabs to a view pager: live, movies and series. The title list built
 * in the constructor fixes the page count. getItem maps each position to an item type string, puts
 * it in a bundle under FavoritesFragment.ARG_TYPE and gets the page from the application's
 * fragment factory.
 */
package net.belbetec.lib.gui.grid.favorite;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.core.BaseFragmentFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.adapter.SparseFragmentStatePagerAdapter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.logger.Logger;

public class FavoritesViewPagerAdapter extends SparseFragmentStatePagerAdapter {

  //region === Fields ===============================================================================
  private static final String TAG = "FavoritesViewPagerAdapter";
  /**
   * Tab titles; their count is the page count, so the positions passed to getItem stay within 0 to
   * 2.
   */
  private List<String> items;
  //endregion

  //region === Init =================================================================================
  public FavoritesViewPagerAdapter(final BaseActivity baseActivity) {
    super(baseActivity.getSupportFragmentManager());
    this.items = prepareTabTitles(baseActivity);
    Logger.debug(TAG, "instance created");
  }
  //endregion

  //region === ViewPagerAdapter =====================================================================
  @Override
  public Fragment getItem(final int position) {
    // This becomes the page's ARG_TYPE, which FavoritesFragment compares with each Item's getType,
    // so these strings must match the type values on the items.
    final String type = getType(position);
    final BaseFragmentFactory fragmentFactory =
        MobileApplication.getApplication().getFactoryClub().getFragmentFactory();
    final Bundle bundle = new Bundle();
    bundle.putString(FavoritesFragment.ARG_TYPE, type);
    return fragmentFactory.getFavoritesFragment(bundle);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public CharSequence getPageTitle(final int position) {
    return items.get(position);
  }
  //endregion

  //region === Internal =============================================================================
  private String getType(final int position) {
    String result = null;
    // Positions outside 0 to 2 leave result null.
    switch (position) {
      case 0 :
        result = "item_live";
        break;
      case 1 :
        result = "item_mov_vod";
        break;
      case 2 :
        result = "item_mov_episode";
        break;
    }
    Logger.debug(TAG, "getType -> type: " + result);
    return result;
  }

  private List<String> prepareTabTitles(final Context context) {
    Logger.debug(TAG, "prepare tab titles");
    // Title order must match the position order in getType: position 0 is live, 1 movies, 2
    // series.
    final List<String> result = new ArrayList<>();
    result.add(context.getString(R.string.live));
    result.add(context.getString(R.string.movies));
    result.add(context.getString(R.string.series));
    return result;
  }
  //endregion
}
