/*
 * Shows a purchase screen whose only wired control is a back button, and reports a cancelled
 * result to its target fragment on back navigation. Subclasses can swap the layout through
 * getLayoutResource and add wiring through initializeView, which runs on each newly inflated view.
 */
package net.belbetec.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.example.feature_lib_purchase.R;

import net.belbetec.core.app.BackNavigation;
import net.belbetec.logger.Logger;

public class PurchaseFragment extends Fragment implements BackNavigation {

    public static final int PURCHASE_REQUEST_CODE = 1;
    public static final int SUBSCRIPTION_BACK_REQUEST_CODE = 65537;

    public static final String ARG_ITEM = "arg_item";
    public static final String ARG_SCREEN_ID = "arg_screen_id";
    public static final String ARG_SCREEN_TYPE = "arg_screen_type";

    public static final String TAG = "PurchaseFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        initializeView(view);
        return view;
    }

    protected void initializeView(View view) {
        AppCompatButton backButton = view.findViewById(R.id.back_button);
        // Sends the click through the activity's back handling, and focus is requested so this
        // button starts out focused.
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        backButton.requestFocus();
    }

    protected int getLayoutResource() {
        return R.layout.fragment_purchase;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    public boolean onBackPressed() {
        // Reports RESULT_CANCELED with no data to the target fragment under its own request code,
        // then returns false in every case.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        return false;
    }
}
