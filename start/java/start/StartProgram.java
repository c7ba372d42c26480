package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

import stubs.server.BackendServer;

/**
 * The start: runs the backend stand-in on 127.0.0.1 and the app in Robolectric (its host), from the
 * launcher activity on. It plays the system's part: each activity the app starts is created, each
 * result goes back to its caller, and every screen's visible texts are printed. Run it with
 * {@code mvn -B test -Dtest=StartProgram} (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    /** How long one screen may work (network, timers) before it is printed. */
    private static final long SETTLE_MS = Long.getLong("start.settle", 4000);
    /**
     * Fixed, so every run reports the same device id to the app.
     */
    private static final String DEVICE_ID = "a1b2c3d4e5f60718";
    /** How many screens are followed at most. */
    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 12);

    @Test
    public void start() throws Exception {
        // Stopped even when the run throws.
        BackendServer server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        try {
            run();
        } finally {
            server.stop();
        }
    }

    /** The texts of the last screen printed: the one the app waits on when the run ends. */
    public Set<String> lastScreen = new LinkedHashSet<>();
    /** The activity of that screen. */
    public Activity lastActivity;

    /** The host's part: a device id of its own, also answered from Settings.System, and a connected Wi-Fi network. */
    public static void playDevice() {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, DEVICE_ID);
        android.provider.Settings.System.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, DEVICE_ID);
        // a connected Wi-Fi network, named as a device names it
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** Runs the app from its launcher as the start does, against a running stand-in server. */
    public void run() {
        playDevice();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Null when the manifest declares no launcher activity; open would then fail on it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        follow(launch);
    }

    /** Follows the app from the screen the intent starts (the screens it starts, their results) to where it waits. */
    public void follow(Intent first) {
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(open(first));
        // Each turn prints one screen, and clicks count as turns too; starting at 1, the default
        // 12 allows at most 11 turns.
        for (int screens = 1; screens < MAX_SCREENS && !stack.isEmpty(); screens++) {
            Activity top = stack.peek().get();
            settle(top);
            print(top);
            ShadowActivity shadow = shadowOf(top);
            // an activity started for a result stands in both of the shadow's lists
            shadow.getNextStartedActivityForResult();
            Intent next = shadow.getNextStartedActivity();
            // An intent without a component is consumed but not opened, so the screen stays on
            // top.
            if (next != null && next.getComponent() != null) {
                stack.push(open(next));
                continue;
            }
            // A screen still open gets one click per turn; with no click left, the run ends here.
            if (!top.isFinishing()) {
                if (click(top)) {
                    continue;
                }
                System.out.println("== the app waits on " + top.getClass().getSimpleName());
                return;
            }
            // Torn down before its caller receives the result; the first screen has no caller, so
            // the loop then ends.
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                System.out.println("== " + top.getClass().getSimpleName() + " closed with result " + shadow.getResultCode());
                shadowOf(stack.peek().get()).receiveResult(
                        new Intent().setComponent(top.getComponentName()), shadow.getResultCode(), shadow.getResultIntent());
            }
        }
    }

    /**
     * Acts as the user where the app waits for one: clicks the first shown view whose id is named
     * in start.clicks (by default the login screen's guest button, then the consent's accept button), once each.
     */
    private boolean click(Activity activity) {
        while (!clicks.isEmpty()) {
            // Each name is used up even when its view is missing: with the default list, a consent
            // screen shown first drops guestLoginButton for good.
            String name = clicks.remove(0);
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null && view.isShown()) {
                System.out.println("== click " + name);
                view.performClick();
                return true;
            }
        }
        return false;
    }

    private final java.util.List<String> clicks = new java.util.ArrayList<>(
            java.util.Arrays.asList(System.getProperty("start.clicks", "guestLoginButton,btn_accept").split(",")));

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> open(Intent intent) {
        try {
            // Needs the activity's class on this run's class path.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("== start " + type.getName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets background work and the main looper's timers run for SETTLE_MS, or less once the screen has
     * moved on (started a screen or finished) or shows the view the user presses next.
     */
    private void settle(Activity top) {
        long start = System.currentTimeMillis();
        long end = start + SETTLE_MS;
        // Each turn moves the looper 100 ms and sleeps 50 ms; the default 4000 ms allows at most
        // 80 turns, 8 s of looper time.
        while (System.currentTimeMillis() < end && !movedOn(top, System.currentTimeMillis() - start)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean movedOn(Activity top, long settled) {
        // peek does not take the intent, so follow still finds it.
        if (top.isFinishing() || shadowOf(top).peekNextStartedActivity() != null) {
            return true;
        }
        // The next click's view ends settling only after 500 ms, so a screen showing it at once
        // still runs its start-up work.
        if (clicks.isEmpty() || settled < 500) {
            return false;
        }
        int id = top.getResources().getIdentifier(clicks.get(0), "id", top.getPackageName());
        View view = id == 0 ? null : top.findViewById(id);
        return view != null && view.isShown();
    }

    private void print(Activity activity) {
        Set<String> texts = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        lastScreen = texts;
        lastActivity = activity;
        System.out.println("== screen " + activity.getClass().getSimpleName() + ": " + texts);
        // The latest dialog may belong to an earlier screen; it is printed only while still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Set<String> dialogTexts = new LinkedHashSet<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("== dialog: " + dialogTexts);
        }
    }

    private static void collect(View view, Set<String> texts) {
        // A hidden group hides all its children, so none of their texts is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Trimmed, with blank texts dropped; a repeated text is kept once, in first-seen
                // order.
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
