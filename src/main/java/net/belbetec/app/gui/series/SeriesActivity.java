/*
 * Hosts one or more SeriesFragment screens in a single container, building each from an item id,
 * an optional sub id and a share flag carried as intent extras. start, getStartIntent and
 * getShareIntent build the launch intent. onCreate adds the first fragment only on a fresh start.
 * onNewIntent either stacks a fragment for a different item or swaps in a new one for the same
 * item. onBackPressed pops that stack and retitles the fragment that is left on top.
 */
package net.belbetec.app.gui.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Iterator;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.logger.Logger;

public class SeriesActivity extends BaseActivity {
  /**
   * Keys shared with SeriesFragment.newInstance, which stores the same values again in the
   * fragment's arguments under these keys.
   */
  static String ARG_ITEM_ID = "arg_item_id";
  static String ARG_SUB_ID = "arg_sub_id";
  private static final String TAG = "SeriesActivity";

  /**
   * Passes a null sub id, so the fragment opens without preselecting a tab.
   */
  public static void start(Context context, String itemId) {
    context.startActivity(getStartIntent(context, itemId, null));
  }

  public static Intent getStartIntent(Context context, String itemId, String itemSub) {
    Intent intent = new Intent(context, SeriesActivity.class);
    intent.putExtra(ARG_ITEM_ID, itemId);
    intent.putExtra(ARG_SUB_ID, itemSub);
    return intent;
  }

  /**
   * No sub id is put here, so the fragment reads null for it. The "share_key" flag makes the
   * fragment open the share flow once its data has loaded.
   */
  public static Intent getShareIntent(Context context, String itemId) {
    Intent intent = new Intent(context, SeriesActivity.class);
    intent.putExtra(ARG_ITEM_ID, itemId);
    intent.putExtra("share_key", true);
    return intent;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_series;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug(TAG, "onCreate");
    // Clears the title until the fragment sets the series title after its data arrives.
    setTitle(null);
    enableBackButton();

    // After recreation the fragment manager restores the existing fragment, so adding one here
    // would stack a duplicate.
    if (savedInstanceState == null) {
      Logger.debug(TAG, "onCreate -> savedInstanceState == null. Read intent extras");
      // A missing "share_key" extra reads as false.
      SeriesFragment fragment = SeriesFragment.newInstance(
          getIntent().getStringExtra(ARG_ITEM_ID),
          getIntent().getStringExtra(ARG_SUB_ID),
          getIntent().getBooleanExtra("share_key", false));

      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.series_activity_container, fragment, TAG)
          .commit();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Logger.debug(TAG, "onNewIntent");
    // Find series fragment
    SeriesFragment oldFragment = null;
    // Takes the last (visible) SeriesFragment in the manager's list; if none is found the new
    // intent is ignored.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (int i = fragments.size() - 1; i >= 0; i--) {
      Fragment fragment = fragments.get(i);
      if (fragment instanceof SeriesFragment) {
        oldFragment = (SeriesFragment) fragment;
        break;
      }
    }

    // Example: while item A is shown, a new intent for A replaces the fragment in place, so Back
    // still leaves the activity; an intent for B adds B over A on the back stack, so Back returns
    // to A.
    if (oldFragment != null) {
      super.onResume();
      // get new show id from intent
      String newItemId = intent.getStringExtra(ARG_ITEM_ID);
      // initialize new fragment
      SeriesFragment newFragment = SeriesFragment.newInstance(newItemId,
              intent.getStringExtra(ARG_SUB_ID),
              intent.getBooleanExtra("share_key", false));

      // check if previous fragment has the same id with new one
      if (!oldFragment.getItemId().equals(newItemId)) {
        // add new fragment to back stack
        getSupportFragmentManager()
            .beginTransaction()
            .addToBackStack(TAG)
            .add(R.id.series_activity_container, newFragment)
            .commit();
      } else {
        // replace previous fragment with new
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.series_activity_container, newFragment, TAG)
            .commit();
      }
    }
  }

  @Override
  public void onBackPressed() {
    Logger.debug(TAG, "onBackPressed");
    // Check child fragments first
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      Logger.debug(TAG, "onBackPressed -> go throw fragment back stack");
      // The pop runs synchronously, so the lookup below already sees the fragment that was under
      // the popped one as the last in the list.
      getSupportFragmentManager().popBackStackImmediate();
      // last fragment in the manager's list
      SeriesFragment currentFrag = (SeriesFragment) getSupportFragmentManager()
          .getFragments()
          .get(getSupportFragmentManager().getFragments().size() - 1);

      // The activity title is shared by all stacked fragments, so it is reset to the series now
      // visible. The cast assumes the last fragment in the list is a SeriesFragment.
      currentFrag.setTitle();

    } else {
      Logger.debug(TAG, "onBackPressed -> fragment back stack is empty. go back");
      // With nothing left on the back stack, Back leaves the activity as usual.
      super.onBackPressed();
    }
  }
}
