/*
 * Shows one inbox message with a title, body and images, and offers delete and action buttons.
 * onCreate unwraps the message from the arguments into a MessageDelegate and marks it read through
 * the presenter; the view code then reads every displayed field from that delegate. Deleting tells
 * the presenter, returns the message's list position to the launching screen and finishes the
 * activity. The action button launches PushActivity with the message's action. The open, delete,
 * action-click and back steps are each reported through sendEvent.
 */
package net.belbetec.lib.gui.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.core.app.BackNavigation;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentInboxMessageBinding;
import net.belbetec.lib.external.PushActivity;
import net.belbetec.lib.gui.common.BaseFragment;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class MessageDetailsFragment extends BaseFragment implements MessageDetailsView, BackNavigation {

    private static final String TAG = "MessageDetailsFragment";

    private MessageDetailsPresenter presenter;

    /**
     * Position in the inbox list, returned unchanged as the activity result on delete.
     */
    private int position;

    private MessageDelegate message;

    private FragmentInboxMessageBinding binding;

    public MessageDetailsFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentInboxMessageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        Bundle bundle = getArguments();
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable(MessageDetailsActivity.ARG_MESSAGE_ITEM);
            // The argument must be an InboxMessage; the cast fails for any other Parcelable.
            this.message = new MessageDelegate((InboxMessage) parcelable);
            presenter = new MessageDetailsPresenter(this,
                    AnalyticsDataHelper.getInstance().getAnalyticsData());
            // Marking as read happens as soon as the fragment is created, before anything is
            // shown, and again whenever onCreate runs with arguments.
            presenter.markInboxAsRead(message.getId().toString());
            // getInt yields 0 if the key is absent, although the hosting activity always writes
            // it.
            position = bundle.getInt(MessageDetailsActivity.ARG_MESSAGE_ITEM_POSITION);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");

        // message is set only when arguments were present in onCreate, and this code relies on
        // that.
        binding.fragmentInboxMessageTitle.setText(message.getTitle());
        binding.fragmentInboxMessageBody.setText(message.getText());
        // The backdrop view is made visible only for a non-empty backdrop; otherwise it keeps its
        // layout visibility.
        if (binding.backdrop != null) {
            if (message.getBackdrop() != null && !message.getBackdrop().isEmpty()) {
                binding.backdrop.setVisibility(View.VISIBLE);
                binding.backdrop.setImage(message.getBackdrop());
            }
        }
        // The main image prefers the link URI, falls back to the backdrop, and is hidden when both
        // are null or empty. For example, an empty link URI with a backdrop set shows the backdrop
        // in both views.
        if (message.getLinkUri() == null || message.getLinkUri().isEmpty()) {
            if (message.getBackdrop() == null || message.getBackdrop().isEmpty()) {
                binding.fragmentInboxMessageImage.setVisibility(View.GONE);
            } else {
                binding.fragmentInboxMessageImage.setImage(message.getBackdrop());
            }
        } else {
            binding.fragmentInboxMessageImage.setImage(message.getLinkUri());
        }

        sendEvent("open");

        binding.fragmentInboxMessageButtonDelete.setOnClickListener(v -> delete());
        binding.fragmentInboxMessageButtonAction.setOnClickListener(v -> doAction());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // Re-enables the action button that doAction disables, so it works again after returning
        // from PushActivity.
        binding.fragmentInboxMessageButtonAction.setEnabled(true);
    }

    @Override
    public Activity getBaseActivity() {
        return null;
    }

    @Override
    public void showError(Throwable error) {

    }

    @Override
    public void onRetryDialogCancelled() {

    }

    void delete() {
        Logger.navigation(TAG, "fragment_inbox_message_button_delete -> delete");
        presenter.deleteInbox(message.getId().toString());

        // The result carries only the position; InboxFragment uses it to remove the item from its
        // list.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(MessageDetailsActivity.ARG_MESSAGE_ITEM_POSITION, position);

        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
        // The event is sent after finish() is requested; the message field is still readable at
        // that point.
        sendEvent("delete");
    }

    void doAction() {
        Logger.navigation(TAG, "fragment_inbox_message_button_action -> doAction");
        // Disabled at once so repeated taps are ignored while PushActivity starts.
        binding.fragmentInboxMessageButtonAction.setEnabled(false);
        String actionId = message.getActionID();
        String action = message.getActionName();

        // PushActivity receives the action id, the action name and build_task set to false.
        Bundle arguments = new Bundle(3);
        arguments.putString("action_id", actionId);
        arguments.putString("action", action);
        arguments.putBoolean("build_task", false);
        Intent intent = new Intent(getActivity(), PushActivity.class);
        intent.putExtras(arguments);
        startActivity(intent);

        sendEvent("click_button");
    }

    @Override
    public boolean onBackPressed() {
        // Reports a cancel event on each back press that reaches this fragment.
        sendEvent("cancel");
        return false;
    }

    private void sendEvent(String action) {
        // The label joins action name and id with a colon, so name "open" and id "7" give
        // "open:7"; null parts appear as "null".
        String label = message.getActionName() + ":" + message.getActionID();
        String actualUrl = DistributorHandler.Companion.getActualUrl();
        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().notificationAction(
                message.getAudience(),
                message.getCampaignId(),
                message.getMessageId(),
                message.getDistribution(),
                action,
                label,
                actualUrl);
    }

    @Override
    public void onResult(ArrayList<InboxMessage> inboxListItems, boolean fromCache) {

    }
}
