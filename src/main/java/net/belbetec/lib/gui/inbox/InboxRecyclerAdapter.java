/*
 * Shows inbox messages in a RecyclerView on top of the SDK's base inbox adapter. Each row shows
 * the title, subtitle and a date, with the title in bold for new messages, plus a delete control.
 * A delete click passes the message to CMSDKManager with the adapter's inbox context, and the
 * adapter then reports the row as removed. MessageHolder gives the container ids of the row layout
 * and, through createViewHolder, builds the bound holders that rows use.
 */
package net.belbetec.lib.gui.inbox;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

import net.belbetec.lib.R;
import net.belbetec.logger.Logger;

public class InboxRecyclerAdapter extends InboxBaseRecyclerViewAdapter {

    private static final String TAG = "InboxRecyclerAdapter";

    public InboxRecyclerAdapter(Context context, @NonNull InboxCallback inboxCallback) {
        // The MessageHolder passed here wraps a blank View and never goes through
        // ButterKnife.bind, so its view fields stay null; bound holders come from
        // createViewHolder.
        super(context, R.layout.message_recycler_item, new MessageHolder(new View(context)), inboxCallback);
        Logger.debug(TAG, "instance created");
    }

    @Override
    public InboxContext getInboxContext() {
        // Makes the base adapter's inbox context public; remove passes it to the SDK delete call.
        return super.getInboxContext();
    }

    @Override
    protected void bindMessageView(Message message, BaseViewHolder baseViewHolder) {
        // The instanceof guard leaves any other kind of holder unbound.
        if (baseViewHolder instanceof MessageHolder) {
            MessageHolder messageHolder = (MessageHolder) baseViewHolder;
            messageHolder.bind(message);
            // The listener reads getAdapterPosition at click time, not at bind time, so a row that
            // has moved since binding deletes the message it shows now; each rebind replaces the
            // previous listener.
            messageHolder.delete.setOnClickListener(view -> {
                Logger.navigation(TAG, "delete clicked");
                remove(messageHolder.getAdapterPosition());
            });
        }
    }

    /**
     * Left empty, so the fetch-older and fetch-newer button views get no content or listeners
     * here.
     */
    @Override
    protected void bindFetchOlderButtonView(BaseViewHolder baseViewHolder) {
    }

    @Override
    protected void bindFetchNewerButtonView(BaseViewHolder baseViewHolder) {
    }

    /**
     * Builds a new formatter in the device's default locale on every call; SimpleDateFormat is not
     * thread-safe, so callers never share one instance.
     */
    public  static SimpleDateFormat getSimpleDateFormat(String format , TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(timeZone);
        return sdf;
    }

    /**
     * Wraps the single message at position in a list for the SDK's list-based delete, then reports
     * that same position to the RecyclerView as removed.
     */
    public void remove(int position) {
        Logger.navigation(TAG, "remove -> position: " + position);
        ArrayList<Message> messages = new ArrayList<>();
        messages.add((Message) getItem(position));
        CMSDKManager.getInstance().onInboxMessageDelete(messages, getInboxContext());
        notifyItemRemoved(position);
    }

    static class MessageHolder extends BaseViewHolder {

        @BindView(R.id.message_recycler_item_date)
        TextView date;
        @BindView(R.id.message_recycler_item_description)
        TextView description;
        @BindView(R.id.message_recycler_item_title)
        TextView title;
        @BindView(R.id.message_recycler_item_delete)
        View delete;


        public MessageHolder(View rootView) {
            super(rootView);
        }

        @Override
        protected MessageHolder createViewHolder(View view) {
            // ButterKnife.bind fills the @BindView fields from the row view; without it date,
            // title and description stay null and bind would throw.
            MessageHolder messageHolder = new MessageHolder(view);
            ButterKnife.bind(messageHolder, view);
            return messageHolder;
        }

        @Override
        protected int getMessageViewResourceContainerId() {
            return R.id.smContentView;
        }

        @Override
        protected int getButtonViewToFetchOlderResourceContainerId() {
            return R.id.rl_back;
        }

        @Override
        protected int getButtonViewToFetchNewerResourceContainerId() {
            return R.id.rl_back2;
        }

        public void bind(Message message) {
            // The sequence is read as epoch milliseconds and is used only when the delivery time
            // gives no date; for example, a sequence of 0 formats as 1970/01/01 in UTC.
            Date messageDate = new Date(message.getSequence());
            String humanReadableDate = getDeliveryTime(message);
            if (null == humanReadableDate || humanReadableDate.isEmpty()) {
                humanReadableDate = getSimpleDateFormat("yyyy/MM/dd", TimeZone.getTimeZone("UTC")).format(messageDate);
            }
            date.setText(humanReadableDate);
            title.setText(message.getTitle());
            // Deriving from the current typeface keeps the font family, and setting NORMAL
            // explicitly resets a recycled row that was bold for an earlier new message.
            title.setTypeface(Typeface.create(title.getTypeface(), message.isNew() ? Typeface.BOLD : Typeface.NORMAL));
            description.setText(message.getSubtitle());
        }

        private String getDeliveryTime(Message message) {
            String humanReadableDate;
            try {
                // Z in this pattern expects a numeric offset, so a trailing literal Z is first
                // rewritten, turning "...:00Z" into "...:00+0000". The date is then shown in the
                // device's zone, so it can differ from the UTC fallback near midnight. A parse
                // failure or a null delivery time throws, is caught here and yields null, and bind
                // then falls back to the sequence.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                Date date = simpleDateFormat.parse(message.getDeliveryTime().replaceAll("Z$", "+0000"));
                SimpleDateFormat shortDateFormat = getSimpleDateFormat("yyyy/MM/dd", TimeZone.getDefault());
                humanReadableDate = shortDateFormat.format(date);
            } catch (Exception e) {
                humanReadableDate = null;
            }

            return humanReadableDate;
        }
    }
}
