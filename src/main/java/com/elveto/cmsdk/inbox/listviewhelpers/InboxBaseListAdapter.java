package com.elveto.cmsdk.inbox.listviewhelpers;

import android.content.Context;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.inbox.InboxCallback;
import com.elveto.cmsdk.inbox.InboxContext;
import com.elveto.cmsdk.managers.InboxManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Class that wraps and individualizes Inbox ListView behavior. This
 * will take care of generating and providing inbox data for the list view along
 * with automatically catering for general behavior that is necessary for every
 * inbox use case.
 */
public abstract class InboxBaseListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener, InboxManager.InboxManagerCallback {
    private InboxContext mInboxContext = null;
    private InboxManager.FetchDirection mCurrentFetchDirection = InboxManager.FetchDirection.NONE;

    protected Context mContext;
    private BaseViewHolder mBaseViewHolder;

    private InboxCallback mInboxCallback;
    private int mLayoutToInflate;
    private Handler mHandler;
    private WeakReference<ListView> mWRListView;

    /**
     * Constructor meant to handle all the inbox_message_view_layout list's items. This
     * will take care of generating and providing inbox data for the list view along
     * with automatically catering for general behavior that is necessary for every
     * inbox use case. You must pass in a valid ListView. Note that this adapter
     * can only deal with and instantiate a single ListView.
     *
     * @param context            A Context.
     * @param layoutToInflate    The Layout to inflate.
     * @param inboxListView      The InboxListView that will be displaying the items.
     * @param baseViewHolder     A valid baseViewHolder for holding the inbox_message_view_layout with the created View.
     * @param inboxCallback      The InboxCallback notified about refreshes and message clicks.
     * @see InboxCallback
     */
    public InboxBaseListAdapter(Context context,
                                @LayoutRes int layoutToInflate,
                                @NonNull ListView inboxListView,
                                @NonNull BaseViewHolder baseViewHolder,
                                @NonNull InboxCallback inboxCallback) {
        mContext = context;
        mLayoutToInflate = layoutToInflate;
        mBaseViewHolder = baseViewHolder;
        mInboxCallback = inboxCallback;
        // Item clicks are routed to this adapter, and only a weak reference to the list is kept,
        // so the adapter never keeps a discarded ListView alive.
        inboxListView.setOnItemClickListener(this);
        mWRListView = new WeakReference<>(inboxListView);
        // Created on the constructing thread, so posted callbacks run there; construct the adapter
        // on the main thread so UI updates happen on it.
        mHandler = new Handler();
        // The first load starts at once, so inbox callbacks can arrive before a subclass
        // constructor has finished.
        InboxManager.getInstance().loadInboxOnFragmentCreation(this);
    }

