/*
 * Shows one inbox message's title, subtitle, optional image and action label, along with delete
 * and action buttons. newInstance stores the message and its list position as arguments, and
 * onCreate reads them before onViewCreated uses the message. Delete asks CMSDKManager to remove
 * the message, then finishes with RESULT_OK and the position so InboxFragment can drop the row.
 * The action button passes the message's action id and name to PushResolverActivity.
 */
package net.belbetec.app.gui.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.managers.CMSDKManager;

import java.util.ArrayList;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.notifications.PushResolverActivity;
import net.belbetec.logger.Logger;

public class MessageDetailsFragment extends BaseFragment {

    private static final String TAG = "MessageDetailsFragment";

    @BindView(R.id.fragment_inbox_message_image) WebImageView image;
    @BindView(R.id.fragment_inbox_message_title) TextView title;
    @BindView(R.id.fragment_inbox_message_body) TextView body;
    @BindView(R.id.fragment_inbox_message_button_action_text) TextView buttonActionText;
    @BindView(R.id.fragment_inbox_message_button_action) LinearLayout buttonAction;

    private Message message;
    /**
     * This is the index in the inbox list as supplied by the caller. It may be -1, and
     * InboxFragment ignores that value when the screen returns.
     */
    private int position;

    public static MessageDetailsFragment newInstance(Message message, int position) {
        Bundle args = new Bundle();
        // The values are stored as arguments rather than constructor parameters, so they are kept
        // when the system recreates the fragment.
        args.putParcelable(MessageDetailsActivity.ARG_MESSAGE_ITEM, message);
        args.putInt(MessageDetailsActivity.ARG_MESSAGE_ITEM_POSITION, position);

        MessageDetailsFragment fragment = new MessageDetailsFragment();
        fragment.setArguments(args);
        Logger.debug(TAG, "newInstance -> position: " + position);
        return fragment;
    }

    public MessageDetailsFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        Bundle bundle = getArguments();
        // newInstance always sets these arguments, and onViewCreated requires message to be
        // non-null.
        if (bundle != null) {
            message = bundle.getParcelable(MessageDetailsActivity.ARG_MESSAGE_ITEM);
            position = bundle.getInt(MessageDetailsActivity.ARG_MESSAGE_ITEM_POSITION);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_inbox_message;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        title.setText(message.getTitle());
        body.setText(message.getSubtitle());
        // With no link URI the image view is removed from the layout instead of leaving an empty
        // slot.
        if (message.getLinkUri() != null && !message.getLinkUri().isEmpty()) {
            image.setImage(message.getLinkUri());
        } else {
            image.setVisibility(View.GONE);
        }
        // When the action label is empty, the text from the layout stays in place.
        if (!TextUtils.isEmpty(message.getActionButtonText())) {
            buttonActionText.setText(message.getActionButtonText());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // Re-enables the action button that doAction disabled, so it works again after the user
        // returns from the screen it opened.
        buttonAction.setEnabled(true);
    }

    @OnClick(R.id.fragment_inbox_message_button_delete)
    void delete() {
        Logger.navigation(TAG, "fragment_inbox_message_button_delete -> delete");
        final ArrayList<Message> messages = new ArrayList<>(1);
        messages.add(message);
        // The inbox context is null here, whereas the list's own delete passes the adapter's
        // context.
        CMSDKManager.getInstance().onInboxMessageDelete(messages, null);
        Intent result = new Intent();
        // The position goes back so that the list can remove the row without searching for the
        // message again.
        result.putExtra(MessageDetailsActivity.ARG_MESSAGE_ITEM_POSITION, position);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @OnClick(R.id.fragment_inbox_message_button_action)
    void doAction() {
        Logger.navigation(TAG, "fragment_inbox_message_button_action -> doAction");
        // Stays disabled until the next onResume, which blocks repeated taps while the next screen
        // is opening.
        buttonAction.setEnabled(false);
        final String actionID = message.getActionID();
        final String action = message.getActionName();
        Bundle data = new Bundle(3);
        data.putString("action_id", actionID);
        data.putString("action", action);
        // These string keys must match the names PushResolverActivity reads from its extras.
        data.putBoolean("build_task", false);
        Intent push = new Intent(getActivity(), PushResolverActivity.class);
        push.putExtras(data);
        startActivity(push);
    }
}
