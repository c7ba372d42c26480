/*
 * Shows related items as fixed-size poster cards in a RecyclerView. The constructor sizes each
 * card from screen width, margins and a column count of 7 on tablets or 3 otherwise. Each bind
 * recomputes whether the item can be played and shows a lock icon when it cannot. Taps are
 * forwarded with their position to an optional ItemClickListener, and the backing list is the one
 * passed in, refilled in place by addItems.
 */
package net.belbetec.lib.player.video;

import android.content.Context;
import android.content.res.Resources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.R;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.core.PlayApplication;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.StringsUtil;
import net.belbetec.lib.util.TextAdapter;
import net.belbetec.core.util.playback.playback.PlaybackMode;

public class RelatedRecyclerAdapter extends RecyclerView.Adapter<RelatedRecyclerAdapter.ItemViewHolder>{

  private Context context;
  private List<Item> items;
  private int widthCellImage;
  private int heightCellImage;

  /**
   * Product map read from the backend data state at construction and again by refreshProductsList.
   */
  private Map<String, Product> productsList;
  private ItemClickListener clickListener;
  private AnalyticsData analyticsData;

  public RelatedRecyclerAdapter(Context context, List<Item> items, AnalyticsData analyticsData) {
    this.items = items;
    this.context = context;
    this.analyticsData = analyticsData;
    productsList = PlayApplication.getApplication().getBackendDataState().getProducts();

    int screenColumnsCount = DisplayUtil.isTablet() ?7 : 3;
    int screenWidth = DisplayUtil.getScreenWidth();

    Resources resources = context.getResources();
    // Width left for posters is screen width minus both horizontal margins and 2n-1 grid margins
    // for n columns; with 1080 px width, 16 px margin, 4 px grid margin and 3 columns: 1080 - 32 -
    // 20 = 1028.
    float horizontalMargin = resources.getDimensionPixelSize(R.dimen.fragment_movie_info_horizontal_margin)*2;
    float gridItemOffset = (float) resources.getDimensionPixelSize(R.dimen.grid_item_margin) * ((screenColumnsCount*2)-1);
    float movieItemWidth = screenWidth - horizontalMargin - gridItemOffset;

    // 1028 / 3 truncates to 342 px, and the height is 342 * 40 / 27 = 506 px, a 27:40 poster
    // ratio.
    widthCellImage = (int)(movieItemWidth/screenColumnsCount);
    heightCellImage = widthCellImage*40/27;
  }


  /**
   * Clears the list given to the constructor and copies related into it, so a caller holding that
   * list sees the change; null leaves the adapter empty.
   */
  public void addItems(List<Item> related) {
    this.items.clear();
    if (related != null) {
      this.items.addAll(related);
    }
    notifyDataSetChanged();
  }


  public void setItemClickListener(ItemClickListener clickListener){
    this.clickListener = clickListener;
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
    View mView = layoutInflaterAndroid.inflate(R.layout.card_movie, parent, false);
    TextAdapter.setDefaultAndroidTypeface(mView);
    return new ItemViewHolder(mView);
  }

  public Item getItem(int position){
    return items.get(position);
  }

  public List<Item> getItems() {
    return items;
  }



  @Override
  public void onBindViewHolder(ItemViewHolder holder, final int position) {

    Item item = items.get(position);
      // Availability is checked again on every bind; only PlaybackMode.NORMAL counts as watchable
      // and hides the lock icon.
      item.setCanWatch(PlayApplication.getApplication().getServiceLocator()
          .getItemAvailabilityValidator().canPlayItem(item).getPlaybackMode() == PlaybackMode.NORMAL);
      holder.bind(item);

    // Every card gets the one size computed in the constructor.
    LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(widthCellImage, heightCellImage);
    holder.setupImageSize(layoutParams);

    // The listener is read at click time, so one set after binding still receives taps; position
    // is the value captured at bind.
    holder.itemView.setOnClickListener(view -> {
      if (clickListener != null){
        clickListener.onItemClick(view, position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void refreshProductsList(){
    productsList = PlayApplication.getApplication().getBackendDataState().getProducts();
    notifyDataSetChanged();
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.card_movie_image) WebImageView movieSectionItemImagePreview;
    @BindView(R.id.card_movie_title) TextView movieSectionItemTitle;
    @BindView(R.id.card_movie_play_counter) AppCompatTextView movieSectionItemPlayCounter;
    @BindView(R.id.card_movie_lock_state) ImageView movieSectionItemLockState;

    public ItemViewHolder(View itemView) {
      super(itemView);
      // ButterKnife fills the four annotated fields through
      // RelatedRecyclerAdapter$ItemViewHolder_ViewBinding.
      ButterKnife.bind(this, itemView);
    }

    public void bind(Item item){
      movieSectionItemImagePreview.setImage(item.getPoster());
      movieSectionItemPlayCounter.setText(StringsUtil.countWithSuffix(item.getViews()));
      movieSectionItemTitle.setText(item.getTitle());

      if (item.canWatch()){
        movieSectionItemLockState.setVisibility(View.GONE);
      } else {
        movieSectionItemLockState.setVisibility(View.VISIBLE);
      }
    }

    public void setupImageSize(LinearLayout.LayoutParams layoutParams) {
      movieSectionItemImagePreview.setLayoutParams(layoutParams);
    }
  }


  public interface ItemClickListener{
    void onItemClick(View view, int position);
  }

}
