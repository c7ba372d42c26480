/*
 * Shows a program guide as a horizontal list of channel columns, each with its own vertically
 * scrolling program list, along with a time row and a zero-width column. The zero-width column
 * drives the vertical scrolling. An EpgGridPresenter is created in onViewCreated and disposed in
 * onDestroyView, and it receives this fragment as its EpgGridView, so showChannels, showEpgList
 * and the loading and error methods are its way back into the UI. Each dy reported by the
 * zero-width column is applied to every attached program column except currentFocusRecycler, and
 * the running total is passed to the channel adapter. Choosing a day in the date dialog reloads
 * channels for that day and retitles the toolbar.
 */
package net.belbetec.lib.gui.epg.grid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ProgramGuideBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.BaseFragment;
import net.belbetec.lib.gui.search.SearchActivity;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class EpgFragment extends BaseFragment implements EpgGridView {
    public static final String ARG_IS_FROM_EPG = "arg_is_from_epg";
    public static final String ARG_CHANNEL_ID = "arg_channel_id";
    public static final String ARG_GENRE = "arg_genre";
    private static final String TAG = "EpgFragment";

    private ProgramGuideBinding binding;

    /**
     * Holds one child per channel, and each child contains a program_column RecyclerView that
     * onVerticalScroll moves.
     */
    private SmoothRecyclerView gridTable;
    /**
     * The scroll deltas of zeroWidthColumn are forwarded to the program columns by
     * onScrollListener.
     */
    private RecyclerView timeRow, zeroWidthColumn;

    private LinearLayout gridContainer;
    private ProgressBar loadingProgress;
    private Point displaySize;
    private Resources res;
    private EpgGridPresenter presenter;
    /**
     * The program column left out of forwarded scrolling. It is set only from outside through
     * setCurrentFocusRecycler.
     */
    private RecyclerView currentFocusRecycler;
    protected EpgChannelAdapter epgChannelAdapter;
    /**
     * Request code attached to the date dialog through setTargetFragment. onActivityResult acts
     * only on this code.
     */
    private static final int REQUEST_DATE = 100;
    /**
     * Makes a channel click start the player at most once. onResume clears it, so the guard is
     * lifted again when the fragment comes back.
     */
    private boolean isClicked;

    /**
     * The day the guide shows. It starts as now, is passed with every loadEPG request and is given
     * to the date dialog as its initial value.
     */
    private Date selectedDate;
    /**
     * Running sum of dy from the zero-width column. It is reset to 0 in timeLine and whenever
     * onScrolled reports (0,0).
     */
    private int scrollOffset;
    private AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = ProgramGuideBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the filter and search items never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        selectedDate = new Date();
        LanguageHelperKt.updateLanguage(getContext());
        Logger.navigation(TAG, "onCreate");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Logger.navigation(TAG, "onCreateOptionsMenu");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Logger.navigation(TAG, "onOptionsItemSelected -> itemId: " + itemId);

        if (R.id.action_filter == itemId) {
            openFilter();
            return true;
        }
        if (R.id.action_search == itemId) {
            SearchActivity.start(getActivity(), "area_grid_epg", "search_screen_id");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            Logger.debug(TAG, "onActivityResult -> resultCode: RESULT_OK");

            if (requestCode == REQUEST_DATE) {
                // If the extra is missing, the current time is used, so the guide falls back to
                // today.
                long dateSelected = data.getLongExtra("date_selected", System.currentTimeMillis());
                selectedDate = new Date(dateSelected);

                // Genre defaults to 0 when absent. Reloading channels leads, once showChannels
                // runs, to a new adapter whose bind listener requests programs with the updated
                // selectedDate.
                int genre = getArguments().getInt(ARG_GENRE, 0);
                presenter.loadChannels(genre);

                String dateString;
                if (DateUtils.isToday(dateSelected)) {
                    dateString = getString(R.string.epg_today);
                } else {
                    Locale locale = Locale.getDefault();
                    // English locales get weekday, month and day with a comma after the weekday.
                    // Other locales get weekday, day, month.
                    String pattern = LanguageHelperKt.isEnglish(locale) ? "EE, MMM d" : "EE d MMM";
                    SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
                    dateString = format.format(selectedDate);
                }
                setTitle(dateString);
            }
        } else {
            Logger.debug(TAG, "onActivityResult -> resultCode: " + resultCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isClicked = false;
        Logger.navigation(TAG, "onResume");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.navigation(TAG, "onViewCreated");

        initViews(view);
        initDimens();

        // getPresenter is public and non-final, so a subclass can supply its own presenter. It
        // must exist before loadChannels and before any adapter bind calls loadEPG.
        presenter = getPresenter();

        int genre = getArguments().getInt(ARG_GENRE, 0);
        presenter.loadChannels(genre);

        // These views come from the host activity's layout, not this fragment's. If an id is
        // absent, findViewById returns null and the listener or text call below throws.
        AppCompatTextView titleLeft = getActivity().findViewById(R.id.epg_toolbar_title_left);
        ImageButton buttonSearch = getActivity().findViewById(R.id.epg_toolbar_button_search);
        ImageButton buttonCalendar = getActivity().findViewById(R.id.epg_toolbar_button_calendar);

        buttonCalendar.setOnClickListener(__ -> openFilter());
        buttonSearch.setOnClickListener(__ -> {
            SearchActivity.start(getActivity(), "area_grid_epg", "search_screen_id");
        });

        titleLeft.setText(getString(R.string.epg_title));
        setTitle(getString(R.string.epg_today));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released together with the view. A new one is built in the next
        // onViewCreated.
        presenter.dispose();
        Logger.navigation(TAG, "onDestroyView");
    }

    private void setTitle(String title) {
        TextView tvTitle = getActivity().findViewById(R.id.epg_toolbar_center_title);
        tvTitle.setText(title);
    }

    public EpgGridPresenter getPresenter() {
        return new EpgGridPresenter(this);
    }

    public void setCurrentFocusRecycler(RecyclerView currentFocusRecycler) {
        this.currentFocusRecycler = currentFocusRecycler;
    }

    public RecyclerView getCurrentFocusRecycler() {
        return currentFocusRecycler;
    }

    /**
     * Only children currently attached to gridTable are moved. The adapter separately receives
     * scrollOffset through setScrollOffset.
     */
    private void onVerticalScroll(int offset) {
        int childCount = gridTable.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = gridTable.getChildAt(i);
            RecyclerView programRecyclerView = childView.findViewById(R.id.program_column);
            if (programRecyclerView != currentFocusRecycler) {
                programRecyclerView.scrollBy(0, offset);
            }
        }
    }

    /**
     * scrollBy on the driver column triggers onScrolled, which then forwards the same dy to the
     * program columns.
     */
    public void zeroWidthScrollBy(int offset) {
        zeroWidthColumn.scrollBy(0, offset);
    }

    /**
     * The touch blocker is removed before it is added so that repeated calls never register it
     * twice. It stays active until the scroll listener sees SCROLL_STATE_IDLE.
     */
    public void zeroWidthSmoothScrollTo(int position) {
        gridTable.removeOnItemTouchListener(onItemTouch);
        gridTable.addOnItemTouchListener(onItemTouch);
        zeroWidthColumn.smoothScrollToPosition(position);
    }

    public void smoothScrollTimeRow(int position) {
        timeRow.smoothScrollToPosition(position);
    }

    public void share(Item item) {
        Logger.debug(TAG, "share -> itemId: " + item.getId());

        SharingHelper.share(getBaseActivity(), item);
    }

    /**
     * epgGrid must run before timeLine, because timeLine calls setScrollOffset on the adapter that
     * epgGrid creates.
     */
    @Override
    public void showChannels(List<Item> channels) {
        Logger.navigation(TAG, "showChannels -> size: " + channels.size());

        Animations.visible(loadingProgress, false);
        Animations.visible(gridContainer, true);
        epgGrid(channels);
        timeLine();
    }

    @Override
    public void showEpgList(String channelId, List<Item> programs, int position) {
        Logger.navigation(TAG, "showEpgList -> channelId: " + channelId);

        // Hands the loaded programs to the adapter, which attaches them to the channel at the
        // given adapter position.
        epgChannelAdapter.addChannelPrograms(channelId, programs, position);
    }

    @Override
    public void showLoading() {
        Logger.navigation(TAG, "showLoading");

        Animations.visible(loadingProgress, true);
    }

    @Override
    public void hideLoading() {
        Logger.navigation(TAG, "hideLoading");

        Animations.visible(loadingProgress, false);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable e) {
        Logger.navigation(TAG, "showError");

        // The error is reported to analytics, with 0 passed alongside it, before the dialog is
        // shown.
        analyticsHelper.appError(analyticsHelper.getErrorItem(e, 0), null);

        // The dialog message falls back to the generic error string when the localized message is
        // null or empty.
        SimpleDialog simpleDialog = new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getActivity().getString(android.R.string.dialog_alert_title))
                .setMessage((e.getLocalizedMessage() == null || e.getLocalizedMessage().isEmpty()) ?
                        getActivity().getString(R.string.error) : e.getLocalizedMessage())
                .build();
        simpleDialog.show();
    }

    @Override
    public void onRetryDialogCancelled() {
        Logger.navigation(TAG, "onRetryDialogCancelled");
    }

    private void initViews(View v) {
        Logger.navigation(TAG, "initViews");

        timeRow = v.findViewById(R.id.time_row);
        zeroWidthColumn = v.findViewById(R.id.zero_width_column);
        gridTable = v.findViewById(R.id.grid);
        gridContainer = v.findViewById(R.id.grid_container);
        loadingProgress = v.findViewById(R.id.loading_progress);
    }

    private void initDimens() {
        Logger.navigation(TAG, "initDimens");

        // displaySize receives the display size in pixels. timeLine uses it to centre the current
        // hour.
        res = getResources();
        displaySize = new Point();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(displaySize);
        // The per-hour size is handed to GuideUtils here, before loadChannels, so it is in place
        // before any adapter is built.
        GuideUtils.setHeightPerHour(res.getDimensionPixelSize(R.dimen.program_guide_table_width_per_hour));
    }

    /**
     * Records the click time and registers a StaticMediaDataStorage with ExoMediaManager under
     * item.getParent(). It then opens the factory's player activity with that same id.
     */
    public void prepareIntentForPlayerActivity(MobileActivityFactory factory, Item item) {

        AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());

        Intent intent = new Intent(getActivity(), factory.getPlayerActivityClass());

        BaseItemAvailabilityValidator validator = PlayApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();

        StaticMediaDataStorage mediaDataStorage = new StaticMediaDataStorage();
        mediaDataStorage.setClickPlayButtonTime(System.currentTimeMillis());
        mediaDataStorage.setItemId(item.getParent());
        mediaDataStorage.setSubscriptionStatus(validator.getSubscriptionStatus(item));
        mediaDataStorage.setItype(item.getType());
        ExoMediaManager.getInstance(item.getParent(), mediaDataStorage);

        intent.putExtra("arg_item_id", item.getParent());
        intent.putExtra(ARG_IS_FROM_EPG, true);
        intent.putExtra("ITEM_SCREEN_TYPE", "item_live");
        // With CLEAR_TOP, if the player activity is already in the task, the activities above it
        // are finished and that instance receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    private void epgGrid(List<Item> channels) {
        // Can be null. In that case no id matches and the first channel is shown.
        String channelId = getArguments().getString(ARG_CHANNEL_ID);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridTable.setLayoutManager(linearLayoutManager);

        Logger.debug(TAG, "epgGrid -> init epg grid");

        // The click callback opens the player for the item passed to it. isClicked blocks further
        // clicks until onResume.
        epgChannelAdapter = new EpgChannelAdapter(EpgFragment.this, getActivity(), channels, item -> {
            Logger.navigation(TAG, "epgGrid.EpgChannelAdapter.openChannel -> itemId: " + item.getId());

            if (!isClicked) {
                MobileActivityFactory activityFactory = (MobileActivityFactory) MobileApplication.getApplication()
                        .getFactoryClub().getActivityFactory();
                prepareIntentForPlayerActivity(activityFactory, item);
                isClicked = true;
            }

        });

        // Each column bind requests that channel's programs for selectedDate and its adapter
        // position, so rebinding a column loads it again.
        epgChannelAdapter.setOnBindItemListener((epgChannelId, position) -> {
            presenter.loadEPG(epgChannelId, position, selectedDate);
            Logger.navigation(TAG, "epgGrid.EpgChannelAdapter.onBind -> channelId: " + epgChannelId);
        });

        gridTable.setAdapter(epgChannelAdapter);
        // Keeps up to 30 off-screen channel views cached, so scrolling back to them can reuse them
        // without rebinding, and therefore without a new loadEPG.
        gridTable.setItemViewCacheSize(30);
        gridTable.setDrawingCacheEnabled(true);
        gridTable.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The loop does not break, so the last matching channel wins. With no match the grid stays
        // at position 0.
        int indexSelected = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(channelId)) {
                indexSelected = i;
            }
        }
        gridTable.scrollToPosition(indexSelected);
    }

    private void timeLine() {
        Logger.debug(TAG, "timeLine");

        // The listener is removed first and re-added at the end, so repeated showChannels calls
        // never register it twice.
        zeroWidthColumn.removeOnScrollListener(onScrollListener);
        scrollOffset = 0;
        epgChannelAdapter.setScrollOffset(scrollOffset);

        EpgTimeRowAdapter timeRowAdapter = new EpgTimeRowAdapter(EpgFragment.this, getActivity());
        EpgZeroWidthAdapter zeroWidthAdapter = new EpgZeroWidthAdapter(getActivity());

        CenterLayoutManager timeLinearLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        timeRow.setLayoutManager(timeLinearLayoutManager);
        timeRow.setAdapter(timeRowAdapter);

        // Centres the current hour. For example, with a 1080 px display and a 240 px hour width,
        // (1080 - 240) / 2 = 420, so the now cell starts 420 px from the left and its middle lands
        // at 540.
        int offset = (displaySize.x - res.getDimensionPixelOffset(R.dimen.time_row_width_per_hour)) / 2;
        timeLinearLayoutManager.scrollToPositionWithOffset(timeRowAdapter.getNowPosition(), offset);

        zeroWidthColumn.setLayoutManager(new CenterLayoutManager(getActivity()));
        zeroWidthColumn.setAdapter(zeroWidthAdapter);
        zeroWidthColumn.addOnScrollListener(onScrollListener);
    }

    private void openFilter() {
        Logger.navigation(TAG, "openFilter");

        MobileFragmentFactory fragmentFactory = (MobileFragmentFactory) MobileApplication.getApplication()
                .getFactoryClub().getFragmentFactory();
        Bundle bundle = new Bundle();
        bundle.putLong("date_selected", selectedDate.getTime());
        // The dialog receives the current day. Its result comes back through onActivityResult with
        // REQUEST_DATE.
        final DialogFragment dialog = (DialogFragment) fragmentFactory.getSelectDateDialogFragment(bundle);
        dialog.setTargetFragment(this, REQUEST_DATE);
        dialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    // Swallows all touches on the grid while a programmatic smooth scroll is running
    private RecyclerView.OnItemTouchListener onItemTouch = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Returning true claims each gesture, so the rest of it goes to onTouchEvent, which
            // ignores it, and the children never see it.
            return true;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    /**
     * Attached to zeroWidthColumn in timeLine. It turns that column's vertical movement into
     * movement of the program columns.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            onVerticalScroll(dy);
            // RecyclerView reports (0,0) after a layout pass rather than a real scroll. The code
            // treats that as a reset and zeroes the offset.
            if (dx == 0 && dy == 0) {
                scrollOffset = 0;
            } else {
                scrollOffset += dy;
            }
            epgChannelAdapter.setScrollOffset(scrollOffset);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Ends the touch block that zeroWidthSmoothScrollTo adds for the duration of a smooth
            // scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                gridTable.removeOnItemTouchListener(onItemTouch);
            }
        }
    };
}
