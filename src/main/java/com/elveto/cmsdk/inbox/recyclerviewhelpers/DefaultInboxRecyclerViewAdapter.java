/*
 * Binds inbox rows for a RecyclerView on top of InboxBaseRecyclerViewAdapter, giving it one row
 * layout and a blank-view ViewHolder whose createViewHolder builds filled holders from each given
 * root. Message rows get title, subtitle, formatted timestamp, thumbnail and a new badge, while
 * the fetch-older and fetch-newer rows show a spinner and label that depend on the current loading
 * direction. Taps on a row's remove button ask CMSDKManager to delete that message, and every
 * other click goes to the superclass. The date format and the image worker are each created on
 * first use and then reused.
 */
package com.elveto.cmsdk.inbox.recyclerviewhelpers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.inbox.InboxCallback;
import com.elveto.cmsdk.logic.bitmap.workers.ImageUrlDownloadAndDownsampleWorker;
import com.elveto.cmsdk.logic.bitmap.workers.ImageWorker;
import com.elveto.cmsdk.managers.BitmapCacheManager;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdkCore.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Default RecyclerView.Adapter implementation.
 */
public class DefaultInboxRecyclerViewAdapter extends InboxBaseRecyclerViewAdapter implements View.OnClickListener {
    private SimpleDateFormat simpleDateFormat;
    private ImageWorker imageWorker;

    /**
     * Default constructor
     *
     * @param context Context of the application
     * @param inboxCallback Your implementation of {@link InboxCallback}
     */
    public DefaultInboxRecyclerViewAdapter(Context context, @NonNull InboxCallback inboxCallback) {
        // This holder wraps a blank View and its view fields stay null; only its createViewHolder
        // and its resource-id getters give it a use.
        super(
                context,
                R.layout.v3_inboxmessage_list_view_item,
                new ViewHolder(new View(context)),
                inboxCallback
        );
    }

    /**
     * @return SimpleDateFormat for the timestamp of messages.
     */
    protected SimpleDateFormat getSdf() {
        // Built lazily because mContext is only read here, after the superclass constructor has
        // run; the pattern comes from a string resource.
        if (this.simpleDateFormat == null) {
            this.simpleDateFormat = new SimpleDateFormat(mContext.getString(R.string.message_timestamp));
        }
        return this.simpleDateFormat;
    }

    /**
     * @return An instance of {@link ImageWorker} with a registered bitmap cache.
     */
    protected ImageWorker getImageWorker() {
        if (this.imageWorker == null) {
            // The bitmap cache is registered once, when the worker is first created, so every
            // later call returns the same configured worker.
            this.imageWorker = new ImageUrlDownloadAndDownsampleWorker(mContext);
            this.imageWorker.addBitmapCache(BitmapCacheManager.getInstance().getAdvBitmapCache());
        }
        return this.imageWorker;
    }

    @Override
    protected void bindMessageView(Message inboxMessage, BaseViewHolder baseViewHolder) {
        // Only this class's ViewHolder has the views bound below; any other holder type is left
        // unchanged.
        if (!(baseViewHolder instanceof ViewHolder)) {
            // As generic as it gets here.
            return;
        }

        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.title.setText(inboxMessage.getTitle());
        viewHolder.subtitle.setText(inboxMessage.getSubtitle());

        // The sequence value is read as epoch milliseconds, so 0 would format as the start of 1970
        // in the device's time zone.
        viewHolder.timestamp.setText(this.getSdf().format(new Date(inboxMessage.getSequence())));

        if (Utils.isHttpUrl(inboxMessage.getThumbnailUri())) {
            // A recycled holder that already shows this URI is not reloaded, so rebinding the same
            // message does not restart the download.
            if (!inboxMessage.getThumbnailUri().equals(viewHolder.thumbnailUri)) {
                getImageWorker().loadImage(inboxMessage.getThumbnailUri(), viewHolder.imgIcon);
                viewHolder.thumbnailUri = inboxMessage.getThumbnailUri();
            }
        } else {
            // Clearing thumbnailUri here makes sure the next message with an http URL is loaded
            // again in this holder.
            viewHolder.imgIcon.setImageResource(android.R.color.transparent);
            viewHolder.thumbnailUri = null;
        }

        viewHolder.flBadgeNew.setVisibility(inboxMessage.isNew() ? View.VISIBLE : View.GONE);

        // The message is stored as the button's tag so onClick can tell which message to delete.
        viewHolder.imgRemove.setTag(inboxMessage);
        viewHolder.imgRemove.setOnClickListener(this);
    }

