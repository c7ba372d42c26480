/*
 * Shows an inbox's messages in a RecyclerView, with an optional "fetch newer" row at the top and
 * an optional "fetch older" row at the bottom. The InboxManager singleton reports through the
 * InboxManagerCallback methods, and each report is posted to a Handler, so the new InboxContext
 * and the redraw happen together on that handler's thread. Every row uses the same inflated
 * layout, and binding switches visibility between the message view and the two button views.
 * Button rows call refresh and message rows report the message as viewed, then pass it to the
 * InboxCallback. Subclasses supply the bind methods and a prototype BaseViewHolder that creates
 * holders and names the view ids.
 */
package com.elveto.cmsdk.inbox.recyclerviewhelpers;

import android.content.Context;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.inbox.InboxCallback;
import com.elveto.cmsdk.inbox.InboxContext;
import com.elveto.cmsdk.managers.InboxManager;

import java.util.ArrayList;

public abstract class InboxBaseRecyclerViewAdapter extends RecyclerView.Adapter<InboxBaseRecyclerViewAdapter.BaseViewHolder>
		implements View.OnClickListener, InboxManager.InboxManagerCallback
{

	protected Context mContext;

	/**
	 * Prototype holder: it is never bound to a row. It only creates the real holders and supplies
	 * the view ids, and a zero id turns the matching button row off.
	 */
	private BaseViewHolder mBaseViewHolder;
	/**
	 * Stays null until the first posted updateInboxContext runs. While it is null the list has no
	 * rows and no button rows.
	 */
	private InboxContext mInboxContext = null;
	private InboxCallback mInboxCallback;
	private Handler mHandler;
	private LayoutInflater mLayoutInflater;
	/**
	 * Direction of the fetch in progress, or NONE when idle. isLoadingMore and isLoadingRecent
	 * read it so subclasses can show progress in the button rows.
	 */
	private InboxManager.FetchDirection mCurrentFetchDirection = InboxManager.FetchDirection.NONE;

	private int mLayoutToInflate;

	public InboxBaseRecyclerViewAdapter(final Context context, @LayoutRes int layoutToInflate,
	                                    @NonNull BaseViewHolder baseViewHolder, @NonNull InboxCallback inboxCallback)
	{
		mContext = context;
		mLayoutToInflate = layoutToInflate;
		mBaseViewHolder = baseViewHolder;
		mInboxCallback = inboxCallback;
		// A no-argument Handler binds to the looper of the constructing thread, so this
		// constructor must run on a thread with a looper, normally the main thread.
		mHandler = new Handler();
		mLayoutInflater = LayoutInflater.from(context);
		InboxManager.getInstance().loadInboxOnFragmentCreation(this);
	}

	@Override
	public void updateInboxContext(final InboxContext inboxContext)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The context is swapped inside the runnable, right before notifyDataSetChanged,
				// so RecyclerView never sees new data without a matching change notification.
				mInboxContext = inboxContext;
				notifyDataSetChanged();
				if (mInboxCallback != null)
					mInboxCallback.onAdapterRefreshed(true);
			}
		});
	}

	@Override
	public final void onUpdateFailed()
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mInboxCallback != null)
					mInboxCallback.onAdapterRefreshed(false);
			}
		});
	}

	@Override
	public void setLoading(boolean loading, InboxManager.FetchDirection fetchDirection)
	{
		// The direction is stored at once, while only the redraw is posted, so button rows rebind
		// with the current loading state.
		if (loading)
			mCurrentFetchDirection = fetchDirection;
		else
			mCurrentFetchDirection = InboxManager.FetchDirection.NONE;

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				notifyDataSetChanged();
			}
		});
	}

	//*********************************************************************************************
	//******************* ABSTRACT METHODS

	protected abstract void bindFetchOlderButtonView(BaseViewHolder baseViewHolder);

	protected abstract void bindFetchNewerButtonView(BaseViewHolder baseViewHolder);

	protected abstract void bindMessageView(Message message, BaseViewHolder baseViewHolder);

	//*********************************************************************************************
	//******************* METHODS

	protected InboxContext getInboxContext()
	{
		return mInboxContext;
	}

	protected boolean isLoadingMore()
	{
		return mCurrentFetchDirection == InboxManager.FetchDirection.OLDER;
	}

	protected boolean isLoadingRecent()
	{
		return mCurrentFetchDirection == InboxManager.FetchDirection.NEWER;
	}

	//*********************************************************************************************
	//******************* ADAPTER

	@Override
	public int getItemCount()
	{
		// Message count plus up to two button rows. For example, with 10 messages, a newer page
		// and no last page, the count is 10 + 1 + 1 = 12.
		if (mInboxContext == null)
			return 0;
		return mInboxContext.size()
				+ (needsButtonToFetchNewer() ? 1 : 0)
				+ (needsButtonToFetchOlder() ? 1 : 0);
	}

	protected Object getItem(int position)
	{
		if (mInboxContext == null)
			return null;
		int itemCount = getItemCount();
		if (itemCount <= 0)
			return null;
		// Button positions return null, which onBindViewHolder uses to pick a button layout. With
		// a count of 12, position 0 is the newer button and position 11 is the older button.
		// Positions 1 to 10 map to context items 0 to 9 after the offset of 1 is taken away.
		if (position == 0 && needsButtonToFetchNewer())
			return null;

		if (position == (--itemCount) && needsButtonToFetchOlder())
			return null;
		return mInboxContext.getItem(position - (needsButtonToFetchNewer() ? 1 : 0));
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// viewType is ignored, because every row inflates the same layout and binding hides the
		// parts that row does not use.
		View v = mLayoutInflater.inflate(mLayoutToInflate, parent, false);
		BaseViewHolder basicViewHolder = mBaseViewHolder.createViewHolder(v);

		if (basicViewHolder == null)
			throw new InflateException("Must Override createViewHolder in BaseViewHolder");

		// The button views may be missing from the layout, so they can be null. Bind code checks
		// them before hiding them, but messageView must exist.
		basicViewHolder.fetchNewerButtonView = v.findViewById(mBaseViewHolder.getButtonViewToFetchNewerResourceContainerId());
		basicViewHolder.fetchOlderButtonView = v.findViewById(mBaseViewHolder.getButtonViewToFetchOlderResourceContainerId());
		basicViewHolder.messageView = v.findViewById(mBaseViewHolder.getMessageViewResourceContainerId());
		return basicViewHolder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position)
	{
		Object object = getItem(position);
		// Message row: both buttons are hidden and the Message is set as the view's tag, so
		// onClick can tell a message tap from a button tap.
		if (object instanceof Message)
		{
			if (holder.fetchNewerButtonView != null)
				holder.fetchNewerButtonView.setVisibility(View.GONE);
			if (holder.fetchOlderButtonView != null)
				holder.fetchOlderButtonView.setVisibility(View.GONE);
			holder.messageView.setVisibility(View.VISIBLE);
			bindMessageView((Message) object, holder);
			holder.messageView.setTag(object);
			holder.messageView.setOnClickListener(this);
		} else if (position == 0 && needsButtonToFetchNewer())
		{
			if (holder.fetchOlderButtonView != null)
				holder.fetchOlderButtonView.setVisibility(View.GONE);
			holder.messageView.setVisibility(View.GONE);
			holder.fetchNewerButtonView.setVisibility(View.VISIBLE);
			bindFetchNewerButtonView(holder);
			holder.fetchNewerButtonView.setOnClickListener(this);
			// The Integer position tag marks this as a button for onClick, where a tag of 0 means
			// "fetch newer".
			holder.fetchNewerButtonView.setTag(position);
		} else if (position >= getItemCount() - 1 && needsButtonToFetchOlder())
		{
			if (holder.fetchNewerButtonView != null)
				holder.fetchNewerButtonView.setVisibility(View.GONE);
			holder.messageView.setVisibility(View.GONE);
			holder.fetchOlderButtonView.setVisibility(View.VISIBLE);
			bindFetchOlderButtonView(holder);
			holder.fetchOlderButtonView.setOnClickListener(this);
			// The tag is the last position, which is never 0 while a newer button sits at position
			// 0.
			holder.fetchOlderButtonView.setTag(position);
		}
	}

	@Override
	public void onClick(View view)
	{
		Object object = view.getTag();
		if (object instanceof Integer)
		{
			// A tag of 0 with at least one row requests newer messages. Any other Integer tag
			// requests older ones.
			if (((int) object == 0) && getItemCount() > 0)
				refresh(false);
			else
				refresh(true);
		} else if (object instanceof Message)
		{
			// onMessageViewed takes a list, so the single message is wrapped in one. The view is
			// reported before the callback is told.
			ArrayList<Message> messages = new ArrayList<Message>();
			Message message = (Message) object;
			messages.add(message);
			InboxManager.getInstance().onMessageViewed(messages);
			if (mInboxCallback != null)
				mInboxCallback.onMessageClicked(message);
		}
	}

	//*********************************************************************************************
	//******************* ACTIONS

	public void refresh(boolean loadOlderMessages)
	{
		// The current context is passed so the manager can continue paging from it in the chosen
		// direction.
		InboxManager.getInstance().loadInbox(this, mInboxContext,
				loadOlderMessages ? InboxManager.FetchDirection.OLDER : InboxManager.FetchDirection.NEWER);
	}

	public void resetAndRefresh()
	{
		// Passing a null context with REFRESH asks the manager to reload from scratch instead of
		// extending the current pages.
		InboxManager.getInstance().loadInbox(this, null, InboxManager.FetchDirection.REFRESH);
	}

	//*********************************************************************************************
	//******************* FETCH BUTTONS

	protected boolean needsButtonToFetchOlder()
	{
		// The older button is needed only when a context exists, more pages remain, and the
		// prototype declares a non-zero id for the button.
		return mInboxContext != null && !mInboxContext.isLastPage()
				&& mBaseViewHolder.getButtonViewToFetchOlderResourceContainerId() != 0;
	}

	protected boolean needsButtonToFetchNewer()
	{
		return mInboxContext != null && mInboxContext.hasNewerPage()
				&& mBaseViewHolder.getButtonViewToFetchNewerResourceContainerId() != 0;
	}

	//*********************************************************************************************
	//******************* EMBEDDED CLASSES

	/**
	 * A class that contains the Views for the item of each message display in the adapter
	 */
	public static abstract class BaseViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Called on the prototype for each new row. It must return a non-null holder, or
		 * onCreateViewHolder throws InflateException.
		 */
		protected abstract BaseViewHolder createViewHolder(View v);

		/**
		 * Filled in by onCreateViewHolder through findViewById. The fields are private but the
		 * outer adapter can reach them.
		 */
		private View messageView;
		private View fetchNewerButtonView;
		private View fetchOlderButtonView;

		protected abstract
		@IdRes
		int getMessageViewResourceContainerId();

		protected abstract
		@IdRes
		int
		getButtonViewToFetchOlderResourceContainerId();

		protected abstract
		@IdRes
		int
		getButtonViewToFetchNewerResourceContainerId();

		/**
		 * RecyclerView.ViewHolder rejects a null itemView, so even the prototype needs a real
		 * view.
		 */
		public BaseViewHolder(View itemView)
		{
			super(itemView);
		}
	}
}
