/*
 * Shows a program guide as a horizontal row of channel columns, each holding its own vertical list
 * of programs, with a time row above and an invisible zero-width column whose vertical scrolling
 * is copied to every visible program column. The presenter loads the channels for the genre
 * argument and hands them to showChannels, which builds the grid and then the timeline. Each time
 * the channel adapter binds a column, its bind listener asks the presenter for that channel's
 * programs on selectedDate, and they come back through showEpgList. Picking a date in the picker
 * dialog updates selectedDate and the title, then reloads the channels.
 */
package net.belbetec.app.gui.epg.grid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.epg.EpgInfoActivity;
import net.belbetec.app.gui.search.SearchActivity;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.player.PlayerActivity;
import net.belbetec.app.util.SharingHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class EpgFragment extends BaseFragment implements EpgGridView {

    /**
     * Also used by EpgGridActivity as an intent extra key, so the activity's extras map one to one
     * onto these fragment arguments.
     */
    public static final String ARG_CHANNEL_ID = "arg_channel_id";

    public static final String ARG_GENRE = "arg_genre";

    private static final String TAG = "EpgFragment";

    /**
     * Passed to the date picker as its target request code; onActivityResult acts only when this
     * code comes back.
     */
    private static final int REQUEST_DATE = 100;

    private Resources res;

    private Point displaySize;

    /**
     * Day whose programs are requested for every bound channel. It starts as the current time in
     * onCreate and is replaced by the picker's result.
     */
    private Date selectedDate;

    private RecyclerView timeRow;

    /**
     * Never shown as content; its vertical scroll events are fanned out by onScrollListener to the
     * program columns, so one scroll moves the whole grid.
     */
    private RecyclerView zeroWidthColumn;

    private SmoothRecyclerView gridTable;

    private LinearLayout gridContainer;

    private ProgressBar loadingProgress;

    /**
     * Program column that onVerticalScroll leaves out of the fan-out, so that column is not moved
     * by the copied dy.
     */
    private RecyclerView currentFocusRecycler;

    /**
     * Running total of vertical dy from the zero-width column, pushed to the channel adapter after
     * every scroll event. It is reset to 0 in timeLine and on a 0,0 scroll event.
     */
    private int scrollOffset;

    private EpgGridPresenter presenter;

    private EpgChannelAdapter epgChannelAdapter;

    /**
     * Blocks a second player launch until onResume clears it again.
     */
    private boolean isClicked;

    public static EpgFragment newInstance(String channelId, int genre) {
        EpgFragment fragment = new EpgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);
        args.putInt(ARG_GENRE, genre);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.program_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the options menu callbacks below are not delivered to the fragment.
        setHasOptionsMenu(true);

        selectedDate = new Date();

        Logger.navigation(TAG, "onCreate");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Logger.navigation(TAG, "onCreateOptionsMenu");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.navigation(TAG, "onOptionsItemSelected -> itemId: " + item.getItemId());

        // Filter consumes the event. Search starts its activity, and the result then comes from
        // super.
        switch (item.getItemId()) {
            case R.id.action_filter:
                openFilter();
                return true;
            case R.id.action_search:
                SearchActivity.start(getActivity());
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK together with REQUEST_DATE changes state; every other result code is only
        // logged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Logger.debug(TAG, "onActivityResult -> resultCode: RESULT_OK");
                switch (requestCode) {
                    case REQUEST_DATE:

                        // If the extra is missing, the date falls back to now.
                        long dateLong = data.getLongExtra("date_selected", System.currentTimeMillis());
                        selectedDate = new Date(dateLong);
                        int genre = getArguments().getInt(ARG_GENRE, 0);
                        // Rebuilds the grid through showChannels; the new adapter's bind listener
                        // then requests programs for the new selectedDate.
                        presenter.loadChannels(genre);

                        String title;
                        // A date that falls on today gets the localized "today" label. Other dates
                        // get a weekday-month-day label, with the day after the month for English
                        // and before it otherwise.
                        if (DateUtils.isToday(dateLong)) {
                            title = getLocaleString(R.string.epg_today);
                        } else {
                            Locale locale = Locale.getDefault();
                            String datePattern;
                            if (LanguageHelper.isEnglish(locale)) {
                                datePattern = "EE, MMM d";
                            } else {
                                datePattern = "EE d MMM";
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, locale);
                            title = sdf.format(selectedDate);
                        }
                        setTitle(title);
                        break;
                    default: break;
                }
                break;
            default:
                Logger.debug(TAG, "onActivityResult -> resultCode: " + resultCode);
                break;
        }
    }

    private void setTitle(String title) {
        // The title view lives in the host activity's toolbar, not in this fragment's layout, so
        // it is looked up through getActivity().
        TextView titleText = getActivity().findViewById(R.id.epg_toolbar_center_title);
        titleText.setText(title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.navigation(TAG, "onViewCreated");

        // Views and dimensions must be ready before the presenter starts loading, because
        // showChannels uses gridTable, timeRow, displaySize and res.
        initViews(view);
        initDimens();

        // Created here and disposed in onDestroyView, so each view lifetime gets its own
        // presenter.
        presenter = new EpgGridPresenter(this);

        int genre = getArguments().getInt(ARG_GENRE, 0);
        presenter.loadChannels(genre);

        TextView profileLeftTitle = getActivity().findViewById(R.id.epg_toolbar_title_left);
        ImageButton btnSearch = getActivity().findViewById(R.id.epg_toolbar_button_search);
        ImageButton btnFilter = getActivity().findViewById(R.id.epg_toolbar_button_calendar);

        btnFilter.setOnClickListener(v -> openFilter());
        btnSearch.setOnClickListener(v -> SearchActivity.start(getActivity()));

        profileLeftTitle.setText(getLocaleString(R.string.epg_title));
        setTitle(getLocaleString(R.string.epg_today));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After dispose, the presenter drops its view reference and no longer calls back into this
        // fragment.
        presenter.dispose();

        Logger.navigation(TAG, "onDestroyView");
    }

    public void setCurrentFocusRecycler(RecyclerView recyclerView) {
        currentFocusRecycler = recyclerView;
    }

    public RecyclerView getCurrentFocusRecycler() {
        return currentFocusRecycler;
    }

    /**
     * Walks only the channel columns currently attached to gridTable and scrolls each one's
     * program_column by the same dy.
     */
    private void onVerticalScroll(int dy) {
        int childCount = gridTable.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = gridTable.getChildAt(i);

            RecyclerView childRecycler = child.findViewById(R.id.program_column);
            if (childRecycler != currentFocusRecycler) {
                childRecycler.scrollBy(0, dy);
            }
        }
    }

    // swallows all touches on the grid while it is attached
    private RecyclerView.OnItemTouchListener onItemTouch = new RecyclerView.OnItemTouchListener() {

        // Returning true routes every gesture to the empty onTouchEvent below, so channel columns
        // and program cells receive no touches.
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Scrolling the driver column triggers onScrollListener, which moves all attached program
     * columns by the same amount.
     */
    public void zeroWidthScrollBy(int dy) {
        zeroWidthColumn.scrollBy(0, dy);
    }

    public void zeroWidthSmoothScrollTo(int position) {
        // Removing before adding keeps the lock registered only once across repeated calls. The
        // lock is lifted when the zero-width column reaches SCROLL_STATE_IDLE.
        gridTable.removeOnItemTouchListener(onItemTouch);
        gridTable.addOnItemTouchListener(onItemTouch);
        zeroWidthColumn.smoothScrollToPosition(position);
    }

    public void smoothScrollTimeRow(int position) {
        timeRow.smoothScrollToPosition(position);
    }

    public void share(Item item) {
        Logger.debug(TAG, "share -> itemId: " + item.getId());

        AnalyticsHelper.shareItem(item);
        SharingHelper.share(getBaseActivity(), item);
    }

    @Override
    public void showChannels(List<Item> channels) {
        Logger.navigation(TAG, "showChannels -> size: " + channels.size());

        // epgGrid must run before timeLine, because timeLine uses the epgChannelAdapter that
        // epgGrid creates.
        Animations.visible(loadingProgress, false);
        Animations.visible(gridContainer, true);
        epgGrid(channels);
        timeLine();
    }

    @Override
    public void showEpgList(String channelId, List<Item> programs, int position) {
        Logger.navigation(TAG, "showEpgList -> channelId: " + channelId);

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
    public void showError(Throwable throwable) {
        Logger.navigation(TAG, "showError");

        AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(throwable, 0));

        // Falls back to the generic error text when the throwable has no message or an empty one.
        SimpleDialog.DialogBuilder builder = new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getActivity().getString(android.R.string.dialog_alert_title))
                .setMessage(throwable.getLocalizedMessage() != null && !throwable.getLocalizedMessage().isEmpty()
                            ? throwable.getLocalizedMessage() : getActivity().getString(R.string.error));

        builder.build().show();
    }

    @Override
    public void onRetryDialogCancelled() {
        Logger.navigation(TAG, "onRetryDialogCancelled");
    }

    private void initViews(View view) {
        Logger.navigation(TAG, "initViews");

        timeRow = view.findViewById(R.id.time_row);
        zeroWidthColumn = view.findViewById(R.id.zero_width_column);
        gridTable = view.findViewById(R.id.grid);
        gridContainer = view.findViewById(R.id.grid_container);
        loadingProgress = view.findViewById(R.id.loading_progress);
    }

    private void initDimens() {
        Logger.navigation(TAG, "initDimens");

        res = getResources();
        displaySize = new Point();
        // Screen width is used later to centre the current hour in the time row.
        getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);

        GuideUtils.setHeightPerHour(res.getDimensionPixelSize(R.dimen.program_guide_table_width_per_hour));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag on every resume allows a channel to be opened again after returning
        // from the player.
        isClicked = false;

        Logger.navigation(TAG, "onResume");
    }

    private void epgGrid(List<Item> channels) {
        // The channel to scroll to after the grid is built; it may match none of the channels.
        String channelId = getArguments().getString(ARG_CHANNEL_ID);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Channels sit side by side horizontally, while each column scrolls vertically, which is
        // why onVerticalScroll uses scrollBy(0, dy).
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridTable.setLayoutManager(layoutManager);

        Logger.debug(TAG, "epgGrid -> init epg grid");

        epgChannelAdapter = new EpgChannelAdapter(this, getActivity(), channels, new EpgProgramAdapter.Callback() {
            @Override
            public void openChannel(Item programChannel) {
                Logger.navigation(TAG, "epgGrid.EpgChannelAdapter.openChannel -> itemId: " + programChannel.getId());

                if (!isClicked) {
                    // Plays the program's parent item, and CLEAR_TOP is added to the start intent.
                    Intent intent = PlayerActivity.getStartIntent(getActivity(), programChannel.getParent());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    isClicked = true;
                }
            }

            @Override
            public void openProgram(Item program) {
                Logger.navigation(TAG, "epgGrid.EpgChannelAdapter.openProgram -> itemId: " + program.getId());

                EpgInfoActivity.start(getActivity(), program);
            }
        });

        // Fires as each channel column is bound and requests that channel's programs for the
        // current selectedDate. The position is passed back through showEpgList so the adapter can
        // place the result.
        epgChannelAdapter.setOnBindItemListener((channelId1, position) -> {
            presenter.loadEPG(channelId1, position, selectedDate);

            Logger.navigation(TAG, "epgGrid.EpgChannelAdapter.onBind -> channelId: " + channelId1);
        });

        gridTable.setAdapter(epgChannelAdapter);

        gridTable.setItemViewCacheSize(30);
        gridTable.setDrawingCacheEnabled(true);
        gridTable.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        int selectedChannelPosition = 0;

        // Keeps the last matching index and stays 0 when nothing matches. For example, channels A,
        // B, C with channelId "B" give position 1.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(channelId)) {
                selectedChannelPosition = i;
            }
        }

        gridTable.scrollToPosition(selectedChannelPosition);
    }

    private void timeLine() {
        Logger.debug(TAG, "timeLine");

        zeroWidthColumn.removeOnScrollListener(onScrollListener);
        scrollOffset = 0;
        epgChannelAdapter.setScrollOffset(scrollOffset);

        EpgTimeRowAdapter timeRowAdapter = new EpgTimeRowAdapter(this, getActivity());
        EpgZeroWidthAdapter zeroWidthAdapter = new EpgZeroWidthAdapter(getActivity());

        CenterLayoutManager hourLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        timeRow.setLayoutManager(hourLayoutManager);
        timeRow.setAdapter(timeRowAdapter);
        // Offsets the current hour's cell so it sits in the middle of the screen. For example, a
        // width of 1080 px and an hour cell of 240 px give an offset of (1080 - 240) / 2 = 420 px
        // from the left edge.
        hourLayoutManager.scrollToPositionWithOffset(timeRowAdapter.getNowPosition(), (displaySize.x - res.getDimensionPixelOffset(R.dimen.time_row_width_per_hour)) / 2);

        zeroWidthColumn.setLayoutManager(new CenterLayoutManager(getActivity()));
        zeroWidthColumn.setAdapter(zeroWidthAdapter);
        zeroWidthColumn.addOnScrollListener(onScrollListener);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Moves the program columns first, then records the offset.
            onVerticalScroll(dy);

            // RecyclerView reports dx and dy as 0 after a layout pass, not a real scroll, so the
            // running offset is reset.
            if (dx == 0 && dy == 0) {
                scrollOffset = 0;
            } else {
                scrollOffset += dy;
            }

            epgChannelAdapter.setScrollOffset(scrollOffset);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Releases the touch lock that zeroWidthSmoothScrollTo installed once the programmatic
            // scroll has settled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                gridTable.removeOnItemTouchListener(onItemTouch);
            }
        }
    };

    private void openFilter() {
        Logger.navigation(TAG, "openFilter");

        Bundle bundle = new Bundle();
        // The picker receives the current date, and setTargetFragment sends its result to
        // onActivityResult under REQUEST_DATE.
        bundle.putLong("date_selected", selectedDate.getTime());

        DialogFragment picker = new SelectDateDialogFragment();
        picker.setArguments(bundle);
        picker.setTargetFragment(this, REQUEST_DATE);
        picker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }
}
