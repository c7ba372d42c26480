/*
 * Shows a list of content items as cards in a Flexbox-managed RecyclerView, choosing one of
 * several card layouts for each item. The constructor orders or keeps the list, reads product and
 * user-class data from the backend state, and computes a fixed width and height for each view type
 * from the screen width. getItemViewType picks the card type from the item's promoted flag and
 * type string. onCreateViewHolder inflates the matching layout, and onBindViewHolder marks the
 * item as watchable or not, works out the lock icon state, binds the holder and wires click and
 * long-click handlers. Clicks are logged to analytics and then passed to the registered
 * ItemClickListener; long clicks open sharing.
 */
package net.belbetec.lib.gui.grid.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.belbetec.advertising.MobileAdvertisingViewAdapter;
import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.core.LevelUtilKt;
import net.belbetec.advertising.core.MobileTargetParametersProvider;
import net.belbetec.advertising.core.TargetParametersProvider;
import net.belbetec.advertising.core.VastRequestDataProviderCallback;
import net.belbetec.advertising.core.Zone;
import net.belbetec.advertising.view.AdvertisingCallback;
import net.belbetec.advertising.view.AdvertisingRollType;
import net.belbetec.advertising.view.AdvertisingView;
import net.belbetec.advertising.view.AdvertisingViewContainer;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.autoplay.ui.AutoPlayContainer;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.CardAdvertisingBinding;
import net.belbetec.lib.databinding.CardApplicationBinding;
import net.belbetec.lib.databinding.CardAutoplayBinding;
import net.belbetec.lib.databinding.CardMovieBinding;
import net.belbetec.lib.databinding.CardMoviePromotedBinding;
import net.belbetec.lib.databinding.CardProgramBinding;
import net.belbetec.lib.databinding.CardSectionBinding;
import net.belbetec.lib.databinding.CardStreamBinding;
import net.belbetec.lib.gui.browser.BrowserActivity;
import net.belbetec.lib.gui.sub_categories.view.SubCategoryGridRecyclerAdapter;
import net.belbetec.lib.gui.sub_categories.view.items_view_holders.SubLiveItemViewHolder;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.FlexBoxHelper;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.StringsUtil;
import net.belbetec.lib.util.UiUtils;
import net.belbetec.lib.util.VastParamsUtil;
import net.belbetec.lib.util.analytics.AnalyticsAdCallbackImpl;
import net.belbetec.lib.util.image.ImageSelector;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.lib.util.language.LanguageAdapter;
import net.belbetec.lib.util.playback.ItemAvailabilityValidator;
import net.belbetec.logger.Logger;