    @Override
    protected void bindFetchOlderButtonView(BaseViewHolder baseViewHolder) {
        if (!(baseViewHolder instanceof ViewHolder)) {
            // As generic as it gets here.
            return;
        }

        ViewHolder viewHolder = (ViewHolder) baseViewHolder;

        // isLoadingMore is true only while the fetch direction is OLDER, so the spinner and the
        // progress label appear together.
        viewHolder.prgrLoadingOlder.setVisibility(
                (this.isLoadingMore()) ? View.VISIBLE : View.GONE
        );

        viewHolder.txtLoadingOlder.setText(
                mContext.getString(
                        (this.isLoadingMore()) ? R.string.btn_more_items_progress : R.string.btn_more_items
                )
        );

        //Setting a null tag so the RecyclerViews onClick passes through
        viewHolder.imgRemove.setTag(null);
    }

    @Override
    protected void bindFetchNewerButtonView(BaseViewHolder baseViewHolder) {
        if (!(baseViewHolder instanceof ViewHolder)) {
            // As generic as it gets here.
            return;
        }

        ViewHolder viewHolder = (ViewHolder) baseViewHolder;


        // Same as the older button, but keyed on the NEWER fetch direction.
        viewHolder.prgrLoadingRecent.setVisibility(
                (this.isLoadingRecent()) ? View.VISIBLE : View.GONE
        );

        viewHolder.txtLoadingRecent.setText(
                mContext.getString(
                        (this.isLoadingRecent()) ? R.string.btn_earlier_items_progress : R.string.btn_earlier_items
                )
        );

        //Setting a null tag so the RecyclerViews onClick passes through
        viewHolder.imgRemove.setTag(null);
    }

    @Override
    public void onClick(View view) {
        Object obj = view.getTag();

        // Only the remove button of a message row passes all three checks; button rows clear that
        // tag to null, so their clicks fall through to super.onClick.
        if (view instanceof ImageView && view.getId() == R.id.remove_button && obj instanceof Message) {
            ArrayList<Message> messageList = new ArrayList<>();
            Message message = (Message) obj;
            messageList.add(message);
            // The single message goes in a list together with the current inbox context.
            CMSDKManager.getInstance().onInboxMessageDelete(messageList, getInboxContext());
        } else {
            //Trigger default logic when the view isnt a message.
            super.onClick(view);
        }
    }

    /**
     * Default ViewHolder implementation
     */
    static class ViewHolder extends InboxBaseRecyclerViewAdapter.BaseViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView timestamp;
        public ImageView imgIcon;
        public FrameLayout flBadgeNew;
        public ImageView imgArrow;
        public ImageView imgRemove;

        /**
         * Holds the URI last loaded into imgIcon, or null when the icon shows no downloaded image,
         * so bindMessageView can skip repeat loads.
         */
        public String thumbnailUri;

        public ProgressBar prgrLoadingOlder;
        public TextView txtLoadingOlder;

        public ProgressBar prgrLoadingRecent;
        public TextView txtLoadingRecent;

        public ViewHolder(View root) {
            super(root);

            thumbnailUri = null;
        }

        @Override
        protected BaseViewHolder createViewHolder(View root) {
            ViewHolder viewHolder = new ViewHolder(root);
            viewHolder.title = (TextView) root.findViewById(R.id.title);
            viewHolder.subtitle = (TextView) root.findViewById(R.id.subtitle);
            viewHolder.timestamp = (TextView) root.findViewById(R.id.timestamp);
            viewHolder.imgIcon = (ImageView) root.findViewById(R.id.rowIcon);
            viewHolder.flBadgeNew = (FrameLayout) root.findViewById(R.id.frameBadgeNew);
            viewHolder.imgArrow = (ImageView) root.findViewById(R.id.preview_button);
            viewHolder.imgRemove = (ImageView) root.findViewById(R.id.remove_button);
            // Making the remove button clickable lets it take its own click instead of passing the
            // tap to the row.
            viewHolder.imgRemove.setClickable(true);
            viewHolder.prgrLoadingOlder = (ProgressBar) root.findViewById(R.id.progress_more_items);
            viewHolder.txtLoadingOlder = (TextView) root.findViewById(R.id.btn_more_items);
            viewHolder.prgrLoadingRecent = (ProgressBar) root.findViewById(R.id.progress_recent_items);
            viewHolder.txtLoadingRecent = (TextView) root.findViewById(R.id.btn_recent_items);

            return viewHolder;
        }

        @Override
        protected int getMessageViewResourceContainerId() {
            // Container shown for message rows; the other two ids give the containers for the two
            // fetch buttons.
            return R.id.rl_front;
        }

        @Override
        protected int getButtonViewToFetchOlderResourceContainerId() {
            // rl_back is the fetch-older container, which matches bindFetchOlderButtonView using
            // prgrLoadingOlder and txtLoadingOlder.
            return R.id.rl_back;
        }

        @Override
        protected int getButtonViewToFetchNewerResourceContainerId() {
            // rl_back2 is the fetch-newer container, paired with prgrLoadingRecent and
            // txtLoadingRecent.
            return R.id.rl_back2;
        }
    }
}
