/*
 * Supplies the three recent tabs to a view pager. Each position maps to a content type and a
 * localized title. Each page is a fragment from the application's fragment factory with that type
 * in its arguments. Titles and types share the same order: live, movies, series.
 */
package net.belbetec.lib.gui.grid.recent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.core.BaseFragmentFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.adapter.SparseFragmentStatePagerAdapter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.logger.Logger;

public class RecentViewPagerAdapter extends SparseFragmentStatePagerAdapter {

    private static final String TAG = "RecentViewPagerAdapter";

    private List<String> items;

    public RecentViewPagerAdapter(BaseActivity baseActivity) {
        super(baseActivity.getSupportFragmentManager());
        // Built once here; its size fixes getCount at 3.
        items = prepareTabTitles(baseActivity);
        Logger.debug(TAG, "instance created");
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        String type = getType(position);
        BaseFragmentFactory fragmentFactory = MobileApplication.getApplication().getFactoryClub().getFragmentFactory();

        Bundle bundle = new Bundle();
        // Read back by RecentFragment in onViewCreated; a null type is stored as it is.
        bundle.putString(RecentFragment.ARG_TYPE, type);

        return fragmentFactory.getRecentFragment(bundle);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position);
    }

    private String getType(int position) {
        String type;
        // Positions follow prepareTabTitles: 0 is live, 1 is movies, 2 is series. getCount keeps
        // the pager within 0 to 2, so the null default is reached only by a direct call with some
        // other position.
        switch (position) {
            case 0:
                type = "item_live";
                break;
            case 1:
                type = "item_mov_vod";
                break;
            case 2:
                type = "item_mov_episode";
                break;
            default:
                type = null;
        }

        Logger.debug(TAG, "getType -> type: " + type);
        return type;
    }

    private List<String> prepareTabTitles(Context context) {
        Logger.debug(TAG, "prepare tab titles");
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.live));
        list.add(context.getString(R.string.movies));
        list.add(context.getString(R.string.series));
        return list;
    }

}
