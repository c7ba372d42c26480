/*
 * Turns a list of Item objects into cards for a sub-category grid laid out with Flexbox, and sizes
 * each card from the screen width through the SubcategoryCardType enum. The constructor and
 * setItems may reorder the list with ItemUtils.sortItems, using a row size taken from the card
 * type or the episode row count. onCreateViewHolder picks a layout and holder class from the view
 * type. onBindViewHolder checks the item's availability, chooses size params by the holder's
 * class, wires click and share handlers, and then tells the OnBindViewHoldersCompleted callback
 * about bound autoplay or promoted cards. The enum's width and height fields are shared state that
 * every sizing call overwrites.
 */
package net.belbetec.lib.gui.sub_categories.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import net.belbetec.advertising.core.MobileTargetParametersProvider;
import net.belbetec.advertising.core.TargetParametersProvider;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.subCategory.ShareSubItem;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.lib.gui.series.SeriesActivity;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubAutoPlayItemViewHolder;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubLiveItemViewHolder;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubPromoutedItemViewHolder;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubVodItemViewHolder;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.lib.util.language.LanguageAdapter;
import net.belbetec.lib.util.playback.ItemAvailabilityValidator;
import net.belbetec.logger.Logger;

/**
 * Adds card sizing, optional reordering and share-on-long-click handling on top of
 * SubCategoryItemsRecyclerAdapter, whose view-type constants, margins, screenSize, productsList,
 * userClasses and onClick are used here.
 */
public class SubCategoryGridRecyclerAdapter extends SubCategoryItemsRecyclerAdapter {
    private final static String TAG = "SubCategoryGridRecyclerAdapter";

    /**
     * Compared with Item.getType(): on a series screen, episode items get 16x9 cards at the
     * episode row count instead of portrait posters.
     */
    private static final String ITYPE_ITEM_MOV_EPISODE = "item_mov_episode";

    /**
     * Episode cards per row, used both as the row size passed to the sort and as the divisor for
     * episode card width.
     */
    public static final int EPISODE_CARDS_IN_ROW_PHONE = 2;
    public static final int EPISODE_CARDS_IN_ROW_TABLET = 4;

    /**
     * Passed to the holders' bind calls and used as the top and bottom margin when container
     * margins are set.
     */
    private static final int VERTICAL_CARD_MARGINS = 16;

    /**
     * Card aspect ratios and the layout params derived from them
     */
    public enum SubcategoryCardType {
        /**
         * The first argument is width divided by height and the second is cards per row. Enum
         * constants are built once, when the enum class is first initialised, so
         * DisplayUtil.isTablet() is read only once per process for these counts.
         */
        ASPECT_RATIO_27x40(0.675f, DisplayUtil.isTablet() ? 6 : 3),
        ASPECT_RATIO_16x9(1.778f, DisplayUtil.isTablet() ? 4 : 1),
        /**
         * On a tablet this is 3 * 2 = 6 cards per row, and 3 on a phone.
         */
        ASPECT_RATIO_1x1(1f, DisplayUtil.isTablet() ? 3 * 2 : 3),
        ASPECT_RATIO_27x40_OLD_GRID(0.675f, DisplayUtil.isTablet() ? 7 : 3),
        ASPECT_RATIO_1x1_OLD_GRID(1f, DisplayUtil.isTablet() ? 7 : 3);

        /**
         * Width divided by height; the height is derived as width / aspectRatioFloat.
         */
        private float aspectRatioFloat;

        /**
         * Public so the adapter can read the row count for sorting without computing any size.
         */
        public int visibleItemsOnScreen;
        /**
         * Scratch values that each getter overwrites before building new params. Enum constants
         * are singletons, so every adapter shares them. The params objects store their own ints,
         * so params returned earlier are not changed.
         */
        private int width;
        private int height;

        SubcategoryCardType(float aspectRatioFloat, int visibleItemsOnScreen) {
            this.aspectRatioFloat = aspectRatioFloat;
            this.visibleItemsOnScreen = visibleItemsOnScreen;
        }

