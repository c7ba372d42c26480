/*
 * Hosts one section screen. Callers start it with an intent holding a link, a view type and
 * optionally a share flag. onCreate chooses the fragment from the type: the listed section types
 * and any other type starting with "section" get a GridSectionFragment, and "screen" gets a
 * BrowseFragment. Only the explicitly listed types pass the share flag on. The options menu opens
 * search.
 */
package net.belbetec.app.gui.grid.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.browse.BrowseFragment;
import net.belbetec.app.gui.search.SearchActivity;
import net.belbetec.logger.Logger;

public class SectionActivity extends BaseActivity {

    /**
     * Used both as an intent extra here and as a fragment argument key in GridSectionFragment.
     */
    public static final String SHARE_KEY = "share_key";

    private static final String TAG = "SectionActivity";

    private boolean isShare;

    public static void start(Context context, String link, String type) {
        context.startActivity(getStartIntent(context, link, type));
        Logger.debug(TAG, "start -> activity started");
    }

    public static Intent getStartIntent(Context context, String link, String type) {
        Intent intent = new Intent(context, SectionActivity.class);

        intent.putExtra("ARG_VIEW_TYPE", type);
        intent.putExtra("ARG_LINK", link);

        return intent;
    }

    /**
     * Same extras as getStartIntent, plus the share flag set to true.
     */
    public static Intent getShareIntent(Context context, String link, String type) {
        Intent intent = new Intent(context, SectionActivity.class);

        intent.putExtra("ARG_VIEW_TYPE", type);
        intent.putExtra("ARG_LINK", link);
        intent.putExtra(SHARE_KEY, true);

        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Logger.debug(TAG, "onCreate");

        enableBackButton();
        // The title is cleared here; GridSectionFragment sets it once the section loads.
        setTitle(null);

        String link = getIntent().getStringExtra("ARG_LINK");
        String type = getIntent().getStringExtra("ARG_VIEW_TYPE");

        isShare = getIntent().getBooleanExtra(SHARE_KEY, false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = null;

        // If either the type or the link is empty, no fragment is added and the layout stays
        // empty.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(link)) {
            Logger.debug(TAG, "onCreate -> type: " + type + ", link" + link);

            switch (type) {
                case "section_grid":
                case "section_season":
                case "section_epg":
                case "section":
                case "section_vod":
                case "section_aod":
                case "section_tvshow":
                case "section_filter":
                case "category":
                    // Links containing "get_" get a leading "/", are split on "/" and segment 2 is
                    // taken, e.g. "get_section/7" gives "7"; a link without an id segment throws.
                    final String param = link.contains("get_") ? (link.startsWith("/") ? link : "/" + link).split("/")[2] : link;
                    fragment = GridSectionFragment.newInstance(param, isShare);
                    break;
                case "screen":
                    fragment = BrowseFragment.newInstance(link);
                    break;
                default:
                    // Other types starting with "section" use the same link parsing but drop the
                    // share flag; any remaining type gets no fragment.
                    if (type.startsWith("section")) {
                        fragment = GridSectionFragment.newInstance(link.contains("get_") ? (link.startsWith("/") ? link : "/" + link).split("/")[2] : link);
                    }
                    break;
            }

            if (fragment != null && savedInstance == null) {
                // Added on first creation only; after recreation the restored fragment is kept.
                transaction.add(R.id.home_root, fragment, null).commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.debug(TAG, "onCreateOptionsMenu");

        getMenuInflater().inflate(R.menu.menu_section_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Logger.navigation(TAG, "onOptionsItemSelected");

        // Search is handled here; all other items, such as the back button, go to the base
        // activity.
        switch (menuItem.getItemId()) {
            case R.id.action_search:
                SearchActivity.start(this);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
