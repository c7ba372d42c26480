/*
 * An overlay that shows the Base64 form of an email at a size and position given by a Fingerprint
 * as shares of the screen, and switches its visibility on a timed schedule. initFingerprint must
 * run first: it stores the Fingerprint, sizes and places the view, and creates the text. resume()
 * starts the schedule through updateDurationTask, which posts itself again on the shared handler,
 * and stop() clears those posts. Each time the text is shown, its gravity is picked again at
 * random, so the text moves within the view.
 */
package net.belbetec.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import net.belbetec.api.response.Fingerprint;
import net.belbetec.lib.R;
import net.belbetec.logger.Logger;

public class FingerprintView extends FrameLayout {

    private TextView fingerprintText;
    private Fingerprint fingerprint;

    private Runnable durationTask;

    /**
     * Holds every repeating post of durationTask so stop() can clear them together; the one-shot
     * hide in the no-frequency case uses a separate Handler and is not cleared by stop().
     */
    private Handler handler = new Handler();

    public FingerprintView(Context context) {
        super(context);
        // Each constructor builds the same task, which runs the schedule check again when a post
        // fires.
        durationTask = () -> {
            updateDurationTask();
        };
    }

    public FingerprintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        durationTask = () -> {
            updateDurationTask();
        };
    }

    public FingerprintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        durationTask = () -> {
            updateDurationTask();
        };
    }

    /**
     * Requires margin-capable layout params already set on this view and an Activity as context,
     * because getScreenSize casts it. The Fingerprint is stored before the size math, since both
     * calculations read it.
     */
    public void initFingerprint(Fingerprint fingerprint, String email) {
        this.fingerprint = fingerprint;
        int[] size = calculateLayoutSize(getScreenSize());
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // Index 0 of the size array is height and index 1 is width, in pixels.
        params.height = size[0];
        params.width = size[1];
        int[] marginSize = calculateMarginSize(getScreenSize());
        // Only top and left come from the Fingerprint, as a share of the screen like the size. Top 5
        // on 1920 px gives 19 * 5 = 95 px. Right and bottom keep their current
        // values.
        params.setMargins(marginSize[1], marginSize[0], params.rightMargin, params.bottomMargin);
        // On a second call the existing text view is reused and only gets a new random gravity.
        addTextView(getContext());
        // Base64.DEFAULT wraps lines and ends the text with a newline.
        setFingerprintText(new String(Base64.encode(email.getBytes(), Base64.DEFAULT)));
    }

    /**
     * Removing with a null token drops every pending callback on this handler, including queued
     * durationTask runs.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing before initFingerprint, or after the one-shot hide has set the Fingerprint back
     * to null.
     */
    public void resume() {
        if (fingerprint != null) {
            updateDurationTask();
        }
    }

    private void addTextView(Context context) {
        if (fingerprintText != null) {
            fingerprintText.setGravity(getRandomGravity());
            return;
        }
        fingerprintText = new TextView(context);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.db_heavent);
        fingerprintText.setTypeface(typeface);
        fingerprintText.setTextSize(30f);
        fingerprintText.setShadowLayer(1.5f, 5f, 5f,
                ContextCompat.getColor(context, R.color.fingerprint_view_text_shadow_color));
        fingerprintText.setTextColor(Color.WHITE);
        addView(fingerprintText);
    }

    /**
     * Picks a gravity at random from the array so the text lands in a different spot when it is
     * shown.
     */
    private int getRandomGravity() {
        int[] array = new int[]{
                Gravity.CENTER,
                Gravity.CENTER_HORIZONTAL,
                Gravity.CENTER_VERTICAL,
                Gravity.START,
                Gravity.END,
                Gravity.TOP,
                Gravity.BOTTOM};
        int position = new Random().nextInt(6);
        return array[position];
    }

    private void setFingerprintText(String text) {
        if (fingerprintText != null) {
            fingerprintText.setText(text);
        }
    }

    /**
     * Works out where "now" falls in a repeating cycle of frequency seconds, where the first
     * duration seconds are visible. Example: frequency 60, duration 10. At 125 s elapsed, 125 % 60
     * = 5, so the view shows and the task runs again in 5 s. At 75 s elapsed, 15 >= 10, so the
     * view hides and the task runs again in 45 s.
     */
    private void updateDurationTask() {
        Logger.debug("FingerprintView", "updateDurationTask");
        long timeElapsed = Calendar.getInstance().getTimeInMillis() - startTime().getTimeInMillis();
        // The start time is still ahead, so the view stays hidden and the check repeats every 10
        // seconds.
        if (timeElapsed < 0) {
            this.setVisibility(GONE);
            handler.postDelayed(durationTask, 10000);
            return;
        }
        long fingerprintDuration = 0;
        long delay = 0;
        if (fingerprint.getFrequency() > 0) {
            long elapsedSec = (timeElapsed / 1000) % fingerprint.getFrequency();
            if (elapsedSec >= fingerprint.getDuration()) {
                delay = fingerprint.getFrequency() - elapsedSec;
            } else {
                fingerprintDuration = fingerprint.getDuration() - elapsedSec;
            }
        }
        if (fingerprintDuration > 0) {
            fingerprintText.setGravity(getRandomGravity());
            this.setVisibility(VISIBLE);
            handler.postDelayed(durationTask, fingerprintDuration * 1000);
        } else {
            this.setVisibility(GONE);
            if (fingerprint.getFrequency() > 0) {
                handler.postDelayed(durationTask, delay * 1000);
            } else {
                fingerprintText.setGravity(getRandomGravity());
                this.setVisibility(VISIBLE);
                // The separate handler keeps this hide alive through the stop() just below.
                // Clearing the Fingerprint afterward turns later resume() calls into no-ops.
                new Handler().postDelayed(() -> {
                    this.setVisibility(GONE);
                    fingerprint = null;
                }, fingerprint.getDuration() * 1000);
                stop();
            }
        }
    }

    /**
     * Returns today's date set to the HH:mm:ss start time. If now plus one frequency falls on a
     * later day of the month, the start moves to tomorrow: at 23:59:30 with frequency 60, the
     * start goes to the next day. If parsing fails, the current moment is returned unchanged.
     */
    private Calendar startTime() {
        Calendar currentDate = Calendar.getInstance();
        try {
            Calendar time = Calendar.getInstance();
            time.setTime(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(fingerprint.getStart()));
            currentDate.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            currentDate.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            currentDate.set(Calendar.SECOND, time.get(Calendar.SECOND));

            Calendar currentTime = Calendar.getInstance();
            currentTime.add(Calendar.SECOND, fingerprint.getFrequency());
            if (currentTime.get(Calendar.DAY_OF_MONTH) > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                currentDate.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            // Invalid date
            e.printStackTrace();
        }
        return currentDate;
    }

    private int[] calculateMarginSize(float[] screenSize) {
        int[] size = new int[2];

        // The screen side is rounded to whole hundredths before the multiply, so the margin steps
        // in units of that rounded value.
        int top = (int) (Math.round(screenSize[0] / 100f) * fingerprint.getTop());
        int left = (int) (Math.round(screenSize[1] / 100f) * fingerprint.getLeft());
        size[0] = top;
        size[1] = left;

        return size;
    }

    /**
     * Example: a width of 1080 px rounds to 11, so a width share of 50 gives 550 px rather than
     * 540.
     */
    private int[] calculateLayoutSize(float[] screenSize) {
        int[] size = new int[2];

        int height = Math.round(screenSize[0] / 100f) * fingerprint.getHight();
        int width = Math.round(screenSize[1] / 100f) * fingerprint.getWidth();

        size[0] = height;
        size[1] = width;

        return size;
    }

    private float[] getScreenSize() {
        float[] screenSize = new float[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenSize[0] = displayMetrics.heightPixels;
        screenSize[1] = displayMetrics.widthPixels;
        return screenSize;
    }
}
