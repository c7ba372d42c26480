/*
 * Shows a list of content items as cards in a flexbox grid, choosing one of several card layouts
 * per item. The constructor translates and sorts the items, reads products, user classes and
 * screen width from application singletons, and precomputes a card size per view type.
 * getItemViewType maps each item to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it with that size, a lock state from the availability check, and
 * listeners that forward to ItemClickListener or the sharing helper. Advertising cards pause or
 * resume video as they attach, detach, or as the parent's visibility flags change.
 */
package net.belbetec.app.gui.grid.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.transition.Fade;
import android.support.transition.Scene;
import android.support.transition.TransitionManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.MobileAdvertisingViewAdapter;
import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.view.AdvertisingCarouselView;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.autoplay.ui.AutoPlayContainer;
import net.belbetec.app.autoplay.ui.BaseAutoPlayView;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.FlexBoxHelper;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.SharingHelper;
import net.belbetec.app.util.StringsUtil;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.util.image.ImageSelector;
import net.belbetec.app.util.playback.ItemAvailabilityValidator;
import net.belbetec.app.util.playback.PlaybackMode;
import net.belbetec.logger.Logger;

public class FlexGridSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FlexGridSectionAdapter";

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder, onBindViewHolder and
     * layoutParameters, so a new type needs an entry in each of them.
     */
    private static final int ITEM = 0;
    private static final int ITEM_PROMOTED = 1;
    private static final int ITEM_EPG = 2;
    private static final int ITEM_APP = 3;
    private static final int ITEM_LIVE = 4;
    private static final int ITEM_SECTION = 5;
    private static final int ITEM_STREAM = 6;
    private static final int ITEM_LIVE_VIRTUAL = 7;
    private static final int ITEM_LIVE_VIRTUAL_APP = 8;
    private static final int ITEM_ADVERTISING = 9;
    private static final int ITEM_AUTOPLAY = 10;
    /**
     * Height-to-width ratio in the form generateLayoutParams takes: a card 500 px wide would be
     * 740 px tall.
     */
    public static final double DEFAULT_ASPECT_RATIO = 1.48d;

    /**
     * Height over width for 16:9 cards, that is 9 / 16; a card 1048 px wide gets 589 px of height.
     */
    private static final double ASPECT_RATIO_16x9 = 0.5625;

    /**
     * Set by the host through setParentVisible and setOnTop; onViewAttachedToWindow reads both to
     * decide whether an advertising video resumes.
     */
    private boolean isParentVisible;
    private boolean isOnTop;

    /**
     * Positions reported by the recycler view index straight into this list, so changing it
     * requires notifying the adapter.
     */
    private final List<Item> items;
    private List<String> userClasses;
    private Map<String, Product> productsList;
    private final Point screenSize;
    private ItemAvailabilityValidator itemAvailabilityValidator;

    /**
     * Card size per view type, filled once in the constructor from the screen width at that time.
     */
    private final SparseArray<LinearLayout.LayoutParams> layoutParameters = new SparseArray<>();

    private ItemClickListener itemClickListener;

    public FlexGridSectionAdapter(Context context, List<Item> items, double aspectRatio, int sortMode) {
        // Keeps the list ItemUtils returns after picking the current translation and sorting by
        // sortMode.
        this.items = ItemUtils.sortItems(ItemUtils.getCurrentTranslation(items), sortMode);
        NSGlobals globals = NSGlobals.getInstance();
        productsList = globals.getProductsList();
        screenSize = DisplayUtil.getScreenSize();

        NSApplication application = NSApplication.getApplication();
        userClasses = application.getUserPreference().getUserClasses();
        itemAvailabilityValidator = application.getAvailabilityValidator();

        // Margin in pixels from the dimension resource, truncated to int.
        int gridMargin = (int) context.getResources().getDimension(R.dimen.grid_item_margin);

        // Tablets lay the 16:9 cards out two per row, phones one per row.
        int spanCount = DisplayUtil.isTablet() ? 2 : 1;

        // With a 1080 px screen, a 16 px margin and two spans, each 16:9 card is (1080 - 64) / 2 =
        // 508 px wide and 285 px tall.
        layoutParameters.put(ITEM_PROMOTED, generateLayoutParams(screenSize.x, gridMargin, ASPECT_RATIO_16x9, spanCount));
        layoutParameters.put(ITEM_AUTOPLAY, generateLayoutParams(screenSize.x, gridMargin, ASPECT_RATIO_16x9, spanCount));
        layoutParameters.put(ITEM_EPG, generateLayoutParams(screenSize.x, gridMargin, ASPECT_RATIO_16x9, spanCount));
        layoutParameters.put(ITEM_APP, generateLayoutParams(screenSize.x, gridMargin, ASPECT_RATIO_16x9, spanCount));
        // Plain cards use the caller's aspect ratio, while live cards use a ratio of 1, which
        // gives square images.
        layoutParameters.put(ITEM, generateLayoutParams(screenSize.x, gridMargin, aspectRatio, sortMode));
        layoutParameters.put(ITEM_LIVE, generateLayoutParams(screenSize.x, gridMargin, 1, sortMode));
        layoutParameters.put(ITEM_LIVE_VIRTUAL, generateLayoutParams(screenSize.x, gridMargin, 1, sortMode));
        layoutParameters.put(ITEM_SECTION, generateLayoutParams(screenSize.x, gridMargin, ASPECT_RATIO_16x9, spanCount));
        layoutParameters.put(ITEM_STREAM, generateLayoutParams(screenSize.x, gridMargin, ASPECT_RATIO_16x9, spanCount));
        layoutParameters.put(ITEM_ADVERTISING, generateLayoutParams(screenSize.x, gridMargin, ASPECT_RATIO_16x9, spanCount));

        // When the advertising carousel preference is off or absent, every item_adzone item is
        // dropped, so no advertising card is created.
        boolean isCarouselEnabled = globals.getSharedPrefs().getBoolean("pref_config_advertising_carousel_key", false);
        if (!isCarouselEnabled) {
            Logger.debug("AdvertisingCarouselView", "Carousel view is disabled in config");
            if (items == null) {
                return;
            }
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removal inside a for-each loop would raise.
            Iterator<Item> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if ("item_adzone".equals(item.getType())) {
                    iterator.remove();
                }
            }
        }
        Logger.debug(TAG, "instance created");
    }

    /**
     * Records whether the hosting screen is visible and triggers a rebind of every advertising
     * card.
     */
    public void setParentVisible(boolean parentVisible) {
        isParentVisible = parentVisible;
        notifyPlayableViewHolder();
    }

    /**
     * Records whether the grid is the topmost screen; like setParentVisible, it triggers a rebind
     * of every advertising card.
     */
    public void setOnTop(boolean onTop) {
        isOnTop = onTop;
        notifyPlayableViewHolder();
    }

    /**
     * Sets the advertising video state when a card enters the window. Nothing happens unless the
     * parent is visible. When the grid is on top, the video resumes only if the carousel has a
     * visible area on screen and is paused otherwise. When the grid is not on top, the video
     * resumes unconditionally.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger.debug(TAG, "onViewAttachedToWindow");
        if (holder instanceof ItemAdvertisingViewHolder && isParentVisible) {
            if (isOnTop) {
                if (!((ItemAdvertisingViewHolder) holder).isVisible()) {
                    ((ItemAdvertisingViewHolder) holder).advertisingView.pauseVideo();
                } else {
                    ((ItemAdvertisingViewHolder) holder).advertisingView.resumeVideo();
                }
            } else {
                ((ItemAdvertisingViewHolder) holder).advertisingView.resumeVideo();
            }
        }
    }

    /**
     * Pauses an advertising card's video on detach when its carousel has no visible area;
     * otherwise the video is left as it is.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Logger.debug(TAG, "onViewDetachedFromWindow");
        if (holder instanceof ItemAdvertisingViewHolder) {
            if (!((ItemAdvertisingViewHolder) holder).isVisible()) {
                ((ItemAdvertisingViewHolder) holder).advertisingView.pauseVideo();
            }
        }
    }

    /**
     * Asks the recycler view to rebind every advertising card, using indexOf to turn each item
     * back into its position.
     */
    public void notifyPlayableViewHolder() {
        if (items != null) {
            for (Item item : items) {
                if (ITEM_ADVERTISING == getItemViewType(items.indexOf(item))) {
                    notifyItemChanged(items.indexOf(item));
                }
            }
        }
    }

    /**
     * Inflates the layout for a view type and wraps it in its holder; unknown types fall back to
     * the plain movie card. Only the autoplay card gets its listeners here, once per holder,
     * because they resolve the item from the holder's current adapter position at click time. The
     * other cards get their listeners in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug(TAG, "onCreateViewHolder");
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_PROMOTED:
                itemView = inflater.inflate(R.layout.card_movie_promoted, parent, false);
                // Applies the app's default typeface to the inflated text views; the advertising
                // card skips this step.
                TextAdapter.setDefaultTypeface(itemView);
                return new ItemPromotedViewHolder(itemView);
            case ITEM:
                itemView = inflater.inflate(R.layout.card_movie, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                return new ItemViewHolder(itemView);
            case ITEM_EPG:
                itemView = inflater.inflate(R.layout.card_program, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                return new EpgViewHolder(itemView);
            case ITEM_APP:
                itemView = inflater.inflate(R.layout.card_application, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                return new AppViewHolder(itemView);
            case ITEM_LIVE:
            // Live and virtual live items share the channel card.
            case ITEM_LIVE_VIRTUAL:
                itemView = inflater.inflate(R.layout.card_channel, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                return new ItemLiveViewHolder(itemView);
            case ITEM_SECTION:
                itemView = inflater.inflate(R.layout.card_section, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                return new SectionViewHolder(itemView);
            case ITEM_STREAM:
                itemView = inflater.inflate(R.layout.card_stream, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                return new ItemStreamViewHolder(itemView);
            case ITEM_ADVERTISING:
                itemView = inflater.inflate(R.layout.card_advertising, parent, false);
                return new ItemAdvertisingViewHolder(itemView);
            case ITEM_AUTOPLAY:
                itemView = inflater.inflate(R.layout.card_autoplay, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                AutoPlayViewHolder autoPlayViewHolder = new AutoPlayViewHolder(itemView);
                // A long press shares the item at the holder's current position; returning false
                // marks the long press as not consumed.
                autoPlayViewHolder.itemView.setOnLongClickListener(view -> {
                    Item item = items.get(autoPlayViewHolder.getAdapterPosition());
                    SharingHelper.share((Activity) autoPlayViewHolder.itemView.getContext(), item);
                    return false;
                });
                View.OnClickListener onPromoClickListener = view1 -> {
                    int position = autoPlayViewHolder.getAdapterPosition();
                    // A holder that is being removed or is not yet laid out reports NO_POSITION
                    // (-1); returning here avoids indexing the list with it.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FlexGridSectionAdapter.this.onClick(itemView, items.get(position), position);
                };
                View.OnClickListener onAutoPlayClickListener = view12 -> {
                    int position = autoPlayViewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // closeOnStart is true while the autoplay view is visible, which is after
                    // onPlaybackStarted has shown it.
                    boolean closeOnStart = autoPlayViewHolder.autoPlayView.getVisibility() == View.VISIBLE;
                    FlexGridSectionAdapter.this.onAutoplayClick(itemView, items.get(position), closeOnStart);
                };
                // Tapping the card outside the player opens the item like any promoted card, while
                // tapping the player itself takes the autoplay path.
                autoPlayViewHolder.itemView.setOnClickListener(onPromoClickListener);
                autoPlayViewHolder.autoPlayView.setOnClickListener(onAutoPlayClickListener);
                return autoPlayViewHolder;
            default:
                itemView = inflater.inflate(R.layout.card_movie, parent, false);
                TextAdapter.setDefaultTypeface(itemView);
                return new ItemViewHolder(itemView);
        }
    }

    /**
     * Fills a holder for the item at position. It stores the availability result on the item,
     * looks up the card size for the view type, derives the lock icon from the playback mode, and
     * calls the holder's bind. Click listeners capture the item and position of this binding, so
     * they are replaced on every rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Logger.debug(TAG, "onBindViewHolder -> position: " + position);
        final Item item = items.get(position);
        // Availability is recomputed against productsList on every bind and written into the item.
        boolean isItemAvailable = NSApplication.getApplication().getAvailabilityValidator().isItemAvailable(item, productsList);
        item.setCanWatch(isItemAvailable);
        Logger.debug(TAG, "onBindViewHolder -> isItemAvailable: " + isItemAvailable);
        int itemViewType = getItemViewType(position);
        LinearLayout.LayoutParams layoutParams = layoutParameters.get(itemViewType);

        Logger.debug("GRID_FLEX", "item = " + item.getTitle() + "  view type = " + itemViewType + " item type =" + item.getType());

        // The lock icon shows for any playback mode other than NORMAL.
        PlaybackMode playbackMode = itemAvailabilityValidator.canPlayItem(item, userClasses).getPlaybackMode();
        int lockVisibility = playbackMode == PlaybackMode.NORMAL ? View.GONE : View.VISIBLE;

        switch (itemViewType) {
            case ITEM_PROMOTED:
                ItemPromotedViewHolder promotedViewHolder = (ItemPromotedViewHolder) holder;
                promotedViewHolder.itemView.setOnLongClickListener(view -> {
                    SharingHelper.share((Activity) promotedViewHolder.itemView.getContext(), item);
                    return false;
                });
                promotedViewHolder.bind(item, lockVisibility, layoutParams, screenSize.x);
                promotedViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            case ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.bind(item, lockVisibility, layoutParams, screenSize.x);
                itemViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                itemViewHolder.itemView.setOnLongClickListener(view -> {
                    SharingHelper.share((Activity) itemViewHolder.itemView.getContext(), item);
                    return false;
                });
                break;
            case ITEM_EPG:
                EpgViewHolder epgViewHolder = (EpgViewHolder) holder;
                epgViewHolder.bind(item, layoutParams, screenSize.x);
                // EPG bind sizes only the card itself, so the image is sized here through
                // setImageLayoutParams; the app and section cards follow the same pattern.
                epgViewHolder.setImageLayoutParams(layoutParams);
                epgViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            case ITEM_APP:
            case ITEM_LIVE_VIRTUAL_APP:
                AppViewHolder appViewHolder = (AppViewHolder) holder;
                appViewHolder.bind(item, layoutParams, screenSize.x);
                appViewHolder.setImageLayoutParams(layoutParams);
                appViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            case ITEM_LIVE:
            case ITEM_LIVE_VIRTUAL:
                ItemLiveViewHolder itemLiveViewHolder = (ItemLiveViewHolder) holder;
                itemLiveViewHolder.itemView.setOnLongClickListener(view -> {
                    SharingHelper.share((Activity) itemLiveViewHolder.itemView.getContext(), item);
                    return false;
                });
                itemLiveViewHolder.bind(item, lockVisibility, layoutParams, screenSize.x);
                itemLiveViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            case ITEM_SECTION:
                SectionViewHolder sectionHolder = (SectionViewHolder) holder;
                sectionHolder.bind(item, layoutParams, screenSize.x);
                sectionHolder.setImageLayoutParams(layoutParams);

                // A backdrop fills and is cropped to the frame; any other image is centred and
                // only scaled down if it is larger.
                if (item.getBackdrop() != null) {
                    sectionHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    sectionHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                sectionHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                // Both the card root and the container open the item.
                sectionHolder.container.setOnClickListener(v -> onClick(v, item, position));
                break;
            case ITEM_STREAM:
                ItemStreamViewHolder streamViewHolder = (ItemStreamViewHolder) holder;
                streamViewHolder.itemView.setOnLongClickListener(view -> {
                    SharingHelper.share((Activity) streamViewHolder.itemView.getContext(), item);
                    return false;
                });
                streamViewHolder.bind(item, lockVisibility, layoutParams, screenSize.x);
                streamViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            case ITEM_ADVERTISING:
                ItemAdvertisingViewHolder itemAdvertisingViewHolder = (ItemAdvertisingViewHolder) holder;
                itemAdvertisingViewHolder.bind(item, layoutParams, screenSize.x);
                // Carousel taps open the tapped url in the in-app browser instead of going through
                // ItemClickListener.
                itemAdvertisingViewHolder.advertisingView.setClickListener(url -> BrowserActivity.start(itemAdvertisingViewHolder.advertisingView.getContext(), url));
                break;
            case ITEM_AUTOPLAY:
                AutoPlayViewHolder autoPlayViewHolder = (AutoPlayViewHolder) holder;
                // Autoplay cards need no listeners here, because they were set once in
                // onCreateViewHolder.
                autoPlayViewHolder.bind(item, lockVisibility, layoutParams, screenSize.x);
                break;
        }
    }

    /**
     * Forwards a card tap to the listener with closeOnStart false; taps that arrive before
     * setClickListener has been called are dropped.
     */
    private void onClick(View v, Item item, int position) {
        Logger.debug(TAG, "onClick -> position: " + position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, item, position, false);
        }
    }

    /**
     * Forwards an autoplay tap. The position is always sent as 0, and closeOnStart tells the
     * listener whether the player was already showing.
     */
    private void onAutoplayClick(View v, Item item, boolean closeOnStart) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, item, 0, closeOnStart);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any promoted item becomes an autoplay card when it has autoplay info and a promoted card
     * otherwise, whatever its type. Other items are matched by type string, with item_multiview
     * and item_stream matched as substrings, so a type such as item_stream_x also counts. For
     * example, a non-promoted item_live_virtual gives ITEM_LIVE, and an unknown type gives ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        final Item item = items.get(position);
        String type = item.getType();

        if (item.isPromoted()) {
            if (item.getAutoPlayInfo() != null) {
                return ITEM_AUTOPLAY;
            }

            return ITEM_PROMOTED;
        }

        if (type.equals("item_app")) {
            return ITEM_APP;
        } else if (type.equals("item_epg")) {
            return ITEM_EPG;
        } else if (type.equals("item_live") || type.equals("item_live_virtual") ||
                type.equals("item_live_virtual_app")) {
            return ITEM_LIVE;
        } else if (type.equals("section") || type.equals("screen") ||
                type.equals("category") || type.equals("item_category") ||
                type.equals("item_section") || type.equals("item_screen") ||
                type.equals("section_channels")) {
            return ITEM_SECTION;
        } else if (type.contains("item_multiview") || type.contains("item_stream")) {
            return ITEM_STREAM;
        } else if (type.equals("item_adzone")) {
            return ITEM_ADVERTISING;
        }

        return ITEM;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Width is split evenly after the margins, and height is width times aspectRatio truncated to
     * int. For a 1080 px screen, a 16 px margin and one span, the width is 1048 and, with ratio
     * 1.48, the height is 1551.
     */
    private static LinearLayout.LayoutParams generateLayoutParams(int screenWidth,
                                                                  int gridMargin, double aspectRatio, int spanCount) {
        // width of grid with 1 span = screenWidth - 2 margins
        // width of grid with 2 spans = screenWidth - 4 margins
        int gridWidth = (screenWidth - (gridMargin * 2 * spanCount)) / spanCount;

        return new LinearLayout.LayoutParams(gridWidth, (int) (gridWidth * aspectRatio));
    }

    /**
     * Receives item taps; closeOnStart is false for ordinary cards and reflects the player's
     * visibility for autoplay taps.
     */
    public interface ItemClickListener {
        void onItemClick(View v, Item data, int position, boolean closeOnStart);
    }

    /**
     * Holds a section card; bind sets the image and title and sizes the whole card, while
     * setImageLayoutParams must be called separately to size the image.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_section_image)
        WebImageView image;
        @BindView(R.id.container)
        LinearLayout container;
        @BindView(R.id.card_section_title)
        TextView title;

        SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            image.setImage(ImageSelector.getImageByType(item));
            // A null or empty title hides the title view, so no blank line is left in the card.
            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                title.setText(item.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            // Flex basis is the card width as a fraction of the screen: 508 / 1080 is about 0.47,
            // so two cards share a row; every holder below uses the same step.
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }

        void setImageLayoutParams(LinearLayout.LayoutParams layoutParams) {
            image.setLayoutParams(layoutParams);
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_movie_image)
        WebImageView image;
        @BindView(R.id.card_movie_title)
        TextView title;
        @BindView(R.id.card_movie_play_counter)
        TextView playCounter;
        @BindView(R.id.card_movie_lock_state)
        ImageView imageLockState;
        @BindView(R.id.card_movie)
        View cardView;
        @BindView(R.id.card_movie_progress)
        ProgressBar progress;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sizes the image, then shows the title and a suffixed view count, a progress bar when a
         * resume position exists, and the lock state.
         */
        public void bind(Item item, int lockVisibility, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            image.setLayoutParams(layoutParams);
            image.setImage(ImageSelector.getImageByType(item));
            playCounter.setText(StringsUtil.countWithSuffix(item.getViews()));
            title.setText(item.getTitle());
            Long duration = item.getDuration();
            long position = item.getVideoPosition();
            // Progress shows only when a position exists and the duration is non-null and
            // non-zero, which also keeps the division below from failing.
            if (position != 0 && duration != null && duration != 0) {
                progress.setVisibility(View.VISIBLE);
                // Position 30000 with duration 60 gives 3000000 / 60000 = 50 percent, so position
                // is read in thousandths of the duration's unit; the arithmetic stays in long
                // until the final cast.
                progress.setProgress((int) ((position * 100) / (duration * 1000)));
            } else {
                progress.setVisibility(View.GONE);
            }
            imageLockState.setVisibility(lockVisibility);
            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }
    }

    public static class ItemPromotedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_movie_image)
        WebImageView image;
        @BindView(R.id.card_movie_title)
        TextView title;
        @BindView(R.id.card_movie_promoted_text)
        TextView promotedText;
        @BindView(R.id.card_movie_lock_state)
        ImageView imageLockState;
        @BindView(R.id.card_movie)
        View cardView;

        ItemPromotedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Prefers the backdrop over the poster and the promo text over the description, falling
         * back whenever the first is null.
         */
        public void bind(Item item, int lockVisibility, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            image.setLayoutParams(layoutParams);
            image.setImage((item.getBackdrop() != null) ? item.getBackdrop() : item.getPoster());
            final String promotedText = item.getPromoText() != null ? item.getPromoText() : item.getDescription();
            title.setText(item.getTitle());
            this.promotedText.setText(promotedText);
            imageLockState.setVisibility(lockVisibility);
            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }
    }

    /**
     * A promoted card that can play a preview in place. A caller reaches it through
     * AutoPlayContainer, installs a listener with setViewPlaybackStateListener, and feeds player
     * events back through PlaybackStateListener. The holder then swaps the player and the promoted
     * text with fades and forwards the events.
     */
    public static class AutoPlayViewHolder extends ItemPromotedViewHolder implements AutoPlayContainer, BaseAutoPlayView.PlaybackStateListener {
        private static final int FADE_DURATION = 500;
        @BindView(R.id.promoted_data_container)
        LinearLayout promotedDataContainer;
        @BindView(R.id.auto_play_view)
        BaseAutoPlayView autoPlayView;

        private BaseAutoPlayView.PlaybackStateListener autoPlayPlaybackStateListener;
        /**
         * Whether onPlaybackStarted has already been passed to the current listener; it is reset
         * whenever a new listener is set.
         */
        private boolean playbackStartForwarded;
        /**
         * Item from the last bind, used to set the image again when playback starts.
         */
        private Item item;

        /**
         * Binding happens in the superclass constructor; ButterKnife picks the binding by the
         * runtime class, so the autoplay fields are filled there too.
         */
        AutoPlayViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Item item, int lockVisibility, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            // Binds the promoted views first, then hands the item to the player.
            super.bind(item, lockVisibility, layoutParams, screenWidth);
            this.item = item;
            autoPlayView.setData(item);
        }

        @Override
        public void onPlaybackStarted() {
            Logger.debug("AutoPlayViewHolder", "onPlaybackStarted");
            // Fades the player in and the promoted text out over FADE_DURATION ms, then sets the
            // final visibilities. INVISIBLE keeps the text's space, so the card keeps its size.
            Fade fadeAutoPlayViewVisibility = new Fade(Fade.IN);
            Fade fadePromoViewVisibility = new Fade(Fade.OUT);

            fadeAutoPlayViewVisibility.setDuration(FADE_DURATION);
            fadePromoViewVisibility.setDuration(FADE_DURATION);

            TransitionManager.go(new Scene(autoPlayView), fadeAutoPlayViewVisibility);
            TransitionManager.go(new Scene(promotedDataContainer), fadePromoViewVisibility);
            autoPlayView.setVisibility(View.VISIBLE);
            promotedDataContainer.setVisibility(View.INVISIBLE);

            // The outer listener hears playback start once only, so later starts are not
            // forwarded.
            if (autoPlayPlaybackStateListener != null && !playbackStartForwarded) {
                autoPlayPlaybackStateListener.onPlaybackStarted();
                playbackStartForwarded = true;

                // Sets the image again to the backdrop, or the poster if there is none, matching
                // ItemPromotedViewHolder.bind.
                image.setImage(item.getBackdrop() != null ? item.getBackdrop() : item.getPoster());
            }
        }

        @Override
        public void onPlaybackEnded(boolean canAutoPlay) {
            Logger.debug("AutoPlayViewHolder", "onPlaybackEnded");
            Fade fadeAutoPlayViewVisibility = new Fade(Fade.IN);
            Fade fadePromoViewVisibility = new Fade(Fade.OUT);

            fadeAutoPlayViewVisibility.setDuration(FADE_DURATION);
            fadePromoViewVisibility.setDuration(FADE_DURATION);

            // Reverses the start swap: the promoted text fades back in and the player is hidden
            // while keeping its space.
            TransitionManager.go(new Scene(promotedDataContainer), fadeAutoPlayViewVisibility);
            TransitionManager.go(new Scene(autoPlayView), fadePromoViewVisibility);
            promotedDataContainer.setVisibility(View.VISIBLE);
            autoPlayView.setVisibility(View.INVISIBLE);

            if (autoPlayPlaybackStateListener != null) {
                // The outer listener is always told false for canAutoPlay, whatever value arrived
                // here.
                autoPlayPlaybackStateListener.onPlaybackEnded(false);
            }
        }

        @Override
        public View getView() {
            return itemView;
        }

        @Override
        public BaseAutoPlayView getAutoPlayView() {
            return autoPlayView;
        }

        @Override
        public void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener playbackStateListener) {
            autoPlayPlaybackStateListener = playbackStateListener;
            // A new listener starts fresh, so it hears the next playback start.
            playbackStartForwarded = false;
        }
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_application_image)
        WebImageView image;

        AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows only the poster and sizes the card; the adapter calls setImageLayoutParams
         * afterwards for the image.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            image.setImage(item.getPoster());
            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }

        void setImageLayoutParams(LinearLayout.LayoutParams layoutParams) {
            image.setLayoutParams(layoutParams);
        }
    }

    public static class EpgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_epg_poster)
        WebImageView image;
        @BindView(R.id.card_epg_date_month)
        TextView dateMonth;
        @BindView(R.id.card_epg_date_day)
        TextView dateDay;
        @BindView(R.id.card_epg_title)
        TextView title;
        @BindView(R.id.card_epg_time)
        TextView time;
        @BindView(R.id.card_epg_channel_logo)
        WebImageView channelLogo;
        @BindView(R.id.card_program)
        View cardView;

        private final String preferredLanguage;

        EpgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            preferredLanguage = NSGlobals.getInstance().getContentPreferredLanguage();
        }

        void setImageLayoutParams(LinearLayout.LayoutParams layoutParams) {
            image.setLayoutParams(layoutParams);
        }

        /**
         * The date views are updated only when a start time exists; otherwise the month, day and
         * time views keep what the holder's previous bind left in them.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            Date programDate = item.getProgramStartTime();
            if (programDate != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(programDate);
                // Day of month in the device's default time zone, for example 7 for a programme on
                // the 7th.
                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

                Date date = programDate;
                CharSequence nameOfMonth = DateFormat.format("MMMM", date);
                dateMonth.setText(nameOfMonth);
                dateDay.setText(String.valueOf(dayOfMonth));

                // MMMM gives the full month name, and kk is the hour from 1 to 24, so a programme
                // at midnight reads 24:00.
                CharSequence time24 = DateFormat.format("kk:mm", programDate);
                this.time.setText(time24);
            }

            image.setImage((item.getBackdrop()));
            title.setText(item.getTitle());
            channelLogo.setImage((item.getChannelLogo()));

            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }
    }

    public static class ItemLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_channel_image)
        WebImageView image;
        @BindView(R.id.card_channel_title)
        TextView title;
        @BindView(R.id.card_channel_play_counter)
        TextView playCounter;
        @BindView(R.id.card_channel_lock_state)
        ImageView imageLockState;
        @BindView(R.id.card_channel)
        RelativeLayout cardView;

        private final String preferredLanguage;

        ItemLiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            preferredLanguage = NSGlobals.getInstance().getContentPreferredLanguage();
        }

        /**
         * Fits the poster inside the frame, which is square with the ratio of 1 used for live
         * cards, and shows the channel id in the counter view instead of a view count.
         */
        public void bind(Item item, int lockVisibility, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            image.setLayoutParams(layoutParams);
            image.setImage((item.getPoster()));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            playCounter.setText(String.valueOf(item.getChannelId()));
            title.setText(item.getTitle());
            imageLockState.setVisibility(lockVisibility);
            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }
    }

    public static class ItemStreamViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_stream_image)
        WebImageView image;
        @BindView(R.id.card_stream_title)
        TextView title;
        @BindView(R.id.card_stream_play_counter)
        TextView playCounter;
        @BindView(R.id.card_stream_lock_state)
        ImageView imageLockState;
        @BindView(R.id.card_stream)
        View cardView;
        private final String preferredLanguage;

        ItemStreamViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            preferredLanguage = NSGlobals.getInstance().getContentPreferredLanguage();
        }

        /**
         * Uses the backdrop fitted inside the frame and, like the channel card, shows the channel
         * id in the counter view.
         */
        public void bind(Item item, int lockVisibility, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            image.setLayoutParams(layoutParams);
            image.setImage(item.getBackdrop());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            playCounter.setText(String.valueOf(item.getChannelId()));
            title.setText(item.getTitle());
            imageLockState.setVisibility(lockVisibility);
            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }
    }

    public static class ItemAdvertisingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.advertising)
        AdvertisingCarouselView advertisingView;
        @BindView(R.id.ad_title)
        TextView adTitle;

        ItemAdvertisingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Builds a new advertising adapter on each bind from the application config for the VOD
         * info zone at level L1, shows it and pauses the video at once. The video resumes only
         * through onViewAttachedToWindow.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            AdvertisingConfig config = NSApplication.getApplication().getAdvertisingConfig();
            MobileAdvertisingViewAdapter adapter = new MobileAdvertisingViewAdapter(advertisingView.getContext(), config, Level.L1, BaseAdvertisingViewAdapter.AdvertisingZoneEnum.VOD_INFO_ZONE);
            advertisingView.showAdvertising(adapter);
            advertisingView.pauseVideo();
            adTitle.setText(item.getTitle());
            FlexboxLayoutManager.LayoutParams flexLayoutParams = FlexBoxHelper.makeLayoutParams();
            float percent = (float) layoutParams.width / screenWidth;
            flexLayoutParams.setFlexBasisPercent(percent);
            itemView.setLayoutParams(flexLayoutParams);
        }

        /**
         * True when some part of the carousel is on screen; getLocalVisibleRect returns false when
         * the view is fully clipped, and it overwrites the hit rect passed in.
         */
        boolean isVisible() {
            Rect rect = new Rect();
            advertisingView.getHitRect(rect);
            return advertisingView.getLocalVisibleRect(rect);
        }
    }
}
