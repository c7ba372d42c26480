/*
 * Provides the shared layout, action button and lifecycle for screens that show one rich push
 * message. The message travels as a Parcelable in the arguments and is read into contentItem in
 * onAttach and again in onResume. Subclasses supply the layout through layoutToInflate, which must
 * contain the action button, and receive onRefresh after each resume has set the activity title
 * and the button. Clicking the button reports the click and sends either a deep-link or a default
 * pending intent carrying the action details.
 */
package com.elveto.cmsdk.push.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.managers.PushNotificationManager;
import com.elveto.cmsdk.push.RichPushMessage;
import com.elveto.cmsdkCore.util.Logger;

/**
 * Base class for rich push message content fragments.
 */
public abstract class BaseMessageFragment extends Fragment implements
        View.OnClickListener {

    // Log Tag
    private static final String TAG = "BaseMessageFragment";
    /**
     * Key under which the factory methods put the message in the arguments.
     */
    protected static final String KEY_ITEM = "CONTENT_ITEM";

    /**
     * Message shown by this fragment.
     */
    protected RichPushMessage contentItem;

    /**
     * Message action button.
     */
    protected Button mButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments are read without a null check, so the fragment must be created with
        // arguments, as the factories do.
        contentItem = getArguments().getParcelable(KEY_ITEM);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View root = inflater.inflate(layoutToInflate(), container, false);

        mButton = (Button) root.findViewById(R.id.message_action_button);
        return root;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses that override onClick also receive this button's clicks, so they must pass
        // message_action_button on to this method.
        mButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isAdded())
        {
            // Can't do anything when fragment not added to an activity yet...
            return;
        }

        if (getActivity() == null)
        {
            return;
        }

        RichPushMessage data = getArguments().getParcelable(KEY_ITEM);
        if (data == null)
        {
            return;
        }

        // Re-reading the arguments on each resume refreshes contentItem before it is shown.
        contentItem = data;

        getActivity().setTitle(contentItem.getName());

        // The button is hidden, keeping its space, when the message has no action name; otherwise
        // it shows the action's button text.
        if (TextUtils.isEmpty(contentItem.getActionName()))
        {
            mButton.setVisibility(View.INVISIBLE);

        } else
        {
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(contentItem.getActionButtonText());
        }

        // onRefresh runs only when a message was found, after the title and the button are set.
        onRefresh();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_action_button)
        {
            if (contentItem != null)
            {
                // The click is reported before any intent is looked up, even if none is found.
                CMSDKManager.getInstance().onRichPushMessageButtonClicked(contentItem);

                PendingIntent pendingIntent = null;

                String actionName = contentItem.getActionName();

                // A deep link registered for the action name takes priority; the default pending
                // intent is used when none is registered or the action name is null.
                if (actionName != null)
                {
                    Logger.log(TAG, "Looking up registered deep link for action: " + actionName);

                    pendingIntent = PushNotificationManager.getInstance().getPushDeepLink(actionName);
                }

                if (pendingIntent == null)
                {
                    Logger.log(TAG, "Using default pending intent, no registered deep link for action: " + actionName);

                    pendingIntent = PushNotificationManager.getInstance().getPushDefaultPendingIntent();
                }

                if (pendingIntent != null)
                {
                    // Let's add additional informations as extras in the intent.
                    Intent intent = new Intent();

                    // The extras of this fill-in intent are merged into the pending intent when it
                    // is sent; action_id is added only when non-empty, while action is always
                    // added, even when null.
                    if (!TextUtils.isEmpty(contentItem.getActionID()))
                    {
                        intent.putExtra("action_id", contentItem.getActionID());
                    }

                    intent.putExtra("action", actionName);

                    try {
                        pendingIntent.send(getActivity(), 0, intent);
                    } catch (PendingIntent.CanceledException e) {
                        // A cancelled pending intent is only logged, and the click has no further
                        // effect.
                        e.printStackTrace();
                        Logger.log(TAG, "onClick", e);
                    }
                }
            }
        }
    }

    public boolean allowCompactPlayerToDisplay()
    {
        // AudioMessageFragment overrides this to return false.
        return true;
    }

    /**
     * Implement to have the fragment return the layout to be inflated.
     *
     * @return The layout id.
     */
    protected abstract int layoutToInflate();

    /**
     * This method needs to do the actual refresh of the content of your fragment.
     */
    protected abstract void onRefresh();
}
