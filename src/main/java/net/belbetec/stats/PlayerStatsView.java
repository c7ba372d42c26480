/*
 * Polls a PlayerStatsReader every 500 ms on the thread that created the view and shows each
 * snapshot in three ways: text rows, a scrolling buffer chart and a radar chart of bitrate switch
 * counts. A Handler message drives the loop: depictChartStats refreshes the text and radar through
 * updatePlayerStats, appends one buffer point, then schedules the next message. Setting a reader
 * or re-attaching to a window restarts the loop after removing any pending message. Removing the
 * reader or detaching cancels it.
 */
package net.belbetec.stats;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.belbetec.analytics.R;

/**
 * Статистика плеера
 */
@SuppressWarnings({"ConstantConditions", "FieldCanBeLocal", "WeakerAccess"})
public class PlayerStatsView extends FrameLayout {

    private static final String TAG = "PlayerStatsView";
    private static final String NOT_AVAILABLE = "N/A";

    // The only message type the handler acts on. Pending copies are removed before each restart,
    // so at most one tick is pending.
    private static final int MSG_UPDATE_STATS = 10005;

    // Bitrate keys in map order. updateBitratesCounter rebuilds this list, and the radar axis
    // formatter reads its labels from it.
    private ArrayList<Integer> bitrates = new ArrayList<>();

    // Replaced by each non-null snapshot the reader returns, and only read after that assignment.
    private PlayerStats playerStats = new PlayerStats();

    // Created without an explicit Looper, so it runs on the looper of the thread that constructs
    // the view. It consumes every message but only acts on MSG_UPDATE_STATS.
    private Handler uiUpdateHandler = new Handler((message) -> {
        if (message.what == MSG_UPDATE_STATS) {
            depictChartStats();
        }
        return true;
    });

    // Last buffered duration read from the reader. It is kept between ticks, so the buffer chart
    // repeats it when no fresh snapshot is read.
    private long bufferedDurationMs;

    private PlayerStatsReader reader;

    // Text rows looked up once in the constructor from the inflated layout.
    private final TextView host;
    private final TextView connectionTime;
    private final TextView clickToPlay;
    private final TextView bitrate;
    private final TextView video;
    private final TextView audio;
    private final LinearLayout hosts;
    private final TextView sessionId;
    private final TextView userId;
    private final TextView totalBytes;
    private final TextView bytesOne;
    private final TextView bytesTwo;

    private LineChart buffer;
    private RadarChart bitrateCounter;


    public PlayerStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout children of this FrameLayout, which
        // the findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.player_status_view, this, true);

        host = findViewById(R.id.host);
        connectionTime = findViewById(R.id.connection_time);
        clickToPlay = findViewById(R.id.click_to_play);
        bitrate = findViewById(R.id.bitrate);
        video = findViewById(R.id.video);
        audio = findViewById(R.id.audio);
        hosts = findViewById(R.id.hosts);
        sessionId = findViewById(R.id.session_id);
        userId = findViewById(R.id.user_id);
        totalBytes = findViewById(R.id.total_bytes);
        bytesOne = findViewById(R.id.counter_one);
        bytesTwo = findViewById(R.id.counter_two);

        buffer = findViewById(R.id.buffer);
        bitrateCounter = findViewById(R.id.bitrate_change_counter);

