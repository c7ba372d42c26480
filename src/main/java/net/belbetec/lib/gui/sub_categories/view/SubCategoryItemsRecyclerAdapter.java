/*
 * Shows a list of sub-category items in a RecyclerView, choosing a card layout for each item from
 * its type, its promoted flag and the configured image shape. getItemViewType maps an item to a
 * view-type id, onCreateViewHolder inflates the matching card, and onBindViewHolder sizes it using
 * the SubcategoryType enum, checks availability and wires tap and long-press. A tap logs an
 * analytics interaction and opens the item through AppRouter; a long-press shares it.
 * setItemImageShape should run before binding, because card heights come from it, and a
 * constructor must run before the enum is first used, because the enum reads the static side
 * margin.
 */
package net.belbetec.lib.gui.sub_categories.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.subCategory.ShareSubItem;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubAutoPlayItemViewHolder;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubLiveItemViewHolder;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubPromoutedItemViewHolder;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubStreamItemViewHolder;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubVodItemViewHolder;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.lib.util.language.LanguageAdapter;
import net.belbetec.lib.util.playback.ItemAvailabilityValidator;
import net.belbetec.logger.Logger;

public class SubCategoryItemsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Side margin in dp for each card; the constructor converts it once into cardsSideMargins,
     * which is static and so shared by every adapter and by the SubcategoryType sizes.
     */
    static final int CARDS_SIDE_MARGINS_DP = 8;
    static int cardsSideMargins;
    public static final String DTYPE_DEFAULT = "default";
    public static final String DTYPE_CAROUSEL = "carousel";
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; each id
     * must stay distinct, since RecyclerView recycles holders only within one id.
     */
    static final int ITEM = 0;
    static final int ITEM_PROMOTED = 1;
    static final int ITEM_EPG = 2;
    protected static final int ITEM_APP = 3;
    protected static final int ITEM_LIVE = 4;
    static final int ITEM_SECTION = 5;
    public static final String PROMOTED_DEFAULT = "promoted";
    public static final String TOP_10_DEFAULT = "top10";
    public static final String TOP_10_STYLE_DEFAULT = "top10style";
    static final int ITEM_STREAM = 6;
    protected static final int ITEM_LIVE_VIRTUAL = 7;
    static final int ITEM_LIVE_VIRTUAL_APP = 8;
    static final int ITEM_ADVERTISING = 9;
    static final int ITEM_AUTOPLAY = 10;
    protected static final String TAG = "SubCategoryItemsRecyclerAdapter";
    protected String screenId;
    protected String screenType;

    protected String currentSubCatId;
    protected String currentSubCatType;
    protected AnalyticsHelper analyticsHelper;
    protected Context context;
    protected List<Item> items;
    private boolean isPromoted;
    private String itemImageShape;
    /**
     * Card height in pixels chosen in setItemImageShape; it stays 0 until that setter runs, which
     * gives zero-sized cards.
     */
    private int subcategoryCardHeight;
    /**
     * Image layout params keyed by view-type id, filled by initLayoutParams; only the EPG branch
     * of onBindViewHolder reads from it.
     */
    final SparseArray<LinearLayout.LayoutParams> layoutParameters = new SparseArray<>();
    protected final Point screenSize;
    Map<String, Product> productsList;
    List<String> userClasses;
    /**
     * Set once an autoplay card is bound near the start of the list and never cleared, so every
     * bind after that fires the completion callback again.
     */
    private boolean isVisibleAutoplayViewHolder;
    private SubCategoryView.OnBindViewHoldersCompleted onBindViewHoldersCompleted;

    /**
     * Builds 16x9 params from the current subcategoryCardHeight, so it must run after
     * setItemImageShape or every entry gets a height of 0.
     */
    void initLayoutParams() {
        layoutParameters.put(ITEM_EPG, SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight));
        layoutParameters.put(ITEM_APP, SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight));
        layoutParameters.put(ITEM_LIVE_VIRTUAL, SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight));
        layoutParameters.put(ITEM_STREAM, SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight));
    }

    /**
     * Reads products and user classes from the backend state, keeps the screen identifiers for
     * analytics and computes the shared pixel margin.
     */
    SubCategoryItemsRecyclerAdapter(Context context, int gridColumns, String screenId, String screenType, SubCategoryView.OnBindViewHoldersCompleted completed ) {
        onBindViewHoldersCompleted = completed;
        MobileApplication application = MobileApplication.getApplication();
        MobileBackendDataState dataState = application.getBackendDataState();
        // With no backend state, productsList and userClasses stay null and are passed as null to
        // the availability checks in onBindViewHolder.
        if (dataState != null) {
            productsList = dataState.getProducts();
            userClasses = dataState.getClasses();
        }

        this.context = context;
        this.screenId = screenId;
        this.screenType = screenType;
        screenSize = DisplayUtil.getScreenSize();

        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();

        // Overwrites the static margin on every construction; SubcategoryType keeps whatever value
        // was present when it was first initialized.
        cardsSideMargins = convertDpToPx(CARDS_SIDE_MARGINS_DP);

        LoadConfiguration loadConfiguration = application.getConfig();

        if (loadConfiguration != null) {
            if (!loadConfiguration.getFeature().getAdvertising().isCarouselEnabled()) {
                Logger.debug("AdvertisingCarouselView", "Carousel view is disabled in config");
                if (items == null) {
                    return;
                }
                for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
                    Item curr = it.next();
                    if ("item_adzone".equals(curr.getType())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Delegates with a null completion callback, so adapters made this way never notify
     * onCompleteBindViewHolders.
     */
    SubCategoryItemsRecyclerAdapter(Context context, List<Item> items, int gridColumns, String screenId, String screenType) {
        this(context, gridColumns, screenId, screenType, null);
        this.items = items;
        LoadConfiguration loadConfiguration = MobileApplication.getApplication().getConfig();
        // When the advertising carousel is disabled, "item_adzone" entries are removed through the
        // iterator; this edits the list passed in, so the caller sees the removals too.
        if (items != null && loadConfiguration != null
                && !loadConfiguration.getFeature().getAdvertising().isCarouselEnabled()) {
            for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
                Item curr = it.next();
                if ("item_adzone".equals(curr.getType())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Picks the card height from the shape string: "horizontal" gives the 16x9 height, "circle"
     * the 1x1 height, and any other value, including null, the 27x40 height. The comparisons call
     * equals on the enum's string, so a null shape is accepted.
     */
    public void setItemImageShape(String itemImageShape) {
        this.itemImageShape = itemImageShape;

        subcategoryCardHeight =
                SubcategoryType.ASPECT_RATIO_16x9.itemImageShape.equals(itemImageShape)
                        ? SubcategoryType.ASPECT_RATIO_16x9.height
                        : SubcategoryType.ASPECT_RATIO_1x1.itemImageShape.equals(itemImageShape)
                        ? SubcategoryType.ASPECT_RATIO_1x1.height
                        : SubcategoryType.ASPECT_RATIO_27x40.height;

    }

    public void setPromoted(boolean promoted) {
        isPromoted = promoted;

    }

    /**
     * Replaces the list and redraws every row; the list must be non-null because its size is
     * logged right away.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
        Logger.debug(TAG, "instance created items:" + this.items.size());
    }

    /**
     * Builds the share payload from the item at the holder's current adapter position, with the
     * title resolved by the language adapter. The holder's context is cast to Activity, so the
     * list must be hosted in an Activity.
     */
    private void shareItem(RecyclerView.ViewHolder holder) {
        ShareSubItem shareableItem = new ShareSubItem();
        DefaultLanguageAdapter languageAdapter = new DefaultLanguageAdapter(items.get(holder.getAdapterPosition()).getAlternativeLanguage(), items.get(holder.getAdapterPosition()).getTitle(), items.get(holder.getAdapterPosition()).getDescription());
        shareableItem.setTitle(languageAdapter.getTitle());
        // For a season section inside a series category, the whole series is shared under the
        // current sub-category id, and the season's own id goes as the extra argument.
        if ("category_series".equals(currentSubCatType) && "section_season".equals(items.get(holder.getAdapterPosition()).getType())) {
            shareableItem.setType("category_series");
            shareableItem.setId(currentSubCatId);
            shareableItem.setExclusive(items.get(holder.getAdapterPosition()).isExclusive());
            SharingHelper.share((Activity) (holder).itemView.getContext(), shareableItem, items.get(holder.getAdapterPosition()).getId());
        } else {
            shareableItem.setType(items.get(holder.getAdapterPosition()).getType());
            shareableItem.setId(items.get(holder.getAdapterPosition()).getId());
            shareableItem.setExclusive(items.get(holder.getAdapterPosition()).isExclusive());
            SharingHelper.share((Activity) (holder).itemView.getContext(), shareableItem, null);
        }
    }

    public int getSubcategoryCardHeight() {
        return subcategoryCardHeight;
    }

    /**
     * Inflates a card for the view type. In promoted mode every type gets the large promo card
     * except autoplay; otherwise the switch maps each type to its own layout and holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug(TAG, "onCreateViewHolder");
        View view;
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Promoted mode ignores the other view types: only autoplay gets its own layout, and every
        // other type shares the large card.
        if (isPromoted) {
            if (viewType == ITEM_AUTOPLAY) {
                view = inflater.inflate(R.layout.sub_card_autoplay, parent, false);

                SubAutoPlayItemViewHolder autoPlayHolder = new SubAutoPlayItemViewHolder(view);

                // Reads the position when tapped, not when created, because the holder is reused;
                // NO_POSITION means the row is being removed, so the tap is ignored.
                View.OnClickListener onClickHandler = v -> {
                    int position = autoPlayHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onClick(view, items.get(position), position);
                };

                autoPlayHolder.itemView.setOnLongClickListener(v -> {
                    shareItem(autoPlayHolder);
                    return false;
                });

                autoPlayHolder.itemView.setOnClickListener(onClickHandler);
                autoPlayHolder.getAutoPlayView().setOnClickListener(onClickHandler);

                holder = autoPlayHolder;
            } else {
                view = inflater.inflate(R.layout.big_item_card_view, parent, false);
                holder = new SubPromoutedItemViewHolder(view);
            }
        } else {
            // Live and virtual-live share the live card; promoted, app, section and advertising
            // share the large card; the virtual-live-app id and any unknown id fall back to the
            // VOD card.
            switch (viewType) {
                case ITEM_LIVE:
                case ITEM_LIVE_VIRTUAL:
                    view = inflater.inflate(R.layout.live_card_view, parent, false);
                    holder = new SubLiveItemViewHolder(view);
                    break;
                case ITEM_PROMOTED:
                case ITEM_APP:
                case ITEM_SECTION:
                case ITEM_ADVERTISING:
                    view = inflater.inflate(R.layout.big_item_card_view, parent, false);
                    holder = new SubPromoutedItemViewHolder(view);
                    break;
                case ITEM_EPG:
                    view = inflater.inflate(R.layout.card_program, parent, false);
                    holder = new FlexGridSectionAdapter.EpgViewHolder(view);
                    break;
                case ITEM:
                    view = inflater.inflate(R.layout.vod_card_view, parent, false);
                    holder = new SubVodItemViewHolder(view);
                    break;
                case ITEM_STREAM:
                    view = inflater.inflate(R.layout.stream_card_subcategory, parent, false);
                    holder = new SubStreamItemViewHolder(view);
                    break;
                case ITEM_AUTOPLAY:
                    view = inflater.inflate(R.layout.sub_card_autoplay, parent, false);

                    SubAutoPlayItemViewHolder autoPlayHolder = new SubAutoPlayItemViewHolder(view);

                    View.OnClickListener onClickHandler = v -> {
                        int position = autoPlayHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onClick(view, items.get(position), position);
                    };

                    autoPlayHolder.getAutoPlayView().setOnLongClickListener(v -> {
                        shareItem(autoPlayHolder);
                        return false;
                    });

                    autoPlayHolder.itemView.setOnLongClickListener(v -> {
                        shareItem(autoPlayHolder);
                        return false;
                    });

                    autoPlayHolder.itemView.setOnClickListener(onClickHandler);
                    autoPlayHolder.getAutoPlayView().setOnClickListener(onClickHandler);

                    holder = autoPlayHolder;
                    break;
                case ITEM_LIVE_VIRTUAL_APP:
                default:
                    view = inflater.inflate(R.layout.vod_card_view, parent, false);
                    holder = new SubVodItemViewHolder(view);
                    break;
            }
        }

        return holder;
    }

    /**
     * Resolves availability and playback mode for the item, then binds it with the sizing that
     * fits the holder class and attaches tap and long-press handlers. These handlers capture the
     * bind-time position, unlike the autoplay handlers, which read it at tap time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "onBindViewHolder -> position: " + position);
        Item item = items.get(position);

        LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(), item.getTitle(), item.getDescription());
        ItemAvailabilityValidator availabilityValidator = MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        // The result is written back onto the item with setCanWatch, so the shared Item object
        // carries it after binding.
        boolean isAvailable = availabilityValidator.isItemAvailable(item, productsList);
        item.setCanWatch(isAvailable);
        Logger.debug(TAG, "onBindViewHolder -> isItemAvailable: " + isAvailable);
        int viewType = getItemViewType(position);
        // Null for every view type not stored by initLayoutParams, and for all types until that
        // method has run.
        LinearLayout.LayoutParams imageViewParams = layoutParameters.get(viewType);
        Logger.debug("GRID_FLEX", "item = " + languageAdapter.getTitle() + "  view type = " + viewType + " item type =" + item.getType() + " holder = " + holder.getClass());
        PlaybackMode playbackMode = availabilityValidator.canPlayItem(item, userClasses).getPlaybackMode();
        // The extra image button is hidden only for NORMAL playback; any other mode shows it.
        int imageButtonVisibility = playbackMode == PlaybackMode.NORMAL ? View.GONE : View.VISIBLE;

        if (isPromoted) {
            if (holder instanceof SubAutoPlayItemViewHolder) {
                ((SubAutoPlayItemViewHolder) holder).bind(item, SubcategoryType.ASPECT_RATIO_16x9.getPromoLayoutParams(), imageButtonVisibility);

                // In promoted mode only the first card counts as visible for the completion
                // callback.
                if (position == 0) {
                    isVisibleAutoplayViewHolder = true;
                }

            } else if (holder instanceof SubPromoutedItemViewHolder) {
                SubPromoutedItemViewHolder promoutedItemViewHolder = (SubPromoutedItemViewHolder) holder;

                promoutedItemViewHolder.itemView.setOnLongClickListener(v -> {
                    shareItem(holder);
                    return false;
                });

                promoutedItemViewHolder.bind(item, SubcategoryType.ASPECT_RATIO_16x9.getPromoLayoutParams(), imageButtonVisibility);
                promoutedItemViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
            }
        } else {
            if (holder instanceof SubVodItemViewHolder) {
                SubVodItemViewHolder vodHolder = (SubVodItemViewHolder) holder;
                // VOD cards use the 27x40 ratio at the chosen height; for a height of 468 px, the
                // width is (int)(468 × 0.675) = 315 px.
                vodHolder.bind(item.getPoster(), languageAdapter.getTitle(), SubcategoryType.ASPECT_RATIO_27x40.getLinearLayoutParams(subcategoryCardHeight), imageButtonVisibility, item.getViews(), item.getType());

                vodHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                vodHolder.itemView.setOnLongClickListener(v -> {
                    shareItem(holder);
                    return false;
                });
            } else if (holder instanceof SubAutoPlayItemViewHolder) {
                ((SubAutoPlayItemViewHolder) holder).bind(item, SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight), imageButtonVisibility);

                // An int position is compared with the float count of cards per screen; on a phone
                // (1.35) positions 0 and 1 pass, and on a tablet (3.8) positions 0 to 3 pass.
                if (position <= SubcategoryType.ASPECT_RATIO_16x9.visibleItemsOnScreen) {
                    isVisibleAutoplayViewHolder = true;
                }

            } else if (holder instanceof SubPromoutedItemViewHolder) {
                SubPromoutedItemViewHolder promoutedItemViewHolder = (SubPromoutedItemViewHolder) holder;

                promoutedItemViewHolder.itemView.setOnLongClickListener(v -> {
                    shareItem(holder);
                    return false;
                });

                promoutedItemViewHolder.bind(item, SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight), imageButtonVisibility);
                promoutedItemViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
            } else if (holder instanceof SubLiveItemViewHolder) {
                SubLiveItemViewHolder liveItemViewHolder = (SubLiveItemViewHolder) holder;

                liveItemViewHolder.itemView.setOnLongClickListener(v -> {
                    shareItem(holder);
                    return false;
                });

                // Live cards use the 1x1 ratio, so the image is a square whose side equals
                // subcategoryCardHeight.
                liveItemViewHolder.bind(item.getPoster(), languageAdapter.getTitle(), SubcategoryType.ASPECT_RATIO_1x1.getFrameLayoutParams(subcategoryCardHeight), imageButtonVisibility
                );
                holder.itemView.setOnClickListener(v -> onClick(v, item, position));
            } else if (holder instanceof FlexGridSectionAdapter.ItemStreamViewHolder) {
                FlexGridSectionAdapter.ItemStreamViewHolder streamHolder = ((FlexGridSectionAdapter.ItemStreamViewHolder) holder);
                streamHolder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });
                // Promoted stream items get 16x9 params and others 27x40, both at the same height;
                // the screen width is passed on to the holder.
                LinearLayout.LayoutParams params = item.isPromoted() ? SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight) : SubcategoryType.ASPECT_RATIO_27x40.getLinearLayoutParams(subcategoryCardHeight);
                streamHolder.bind(item, imageButtonVisibility, params, screenSize.x);
                streamHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
            } else if (holder instanceof FlexGridSectionAdapter.EpgViewHolder) {
                FlexGridSectionAdapter.EpgViewHolder epgHolder = (FlexGridSectionAdapter.EpgViewHolder) holder;
                // Gets the params stored for the view type (16x9 for EPG) both in bind and again
                // directly on the image.
                epgHolder.bind(item, imageViewParams, screenSize.x);
                epgHolder.setImageLayoutParams(imageViewParams);
                epgHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
            } else if (holder instanceof SubStreamItemViewHolder) {
                SubStreamItemViewHolder streamItemViewHolder = (SubStreamItemViewHolder) holder;
                LinearLayout.LayoutParams layoutParams = item.isPromoted() ? SubcategoryType.ASPECT_RATIO_16x9.getLinearLayoutParams(subcategoryCardHeight) : SubcategoryType.ASPECT_RATIO_27x40.getLinearLayoutParams(subcategoryCardHeight);
                streamItemViewHolder.bind(item, imageButtonVisibility, layoutParams);
                streamItemViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                streamItemViewHolder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });
            }
        }
        // Fires on this bind and on every later bind once the flag is set, whatever the holder
        // type.
        if (isVisibleAutoplayViewHolder && onBindViewHoldersCompleted != null) {
            onBindViewHoldersCompleted.onCompleteBindViewHolders();
        }
    }

    /**
     * Logs a "list"/"click" interaction tagged with this screen's id and type and the position,
     * then routes to the item using the analytics data held by AnalyticsDataHelper rather than the
     * object built here.
     */
    protected void onClick(View v, Item item, int position) {
        Logger.debug(TAG, "onClick -> position: " + position);
        AnalyticsData analyticsData = new AnalyticsData.Builder().setScreenId(screenId).setScreenType(screenType).build();

        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                .userInteraction(analyticsData, "list", "click", "position: " + position);

        AppRouter appRouter = new AppRouter(context);
        appRouter.open(item, AnalyticsDataHelper.getInstance().getAnalyticsData());
    }

    /**
     * Requires items to be non-null; a null list throws here and in getItemViewType.
     */
    @Override
    public int getItemCount() {
        Logger.debug(TAG, "getItemCount() - " + items.size());
        return items.size();
    }

    /**
     * Order of checks matters: the promoted flag or a "horizontal" image shape wins over every
     * type, so an "item_app" or "item_live" item in horizontal mode becomes ITEM_AUTOPLAY when it
     * has autoplay info and ITEM_PROMOTED otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        String type = item.getType();
        // For example, with shape "vertical", a non-promoted "item_live_virtual" item returns
        // ITEM_LIVE and "section_channels" returns ITEM_SECTION; past this check the type must be
        // non-null, since equals is called on it.
        if ((item.isPromoted() || "horizontal".equals(itemImageShape))) {
            return item.getAutoPlayInfo() != null ? ITEM_AUTOPLAY : ITEM_PROMOTED;
        } else if (type.equals("item_app")) {
            return ITEM_APP;
        }
        if (type.equals("item_epg")) {
            return ITEM_EPG;
        } else if (type.equals("item_live") || type.equals("item_live_virtual") || type.equals("item_live_virtual_app")) {
            return ITEM_LIVE;
        }
        if (type.equals("section") ||
                type.equals("screen") ||
                type.equals("category") ||
                type.equals("item_category") ||
                type.equals("item_section") ||
                type.equals("item_screen") ||
                type.equals("section_channels")) {
            return ITEM_SECTION;
        }
        // Matched by substring, so any type that contains "item_stream" or "item_multiview" maps
        // to ITEM_STREAM.
        if (type.contains("item_multiview") || type.contains("item_stream")) {
            return ITEM_STREAM;
        }
        if (type.equals("item_adzone")) {
            return ITEM_ADVERTISING;
        }
        return ITEM;
    }

    /**
     * Returns the base adapter's value, which is RecyclerView.NO_ID unless stable ids are set up
     * elsewhere.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Scales by the horizontal physical dpi over the 160 dpi baseline: with xdpi 320, 8 dp gives
     * Math.round(8 × 2.0) = 16 px.
     */
    int convertDpToPx(int dp) {
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Callback shape for a tapped card: the view, its item and its position.
     */
    public interface ItemClickListener {

        void onItemClick(View v, Item item, int position);

    }

    /**
     * Card size presets, each with an aspect ratio (width over height), a count of cards visible
     * across the screen (higher on tablets) and the shape string that setItemImageShape matches.
     */
    protected enum SubcategoryType {
        ASPECT_RATIO_27x40(0.675F, DisplayUtil.isTablet() ? 6.9F : 3.1F, "vertical"),
        ASPECT_RATIO_16x9(1.778F, DisplayUtil.isTablet() ? 3.8F : 1.35F, "horizontal"),
        ASPECT_RATIO_1x1(1F, DisplayUtil.isTablet() ? 7.6F : 3.4F, "circle");

        private float aspectRatioFloat;
        private int height;
        private int width;
        private String itemImageShape;
        protected float visibleItemsOnScreen;

        SubcategoryType(float aspectRatioFloat, float visibleItemsOnScreen, String itemImageShape) {
            this.aspectRatioFloat = aspectRatioFloat;
            this.itemImageShape = itemImageShape;
            this.visibleItemsOnScreen = visibleItemsOnScreen;
            // Computed once per constant, when the enum is first used: the screen width over the
            // visible count, minus both side margins. On a 1080 px phone with 16 px margins, 16x9
            // gives 1080/1.35 − 32 = 768 wide and 768/1.778 = 431 high; 27x40 gives 316 wide and
            // 468 high.
            this.width = (int) ((float) DisplayUtil.getScreenSize().x / visibleItemsOnScreen
                    -  (cardsSideMargins * 2));
            this.height = (int) ((float) width / aspectRatioFloat);
        }

        /**
         * Width is derived from the requested height through this preset's ratio, with the shared
         * margin on both sides; the linear variant below does the same for LinearLayout parents.
         */
        private FrameLayout.LayoutParams getFrameLayoutParams(int height) {
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) ((float) height * aspectRatioFloat), height);
            imageParams.setMarginStart(cardsSideMargins);
            imageParams.setMarginEnd(cardsSideMargins);
            return imageParams;
        }

        private LinearLayout.LayoutParams getLinearLayoutParams(int height) {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) ((float) height * aspectRatioFloat), height);
            imageParams.setMarginStart(cardsSideMargins);
            imageParams.setMarginEnd(cardsSideMargins);
            return imageParams;
        }

        /**
         * Promo cards ignore the stored sizes: a tablet uses half the screen width and a phone the
         * full width, minus both margins. For a 1080 px phone with 16 px margins, 16x9 gives 1048
         * × 589.
         */
        private LinearLayout.LayoutParams getPromoLayoutParams() {
            int width = DisplayUtil.isTablet() ? DisplayUtil.getScreenSize().x / 2 - cardsSideMargins * 2 : DisplayUtil.getScreenSize().x - cardsSideMargins * 2;
            int height = (int) ((float) width / aspectRatioFloat);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
            imageParams.setMarginStart(cardsSideMargins);
            imageParams.setMarginEnd(cardsSideMargins);
            return imageParams;
        }

        /**
         * Drops the prefix from the constant name, so ASPECT_RATIO_16x9 prints as "16x9".
         */
        @Override
        public String toString() {
            return super.toString().replace("ASPECT_RATIO_", "");
        }

    }


}