        /**
         * Splits the screen width into visibleItemsOnScreen equal columns and takes off both side
         * margins. For a 1080-pixel phone with side margins of 8, a 27x40 card is 1080 / 3 - 16 =
         * 344 wide and (int) (344 / 0.675) = 509 high. The int cast truncates the height.
         */
        private void calculateParams() {
            width = (DisplayUtil.getScreenSize().x / visibleItemsOnScreen - SubCategoryItemsRecyclerAdapter.cardsSideMargins * 2);
            height = (int) (width / aspectRatioFloat);
        }

        /**
         * FrameLayout version with start and end margins, used for live cards.
         */
        public FrameLayout.LayoutParams getFrameLayoutParams() {
            calculateParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.setMarginStart(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            params.setMarginEnd(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            return params;
        }

        /**
         * Same size as getLinearLayoutParamsWithoutMargins, plus start and end margins of
         * cardsSideMargins.
         */
        public LinearLayout.LayoutParams getLinearLayoutParams() {
            LinearLayout.LayoutParams params = getLinearLayoutParamsWithoutMargins();
            params.setMarginStart(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            params.setMarginEnd(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            return params;
        }

        /**
         * Leaves margins off for callers that set margins on a container view instead.
         */
        public LinearLayout.LayoutParams getLinearLayoutParamsWithoutMargins() {
            calculateParams();
            return new LinearLayout.LayoutParams(width, height);
        }

        /**
         * Ignores visibleItemsOnScreen and divides by the episode row count. On a 1080-pixel phone
         * with margins of 8, a 16x9 episode card is 540 - 16 = 524 wide and (int) (524 / 1.778) =
         * 294 high.
         */
        public LinearLayout.LayoutParams getEpisodeLinearLayoutParams() {
            width = DisplayUtil.getScreenSize().x / (DisplayUtil.isTablet() ? EPISODE_CARDS_IN_ROW_TABLET : EPISODE_CARDS_IN_ROW_PHONE) - SubCategoryItemsRecyclerAdapter.cardsSideMargins * 2;
            height = (int) (width / aspectRatioFloat);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMarginStart(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            params.setMarginEnd(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            return params;
        }

        /**
         * Uses two cards per row on a tablet and visibleItemsOnScreen on a phone. For
         * ASPECT_RATIO_16x9 on a phone that is 1, so the card spans the screen minus margins: 1080
         * - 16 = 1064 wide and 598 high.
         */
        public LinearLayout.LayoutParams getPromotedLinearLayoutParamsWithoutMargins() {
            width = DisplayUtil.getScreenSize().x / (DisplayUtil.isTablet() ? 2 : visibleItemsOnScreen) - SubCategoryItemsRecyclerAdapter.cardsSideMargins * 2;
            height = (int) (width / aspectRatioFloat);
            return new LinearLayout.LayoutParams(width, height);
        }

        /**
         * Promoted size with start and end margins added.
         */
        public LinearLayout.LayoutParams getPromotedLinearLayoutParams() {
            LinearLayout.LayoutParams params = getPromotedLinearLayoutParamsWithoutMargins();
            params.setMarginStart(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            params.setMarginEnd(SubCategoryItemsRecyclerAdapter.cardsSideMargins);
            return params;
        }

        /**
         * Drops the "ASPECT_RATIO_" prefix, so ASPECT_RATIO_16x9 prints as "16x9".
         */
        @Override
        public String toString() {
            return super.toString().replace("ASPECT_RATIO_", "");
        }
    }

    /**
     * Item-type context of the grid. "category" selects the regular 16x9 size over the promoted
     * one for autoplay and promoted cards in the non-promoted bind branch.
     */
    protected String iType;
    /**
     * When true, sorting is skipped and every item takes the non-promoted bind branch.
     */
    private boolean isSeeMoreScreen;
    /**
     * Chooses between the new card types and the _OLD_GRID ones for portrait and live cards.
     */
    private boolean isSubCategoryDesign;
    /**
     * Fixed at construction. Together with the episode type, it decides episode sizing and sort
     * row size.
     */
    private boolean isSeriesScreen;
    /**
     * Selects title-carrying layouts (card_movie_promoted, card_autoplay) over the sub-category
     * ones (big_item_card_view, sub_card_autoplay).
     */
    private boolean showPromoWithTitle;
    /**
     * Copied to a ShareSubItem when a VOD card is long-pressed on a "category_series" screen.
     */
    private String screenId;
    private String screenType;

    /**
     * Set by a bind that filled an autoplay or promoted card and cleared at the end of that same
     * bind. It never carries over between positions.
     */
    private boolean isVisibleAutoplayViewHolder;
    /**
     * One provider per adapter, passed to every advertising card bind.
     */
    private final TargetParametersProvider parametersProvider = new MobileTargetParametersProvider();

    /**
     * Called after each bind that set isVisibleAutoplayViewHolder. Must be non-null if such cards
     * appear.
     */
    private SubCategoryView.OnBindViewHoldersCompleted onBindViewHoldersCompleted;

    public SubCategoryGridRecyclerAdapter(Context context,
                                          List<Item> items,
                                          int gridColumns,
                                          String screenId,
                                          String screenType,
                                          boolean showPromoWithTitle,
                                          boolean isSubCategoryDesign,
                                          String iType,
                                          boolean isSeeMoreScreen,
                                          SubCategoryView.OnBindViewHoldersCompleted onBindViewHoldersCompleted) {
        // The fields below are assigned after super returns, so anything the superclass runs
        // during construction sees them unset.
        super(context, items, gridColumns, screenId, screenType);
        this.onBindViewHoldersCompleted = onBindViewHoldersCompleted;

        this.iType = iType;
        this.isSeeMoreScreen = isSeeMoreScreen;
        this.isSubCategoryDesign = isSubCategoryDesign;
        // A screen counts as a series screen when its type is "section_season" or when it is
        // hosted by SeriesActivity.
        this.isSeriesScreen = isSectionSeasonType(screenType) || context instanceof SeriesActivity;
        this.showPromoWithTitle = showPromoWithTitle;
        this.screenId = screenId;
        this.screenType = screenType;

        int visibleItemsOnScreen;
        // Only the first item decides the row size for the whole list. A null or empty list falls
        // through to the portrait card count.
        if (isSeriesScreen && items != null && !items.isEmpty() && ITYPE_ITEM_MOV_EPISODE.equals(items.get(0).getType())) {
            visibleItemsOnScreen = DisplayUtil.isTablet() ? EPISODE_CARDS_IN_ROW_TABLET : EPISODE_CARDS_IN_ROW_PHONE;
        } else {
            visibleItemsOnScreen = isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_27x40.visibleItemsOnScreen : SubcategoryCardType.ASPECT_RATIO_27x40_OLD_GRID.visibleItemsOnScreen;
        }
        // Sorting runs only outside the see-more screen and only while the application's
        // isAllowToSort() returns false. Because of this check, isSeeMoreScreen always passes
        // false to sortItems here. In every other case this.items is not reassigned.
        if (!isSeeMoreScreen && !MobileApplication.getApplication().isAllowToSort()) {
            // The list first goes through ItemUtils.getCurrentTranslation, and the translated list
            // is then ordered with the row size chosen above.
            this.items = ItemUtils.sortItems(ItemUtils.getCurrentTranslation(items), visibleItemsOnScreen, iType, isSeeMoreScreen);
        }
    }

    @Override
    public void setItems(List<Item> items)
    {
        // The raw list is stored first so it is used unchanged when the sort condition below is
        // false.
        this.items = items;
        if (!isSeeMoreScreen && !MobileApplication.getApplication().isAllowToSort()) {
            // This sort uses the same row size, iType and see-more flag as the constructor.
            int visibleItemsOnScreen = isSeriesScreen && items != null && !items.isEmpty() && ITYPE_ITEM_MOV_EPISODE.equals(items.get(0).getType())
                    ? (DisplayUtil.isTablet() ? EPISODE_CARDS_IN_ROW_TABLET : EPISODE_CARDS_IN_ROW_PHONE)
                    : (isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_27x40.visibleItemsOnScreen : SubcategoryCardType.ASPECT_RATIO_27x40_OLD_GRID.visibleItemsOnScreen);
            this.items = ItemUtils.sortItems(
                    ItemUtils.getCurrentTranslation(items),
                    visibleItemsOnScreen, iType, isSeeMoreScreen);
        }
        // Rebinds every visible position, because a sort can move any item.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Several view types share one layout; unknown types fall back to the VOD card.
        Logger.debug(TAG, "onCreateViewHolder");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        final RecyclerView.ViewHolder viewHolder;

        // Several view types share one layout: the promoted, app and section types are promoted
        // cards, the two live types are live cards, and any unknown type falls back to the VOD
        // card.
        switch (viewType) {
            case ITEM:
                view = inflater.inflate(R.layout.vod_card_view, parent, false);
                viewHolder = new SubVodItemViewHolder(view);
                break;

            case ITEM_ADVERTISING:
                view = inflater.inflate(R.layout.card_advertising, parent, false);
                viewHolder = new FlexGridSectionAdapter.ItemAdvertisingViewHolder(view);
                break;

            case ITEM_PROMOTED:
            case ITEM_APP:
            case ITEM_SECTION:
                if (showPromoWithTitle) {
                    view = inflater.inflate(R.layout.card_movie_promoted, parent, false);
                    viewHolder = new FlexGridSectionAdapter.ItemPromotedViewHolder(view);
                } else {
                    view = inflater.inflate(R.layout.big_item_card_view, parent, false);
                    viewHolder = new SubPromoutedItemViewHolder(view);
                }
                break;

            case ITEM_LIVE:
            case ITEM_LIVE_VIRTUAL:
                view = inflater.inflate(R.layout.live_card_view, parent, false);
                viewHolder = new SubLiveItemViewHolder(view);
                break;

            case ITEM_EPG:
                view = inflater.inflate(R.layout.card_program, parent, false);
                viewHolder = new FlexGridSectionAdapter.EpgViewHolder(view);
                break;

            case ITEM_STREAM:
                view = inflater.inflate(R.layout.card_stream, parent, false);
                viewHolder = new FlexGridSectionAdapter.ItemStreamViewHolder(view);
                break;

            // Click handlers for autoplay cards are attached once at creation and read the
            // holder's adapter position when fired. This keeps them pointing at the right item
            // after the list changes, unlike the bind-time handlers elsewhere.
            case ITEM_AUTOPLAY:
                if (showPromoWithTitle) {
                    view = inflater.inflate(R.layout.card_autoplay, parent, false);
                    RecyclerView.ViewHolder viewHolderAutoPlay = new FlexGridSectionAdapter.AutoPlayViewHolder(view);
                    ((FlexGridSectionAdapter.AutoPlayViewHolder) viewHolderAutoPlay).getAutoPlayView().setOnLongClickListener(v -> {
                        SharingHelper.share((Activity) viewHolderAutoPlay.itemView.getContext(), items.get(viewHolderAutoPlay.getAdapterPosition()));
                        return false;
                    });

                    viewHolderAutoPlay.itemView.setOnLongClickListener(v -> {
                        SharingHelper.share((Activity) viewHolderAutoPlay.itemView.getContext(), items.get(viewHolderAutoPlay.getAdapterPosition()));
                        return false;
                    });

                    // Returns early on RecyclerView.NO_POSITION, which a holder reports when it is
                    // no longer tied to a position.
                    View.OnClickListener onClickHandler = v -> {
                        int position = viewHolderAutoPlay.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Passes the inflated card view, not the clicked child v, to onClick.
                        onClick(view, items.get(position), position);
                    };

                    viewHolderAutoPlay.itemView.setOnClickListener(onClickHandler);
                    ((FlexGridSectionAdapter.AutoPlayViewHolder) viewHolderAutoPlay).getAutoPlayView().setOnClickListener(onClickHandler);
                    viewHolder = viewHolderAutoPlay;
                } else {
                    // Sub-category variant: long-click sharing is set only on the root view, while
                    // clicks are handled on both the root and the autoplay view.
                    view = inflater.inflate(R.layout.sub_card_autoplay, parent, false);
                    RecyclerView.ViewHolder viewHolderAutoPlay = new SubAutoPlayItemViewHolder(view);
                    viewHolderAutoPlay.itemView.setOnLongClickListener(v -> {
                        SharingHelper.share((Activity) viewHolderAutoPlay.itemView.getContext(), items.get(viewHolderAutoPlay.getAdapterPosition()));
                        return false;
                    });

                    View.OnClickListener onClickHandler = v -> {
                        int position = viewHolderAutoPlay.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onClick(view, items.get(position), position);
                    };
                    viewHolderAutoPlay.itemView.setOnClickListener(onClickHandler);
                    ((SubAutoPlayItemViewHolder) viewHolderAutoPlay).getAutoPlayView().setOnClickListener(onClickHandler);
                    viewHolder = viewHolderAutoPlay;
                }
                break;

            default:
                view = inflater.inflate(R.layout.vod_card_view, parent, false);
                viewHolder = new SubVodItemViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With clipping off, cards scroll through the padding instead of being cut at it.
        recyclerView.setClipToPadding(false);
        // Adds 32dp of space above the first row and 16dp below the last, converted to pixels.
        recyclerView.setPadding(0, convertDpToPx(32), 0, convertDpToPx(16));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "onBindViewHolder -> position: " + position);

        // The position is stored as a String tag on the root view.
        holder.itemView.setTag(String.valueOf(position));
        Item item = items.get(position);
        LanguageAdapter title = new DefaultLanguageAdapter(item.getAlternativeLanguage(), item.getTitle(), item.getDescription());

        ItemAvailabilityValidator itemAvailabilityValidator =
                MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        // Availability is recomputed against productsList on every bind and written back into the
        // shared Item through setCanWatch.
        boolean isItemAvailable = itemAvailabilityValidator.isItemAvailable(item, productsList);
        item.setCanWatch(isItemAvailable);
        Logger.debug(TAG, "onBindViewHolder -> isItemAvailable: " + isItemAvailable);

        int viewType = getItemViewType(position);
        // Logged under a separate "GRID_FLEX" tag.
        Logger.debug("GRID_FLEX", "item = " + title.getTitle() + "  view type = " + viewType + " item type =" + item.getType() +  " isPromoted = " + item.isPromoted() + " iType = " +  iType + " holder = " + holder.getClass());

        // The visibility flag is GONE when canPlayItem reports PlaybackMode.NORMAL and VISIBLE for
        // any other mode. It is passed to the autoplay, promoted, stream and VOD binds.
        int visibility = itemAvailabilityValidator.canPlayItem(item, userClasses).getPlaybackMode() == PlaybackMode.NORMAL ? View.GONE : View.VISIBLE;

        // Promoted items and "item_app" items get promoted sizing except on the see-more screen.
        // The holder class, which onCreateViewHolder chose from the view type, decides how each is
        // bound. Checks run in order, so the first matching class wins.
        if ((item.isPromoted() || "item_app".equals(item.getType())) && !isSeeMoreScreen) {
            // Uses the promoted 16x9 size with margins. On a phone that is one card across; on a
            // tablet it is two.
            if (holder instanceof SubAutoPlayItemViewHolder) {
                ((SubAutoPlayItemViewHolder) holder).bind(item, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParams(), VERTICAL_CARD_MARGINS, visibility);
                isVisibleAutoplayViewHolder = true;
            } else if (holder instanceof SubPromoutedItemViewHolder) {
                holder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });
                ((SubPromoutedItemViewHolder) holder).bind(item, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParams(), VERTICAL_CARD_MARGINS);
                // This handler captures the position as it was at bind time, so it depends on the
                // list being rebound after changes.
                holder.itemView.setOnClickListener(view -> {
                    onClick(view, item, position);
                });
                isVisibleAutoplayViewHolder = true;
            } else if (holder instanceof FlexGridSectionAdapter.AutoPlayViewHolder) {
                FlexGridSectionAdapter.AutoPlayViewHolder viewHolder = (FlexGridSectionAdapter.AutoPlayViewHolder) holder;
                // Binds with unmargined params; the margins go on the container next.
                viewHolder.bind(item, visibility, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParamsWithoutMargins() : SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParamsWithoutMargins(), screenSize.x
                );

                // The cast needs the container's layout params to be Flexbox params, meaning the
                // container is a direct child of the Flexbox-managed list.
                FlexboxLayoutManager.LayoutParams viewHolderLayoutParams = (FlexboxLayoutManager.LayoutParams) viewHolder.getContainerView().getLayoutParams();
                viewHolderLayoutParams.setMargins(cardsSideMargins, VERTICAL_CARD_MARGINS, cardsSideMargins, VERTICAL_CARD_MARGINS);

                viewHolder.getContainerView().setLayoutParams(viewHolderLayoutParams);
                isVisibleAutoplayViewHolder = true;
            } else if (holder instanceof FlexGridSectionAdapter.ItemPromotedViewHolder) {
                FlexGridSectionAdapter.ItemPromotedViewHolder viewHolderPromoted =  (FlexGridSectionAdapter.ItemPromotedViewHolder) holder;
                viewHolderPromoted.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) viewHolderPromoted.itemView.getContext(), item);
                    return false;
                });

                viewHolderPromoted.bind(item, visibility, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParamsWithoutMargins() : SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParamsWithoutMargins(), screenSize.x);
                holder.itemView.setOnClickListener(view -> onClick(view, item, position));

                // Same margin handling as the autoplay holder above. This branch does not set
                // isVisibleAutoplayViewHolder, so binding a promoted card alone does not fire the
                // callback.
                FlexboxLayoutManager.LayoutParams viewHolderLayoutParams = (FlexboxLayoutManager.LayoutParams) viewHolderPromoted.getContainerView().getLayoutParams();
                viewHolderLayoutParams.setMargins(cardsSideMargins, VERTICAL_CARD_MARGINS, cardsSideMargins, VERTICAL_CARD_MARGINS);
                viewHolderPromoted.getContainerView().setLayoutParams(viewHolderLayoutParams);
            }
        } else {
            // Non-promoted items, and every item on the see-more screen.
            if (holder instanceof SubVodItemViewHolder) {
                LinearLayout.LayoutParams layoutParams;
                // Episode sizing is checked per item here, unlike the first-item check used for
                // sorting. The bind below picks the backdrop when the card is wider than tall and
                // the poster otherwise: a 16x9 episode card of 524 by 294 gets the backdrop, and a
                // 27x40 card of 344 by 509 gets the poster.
                if (isSeriesScreen && ITYPE_ITEM_MOV_EPISODE.equals(items.get(position).getType())) {
                    layoutParams = SubcategoryCardType.ASPECT_RATIO_16x9.getEpisodeLinearLayoutParams();
                } else {
                    layoutParams = isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_27x40.getLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_27x40_OLD_GRID.getLinearLayoutParams();
                }

                ((SubVodItemViewHolder) holder).bind(
                        layoutParams.width > layoutParams.height ? item.getBackdrop() : item.getPoster(),
                        title.getTitle(), layoutParams, VERTICAL_CARD_MARGINS, visibility, item.getViews(), item.getType());
                holder.itemView.setOnClickListener(view -> onClick(view, item, position));
                holder.itemView.setOnLongClickListener(v -> {
                    // With no screen type, sharing happens only when the item has a type;
                    // otherwise the long press shares nothing.
                    if (screenType == null) {
                        if (item.getType() != null) {
                            SharingHelper.share((Activity) holder.itemView.getContext(), item);
                        }
                    } else {
                        switch (screenType) {
                            // On a series category screen, a ShareSubItem is shared that describes
                            // the screen (its id, type and this item's title and exclusive flag),
                            // together with the item's id.
                            case "category_series":
                                ShareSubItem shareSubItem = new ShareSubItem();
                                shareSubItem.setId(screenId);
                                shareSubItem.setType(screenType);
                                shareSubItem.setExclusive(item.isExclusive());
                                shareSubItem.setTitle(title.getTitle());
                                SharingHelper.share((Activity) holder.itemView.getContext(), shareSubItem, item.getId());
                                break;

                            default:
                                SharingHelper.share((Activity) holder.itemView.getContext(), item);
                                break;
                        }
                    }
                    return false;
                });

            } else if (holder instanceof FlexGridSectionAdapter.ItemAdvertisingViewHolder) {
                ((FlexGridSectionAdapter.ItemAdvertisingViewHolder) holder).bind(item,
                        SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams(), screenSize.x, parametersProvider);
            } else if (holder instanceof SubAutoPlayItemViewHolder) {
                ((SubAutoPlayItemViewHolder) holder).bind(item, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams(), VERTICAL_CARD_MARGINS);
                // In this branch only the two autoplay holder classes set the flag, so the
                // callback fires after each of them.
                isVisibleAutoplayViewHolder = true;
            } else if (holder instanceof SubPromoutedItemViewHolder) {
                holder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });
                ((SubPromoutedItemViewHolder) holder).bind(item, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams(), VERTICAL_CARD_MARGINS);
                // Unlike the promoted branch, the flag is not set here, so no completion callback
                // follows this card.
                holder.itemView.setOnClickListener(view -> onClick(view, item, position));
            } else if (holder instanceof FlexGridSectionAdapter.EpgViewHolder) {
                // Each call to getLinearLayoutParams builds a new params object, so the card and
                // its image get separate objects of the same 16x9 size.
                FlexGridSectionAdapter.EpgViewHolder epgViewHolder = (FlexGridSectionAdapter.EpgViewHolder) holder;
                epgViewHolder.bind(item, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams(), screenSize.x);
                epgViewHolder.setImageLayoutParams(isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams());
                epgViewHolder.itemView.setOnClickListener(view -> onClick(view, item, position));

                // Cast to LinearLayout params, so this container must sit inside a LinearLayout,
                // not directly in the Flexbox list.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) epgViewHolder.getContainerView().getLayoutParams();
                layoutParams.setMargins(cardsSideMargins, VERTICAL_CARD_MARGINS, cardsSideMargins, VERTICAL_CARD_MARGINS);
                epgViewHolder.getContainerView().setLayoutParams(layoutParams);
            } else if (holder instanceof SubLiveItemViewHolder) {
                // Live cards use square FrameLayout params and only the poster image.
                holder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });

