/*
 * Hosts a purchase screen: getStartIntent packs an item and screen identifiers into extras,
 * onCreate hands those extras to a purchase fragment built by the application's fragment factory,
 * and that fragment gets a view-less ResultHandlerFragment as its target. When a result reaches
 * the handler's onActivityResult, it becomes the activity's own result and the activity finishes,
 * so a caller that started this activity for a result receives whatever the purchase fragment
 * reported.
 */
package net.belbetec.lib.gui.purchase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivityPurchaseBinding;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.logger.Logger;

public class PurchaseActivity extends BaseActivity {

    private static final String TAG = "PurchaseActivity";

    private ActivityPurchaseBinding binding;

    /**
     * Extras use the keys arg_item, arg_screen_id and arg_screen_type, and the whole extras bundle
     * is passed as-is to the fragment factory, so these keys are what the purchase fragment
     * receives.
     */
    public static Intent getStartIntent(Context context, Item item, String screenId, String screenType) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("arg_item", item);
        intent.putExtra("arg_screen_id", screenId);
        intent.putExtra("arg_screen_type", screenType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(null);
        enableBackButton();

        // On recreation the FragmentManager restores the purchase fragment itself, so adding it
        // only on a fresh start keeps a second copy from being stacked.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            showPurchaseFragment(args);
        }

        // Tablets are held in landscape, either way round as the sensor reports.
        if (DisplayUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected View onCreateInternal() {
        LayoutInflater inflater = LayoutInflater.from(this);
        binding = ActivityPurchaseBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public Toolbar getToolBar() {
        return binding.toolbar;
    }

    private void showPurchaseFragment(Bundle args) {
        Logger.debug(TAG, "showPurchaseFragment");

        MobileFragmentFactory fragmentFactory = (MobileFragmentFactory) MobileApplication.getApplication()
                .getFactoryClub()
                .getFragmentFactory();

        FragmentManager fm = getSupportFragmentManager();
        // The handler is looked up by container id, so it must already be present when this runs;
        // it then receives the purchase result through setTargetFragment with request code 1.
        Fragment resultHandlerFragment = fm.findFragmentById(R.id.fragment_result_handler);

        Fragment fragment = fragmentFactory.getPurchaseFragment(args);

        fragment.setTargetFragment(resultHandlerFragment, 1);

        // The back-stack entry means a back press first removes the purchase fragment before the
        // activity itself is closed.
        fm.beginTransaction()
                .add(R.id.container_fragment, fragment, "BackNavigation")
                .addToBackStack(null)
                .commit();
    }

    public static class ResultHandlerFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Copies the result code and data unchanged onto the hosting activity, then finishes
            // it; requestCode is not looked at.
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // do not inflate any views
            return new View(getContext());
        }
    }
}