    /**
     * Handles basically everything that needs to be handled when the
     * inbox needs to receive new data.
     *
     * @param inboxContext A valid instance of InboxContext with the new data.
     */
    @Override
    public final void updateInboxContext(final InboxContext inboxContext) {
        // Swapping the context and notifying happen together in one posted task, so the list never
        // sees a new size without a matching notifyDataSetChanged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mInboxContext = inboxContext;
                notifyDataSetChanged();
                if (mInboxCallback != null) {
                    mInboxCallback.onAdapterRefreshed(true);
                }
            }
        });
    }

    @Override
    public final void onUpdateFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInboxCallback != null) {
                    mInboxCallback.onAdapterRefreshed(false);
                }
            }
        });
    }

    @Override
    public final void setLoading(boolean loading, InboxManager.FetchDirection fd) {
        // The fetch direction is set right away, not in the posted task, so isLoadingMore and
        // isLoadingRecent already report the new state when the invalidate pass rebinds the
        // buttons.
        if (loading) {
            mCurrentFetchDirection = fd;
        } else {
            mCurrentFetchDirection = InboxManager.FetchDirection.NONE;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list may already be collected by the time this runs; then there is nothing
                // to redraw.
                ListView lv = mWRListView.get();
                if (lv != null) {
                    lv.invalidateViews();
                }
            }
        });
    }

    /**
     * Returns the instance of the inbox context saved internally.
     *
     * @return A valid InboxContext.
     */
    protected InboxContext getInboxContext() {
        return mInboxContext;
    }

    /**
     * Returns instance of content count.
     * @return Count of total items.
     */
    @Override
    public int getCount() {
        if (mInboxContext == null) {
            return 0;
        }
        // Button rows are added around the messages. For example, 10 messages with both buttons
        // give 12 rows: row 0 is "newer", rows 1 to 10 are messages, and row 11 is "older".
        return mInboxContext.size()
                + ((needsButtonToFetchNewer()) ? 1 : 0)
                + ((needsButtonToFetchOlder()) ? 1 : 0);
    }

    /**
     * Returns the item at the specific position.
     *
     * @param position Position of the item.
     * @return Instance of the item.
     */
    @Override
    public Object getItem(int position) {
        if (mInboxContext == null) {
            return null;
        }

        int count = getCount();
        if (count <= 0) {
            return null;
        }

        if (position == 0 && needsButtonToFetchNewer()) {
            return null;
        }

        if (position == (count - 1) && needsButtonToFetchOlder()) {
            return null;
        }

        // Shifts past the newer-button row, so with that button shown, position 3 maps to message
        // 2.
        return mInboxContext.getItem(position - ((needsButtonToFetchNewer()) ? 1 : 0));
    }

    /**
     * Returns the item id.
     *
     * @param position Position of the item.
     * @return Instance of the item id
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {

        BaseViewHolder viewHolder;
        View rowView;
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating without a parent means the layout params of the root layout are dropped.
            rowView = inflater.inflate(
                    mLayoutToInflate, null
            );

            // The prototype holder only serves as a factory. Each row gets its own holder, which
            // is stored in the row's tag.
            viewHolder = mBaseViewHolder.createViewHolder(rowView);
            if (viewHolder == null) {
                throw new InflateException("InboxBaseListAdapter: Must Override createViewHolder in BaseViewHolder");
            }

            viewHolder.messageView = rowView.findViewById(
                    mBaseViewHolder.getMessageViewResourceContainerId()
            );

            viewHolder.fetchNewerButtonView = rowView.findViewById(
                    mBaseViewHolder.getButtonViewToFetchNewerResourceContainerId()
            );

            viewHolder.fetchOlderButtonView = rowView.findViewById(
                    mBaseViewHolder.getButtonViewToFetchOlderResourceContainerId()
            );

            rowView.setTag(viewHolder);
        } else {
            rowView = view;
        }


        // Recycled rows may have shown any kind of item before, so every branch below resets the
        // visibility of the views it does not use.
        viewHolder = (BaseViewHolder) rowView.getTag();
        Object listItemObj = getItem(position);
        if (listItemObj instanceof Message) {
            Message inboxMessage = (Message) listItemObj;

            // Set initial visibility, just to clean up some weidly behave code.
            if (viewHolder.fetchNewerButtonView != null) {
                viewHolder.fetchNewerButtonView.setVisibility(View.GONE);
            }

            if (viewHolder.fetchOlderButtonView != null) {
                viewHolder.fetchOlderButtonView.setVisibility(View.GONE);
            }

            // messageView and the button views that are shown are used without null checks, so the
            // layout must contain every container whose id is non-zero.
            viewHolder.messageView.setVisibility(View.VISIBLE);
            // Bind the message view.
            bindMessageView(
                    inboxMessage,
                    viewHolder
            );
        } else if (position == 0 && needsButtonToFetchNewer()) {

            // Set initial visibility, just to clean up some weidly behave code.
            if (viewHolder.fetchOlderButtonView != null) {
                viewHolder.fetchOlderButtonView.setVisibility(View.GONE);
            }

            viewHolder.messageView.setVisibility(View.GONE);
            viewHolder.fetchNewerButtonView.setVisibility(View.VISIBLE);
            // This is the fetch newer button, behave in whatever way you want.
            bindFetchNewerButtonView(viewHolder);
            viewHolder.fetchNewerButtonView.setOnClickListener(this);
            // The position is kept in the tag so onClick can tell the newer button (position 0)
            // from the older one.
            viewHolder.fetchNewerButtonView.setTag(position);
        } else if (position >= getCount() - 1 && needsButtonToFetchOlder()) {

            // Set initial visibility, just to clean up some weidly behave code.
            if (viewHolder.fetchNewerButtonView != null) {
                viewHolder.fetchNewerButtonView.setVisibility(View.GONE);
            }

            viewHolder.messageView.setVisibility(View.GONE);
            viewHolder.fetchOlderButtonView.setVisibility(View.VISIBLE);
            // This is the fetch older button, behave in whatever way you want.
            bindFetchOlderButtonView(viewHolder);
            viewHolder.fetchOlderButtonView.setOnClickListener(this);
            viewHolder.fetchOlderButtonView.setTag(position);
        }

        return rowView;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A click on a button row gives null here, so only message rows are marked viewed and
        // reported.
        Object listItemObj = getItem(position);
        if (listItemObj instanceof Message) {
            ArrayList<Message> messageList = new ArrayList<>();
            Message message = (Message) listItemObj;
            messageList.add(message);
            InboxManager.getInstance().onMessageViewed(messageList);
            if (mInboxCallback != null) {
                mInboxCallback.onMessageClicked(message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object pos = view.getTag();
        if (pos instanceof Integer) {
            // Tag 0 is the newer button. Any other position is the older button at the end of the
            // list.
            if ((int) pos == 0 && getCount() > 0) {
                refresh(false);
            } else {
                refresh(true);
            }
        }
    }

    /**
     * Force the loading of either the most or the more current inbox data depending on the arguments passed.
     *
     * @param loadMore If this is set to true, older data will be loaded. If it is set to false, newer data will be loaded.
     */
    public void refresh(boolean loadMore) {
        // Passes the current context so the manager can page relative to it. A null context,
        // before the first load, is passed as it is.
        InboxManager.getInstance().loadInbox(this, mInboxContext, ((loadMore) ? InboxManager.FetchDirection.OLDER : InboxManager.FetchDirection.NEWER));
    }

    /**
     * Resets the current Inbox Context and forces a complete refresh.
     */
    public void resetAndRefresh() {
        // A null context with REFRESH discards paging state and reloads from scratch.
        InboxManager.getInstance().loadInbox(this, null, InboxManager.FetchDirection.REFRESH);
    }

    protected boolean needsButtonToFetchOlder() {
        return mInboxContext != null &&
                !mInboxContext.isLastPage() && mBaseViewHolder.getButtonViewToFetchOlderResourceContainerId() != 0;
    }

    protected boolean needsButtonToFetchNewer() {
        return mInboxContext != null &&
                mInboxContext.hasNewerPage() && mBaseViewHolder.getButtonViewToFetchNewerResourceContainerId() != 0;
    }

    protected boolean isLoadingMore() {
        return (mCurrentFetchDirection == InboxManager.FetchDirection.OLDER);
    }

    protected boolean isLoadingRecent() {
        return (mCurrentFetchDirection == InboxManager.FetchDirection.NEWER);
    }

    /**
     * Method to bind the inbox_message_view_layout,
     * meant to be overridden in order for specific alterations
     * to a given inbox_message_view_layout to be possible.
     *
     * @param inboxMessage validated message item from the inbox,
     *                     this is not null.
     * @param baseViewHolder   The associated baseviewholder passed in.
     */
    protected abstract void bindMessageView(Message inboxMessage, BaseViewHolder baseViewHolder);

    /**
     * Method to bind the button for fetching newer messages,
     * meant to be overridden in order for specific alterations
     * to the fetch newer button view to be possible.
     *
     * @param baseViewHolder The associated baseviewholder passed in.
     */
    protected abstract void bindFetchNewerButtonView(BaseViewHolder baseViewHolder);

    /**
     * Method to bind the button for fetching older messages,
     * meant to be overridden in order for specific alterations
     * to the fetch older button view to be possible.
     *
     * @param baseViewHolder The associated baseviewholder passed in.
     */
    protected abstract void bindFetchOlderButtonView(BaseViewHolder baseViewHolder);

    /**
     * Abstract Base class for a generic BaseViewHolder.
     * <p/>
     * All you should have to do is instantiate this in your own adapter
     * class, and provide your sub-view IDs in said sub-class. You will also
     * need to provide the binding methods to your derived class.
     * <p/>
     * Ultimately the InboxBaseListAdapter will provide three different views:
     * <p/>
     * -: One for the Inbox Message.
     * <p/>
     * -: One for the button (So structured that
     * it has the same width of an inbox item) to reload more older data.
     * <p>
     * -: One for the button, to refresh and
     * download newer inbox items.
     */
    public abstract static class BaseViewHolder {
        /**
         * Reference to the GONE and VISIBLE message view used by the InboxBaseListAdapter.
         */
        private View messageView;
        /**
         * Reference to the GONE and VISIBLE fetch button for fetching newer messages view used by the InboxBaseListAdapter.
         */
        private View fetchNewerButtonView;
        /**
         * Reference to the GONE and VISIBLE fetch button for fetching older messages view used by the InboxBaseListAdapter.
         */
        private View fetchOlderButtonView;

        /**
         * Creates the BaseViewHolder, filling it in with the sub-classes views.
         * This returns a copy of the viewholder. Note that the root view
         * should contain one container view for the Message,
         * one for the Fetch older Button and one for the Fetch newer.
         *
         * @param root Root view to the ViewHolder.
         * @return An instance of BaseViewHolder.
         */
        protected abstract BaseViewHolder createViewHolder(View root);

        /**
         * Method to get the Resource ID of the Message View.
         *
         * @return Resource ID of message view.
         */
        @IdRes
        protected abstract int getMessageViewResourceContainerId();


        /**
         * Method to get the Resource ID of the Fetch Older Button View.
         *
         * @return Resource ID of fetch older button view.
         */
        @IdRes
        protected abstract int getButtonViewToFetchOlderResourceContainerId();

        /**
         * Method to get the Resource ID of the Fetch Newer Button View.
         *
         * @return Resource ID of fetch newer button view.
         */
        @IdRes
        protected abstract int getButtonViewToFetchNewerResourceContainerId();
    }
}