public class FlexGridSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag used by this adapter and its nested holders when logging.
     */
    private static final String TAG = "FlexGridSectionAdapter";
    /**
     * Vertical RecyclerView padding in dp on phones; tablets use 20 dp instead.
     */
    private static final int VERTICAL_CARD_MARGINS = 10;

    /**
     * View-type codes returned by getItemViewType and used as keys into layoutParameters.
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
     * Used as a height-to-width multiplier, so a card 1064 px wide gets (int)(0.5625 * 1064) = 598
     * px of height.
     */
    private static final double ASPECT_RATIO_16x9 = 9.0 / 16.0;
    public static final double DEFAULT_ASPECT_RATIO = 1.48;

    /**
     * Backing list for all positions; getItemCount, getItemViewType and onBindViewHolder all index
     * into it.
     */
    private final List<Item> items;
    private String screenId;
    private String screenType;
    private ItemClickListener itemClickListener;

    private final Point screenSize;
    /**
     * Precomputed image sizes keyed by view type, filled once in the constructor and shared by
     * every bind of that type.
     */
    private final SparseArray<LinearLayout.LayoutParams> layoutParameters = new SparseArray<>();

    /**
     * Both fields stay null when the backend state is null or is the state returned by
     * BackendDataState.getStab(); they are then handed to the availability validator as null.
     */
    private List<String> userClasses;
    private Map<String, Product> productsList;
    private AnalyticsHelper analyticsHelper;
    private Context context;
    private boolean isParentVisible;
    private boolean isOnTop;
    /**
     * One provider instance is shared by every advertising card this adapter binds; each bind sets
     * its content type to the bound item's type.
     */
    private TargetParametersProvider parametersProvider = new MobileTargetParametersProvider();

    /**
     * itemsAspectRatio sets the height of plain and EPG cards; itemsPerRow sets how many plain and
     * live cards share a row, while promoted-style types use one per row on phones and two on
     * tablets.
     */
    public FlexGridSectionAdapter(Context context, List<Item> itemsList, double itemsAspectRatio, int itemsPerRow, String screenId, String screenType) {

        // When isAllowToSort() is true the caller's list is used as is; otherwise the list passes
        // through getCurrentTranslation and sortItems with the row count.
        if (MobileApplication.getApplication().isAllowToSort())
            items = itemsList;
        else items = ItemUtils.sortItems(ItemUtils.getCurrentTranslation(itemsList), itemsPerRow);

        MobileApplication application = MobileApplication.getApplication();
        MobileBackendDataState backendDataState = application.getBackendDataState();
        // The products and user classes are read only from a real backend state, not from the one
        // returned by getStab().
        if (backendDataState != null && backendDataState != BackendDataState.getStab()) {
            this.productsList = backendDataState.getProducts();
            this.userClasses = backendDataState.getClasses();
        }

        this.context = context;
        this.screenId = screenId;
        this.screenType = screenType;

        // The screen size is read once here; every size and flex basis below is derived from this
        // width.
        screenSize = DisplayUtil.getScreenSize();

        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();

        int margin = (int) MobileApplication.getApplication().getResources().getDimension(R.dimen.grid_item_margin);

        // Promoted, autoplay, EPG, app, section, stream and advertising cards use this per-row
        // count, so on a phone each fills a row by itself.
        int promotedItemsPerRow = DisplayUtil.isTablet() ? 2 : 1;

        // Example for a 1080 px wide phone with an 8 px margin: width = (1080 - 8*2*1) / 1 = 1064
        // and height = (int)(0.5625 * 1064) = 598.
        layoutParameters.put(ITEM_PROMOTED, generateLayoutParams(screenSize.x, margin, ASPECT_RATIO_16x9, promotedItemsPerRow));
        layoutParameters.put(ITEM_AUTOPLAY, generateLayoutParams(screenSize.x, margin, ASPECT_RATIO_16x9, promotedItemsPerRow));
        layoutParameters.put(ITEM_EPG, generateLayoutParams(screenSize.x, margin, itemsAspectRatio, promotedItemsPerRow));
        layoutParameters.put(ITEM_APP, generateLayoutParams(screenSize.x, margin, ASPECT_RATIO_16x9, promotedItemsPerRow));
        // Example with two per row and ratio 1.48 on the same screen: width = (1080 - 32) / 2 =
        // 524 and height = (int)(1.48 * 524) = 775, a portrait card.
        layoutParameters.put(ITEM, generateLayoutParams(screenSize.x, margin, itemsAspectRatio, itemsPerRow));
        // Live cards are square: their height equals their width.
        layoutParameters.put(ITEM_LIVE, generateLayoutParams(screenSize.x, margin, 1.00, itemsPerRow));
        layoutParameters.put(ITEM_LIVE_VIRTUAL, generateLayoutParams(screenSize.x, margin, 1.00, itemsPerRow));
        layoutParameters.put(ITEM_SECTION, generateLayoutParams(screenSize.x, margin, ASPECT_RATIO_16x9, promotedItemsPerRow));
        layoutParameters.put(ITEM_STREAM, generateLayoutParams(screenSize.x, margin, ASPECT_RATIO_16x9, promotedItemsPerRow));
        layoutParameters.put(ITEM_ADVERTISING, generateLayoutParams(screenSize.x, margin, ASPECT_RATIO_16x9, promotedItemsPerRow));

        // Ad-zone items are removed only when a configuration exists and its advertising feature
        // has the carousel switched off; with no configuration they stay.
        LoadConfiguration config = MobileApplication.getApplication().getConfig();
        if (config != null && !config.getFeature().getAdvertising().isCarouselEnabled()) {
            Logger.debug("AdvertisingCarouselView", "Carousel view is disabled in config");
            // A null input list ends the constructor here; layoutParameters has already been
            // filled by this point.
            if (itemsList == null) {
                return;
            }
            // Removal goes through the iterator so the list can change during the loop; when items
            // is the caller's own list, the caller's list loses these entries too.
            Iterator<Item> iterator = items.iterator();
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
     * Stores the flag and then asks every advertising card to rebind.
     */
    public void setParentVisible(boolean value) {
        this.isParentVisible = value;
        notifyPlayableViewHolder();
    }

    /**
     * Stores the flag and then asks every advertising card to rebind, like setParentVisible.
     */
    public void setOnTop(boolean value) {
        this.isOnTop = value;
        notifyPlayableViewHolder();
    }

    /**
     * Turns off clip-to-padding so cards scroll through the top and bottom padding instead of
     * being cut at its edge.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        view.setClipToPadding(false);
        // Only top and bottom get padding: 20 dp on tablets and VERTICAL_CARD_MARGINS dp on
        // phones, converted to pixels with the adapter's context.
        view.setPadding(0,
                DisplayUtil.isTablet() ? UiUtils.convertDpToPx(context, 20) : UiUtils.convertDpToPx(context, VERTICAL_CARD_MARGINS),
                0,
                DisplayUtil.isTablet() ? UiUtils.convertDpToPx(context, 20) : UiUtils.convertDpToPx(context, VERTICAL_CARD_MARGINS));

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger.debug(TAG, "onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Logger.debug(TAG, "onViewDetachedFromWindow");
    }

    /**
     * Goes through the list and calls notifyItemChanged for each advertising entry, which makes
     * RecyclerView bind those positions again.
     */
    public void notifyPlayableViewHolder() {
        // A null list means nothing is notified; each position is found with indexOf, which
        // returns the first index whose element equals the item.
        if (items != null)
            for (Item item : items)
                if (ITEM_ADVERTISING == getItemViewType(items.indexOf(item))) {
                    notifyItemChanged(items.indexOf(item));
                }
    }

    /**
     * Inflates a layout for each view type without attaching it to the parent; any code not
     * listed, including ITEM_LIVE_VIRTUAL_APP, gets a plain movie card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug(TAG, "onCreateViewHolder");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_PROMOTED: {
                View view = inflater.inflate(R.layout.card_movie_promoted, parent, false);
                return new ItemPromotedViewHolder(view);
            }
            case ITEM_AUTOPLAY: {
                View view = inflater.inflate(R.layout.card_autoplay, parent, false);
                AutoPlayViewHolder holder = new AutoPlayViewHolder(view);

                // Reads the holder's position when the long click happens and shares the item at
                // that index; returning false reports the long click as not consumed.
                holder.itemView.setOnLongClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    Item item = items.get(position);
                    SharingHelper.share((Activity) holder.itemView.getContext(), item);
                    return false;
                });

                // The position is read when the click happens, so it follows moves made after
                // creation; NO_POSITION, meaning the holder is not bound to a position, makes the
                // click do nothing.
                final View.OnClickListener listener = v -> {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Item item = items.get(position);
                    onClick(view, item, position);
                };

                holder.itemView.setOnClickListener(listener);
                // The same listener also goes on the autoplay view, so a click on the playing
                // video counts as a card click.
                holder.getAutoPlayView().setOnClickListener(listener);

                return holder;
            }
            case ITEM_EPG: {
                View view = inflater.inflate(R.layout.card_program, parent, false);
                return new EpgViewHolder(view);
            }
            case ITEM_APP: {
                View view = inflater.inflate(R.layout.card_application, parent, false);
                return new AppViewHolder(view);
            }
            // Both live codes use the live card layout, and the live holder comes from the
            // sub-category package.
            case ITEM_LIVE:
            case ITEM_LIVE_VIRTUAL: {
                View view = inflater.inflate(R.layout.live_card_view, parent, false);
                return new SubLiveItemViewHolder(view);
            }
            case ITEM_SECTION: {
                View view = inflater.inflate(R.layout.card_section, parent, false);
                return new SectionViewHolder(view);
            }
            case ITEM_STREAM: {
                View view = inflater.inflate(R.layout.card_stream, parent, false);
                return new ItemStreamViewHolder(view);
            }
            case ITEM_ADVERTISING: {
                View view = inflater.inflate(R.layout.card_advertising, parent, false);
                return new ItemAdvertisingViewHolder(view);
            }
            case ITEM:
            default: {
                View view = inflater.inflate(R.layout.card_movie, parent, false);
                return new ItemViewHolder(view);
            }
        }
    }

    /**
     * Each bind refreshes the item's watchable flag, logs it, computes the lock state, and then
     * calls the holder's bind with the size stored for its view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Logger.debug(TAG, "onBindViewHolder -> position: " + position);

        Item item = items.get(position);
        ItemAvailabilityValidator itemAvailabilityValidator = MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        boolean itemAvailable = itemAvailabilityValidator.isItemAvailable(item, productsList);
        // The item object is changed in place here, so the flag stays on it after this bind.
        item.setCanWatch(itemAvailable);
        Logger.debug(TAG, "onBindViewHolder -> isItemAvailable: " + itemAvailable);

        // The view type is computed again for this position and must match the type the holder was
        // created for, or the casts below fail.
        int viewType = getItemViewType(position);
        LinearLayout.LayoutParams layoutParams = layoutParameters.get(viewType);
        // Built only for logging here and for the live card title; the other holders build their
        // own language adapter.
        LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(),
                item.getTitle(), item.getDescription());
        Logger.debug("GRID_FLEX", "item = " + languageAdapter.getTitle() + "  view type = " + viewType + " item type =" + item.getType());
        // The lock icon is hidden when the item can be played normally
        int lockState = (itemAvailabilityValidator.canPlayItem(item, userClasses).getPlaybackMode() == PlaybackMode.NORMAL ? View.GONE : View.VISIBLE);
        // Handlers set in each case below capture the item and the position passed to this bind.
        switch (viewType) {
            case ITEM_PROMOTED: {
                ItemPromotedViewHolder itemPromotedHolder = (ItemPromotedViewHolder) holder;

                // Long click shares the item and returns false, so it is not marked as consumed.
                itemPromotedHolder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) itemPromotedHolder.itemView.getContext(), item);
                    return false;
                });
                itemPromotedHolder.bind(item, lockState, layoutParams, screenSize.x);
                itemPromotedHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            }
            case ITEM_AUTOPLAY: {
                AutoPlayViewHolder autoPlayHolder = (AutoPlayViewHolder) holder;
                autoPlayHolder.bind(item, lockState, layoutParams, screenSize.x);
                break;
            }
            case ITEM_EPG: {
                EpgViewHolder epgViewHolder = (EpgViewHolder) holder;
                epgViewHolder.bind(item, layoutParams, screenSize.x);
                epgViewHolder.setImageLayoutParams(layoutParams);
                epgViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            }
            // App and virtual-app codes share one branch, which sets both the card's flex basis
            // and the image size.
            case ITEM_APP:
            case ITEM_LIVE_VIRTUAL_APP: {
                AppViewHolder appViewHolder = (AppViewHolder) holder;
                appViewHolder.bind(item, layoutParams, screenSize.x);
                appViewHolder.setImageLayoutParams(layoutParams);
                appViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            }
            case ITEM_LIVE:
            case ITEM_LIVE_VIRTUAL: {
                SubLiveItemViewHolder liveViewHolder = (SubLiveItemViewHolder) holder;

                liveViewHolder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) liveViewHolder.itemView.getContext(), item);
                    return false;
                });
                // Live cards ignore the size computed for their view type and take their frame
                // layout from the old-grid 1:1 card type instead.
                liveViewHolder.bind(item.getPoster(),
                        languageAdapter.getTitle(),
                        SubCategoryGridRecyclerAdapter.SubcategoryCardType.ASPECT_RATIO_1x1_OLD_GRID.getFrameLayoutParams(),
                        lockState);
                // The click and long-click handlers are attached again on every bind.
                liveViewHolder.itemView.setOnClickListener(v -> {
                    onClick(v, item, position);
                });
                break;
            }
            case ITEM_SECTION: {
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                sectionViewHolder.bind(item, layoutParams, screenSize.x);
                sectionViewHolder.setImageLayoutParams(layoutParams);

                // A backdrop is cropped to fill the card; without one, the image from
                // ImageSelector is scaled to fit inside.
                if (item.getBackdrop() != null)
                    sectionViewHolder.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
                else
                    sectionViewHolder.getImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                sectionViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                sectionViewHolder.getContainer().setOnClickListener(v -> onClick(v, item, position));
                // The inner container gets its own click and long-click handlers, so touches on it
                // trigger the same click and the sharing action.
                sectionViewHolder.getContainer().setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) sectionViewHolder.itemView.getContext(), item);
                    return false;
                });
                break;
            }
            case ITEM_STREAM: {
                ItemStreamViewHolder itemStreamViewHolder = (ItemStreamViewHolder) holder;

                itemStreamViewHolder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) itemStreamViewHolder.itemView.getContext(), item);
                    return false;
                });
                itemStreamViewHolder.bind(item, lockState, layoutParams, screenSize.x);
                itemStreamViewHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                break;
            }
            // Advertising cards get no card click handler; only a click from the ad view itself
            // opens a URL.
            case ITEM_ADVERTISING: {
                ItemAdvertisingViewHolder itemAdvertisingHolder = (ItemAdvertisingViewHolder) holder;

                itemAdvertisingHolder.bind(item, layoutParams, screenSize.x, parametersProvider);
                // A null or empty URL is ignored; otherwise the browser screen opens with that
                // URL.
                itemAdvertisingHolder.getAdvertisingView().setClickListener(url -> {
                    if (url != null && !url.isEmpty()) {
                        BrowserActivity.start(itemAdvertisingHolder.getAdvertisingView().getContext(), url);
                    }
                });
                break;
            }
            case ITEM: {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.bind(item, lockState, layoutParams, screenSize.x);
                itemHolder.itemView.setOnClickListener(v -> onClick(v, item, position));
                itemHolder.itemView.setOnLongClickListener(v -> {
                    SharingHelper.share((Activity) itemHolder.itemView.getContext(), item);
                    return false;
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a user-interaction event with the screen id, screen type and position, then hands the
     * click to the listener if one has been set.
     */
    private void onClick(View v, Item item, int position) {
        Logger.debug(TAG, "onClick -> position: " + position);

        AnalyticsData data = new AnalyticsData.Builder()
                .setScreenId(screenId)
                .setScreenType(screenType)
                .build();
        // The analytics helper is fetched again from the service locator on each click.
        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().userInteraction(data, "list", "click", "position: " + position);

        // With no listener set, the click is only logged.
        if (itemClickListener != null) itemClickListener.onItemClick(v, item, position);
    }

    /**
     * The list must be non-null here, since size() is called on it directly.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in a fixed order: the promoted flag first, then type strings. A promoted app item
     * therefore becomes an autoplay or promoted card, not an app card.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        String itemType = item.getType();

        // A promoted item with autoplay info becomes ITEM_AUTOPLAY; without it, ITEM_PROMOTED.
        if (item.isPromoted()) {
            return item.getAutoPlayInfo() != null ? ITEM_AUTOPLAY : ITEM_PROMOTED;
        } else if (itemType.equals("item_app")) {
            return ITEM_APP;
        } else if (itemType.equals("item_epg")) {
            return ITEM_EPG;
        } else if (itemType.equals("item_live") || itemType.equals("item_live_virtual") || itemType.equals("item_live_virtual_app")) {
            return ITEM_LIVE;
        } else if (itemType.equals("section") || itemType.equals("screen") || itemType.equals("category")
                || itemType.equals("item_category") || itemType.equals("item_section")
                || itemType.equals("item_screen") || itemType.equals("section_channels")) {
            return ITEM_SECTION;
        } else if (itemType.contains("item_multiview") || itemType.contains("item_stream")) {
            return ITEM_STREAM;
        } else if (itemType.equals("item_adzone")) {
            return ITEM_ADVERTISING;
        }

        // Any type string not matched above gets the plain movie card.
        return ITEM;
    }

    /**
     * Replaces any earlier listener; passing null turns off click forwarding but keeps analytics
     * logging.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Receives the clicked view, the item and the position that was bound or read when the click
     * happened.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Item item, int position);
    }

    /**
     * Splits the screen width into itemsPerRow equal cards after subtracting margin on both sides
     * of each card, then sets the height to ratio times the width.
     */
    private static LinearLayout.LayoutParams generateLayoutParams(int screenWidth, int margin, double ratio, int itemsPerRow) {
        // Integer division discards the remainder, e.g. (1080 - 8*2*3) / 3 = 1032 / 3 = 344 for
        // three per row.
        int itemWidth = (screenWidth - (margin * 2 * itemsPerRow)) / itemsPerRow;
        // The cast truncates, so 1.48 * 344 = 509.12 becomes 509.
        int itemHeight = (int) (ratio * itemWidth);

        return new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }

    /**
     * Plain movie card with a play counter, a progress bar for watched content and a lock icon.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final CardMovieBinding binding;

        public ItemViewHolder(View view) {
            super(view);
            binding = CardMovieBinding.bind(view);
        }

        /**
         * Sizes the image, picks an image by card shape, fills counter and title, then sets the
         * card's flex basis to its share of the screen width.
         */
        public void bind(Item item, int lockState, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            binding.cardMovieImage.setLayoutParams(layoutParams);
            // Wider-than-tall cards show the backdrop; square or portrait cards take the image
            // from ImageSelector for the item.
            if (layoutParams.width > layoutParams.height) {
                binding.cardMovieImage.setImage(item.getBackdrop());
            } else {
                binding.cardMovieImage.setImage(ImageSelector.getImageByType(item));
            }

            binding.cardMoviePlayCounter.setText(StringsUtil.countWithSuffix(item.getViews()));

            LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(),
                    item.getTitle(), item.getDescription());

            binding.cardMovieTitle.setText(languageAdapter.getTitle());
            Long duration = item.getDuration();
            long currentPosition = item.getVideoPosition();

            // Progress shows only when both the saved position and the duration are non-zero; a
            // null duration also hides it.
            if (currentPosition != 0L && duration != null && duration != 0L) {
                binding.cardMovieProgress.setVisibility(View.VISIBLE);
                // The duration is multiplied by 1000 before dividing, e.g. position 30000 and
                // duration 60 give 30000 * 100 / 60000 = 50 percent.
                binding.cardMovieProgress.setProgress((int) (currentPosition * 100 / (duration * 1000)));
            } else {
                binding.cardMovieProgress.setVisibility(View.GONE);
            }

            binding.cardMovieLockState.setVisibility(lockState);

            // Example: a card 524 px wide on a 1080 px screen gets a flex basis of 524 / 1080,
            // about 0.485 of the line.
            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();
            fbParams.setFlexBasisPercent((float) layoutParams.width / screenWidth);
            itemView.setLayoutParams(fbParams);
        }
    }

    /**
     * Stream and multiview card whose image always comes from the backdrop and is fitted inside
     * the frame.
     */
    public static class ItemStreamViewHolder extends RecyclerView.ViewHolder {
        private final CardStreamBinding binding;

        public ItemStreamViewHolder(View view) {
            super(view);
            binding = CardStreamBinding.bind(view);
        }

        public void bind(Item item, int lockState, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            binding.cardStreamImage.setLayoutParams(layoutParams);
            binding.cardStreamImage.setImage(item.getBackdrop());
            binding.cardStreamImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The counter field on this card shows the item's channel id, not a view count.
            binding.cardStreamPlayCounter.setText(String.valueOf(item.getChannelId()));

            LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(),
                    item.getTitle(), item.getDescription());

            binding.cardStreamTitle.setText(languageAdapter.getTitle());
            binding.cardStreamLockState.setVisibility(lockState);

            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();
            fbParams.setFlexBasisPercent((float) layoutParams.width / screenWidth);
            itemView.setLayoutParams(fbParams);
        }
    }

    /**
     * Wide promoted card with a title, promo text, lock icon and an optional view count;
     * AutoPlayViewHolder reuses this binding logic.
     */
    public static class ItemPromotedViewHolder extends RecyclerView.ViewHolder {
        private final CardMoviePromotedBinding binding;

        public ItemPromotedViewHolder(View view) {
            super(view);
            binding = CardMoviePromotedBinding.bind(view);
        }

        /**
         * Returns the inner card view; AutoPlayViewHolder overrides this to return the whole item
         * view.
         */
        public View getContainerView()
        {
            return binding.cardMovie;
        }

        /**
         * Fills image, title, promo text and lock state, sets the flex basis, then decides whether
         * the view counter is shown.
         */
        public void bind(Item item, int lockState, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            binding.cardMovieImage.setLayoutParams(layoutParams);

            // The backdrop is preferred; when it is null the poster is used.
            final String poster = item.getBackdrop() != null ? item.getBackdrop() : item.getPoster();
            binding.cardMovieImage.setImage(poster);

            // Promo text falls back to the item's raw description, not the one from the language
            // adapter.
            final String promotedText = item.getPromoText() != null ? item.getPromoText() : item.getDescription();

            LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(),
                    item.getTitle(), item.getDescription());

            binding.cardMovieTitle.setText(languageAdapter.getTitle());
            binding.cardMoviePromotedText.setText(promotedText);
            binding.cardMovieLockState.setVisibility(lockState);

            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();
            fbParams.setFlexBasisPercent((float) layoutParams.width / screenWidth);
            itemView.setLayoutParams(fbParams);

            // The views widgets are hidden first, so a recycled holder does not keep them from an
            // earlier bind.
            binding.cardViewsIcon.setVisibility(View.GONE);
            binding.cardViewsNumber.setVisibility(View.GONE);
            final Long itemViews = item.getViews();
            if (itemViews != null)
            {
                // View counts are shown only for types outside this list.
                if(!"channel".equals(item.getType()) && !"item_live".equals(item.getType()) &&
                        !"item_exclusive_live".equals(item.getType()) &&
                        !"item_live_virtual".equals(item.getType()) && !"item_live_virtual_app".equals(item.getType()) && !"item_multiview".equals(item.getType())
                        && !"item_stream".equals(item.getType()) && !"item_app".equals(item.getType())) {
                    // Counts are cut by dropping digits, not rounded: 1500 becomes "1k" and 999999
                    // becomes "999k".
                    String sValue = itemViews.toString();
                    // Values under 1000 are shown as they are.
                    if(itemViews >= 1000) {
                        if(itemViews < 1000000) {
                            // Removes the last three digits of the decimal string.
                            sValue = sValue.substring(0, sValue.length() - 3);
                            sValue = sValue + "k";
                        }
                        else {
                            // One million and above drops six digits, so 2345678 becomes "2M".
                            sValue = sValue.substring(0, sValue.length() - 6);
                            sValue = sValue + "M";
                        }
                    }
                    binding.cardViewsIcon.setVisibility(View.VISIBLE);
                    binding.cardViewsNumber.setVisibility(View.VISIBLE);
                    binding.cardViewsNumber.setText(sValue);
                }
            }
        }
    }

    /**
     * Card that loads and plays an ad for the item zone; it also supplies the VAST request headers
     * and body for that zone.
     */
    public static class ItemAdvertisingViewHolder extends RecyclerView.ViewHolder implements AdvertisingViewContainer, VastRequestDataProviderCallback {
        private final CardAdvertisingBinding binding;
        private Item item;
        private TargetParametersProvider parametersProvider;

        public AdvertisingView getAdvertisingView() {
            return binding.advertising;
        }

        /**
         * The holder is made non-recyclable, so RecyclerView does not reuse it for another
         * position and rebind its ad view.
         */
        public ItemAdvertisingViewHolder(View view) {
            super(view);
            binding = CardAdvertisingBinding.bind(view);
            // Without this, a recycled holder would be bound again with a different item and would
            // load a new ad into the same view.
            setIsRecyclable(false);
        }

        /**
         * Stores the item and provider, sizes both the ad view and the placeholder image to the
         * advertising size, shows the backdrop and title, then starts loading the ad.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth, TargetParametersProvider parametersProvider) {
            this.item = item;
            this.parametersProvider = parametersProvider;
            binding.advertising.setLayoutParams(layoutParams);
            binding.cardAdvertisingImage.setLayoutParams(layoutParams);
            binding.cardAdvertisingImage.setScaleType(ImageView.ScaleType.FIT_XY);
            binding.cardAdvertisingImage.setImage(item.getBackdrop());
            LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(),
                    item.getTitle(), item.getDescription());

            binding.adTitle.setText(languageAdapter.getTitle());

            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();
            fbParams.setFlexBasisPercent((float) layoutParams.width / screenWidth);
            itemView.setLayoutParams(fbParams);
            // the card's ad: the ad items' zone
            showAdvertising(item, parametersProvider, Zone.ITEM);
        }

        /**
         * Only logs; the ad view is not told to resume here, unlike pause.
         */
        @Override
        public void resume() {
            Logger.debug(TAG, "advertisingView -> resume");
        }

        /**
         * Headers and body parameters are built for the item zone; the body uses the preroll roll
         * type.
         */
        @Override
        public Map<String, String> getVASTHeaders() {
            return VastParamsUtil.getVASTHeaders(Zone.ITEM);
        }

        @Override
        public Map<String, String> getVASTBodyParams() {
            return VastParamsUtil.getVASTBodyParams(Zone.ITEM, AdvertisingRollType.PREROLL);
        }

        /**
         * Both the package and the provider are reported as null.
         */
        @Override
        public String getPackage() {
            return null;
        }

        @Override
        public String getProvider() {
            return null;
        }

        /**
         * Logs and pauses the ad view.
         */
        @Override
        public void pause() {
            Logger.debug(TAG, "advertisingView -> pause");
            binding.advertising.pause();
        }

        /**
         * Reads the ad configuration from the backend state and the ad level from session
         * preferences, tags the provider with the item type, and loads an ad only when a
         * configuration exists.
         */
        private void showAdvertising(Item item, TargetParametersProvider parametersProvider, String advertisingZone) {
            MobileApplication application = MobileApplication.getApplication();
            MobileBackendDataState backendDataState = application.getBackendDataState();
            AmsSessionPreferences sessionPreferences = application.getSessionPreference();
            // backendDataState is dereferenced without a null check, so this method needs a
            // backend state to be present.
            AdvertisingConfig advertisingConfig = backendDataState.getAdvertising();
            // The stored level string is turned into a Level, and getCurrentLevel converts that
            // level before it goes to the view adapter.
            Level level = Level.fromString(sessionPreferences.getAdLevel());

            // The content type is set even when no configuration exists and nothing loads.
            parametersProvider.setContentType(item.getType());

            // With a null configuration the card keeps its placeholder image and title, and no
            // callbacks are attached.
            if (advertisingConfig != null) {

                Logger.debug(TAG, "advertisingView -> loadAdvertising");

                MobileAdvertisingViewAdapter adapter = new MobileAdvertisingViewAdapter(
                        binding.advertising.getContext(),
                        advertisingConfig,
                        LevelUtilKt.getCurrentLevel(level),
                        advertisingZone,
                        item.getBackdrop());
                // The skip control inside the ad view is hidden for these cards.
                binding.advertising.findViewById(R.id.advertising_layout_skip).setVisibility(View.GONE);

                binding.advertising.setTargetParameters(parametersProvider);
                binding.advertising.setVastRequestDataProviderCallback(this);
                binding.advertising.setAdsPerHourService(application.getAdsPerHourService());
                // Targeting, the VAST callback and the ads-per-hour service are set before
                // loadAdvertising is called with the view adapter.
                binding.advertising.loadAdvertising(adapter, 0);
                binding.advertising.setAnalyticsCallback(new AnalyticsAdCallbackImpl());
                binding.advertising.setCallback(new AdvertisingCallback() {
                    @Override
                    public void onAdvertisingStartedLoading() {

                    }

                    // Once the ad shows, the placeholder image is hidden and the title is raised
                    // above the ad.
                    @Override
                    public void onShowAdvertising() {
                        Logger.debug(TAG, "advertisingView -> onShowAdvertising");
                        binding.cardAdvertisingImage.setVisibility(View.GONE);
                        // The raise is posted so it runs after the pending layout pass, not in the
                        // middle of the callback.
                        binding.adTitle.post(() -> {
                            ViewParent parent = binding.adTitle.getParent();
                            parent.bringChildToFront(binding.adTitle);
                        });
                    }

                    // Keeps the ad view showing after playback has ended; in any other case the
                    // placeholder image returns.
                    @Override
                    public void onHideAdvertising() {
                        Logger.debug(TAG, "advertisingView -> onHideAdvertising, ended: " + binding.advertising.isPlaybackEnded());
                        // After playback ends, the controls are hidden and the player's shutter
                        // turns transparent, so the view does not show the shutter colour.
                        if (binding.advertising.isPlaybackEnded()) {
                            binding.advertising.setVisibility(View.VISIBLE);
                            binding.advertising.findViewById(R.id.advertising_controls).setVisibility(View.GONE);
                            PlayerView simpleExoPlayerView = binding.advertising.findViewById(R.id.player_view);
                            simpleExoPlayerView.setShutterBackgroundColor(Color.TRANSPARENT);
                        } else {
                            binding.cardAdvertisingImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdvertisingError() {

                    }

                    @Override
                    public void adLoadTimeout() {

                    }

                    @Override
                    public void onAdvertisingPaused(boolean isLoading) {

                    }

                    @Override
                    public void onAdvertisingResumed() {

                    }
                });
            }
        }

        /**
         * getHitRect fills the rect, then getLocalVisibleRect overwrites it and returns whether
         * any part of the ad view is on screen.
         */
        boolean isVisible() {
            Rect rect = new Rect();
            binding.advertising.getHitRect(rect);
            return binding.advertising.getLocalVisibleRect(rect);
        }
    }

    /**
     * Programme card showing the start date, time, poster, title and channel logo.
     */
    public static class EpgViewHolder extends RecyclerView.ViewHolder {
        private CardProgramBinding binding;

        public EpgViewHolder(View view) {
            super(view);
            binding = CardProgramBinding.bind(view);
        }

        /**
         * Sets the poster size; onBindViewHolder calls this after bind.
         */
        public void setImageLayoutParams(LinearLayout.LayoutParams layoutParams) {
            binding.cardEpgPoster.setLayoutParams(layoutParams);
        }

        public View getContainerView()
        {
            return binding.cardProgram;
        }

        /**
         * Date and time fields are set only when a start time exists; the poster, title, channel
         * logo and flex basis are set on every bind.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            Date date = item.getProgramStartTime();

            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int day = calendar.get(Calendar.DATE);
                // The month comes from the "MMMM" pattern as a full name, and the day of month
                // from the Calendar in the default time zone.
                CharSequence month = DateFormat.format("MMMM", date);

                binding.cardEpgDateMonth.setText(month);
                binding.cardEpgDateDay.setText(String.valueOf(day));

                // Hours and minutes with the "kk:mm" pattern of android.text.format.DateFormat.
                CharSequence time = DateFormat.format("kk:mm", date);

                binding.cardEpgTime.setText(time);
            }

            binding.cardEpgPoster.setImage(item.getBackdrop());

            LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(),
                    item.getTitle(), item.getDescription());

            binding.cardEpgTitle.setText(languageAdapter.getTitle());
            binding.cardEpgChannelLogo.setImage(item.getChannelLogo());

            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();
            fbParams.setFlexBasisPercent((float) layoutParams.width / screenWidth);
            itemView.setLayoutParams(fbParams);
        }
    }

    /**
     * Promoted card that can swap its promoted data for an autoplay video, cross-fading between
     * the two and passing playback events to an outer listener.
     */
    public static class AutoPlayViewHolder
            extends ItemPromotedViewHolder
            implements AutoPlayContainer, BaseAutoPlayView.PlaybackStateListener {
        /**
         * Length in milliseconds of each fade in and fade out.
         */
        private static final int FADE_DURATION = 500;

        private CardAutoplayBinding binding;
        /**
         * Outer listener set through setViewPlaybackStateListener; it may be null, and then events
         * are not forwarded.
         */
        private BaseAutoPlayView.PlaybackStateListener autoPlayPlaybackStateListener;
        /**
         * Set on the first forwarded start and cleared whenever a new outer listener is set, so
         * each listener hears onPlaybackStarted once.
         */
        private boolean playbackStartForwarded;
        private Item item;

        /**
         * The parent constructor binds the promoted layout; this binds the autoplay layout to the
         * same view.
         */
        public AutoPlayViewHolder(View view) {
            super(view);
            binding = CardAutoplayBinding.bind(view);
        }

        /**
         * Runs the promoted bind first and keeps the item, since onPlaybackStarted reads its
         * images later.
         */
        @Override
        public void bind(Item item, int lockState, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            super.bind(item, lockState, layoutParams, screenWidth);
            this.item = item;
            // Gives the autoplay view the item id, banner id and autoplay info, with null as the
            // last argument.
            binding.autoPlayView.setData(
                    item.getId(),
                    item.getBannerId(),
                    item.getAutoPlayInfo(),
                    null);
        }

        /**
         * Fades the video in and the promoted data out, then sets the final visibility of both
         * views.
         */
        @Override
        public void onPlaybackStarted() {
            Logger.debug("AutoPlayViewHolder", "onPlaybackStarted");
            Fade fadeIn = new Fade(Fade.IN);
            Fade fadeOut = new Fade(Fade.OUT);
            fadeIn.setDuration(FADE_DURATION);
            fadeOut.setDuration(FADE_DURATION);
            // Each Scene wraps one existing view, and TransitionManager.go runs the given fade on
            // it.
            Scene autoPlayScene = new Scene(binding.autoPlayView);
            Scene promotedDataScene = new Scene(binding.promotedDataContainer);

            TransitionManager.go(autoPlayScene, fadeIn);
            TransitionManager.go(promotedDataScene, fadeOut);

            // The promoted data is made INVISIBLE, not GONE, so it keeps its space in the layout.
            binding.autoPlayView.setVisibility(View.VISIBLE);
            binding.promotedDataContainer.setVisibility(View.INVISIBLE);

            // The outer listener is told of the first start only. The promoted image is set again
            // at that point.
            if (autoPlayPlaybackStateListener != null && !playbackStartForwarded) {
                autoPlayPlaybackStateListener.onPlaybackStarted();
                playbackStartForwarded = true;
                binding.cardMovieImage.setImage(item.getBackdrop() != null ? item.getBackdrop() : item.getPoster());
            }
        }

        /**
         * Reverses the start transition and always forwards the end, with isCompleted passed as
         * false whatever the player reported.
         */
        @Override
        public void onPlaybackEnded(boolean isCompleted, boolean isStopped) {
            Logger.debug("AutoPlayViewHolder", "onPlaybackEnded");
            Fade fadeIn = new Fade(Fade.IN);
            Fade fadeOut = new Fade(Fade.OUT);
            fadeIn.setDuration(FADE_DURATION);
            fadeOut.setDuration(FADE_DURATION);
            Scene promotedDataScene = new Scene(binding.promotedDataContainer);
            Scene autoPlayScene = new Scene(binding.autoPlayView);
            TransitionManager.go(promotedDataScene, fadeIn);
            TransitionManager.go(autoPlayScene, fadeOut);

            binding.promotedDataContainer.setVisibility(View.VISIBLE);
            binding.autoPlayView.setVisibility(View.INVISIBLE);

            if (autoPlayPlaybackStateListener != null) {
                autoPlayPlaybackStateListener.onPlaybackEnded(false, isStopped);
            }
        }

        /**
         * Returns the whole item view, not the inner card the promoted holder returns.
         */
        @Override
        public View getContainerView() {
            return itemView;
        }

        /**
         * Gives access to the autoplay view; onCreateViewHolder attaches the card click listener
         * to it.
         */
        @Override
        public BaseAutoPlayView getAutoPlayView() {
            return binding.autoPlayView;
        }

        /**
         * Replacing the listener clears the forwarded flag, so the new listener gets the next
         * start.
         */
        @Override
        public void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener listener) {
            autoPlayPlaybackStateListener = listener;
            playbackStartForwarded = false;
        }
    }

    /**
     * Application card that shows only the item's poster.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        private final CardApplicationBinding binding;

        public AppViewHolder(View view) {
            super(view);
            binding = CardApplicationBinding.bind(view);
        }

        /**
         * Sizes the card by flex basis, its width as a fraction of the screen width.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            binding.cardApplicationImage.setImage(item.getPoster());

            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();

            fbParams.setFlexBasisPercent((float) layoutParams.width / screenWidth);

            itemView.setLayoutParams(fbParams);
        }

        /**
         * Sizes the card with fixed pixel width and height and copies the margins from the given
         * parameters, instead of using a flex basis.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams) {
            binding.cardApplicationImage.setImage(item.getPoster());

            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();

            fbParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            fbParams.width = layoutParams.width;
            fbParams.height = layoutParams.height;

            itemView.setLayoutParams(fbParams);
        }

        /**
         * Sets the image size; onBindViewHolder calls this after bind.
         */
        public void setImageLayoutParams(LinearLayout.LayoutParams layoutParams) {
            binding.cardApplicationImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Card for sections, screens and categories: an image with an optional title.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        private final CardSectionBinding binding;

        public SectionViewHolder(View view) {
            super(view);
            binding = CardSectionBinding.bind(view);
        }

        public WebImageView getImage() {
            return binding.cardSectionImage;
        }

        public LinearLayout getContainer() {
            return binding.container;
        }

        /**
         * The title check looks at the item's raw title, while the text shown comes from the
         * language adapter.
         */
        public void bind(Item item, LinearLayout.LayoutParams layoutParams, int screenWidth) {
            binding.cardSectionImage.setImage(ImageSelector.getImageByType(item));
            String title = item.getTitle();

            // An empty title hides the title view; a title makes it visible again for later binds.
            if (title != null && !title.isEmpty()) {
                LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(),
                        item.getTitle(), item.getDescription());
                binding.cardSectionTitle.setText(languageAdapter.getTitle());
                binding.cardSectionTitle.setVisibility(View.VISIBLE);
            } else {
                binding.cardSectionTitle.setVisibility(View.GONE);
            }

            // The flex basis is the card's share of the screen width, as in the other holders.
            FlexboxLayoutManager.LayoutParams fbParams = FlexBoxHelper.makeLayoutParams();
            fbParams.setFlexBasisPercent((float) layoutParams.width / screenWidth);
            itemView.setLayoutParams(fbParams);
        }

        public void setImageLayoutParams(LinearLayout.LayoutParams layoutParams) {
            binding.cardSectionImage.setLayoutParams(layoutParams);
        }
    }
}
