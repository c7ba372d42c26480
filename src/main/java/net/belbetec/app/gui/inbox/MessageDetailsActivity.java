/*
 * Hosts MessageDetailsFragment for one inbox message. The message and its list position arrive as
 * intent extras and are passed on as fragment arguments. InboxFragment uses getStartIntent to
 * start this screen for a result, while start launches it without expecting one.
 */
package net.belbetec.app.gui.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elveto.cmsdk.dao.inbox.Message;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.logger.Logger;

public class MessageDetailsActivity extends BaseActivity {

    /**
     * These key names are shared with MessageDetailsFragment's arguments and with the result
     * intent it sends back.
     */
    public static final String ARG_MESSAGE_ITEM = "arg_message_item";
    public static final String ARG_MESSAGE_ITEM_POSITION = "arg_message_item_position";

    private static final String TAG = "MessageDetailsActivity";

    public static void start(Context context, Message message, int position) {
        context.startActivity(getStartIntent(context, message, position));
    }

    public static Intent getStartIntent(Context context, Message message, int position) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        // The message is read back with getParcelableExtra, so it must be stored here as a
        // Parcelable.
        intent.putExtra(ARG_MESSAGE_ITEM, message);
        intent.putExtra(ARG_MESSAGE_ITEM_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setTitle(null);
        enableBackButton();
        // On recreation the fragment manager restores the existing fragment by itself, and
        // replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            Message message = getIntent().getParcelableExtra(ARG_MESSAGE_ITEM);
            // Gives -1 when no position was supplied.
            int messagePosition = getIntent().getIntExtra(ARG_MESSAGE_ITEM_POSITION, -1);
            MessageDetailsFragment fragment = MessageDetailsFragment.newInstance(message, messagePosition);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_message_details_container, fragment, "MessageDetailsFragment")
                    .commit();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_message_details;
    }
}
