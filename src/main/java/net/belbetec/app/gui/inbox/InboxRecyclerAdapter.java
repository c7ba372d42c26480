/*
 * Turns the SDK inbox list handled by InboxBaseRecyclerViewAdapter into rows that show a title,
 * subtitle, date and delete control. The base class receives a prototype MessageHolder wrapped
 * around a blank View. It calls that holder's createViewHolder to make the real holders, and
 * ButterKnife binds each one to its inflated row. bindMessageView fills a row and wires its delete
 * view to remove. remove asks CMSDKManager to delete that single message from the inbox context
 * and then animates the row out.
 */
package net.belbetec.app.gui.inbox;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.inbox.InboxCallback;
import com.elveto.cmsdk.inbox.InboxContext;
import com.elveto.cmsdk.inbox.recyclerviewhelpers.InboxBaseRecyclerViewAdapter;
import com.elveto.cmsdk.managers.CMSDKManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.belbetec.app.R;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.logger.Logger;

public class InboxRecyclerAdapter extends InboxBaseRecyclerViewAdapter {
    private static final String TAG = "InboxRecyclerAdapter";

    /**
     * Uses the device locale but the given time zone. A fresh instance is built on every call,
     * because SimpleDateFormat holds mutable state while it formats.
     */
    public static SimpleDateFormat getSimpleDateFormat(String dateFormat, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        sdf.setTimeZone(timeZone);
        return sdf;
    }

    public InboxRecyclerAdapter(Context context, @NonNull InboxCallback inboxCallback) {
        // The MessageHolder built around a blank View only acts as a factory for real holders, and
        // its own view fields are never bound.
        super(context, R.layout.message_recycler_item, new MessageHolder(new View(context)), inboxCallback);
        Logger.debug(TAG, "instance created");
    }

    @Override
    protected void bindMessageView(Message message, BaseViewHolder baseHolder) {
        // Holders that are not MessageHolder instances are left exactly as the base class produced
        // them.
        if (baseHolder instanceof MessageHolder) {
            MessageHolder messageHolder = (MessageHolder) baseHolder;
            messageHolder.bind(message);
            // The listener is set again on every bind and reads getAdapterPosition only when
            // clicked, so a recycled row deletes the item it currently shows.
            messageHolder.delete.setOnClickListener(view -> {
                Logger.navigation(TAG, "delete clicked");
                remove(messageHolder.getAdapterPosition());
            });
        }
    }

    @Override
    protected void bindFetchOlderButtonView(BaseViewHolder baseViewHolder) {
        // not used
    }

    @Override
    protected void bindFetchNewerButtonView(BaseViewHolder baseViewHolder) {
        // not used
    }

    public void remove(int position) {
        Logger.navigation(TAG, "remove -> position: " + position);
        // onInboxMessageDelete takes a list, so the single message is wrapped in a one-element
        // list.
        ArrayList<Message> messages = new ArrayList<>();
        messages.add((Message) getItem(position));
        CMSDKManager.getInstance().onInboxMessageDelete(messages, getInboxContext());
        // No local list is edited here; after the delete request, only the row-removal
        // notification is sent.
        notifyItemRemoved(position);
    }

    @Override
    public InboxContext getInboxContext() {
        return super.getInboxContext();
    }

    static class MessageHolder extends InboxBaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.message_recycler_item_title) TextView title;
        @BindView(R.id.message_recycler_item_description) TextView description;
        @BindView(R.id.message_recycler_item_date) TextView date;
        @BindView(R.id.message_recycler_item_delete) View delete;

        public MessageHolder(View itemView) {
            super(itemView);
            TextAdapter.setDefaultTypeface(itemView);
        }

        /**
         * Called on the prototype holder for each new row. ButterKnife binds the new holder so
         * that title, description, date and delete point at the row's views.
         */
        @Override
        protected MessageHolder createViewHolder(View itemView) {
            final MessageHolder holder = new MessageHolder(itemView);
            ButterKnife.bind(holder, itemView);
            return holder;
        }

        public void bind(Message message) {

            // getSequence is treated as epoch milliseconds and formatted in UTC as yyyy/MM/dd when
            // there is no usable delivery time. For example, a sequence of 0 gives the first day
            // of the epoch.
            final Date messageCreatedDate = new Date(message.getSequence());
            String messageDateDisplayed = getDeliveryTime(message);
            if (messageDateDisplayed == null || messageDateDisplayed.isEmpty()) {
                messageDateDisplayed = getSimpleDateFormat("yyyy/MM/dd", TimeZone.getTimeZone("UTC")).format(messageCreatedDate);
            }

            date.setText(messageDateDisplayed);
            title.setText(message.getTitle());
            // Titles of messages marked isNew are bold and others are normal. Deriving the style
            // from the current typeface keeps its font family.
            int typeFace = Typeface.NORMAL;
            if (message.isNew()) {
                typeFace = Typeface.BOLD;
            }
            title.setTypeface(Typeface.create(title.getTypeface(), typeFace));
            description.setText(message.getSubtitle());
        }

        /**
         * Parses the delivery time and returns it as yyyy/MM/dd in the device's time zone. It
         * returns null on any exception, including a null delivery time, and bind then falls back
         * to the sequence date.
         */
        private String getDeliveryTime(Message msg) {
            String result = null;

            try {
                String msgDate = msg.getDeliveryTime();
                // The Z pattern letter parses numeric offsets such as +0000 but not a literal
                // trailing Z, so a UTC marker at the end is rewritten first.
                msgDate = msgDate.replaceAll("Z$", "+0000");

                // The offset in the text fixes the instant. The day shown then depends on the
                // default zone applied in the formatter on the next line.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                Date d = sdf.parse(msgDate);
                result = getSimpleDateFormat("yyyy/MM/dd", TimeZone.getDefault()).format(d);
            } catch (Exception ex) {
                // unparsable or missing delivery time: fall back to the sequence date
            }

            return result;
        }

        /**
         * These container ids let the base class find the fetch-older, fetch-newer and message
         * areas in a row. The two fetch bind hooks above leave those areas untouched.
         */
        @Override
        protected int getButtonViewToFetchOlderResourceContainerId() {
            return R.id.rl_back;
        }

        @Override
        protected int getButtonViewToFetchNewerResourceContainerId() {
            return R.id.rl_back2;
        }

        @Override
        protected int getMessageViewResourceContainerId() {
            return R.id.smContentView;
        }
    }
}
