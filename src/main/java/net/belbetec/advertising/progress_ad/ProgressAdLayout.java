/*
 * A horizontal bar that inflates advertising_progress_layout into itself and shrinks its
 * progress_background child as an ad plays. Each constructor inflates and then calls setupViews,
 * which captures the child's layout params in a posted runnable. Callers must call setParams with
 * the bar width and the ad duration, then pass playback positions to updateProgress once that
 * posted capture has run.
 */
package net.belbetec.advertising.progress_ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.belbetec.advertising.R;
import net.belbetec.logger.Logger;

public class ProgressAdLayout extends LinearLayout {

    private static final String TAG = "ProgressAdLayout";

    private View progressBackground;
    private int maxWidth;
    private long durationAdVideo;
    private ViewGroup.LayoutParams yellowProgressParams;

    public ProgressAdLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.advertising_progress_layout, this, true);
        setupViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public ProgressAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.advertising_progress_layout, this, true);
        setupViews();
    }

    public ProgressAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.advertising_progress_layout, this, true);
        setupViews();
    }

    public ProgressAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.advertising_progress_layout, this, true);
        setupViews();
    }

    public void setupViews() {
        progressBackground = findViewById(R.id.progress_background);
        // yellowProgressParams stays null until this posted runnable runs, so updateProgress must
        // not be called before then.
        progressBackground.post(() -> yellowProgressParams = (LinearLayout.LayoutParams) progressBackground.getLayoutParams());
    }

    public void setParams(int maxWidth, long durationAdVideo) {
        this.maxWidth = maxWidth;
        this.durationAdVideo = durationAdVideo;
    }

    public void updateProgress(long positionAdvert) {
        // The product is computed in long, so it cannot overflow int. Example: width 300, duration
        // 10000, position 2500 gives 75. A duration of zero makes the division throw
        // ArithmeticException.
        int currentProgress = (int) ((maxWidth * positionAdvert) / durationAdVideo);
        // The background covers the unplayed part: the example leaves 225 of 300, and it reaches 0
        // when position equals duration.
        yellowProgressParams.width = maxWidth - currentProgress;
        progressBackground.setLayoutParams(yellowProgressParams);
        Logger.debug(TAG, "updateProgress(): duration= " + durationAdVideo
                + " positionAdvert= " + positionAdvert
                + " current progress= " + currentProgress
                + "max progress= " + maxWidth);
    }
}