        // Charts are set up before any reader exists; the line chart gets the empty LineData that
        // updateStatChart relies on.
        initStatChart(buffer);
        initBitrateCounterChart(bitrateCounter);
    }

    public PlayerStatsView(Context context) {
        this(context, null);
    }

    public PlayerStatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Установить Reader статистики
     *
     * @param playerStatsReader reader
     */
    public void setPlayerStatsReader(PlayerStatsReader playerStatsReader) {
        // Starts polling at once, even before the view is attached; onAttachedToWindow restarts it
        // again while a reader is set.
        this.reader = playerStatsReader;
        startPlayerStats();
    }

    /**
     * Удалить считывание статистики
     */
    public void removePlayerStatsReader() {
        // Cancels the pending tick before dropping the reader, so no further refresh runs.
        uiUpdateHandler.removeCallbacksAndMessages(null);
        this.reader = null;
    }

    /**
     * Запуск начитки статистики
     */
    private void startPlayerStats() {
        // Removing the pending message first keeps a single loop; the immediate depictChartStats
        // call then schedules the next tick.
        uiUpdateHandler.removeMessages(MSG_UPDATE_STATS);
        depictChartStats();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes polling after a detach only when a reader is still set.
        if (reader != null) {
            startPlayerStats();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached view does not keep refreshing; onAttachedToWindow resumes
        // it.
        uiUpdateHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Инициализировать график статистики
     */
    private void initStatChart(LineChart chart) {
        // no description text
        chart.getDescription().setEnabled(false);

        // The chart is display-only: touch, drag, scaling and pinch zoom are all off.
        chart.getLegend().setTextColor(Color.WHITE);
        /* interactions disabled */
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(Color.TRANSPARENT);


        // Final X axis state is enabled at the bottom, with no labels or grid lines.
        XAxis x = chart.getXAxis();
        x.setEnabled(false);

        x = chart.getXAxis();
        x.setDrawLabels(false);
        x.setDrawGridLines(false);
        x.setAvoidFirstLastClipping(true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(true);

        // Only the right axis is enabled, drawn without labels or grid lines; the left axis is
        // hidden.
        YAxis y = chart.getAxisRight();
        y.setDrawLabels(false);
        y.setDrawGridLines(false);
        y.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);

        // add an empty data object
        chart.setData(new LineData());
    }

    // Sets fixed styling only; data arrives from updateBitratesCounter on each tick.
    private void initBitrateCounterChart(RadarChart bitrateCounter) {
        bitrateCounter.setBackgroundColor(Color.TRANSPARENT);
        bitrateCounter.setWebLineWidth(1f);
        bitrateCounter.setWebColor(Color.LTGRAY);
        bitrateCounter.setWebLineWidthInner(1f);
        bitrateCounter.setWebColorInner(Color.LTGRAY);
        bitrateCounter.setWebAlpha(100);

        XAxis xAxis = bitrateCounter.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(2f);
        xAxis.setXOffset(2f);
        // Labels come from the bitrates list by index, wrapping with modulo, and an empty list
        // yields an empty label. With keys 800, 1200 and 2400, axis value 4 gives index 1 and the
        // label 1200.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (bitrates.size() > 0) {
                    return String.valueOf(bitrates.get((int) value % bitrates.size()));
                }
                return "";
            }
        });
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawLabels(true);

        // Value labels are hidden; the label count set in updateBitratesCounter still decides how
        // this axis is divided.
        YAxis yAxis = bitrateCounter.getYAxis();
        yAxis.setTextSize(5f);
        yAxis.setYOffset(2f);
        yAxis.setXOffset(2f);
        yAxis.setTextColor(Color.WHITE);
        yAxis.setDrawLabels(false);

        // The legend is drawn inside the chart at the bottom left and shows the data set label.
        Legend legend = bitrateCounter.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(true);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);
        legend.setTextColor(Color.WHITE);
    }

    /**
     * Обновить статистику плеера
     */
    private void updatePlayerStats() {
        // Returns early without a reader, while the view is not VISIBLE, or when the reader has no
        // snapshot. The caller still draws a buffer point using the previous bufferedDurationMs.
        if (reader == null) {
            return;
        }

        if (getVisibility() != VISIBLE) {
            return;
        }

        PlayerStats playerStats = reader.getPlayerStats();
        if (playerStats == null) {
            return;
        }
        this.playerStats = playerStats;

        // Stored for depictChartStats, which plots it right after this method returns.
        bufferedDurationMs = playerStats.getBufferedDuration();

        updateBitratesCounter(playerStats.getBitrateChanging());

        // Each row loads a format string resource and fills it with one value from the snapshot.
        String hostText = getContext().getString(R.string.stats_host_text);
        hostText = String.format(hostText, playerStats.getCurrentHost());
        host.setText(hostText);

        String connectionTimeText = getContext().getString(R.string.stats_connection_time_text);
        connectionTimeText = String.format(connectionTimeText, this.playerStats.getConnectionTime());
        connectionTime.setText(connectionTimeText);

        String clickToPlayText = getContext().getString(R.string.stats_click_to_play_text);
        clickToPlayText = String.format(clickToPlayText, playerStats.getClickToPlayTime());
        clickToPlay.setText(clickToPlayText);

        String bitrateText = getContext().getString(R.string.stats_video_bitrate_text);
        bitrateText = String.format(bitrateText, playerStats.getBitrate());
        bitrate.setText(bitrateText);

        String videoText = getContext().getString(R.string.stats_video_codec_text);
        videoText = String.format(videoText, playerStats.getVideoCodec());
        video.setText(videoText);

        String audioText = getContext().getString(R.string.stats_audio_codec_text);
        audioText = String.format(audioText, playerStats.getAudioCodec());
        audio.setText(audioText);

        String hostsFormat = getContext().getString(R.string.stats_hosts_text);

        // Rows are rebuilt from scratch on every tick, so the list follows the latest host list.
        hosts.removeAllViews();

        // With no hosts, three placeholder rows numbered 0 to 2 show N/A. A real list is numbered
        // from 1, so three hosts appear as 1, 2 and 3.
        if (this.playerStats.getAvailableHosts().isEmpty()) {
            for (int i = 0; i < 3; i++) {
                TextView hostsTextView = new TextView(getContext());
                hostsTextView.setText(String.format(hostsFormat, i, NOT_AVAILABLE));
                hostsTextView.setTextAppearance(getContext(), R.style.PlayerStatsTextStyle);
                hosts.addView(hostsTextView);
            }
        } else {
            int index = 1;
            for (String host : playerStats.getAvailableHosts()) {
                TextView hostsTextView = new TextView(getContext());
                hostsTextView.setText(String.format(hostsFormat, index++, host));
                hostsTextView.setTextAppearance(getContext(), R.style.PlayerStatsTextStyle);
                hosts.addView(hostsTextView);
            }
        }

        String sessionIdText = getContext().getString(R.string.stats_session_id_text);
        sessionIdText = String.format(sessionIdText, playerStats.getSessionId());
        sessionId.setText(sessionIdText);

        String totalBytesText = getContext().getString(R.string.stats_total_bytes_text);
        totalBytesText = String.format(totalBytesText, playerStats.getTotalBytes());
        totalBytes.setText(totalBytesText);

        String bytesOneText = getContext().getString(R.string.stats_bytes_one_text);
        bytesOneText = String.format(bytesOneText, playerStats.getBytesOne());
        bytesOne.setText(bytesOneText);

        String bytesTwoText = getContext().getString(R.string.stats_bytes_two_text);
        bytesTwoText = String.format(bytesTwoText, playerStats.getBytesTwo());
        bytesTwo.setText(bytesTwoText);

        String userIdText = getContext().getString(R.string.stats_user_id_text);
        userIdText = String.format(userIdText, playerStats.getUserId());
        userId.setText(userIdText);
    }


    // Appends one point to the first data set, creating that set with the given color on the first
    // call. The x value is the set's current entry count, so points land at 0, 1, 2 and so on. The
    // label is overwritten each time to show the latest value. Nothing happens if the chart has no
    // LineData.
    private void updateStatChart(LineChart chart, float ENTRY_VALUE, int colorRes, String labelText) {
        LineData data = chart.getData();

        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set == null) {
                set = createDataSetForChart(colorRes);
                data.addDataSet(set);
            }

            set.setLabel(labelText);
            data.addEntry(new Entry(set.getEntryCount(), ENTRY_VALUE), 0);
            data.notifyDataChanged();

            // let the chart know it's data has changed
            chart.notifyDataSetChanged();

            // limit the number of visible entries
            chart.setVisibleXRangeMaximum(180);

            // move to the latest entry
            chart.moveViewToX(data.getEntryCount());
        }
    }

    // colorRes is used directly as a color int for both line and fill. A zero line width with fill
    // enabled draws only the shaded area, at alpha 65 of 255.
    private LineDataSet createDataSetForChart(int colorRes) {
        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(colorRes);

        set.setDrawFilled(true);
        set.setDrawCircles(false);
        set.setLineWidth(0f);
        set.setFillAlpha(65);
        set.setFillColor(colorRes);
        set.setDrawValues(false);

        return set;
    }

    /**
     * Обновить счетчик изменений битрейта
     */
    private void updateBitratesCounter(LinkedHashMap<Integer, Integer> bitrateChanging) {

        ArrayList<RadarEntry> entries = new ArrayList<>();

        // labels are rebuilt from the current map on each update
        bitrates.clear();
        // Tracks the highest count so the value axis gets maxCount + 1 forced labels; counts 3, 1
        // and 5 give maxCount 5 and six labels.
        int maxCount = 0;
        for (Map.Entry<Integer, Integer> entry : bitrateChanging.entrySet()) {
            bitrates.add(entry.getKey());
            Integer count = entry.getValue();
            // Entries are added in map order, so entry i lines up with bitrates.get(i) in the axis
            // formatter.
            entries.add(new RadarEntry(count));
            if (maxCount < count) maxCount = count;
        }

        bitrateCounter.getYAxis().setLabelCount(maxCount + 1, true);

        ArrayList<IRadarDataSet> sets = new ArrayList<>();

        sets.add(createDataSetForBitrateChart(entries));

        RadarData data = new RadarData(sets);

        data.setValueTextSize(6f);
        data.setDrawValues(true);
        data.setValueTextColor(Color.WHITE);

        // A fresh RadarData replaces the old one each tick, and invalidate triggers the redraw.
        bitrateCounter.setData(data);
        bitrateCounter.invalidate();
    }

    // Builds the single radar data set with fixed colors, a filled area and highlight indicators.
    private RadarDataSet createDataSetForBitrateChart(ArrayList<RadarEntry> entries) {
        RadarDataSet set = new RadarDataSet(entries, "Bitrate Switching");
        set.setColor(Color.rgb(204, 255, 255));
        set.setFillColor(Color.rgb(230, 255, 245));
        set.setDrawFilled(true);
        set.setFillAlpha(180);
        set.setLineWidth(1f);
        set.setDrawHighlightCircleEnabled(true);
        set.setDrawHighlightIndicators(true);
        return set;
    }

    // updatePlayerStats must run first because it sets bufferedDurationMs, which this tick then
    // plots.
    private void depictChartStats() {
        updatePlayerStats();

        // Divides by 1,000,000 and plots the quotient; for example 2,500,000 becomes 2.5 and is
        // shown with one decimal in the label.
        final Float bufferHealth = new Float(bufferedDurationMs) / 1_000_000;
        updateStatChart(buffer, bufferHealth, ColorTemplate.getHoloBlue(), getContext().getString(R.string.stats_buffer_healh_text, String.format("%.1f", bufferHealth)));

        // Schedules the next tick; removePlayerStatsReader, startPlayerStats and
        // onDetachedFromWindow are the only places that cancel it.
        uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_STATS, 500);
    }
}
