package net.belbetec.core.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.belbetec.core.util.VersionComparator;
import net.belbetec.lib.R;
import net.belbetec.lib.databinding.FragmentVersionBinding;
import net.belbetec.lib.gui.common.BaseFragment;

/**
 * @apiNote Shows an update prompt when the server version is newer than the application version
 */
public class VersionFragment extends BaseFragment {

    public static final String TAG = "VersionFragment";

    /**
     * Both arguments must be in the fragment arguments; getArguments is read without a null check.
     */
    public static final String ARG_FORCE_UPDATE = "arg_force_update";
    public static final String ARG_SERVER_VERSION = "arg_server_version";

    private FragmentVersionBinding binding;

    private View mainContainer;
    private TextView updateTitle;
    private TextView buttonExit;

    private String serverVersion;

    private VersionCallback callback;


    /**
     * @apiNote Shows the update prompt, or notifies the callback when no update is needed
     *
     * @param view  Pass view
     * @param savedInstanceState    Pass bundle
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When no update is needed the prompt is never shown and the callback is told to continue
        // as an optional update.
        if (isOldVersion()) {
            initializeView(view);
            toggleForceUpdate();
        } else {
            if (callback != null) {
                callback.onBackButtonClicked(Mode.OPTIONAL);
            }
        }
    }


    /**
     * @apiNote     Inflates layout
     *
     * @param inflater  Pass inflater
     * @param container     Pass container
     * @return {@link View view} create on the basis of its xml scheme
     */
    @Override
    protected View onCreateViewInternal(@NonNull LayoutInflater inflater, ViewGroup container) {
        binding = FragmentVersionBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }


    /**
     * @apiNote Set {@link VersionFragment callback}
     *
     * @param callback  Pass the callback
     */
    public void setVersionCallback(VersionCallback callback) {
        this.callback = callback;
    }


    /**
     * @apiNote     Version checker
     *
     * @return true if the application version is older than the server version
     */
    private boolean isOldVersion() {
        serverVersion = getArguments().getString(ARG_SERVER_VERSION);
        return VersionComparator.versionCompare("2.9.17.29", serverVersion) < 0;
    }


    /**
     * @apiNote Initialize VersionFragment view
     *
     * @param view  Pass view
     */
    private void initializeView(View view) {
        updateTitle = view.findViewById(R.id.update_title);
        buttonExit = view.findViewById(R.id.update_button_back);
        mainContainer = view.findViewById(R.id.update_main_container);
        mainContainer.setVisibility(View.VISIBLE);

        TextView buttonUpgrade = view.findViewById(R.id.update_button_upgrade);
        buttonUpgrade.setOnClickListener(v -> upgradeApplication());
    }


    /**
     * @apiNote Turn force update on/off
     */
    private void toggleForceUpdate() {
        boolean forceUpdate = getArguments().getBoolean(ARG_FORCE_UPDATE);

        // Force update offers only Exit; optional update lets the user continue.
        String buttonLabel = "Continue";
        if (forceUpdate) {
            buttonLabel = "Exit";
        }

        buttonExit.setText(buttonLabel);

        int dialogTitle = R.string.optional_update_title;
        if (forceUpdate) {
            dialogTitle = R.string.force_update_title;
        }

        updateTitle.setText(dialogTitle);

        // The mode is passed back so the caller decides whether to close the app or proceed.
        View.OnClickListener onClickListener = view -> {
            if (callback != null) {
                Mode mode = Mode.OPTIONAL;
                if (forceUpdate) {
                    mode = Mode.FORCE;
                }
                callback.onBackButtonClicked(mode);
            }
        };
        buttonExit.setOnClickListener(onClickListener);
    }


    /**
     * @apiNote     Implements redirecting application on google play store
     */
    private void upgradeApplication() {
        Activity activity = getActivity();
        if (activity != null) {
            String packageName = getContext().getPackageName();
            // Opens the store page for this app's own package name.
            String google = "https://play.google.com/store/apps/details?id=" + packageName;
            Uri uri = Uri.parse(google);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);

            // The activity is finished after launching the store, so returning from it does not
            // resume the old version.
            activity.finish();
        }
    }


    public enum Mode {
        FORCE,
        OPTIONAL
    }


    /**
     * @apiNote Callback for the update prompt's back button
     */
    public interface VersionCallback {
        /**
         * @param mode  Pass force or optional update mode
         */
        void onBackButtonClicked(Mode mode);
    }

}