                ((SubLiveItemViewHolder) holder).bind(item.getPoster(), title.getTitle(),
                        isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_1x1.getFrameLayoutParams() : SubcategoryCardType.ASPECT_RATIO_1x1_OLD_GRID.getFrameLayoutParams(),
                        VERTICAL_CARD_MARGINS, visibility);
                holder.itemView.setOnClickListener(view -> onClick(view, item, position));
            } else if (holder instanceof FlexGridSectionAdapter.ItemStreamViewHolder) {
                holder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });

                // Stream cards are bound at the regular 16x9 size with margins.
                FlexGridSectionAdapter.ItemStreamViewHolder streamViewHolder = (FlexGridSectionAdapter.ItemStreamViewHolder) holder;
                streamViewHolder.bind(item, visibility, isSubCategoryDesign ? SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams() : SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParams(), screenSize.x);
                streamViewHolder.itemView.setOnClickListener(view -> onClick(view, item, position));
            } else if (holder instanceof FlexGridSectionAdapter.AutoPlayViewHolder) {
                // For an iType other than "category" and outside the see-more screen, the card
                // uses the promoted size; otherwise it uses the regular 16x9 size. Neither has
                // margins, because the container margins are set below.
                FlexGridSectionAdapter.AutoPlayViewHolder viewHolder = (FlexGridSectionAdapter.AutoPlayViewHolder) holder;
                LinearLayout.LayoutParams promotedLinearLayoutParamsWithoutMarginsAutoplay;
                if (!"category".equals(iType) && !isSeeMoreScreen) {
                    promotedLinearLayoutParamsWithoutMarginsAutoplay = SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParamsWithoutMargins();
                } else {
                    promotedLinearLayoutParamsWithoutMarginsAutoplay = SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParamsWithoutMargins();
                }
                viewHolder.bind(item, visibility, promotedLinearLayoutParamsWithoutMarginsAutoplay, screenSize.x);

                FlexboxLayoutManager.LayoutParams viewHolderLayoutParams = (FlexboxLayoutManager.LayoutParams) viewHolder.getContainerView().getLayoutParams();
                viewHolderLayoutParams.setMargins(cardsSideMargins, VERTICAL_CARD_MARGINS, cardsSideMargins, VERTICAL_CARD_MARGINS);
                viewHolder.getContainerView().setLayoutParams(viewHolderLayoutParams);

                // Limits the card's total height to the image height plus a third. For the
                // 598-pixel phone promoted height, that is 598 + 199 = 797, leaving room for
                // content under the image.
                int maxHeight = promotedLinearLayoutParamsWithoutMarginsAutoplay.height;
                FlexboxLayoutManager.LayoutParams viewHolderAutoPlayLayoutParams = (FlexboxLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                viewHolderAutoPlayLayoutParams.setMaxHeight(maxHeight + maxHeight / 3);
                viewHolder.itemView.setLayoutParams(viewHolderAutoPlayLayoutParams);

                isVisibleAutoplayViewHolder = true;
            } else if (holder instanceof FlexGridSectionAdapter.ItemPromotedViewHolder) {
                FlexGridSectionAdapter.ItemPromotedViewHolder viewHolderPromoted =  (FlexGridSectionAdapter.ItemPromotedViewHolder) holder;
                viewHolderPromoted.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });

                // Same size choice as the autoplay holder above.
                LinearLayout.LayoutParams promotedLinearLayoutParamsWithoutMarginsItemPromoted;
                if (!"category".equals(iType) && !isSeeMoreScreen) {
                    promotedLinearLayoutParamsWithoutMarginsItemPromoted = SubcategoryCardType.ASPECT_RATIO_16x9.getPromotedLinearLayoutParamsWithoutMargins();
                } else {
                    promotedLinearLayoutParamsWithoutMarginsItemPromoted = SubcategoryCardType.ASPECT_RATIO_16x9.getLinearLayoutParamsWithoutMargins();
                }
                viewHolderPromoted.bind(item, visibility, promotedLinearLayoutParamsWithoutMarginsItemPromoted, screenSize.x);
                viewHolderPromoted.itemView.setOnClickListener(view -> onClick(view, item, position));

                FlexboxLayoutManager.LayoutParams viewHolderLayoutParams = (FlexboxLayoutManager.LayoutParams) viewHolderPromoted.getContainerView().getLayoutParams();
                viewHolderLayoutParams.setMargins(cardsSideMargins, VERTICAL_CARD_MARGINS, cardsSideMargins, VERTICAL_CARD_MARGINS);
                viewHolderPromoted.getContainerView().setLayoutParams(viewHolderLayoutParams);

                // Caps the height at the image height plus a third, as for the autoplay card.
                int maxHeight = promotedLinearLayoutParamsWithoutMarginsItemPromoted.height;
                FlexboxLayoutManager.LayoutParams viewHolderPromotedLayoutParams = (FlexboxLayoutManager.LayoutParams) viewHolderPromoted.itemView.getLayoutParams();
                viewHolderPromotedLayoutParams.setMaxHeight(maxHeight + maxHeight / 3);
                viewHolderPromoted.itemView.setLayoutParams(viewHolderPromotedLayoutParams);
            }
        }

        // Runs once per bind that filled an autoplay card, or a sub-category promoted card in the
        // promoted branch, not once per data set. Resetting the flag keeps the next bind from
        // firing the callback unless it sets the flag again.
        if (isVisibleAutoplayViewHolder) {
            onBindViewHoldersCompleted.onCompleteBindViewHolders();
            isVisibleAutoplayViewHolder = false;
        }
    }

    @Override
    public int getItemCount() {
        // Logs at debug level on every call, which RecyclerView makes often.
        Logger.debug(TAG, "getItemCount() - " + items.size());
        return items.size();
    }

    /**
     * Callback shape carrying the clicked view, the item and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Item item, int position);
    }

    /**
     * Null-safe; only the exact string "section_season" matches.
     */
    private boolean isSectionSeasonType(String type) {
        return type != null && type.equals("section_season");
    }
}
