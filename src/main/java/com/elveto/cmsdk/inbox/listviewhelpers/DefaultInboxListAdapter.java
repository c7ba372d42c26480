/*
 * List adapter built on InboxBaseListAdapter that binds inbox messages and two load buttons into
 * rows of one layout. Message rows show a title, a subtitle, a formatted timestamp, an optional
 * downloaded thumbnail, a new badge and a remove button. Button rows show a progress bar and a
 * label that change while older or newer messages load. The date formatter and the image worker
 * are created on first use and then reused. Tapping a row's remove button asks CMSDKManager to
 * delete that message within the current inbox context.
 */
package com.elveto.cmsdk.inbox.listviewhelpers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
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

public class DefaultInboxListAdapter extends InboxBaseListAdapter implements View.OnClickListener {
  private SimpleDateFormat simpleDateFormat;
  private ImageWorker imageWorker;
  public DefaultInboxListAdapter(Context context,
                                 @NonNull ListView listView,
                                 @NonNull InboxCallback callback) {
    super(context, R.layout.v3_inboxmessage_list_view_item, listView, new ViewHolder(), callback);
  }

  /**
   * Built once from the pattern in the message_timestamp string resource and reused for every row.
   */
  protected SimpleDateFormat getSdf() {
    if(simpleDateFormat == null) {
      simpleDateFormat = new SimpleDateFormat(mContext.getString(R.string.message_timestamp));
    }

    return simpleDateFormat;
  }

  /**
   * Created on first use with the cache from getAdvBitmapCache attached, so that cache is added
   * only once.
   */
  protected ImageWorker getImageWorker() {
    if(imageWorker == null) {
      imageWorker = new ImageUrlDownloadAndDownsampleWorker(mContext);
      imageWorker.addBitmapCache(BitmapCacheManager.getInstance().getAdvBitmapCache());
    }

    return imageWorker;
  }

  @Override
  protected void bindMessageView(Message message, BaseViewHolder holder) {
    // Holders of any other type are left unbound.
    if(!(holder instanceof ViewHolder)) { return; }

    ViewHolder viewHolder = (ViewHolder)holder;
    viewHolder.title.setText(message.getTitle());
    viewHolder.subtitle.setText(message.getSubtitle());

    // The message sequence is treated as epoch milliseconds for the timestamp.
    viewHolder.timestamp.setText(getSdf().format(new Date(message.getSequence())));

    if(Utils.isHttpUrl(message.getThumbnailUri())) {
      // Recycled rows remember the last requested URL, so the image is only requested again when
      // the row now shows a different thumbnail.
      if(!message.getThumbnailUri().equals(viewHolder.thumbnailUri)) {
        getImageWorker().loadImage(message.getThumbnailUri(), viewHolder.imgIcon);
        viewHolder.thumbnailUri = message.getThumbnailUri();
      }

    } else {
      // Non-http thumbnails clear the icon and forget the URL, so a later http thumbnail on this
      // row is always loaded.
      viewHolder.imgIcon.setImageResource(android.R.color.transparent);
      viewHolder.thumbnailUri = null;
    }

    viewHolder.flBadgeNew.setVisibility(message.isNew() ? View.VISIBLE : View.GONE);

    // The message rides on the button's tag so onClick can tell which message to delete.
    viewHolder.imgRemove.setTag(message);
    viewHolder.imgRemove.setOnClickListener(this);
  }

  @Override
  protected void bindFetchOlderButtonView(BaseViewHolder holder) {
    if(!(holder instanceof ViewHolder)) { return; }

    ViewHolder viewHolder = (ViewHolder)holder;

    // The progress bar and the label both follow isLoadingMore; e.g. while loading, the bar is
    // visible and the label reads btn_more_items_progress.
    viewHolder.prgrLoadingOlder.setVisibility(isLoadingMore() ? View.VISIBLE : View.GONE);
    viewHolder.txtLoadingOlder.setText(mContext.getString(isLoadingMore() ? R.string.btn_more_items_progress :
            R.string.btn_more_items));

    // Clears any message left by a recycled row, so a tap here does not delete a message.
    viewHolder.imgRemove.setTag(null);
  }

  @Override
  protected void bindFetchNewerButtonView(BaseViewHolder holder) {
    if(!(holder instanceof ViewHolder)) { return; }

    ViewHolder viewHolder = (ViewHolder)holder;

    viewHolder.prgrLoadingRecent.setVisibility(isLoadingRecent() ? View.VISIBLE : View.GONE);
    viewHolder.txtLoadingRecent.setText(mContext.getString(isLoadingRecent() ? R.string.btn_earlier_items_progress :
            R.string.btn_earlier_items));

    viewHolder.imgRemove.setTag(null);
  }

  @Override
  public void onClick(View v) {
    // The base handling runs first; deletion follows only for the remove ImageView carrying a
    // Message tag, which is wrapped in a one-element list.
    super.onClick(v);
    Object tag = v.getTag();
    if(v instanceof ImageView && v.getId() == R.id.remove_button && tag instanceof Message) {
      ArrayList<Message> messages = new ArrayList<>();
      messages.add((Message) tag);
      CMSDKManager.getInstance().onInboxMessageDelete(messages, getInboxContext());
    }
  }

  /**
   * Views for a row of the shared layout, which holds the message container and both load-button
   * containers; thumbnailUri records the image last requested for this row.
   */
  static class ViewHolder extends BaseViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView timestamp;
    public ImageView imgIcon;
    public FrameLayout flBadgeNew;
    public ImageView imgArrow;
    public ImageView imgRemove;
    public ProgressBar prgrLoadingOlder;
    public TextView txtLoadingOlder;
    public ProgressBar prgrLoadingRecent;
    public TextView txtLoadingRecent;

    public String thumbnailUri = null;

    @Override
    protected int getMessageViewResourceContainerId() {
      return R.id.rl_front;
    }

    @Override
    protected int getButtonViewToFetchOlderResourceContainerId() {
      return R.id.rl_back;
    }

    @Override
    protected int getButtonViewToFetchNewerResourceContainerId() {
      return R.id.rl_back2;
    }

    /**
     * Looks up every view in the given row and marks the remove button clickable.
     */
    @Override
    protected BaseViewHolder createViewHolder(View view) {
      ViewHolder viewHolder = new ViewHolder();
      viewHolder.title = (TextView) view.findViewById(R.id.title);
      viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
      viewHolder.timestamp = (TextView) view.findViewById(R.id.timestamp);
      viewHolder.imgIcon = (ImageView) view.findViewById(R.id.rowIcon);
      viewHolder.flBadgeNew = (FrameLayout) view.findViewById(R.id.frameBadgeNew);
      viewHolder.imgArrow = (ImageView) view.findViewById(R.id.preview_button);
      viewHolder.imgRemove = (ImageView) view.findViewById(R.id.remove_button);
      viewHolder.imgRemove.setClickable(true);

      viewHolder.prgrLoadingOlder = (ProgressBar) view.findViewById(R.id.progress_more_items);
      viewHolder.txtLoadingOlder = (TextView) view.findViewById(R.id.btn_more_items);

      viewHolder.prgrLoadingRecent = (ProgressBar) view.findViewById(R.id.progress_recent_items);
      viewHolder.txtLoadingRecent = (TextView) view.findViewById(R.id.btn_recent_items);
      return viewHolder;
    }
  }
}
