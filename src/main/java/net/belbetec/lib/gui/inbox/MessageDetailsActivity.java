/*
 * Hosts a MessageDetailsFragment for one inbox message. Callers build the launch intent with
 * getStartIntent, which stores the message and its list position as extras and resolves the
 * activity class through the application's activity factory. onCreate copies both extras into the
 * fragment's arguments under the same keys and places the fragment in the container.
 */
package net.belbetec.lib.gui.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivityMessageDetailsBinding;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.logger.Logger;

public class MessageDetailsActivity extends BaseActivity {

    private static final String TAG = "MessageDetailsActivity";

    /**
     * Extra key for the message's position in the inbox list; it also keys the result sent back on
     * deletion.
     */
    public static final String ARG_MESSAGE_ITEM_POSITION = "arg_message_item_position";

    public static final String ARG_MESSAGE_ITEM = "arg_message_item";
    private ActivityMessageDetailsBinding binding;

    public static void start(Context context, Parcelable item, int pos) {
        context.startActivity(getStartIntent(context, item, pos));
    }

    /**
     * The target class comes from getStartClass, so whichever activity class the factory returns
     * is the one started.
     */
    public static Intent getStartIntent(Context context, Parcelable item, int pos) {
        Intent intent = new Intent(context, getStartClass());
        intent.putExtra(ARG_MESSAGE_ITEM, item);
        intent.putExtra(ARG_MESSAGE_ITEM_POSITION, pos);
        return intent;
    }

    /**
     * Casts the configured activity factory to MobileActivityFactory; a factory of any other type
     * fails here with a ClassCastException.
     */
    public static Class getStartClass() {
        return ((MobileActivityFactory) MobileApplication.getApplication()
                .getFactoryClub()
                .getActivityFactory())
                .getMessageDetailsActivityClass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        setTitle(null);
        enableBackButton();

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {
            Parcelable parcelable = getIntent().getParcelableExtra(ARG_MESSAGE_ITEM);
            // Defaults to -1 when the extra is missing, the same "no position" value that
            // InboxFragment ignores.
            int pos = getIntent().getIntExtra(ARG_MESSAGE_ITEM_POSITION, -1);
            MobileFragmentFactory fragmentFactory = (MobileFragmentFactory) MobileApplication
                    .getApplication().getFactoryClub()
                    .getFragmentFactory();
            MessageDetailsFragment pushFragment = (MessageDetailsFragment) fragmentFactory
                    .getMessageDetailsFragment(getSerializableBundle(parcelable, pos));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_message_details_container, pushFragment, "BackNavigation")
                    .commit();
        }
    }

    @Override
    protected View onCreateInternal() {
        binding = ActivityMessageDetailsBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public Toolbar getToolBar() {
        return binding.toolbarLayout.toolbar;
    }

    /**
     * Uses the activity's extra keys, so the fragment reads its arguments with the same constants.
     */
    private Bundle getSerializableBundle(Parcelable item, int pos) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_MESSAGE_ITEM, item);
        bundle.putInt(ARG_MESSAGE_ITEM_POSITION, pos);
        return bundle;
    }

}
