package net.belbetec.lib;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import start.StartProgram;

/**
 * A user of the app from its start: the start's run (launcher, config, guest login, consent) to the
 * main screen, then the user's own presses on what the screens show. Robolectric draws no frames, so
 * the side menu's slide is finished here as the host's frames would (DrawerLayout.computeScroll).
 */
public final class AppUser {

    /** The screen the user looks at. */
    public Activity screen;

    /** The system's hold on each screen next() started (its lifecycle). */
    private final Map<Activity, ActivityController<? extends Activity>> system = new HashMap<>();

    private AppUser(Activity screen) {
        this.screen = screen;
    }

    /** Runs the start as StartProgram does (start.clicks names the presses); the user is then on its last screen. */
    public static AppUser fromTheStart() {
        StartProgram program = new StartProgram();
        program.run();
        // Fails here, naming the screen reached, rather than on a later press that finds no main
        // screen.
        assertTrue("the start ended on " + program.lastActivity, program.lastActivity instanceof net.belbetec.lib.ui.main.MainActivity);
        return new AppUser(program.lastActivity);
    }

    /** Presses the toolbar's menu (navigation) button and lets the side menu slide open. */
    public AppUser openSideMenu() {
        Toolbar toolbar = shown(screen.getWindow().getDecorView(), Toolbar.class);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button is known only by holding the very drawable the toolbar uses as
            // its navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        slide();
        return this;
    }

    /** Lets a moving side menu finish its slide, as the host's frames would. */
    public void slide() {
        DrawerLayout drawer = shown(screen.getWindow().getDecorView(), DrawerLayout.class);
        // 60 frames of 20 ms give the slide 1.2 s; with no shown DrawerLayout no frame runs and
        // only the looper idles.
        for (int frame = 0; frame < 60 && drawer != null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the first shown view that shows the text (or the row or button that holds it). */
    public AppUser press(String text) {
        LoggedInSession.waitForText(screen, text);
        View view = withText(screen.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor with a click listener; if none has one, the topmost view
        // is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        slide();
        return this;
    }

    /** Presses the shown view with the id. */
    public AppUser press(int id) {
        View view = screen.findViewById(id);
        // The view is looked up once, before waiting, so it must already be in the screen's
        // layout.
        idleUntil(() -> view.isShown());
        view.performClick();
        return this;
    }

    /** The screen the last one started, as the system starts it; the user is then on it. */
    public Activity next() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the one it returned is kept in
        // the array for the lines below.
        idleUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            // The controller is kept so covered() and comeBackTo() can drive this screen's
            // lifecycle later.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started[0]).setup();
            screen = controller.get();
            system.put(screen, controller);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return screen;
    }

    /** The system's part when the screen (started by next()) is covered, by the app's next screen or by home: it pauses and stops it. */
    public AppUser covered(Activity activity) {
        // Only screens next() started have a controller here; the screen fromTheStart() gives has
        // none.
        system.get(activity).pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Comes back to a covered screen (from home, or by the back of the screen above): the system starts and resumes it. */
    public AppUser comeBackTo(Activity activity) {
        system.get(activity).restart().resume();
        screen = activity;
        return this;
    }

    /** Leaves the app (home) from the screen a while and comes back to it. */
    public AppUser leaveTheAppAndComeBack() {
        // The current screen must have been started by next(), as covered() requires.
        covered(screen);
        LoggedInSession.settle(2000);
        return comeBackTo(screen);
    }

    /** Whether the screen's side menu is open. */
    public boolean sideMenuOpen() {
        // A screen with no shown DrawerLayout makes shown() return null here.
        return shown(screen.getWindow().getDecorView(), DrawerLayout.class).isDrawerOpen(android.view.Gravity.START);
    }

    /** The first shown view in the view (or the view itself) that shows the text. */
    public static View withText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches its
        // plain string.
        return first(view, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Presses the row of a shown list (such as the side menu) that shows the text. */
    public AppUser pressRow(String text) {
        View[] row = new View[1];
        // The list may fill in later, so the search repeats until a row shows the text.
        idleUntil(() -> (row[0] = row(screen.getWindow().getDecorView(), text)) != null);
        clickRow(row[0]);
        slide();
        return this;
    }

    /** The first shown view of the type in the view (or the view itself). */
    public static <T extends View> T shown(View in, Class<T> type) {
        return type.cast(first(in, v -> type.isInstance(v) && v.isShown()));
    }

    /** Presses the view that shows the text inside the shown view with the id (such as a tab's page). */
    public AppUser press(int within, String text) {
        View[] view = new View[1];
        idleUntil(() -> {
            View in = shown(screen.getWindow().getDecorView(), within);
            return in != null && (view[0] = withText(in, text)) != null;
        });
        while (!view[0].hasOnClickListeners() && view[0].getParent() instanceof View) {
            view[0] = (View) view[0].getParent();
        }
        view[0].performClick();
        return this;
    }

    /** Presses the system's back on the screen; the user is then on the screen below it. */
    public AppUser back(Activity below) {
        screen.onBackPressed();
        // Waits until the screen is finishing; the screen below is taken as given, not checked.
        idleUntil(screen::isFinishing);
        screen = below;
        return this;
    }

    /** Presses the shown tab that shows the text. */
    public AppUser pressTab(String text) {
        View[] view = new View[1];
        idleUntil(() -> (view[0] = withText(screen.getWindow().getDecorView(), text)) != null);
        // The text must lie inside a TabView; the climb stops at the first one.
        while (!(view[0] instanceof TabLayout.TabView)) {
            view[0] = (View) view[0].getParent();
        }
        view[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Presses the button (or other view) of the shown dialog that shows the text. */
    public AppUser pressInDialog(String text) {
        View[] view = new View[1];
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (view[0] = withText(dialog.getWindow().getDecorView(), text)) != null;
        });
        view[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    private static View row(View view, String text) {
        if (view instanceof AdapterView && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (withText(((ViewGroup) view).getChildAt(i), text) != null) {
                    // Returns the list's direct child, because clickRow needs the row whose parent
                    // is the AdapterView.
                    return ((ViewGroup) view).getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view in the view (or the view itself) with the id. */
    public static View shown(View view, int id) {
        return first(view, v -> v.getId() == id && v.isShown());
    }

    /** The first view in the view (or the view itself) that is what is asked for. */
    public static View first(View view, Predicate<View> what) {
        if (what.test(view)) {
            return view;
        }
        // Depth-first, parent before children, so the outermost match on the earliest branch wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses the row that shows the text in the shown dialog's list (a choice dialog). */
    public AppUser chooseInDialog(String text) {
        View[] row = new View[1];
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (row[0] = row(dialog.getWindow().getDecorView(), text)) != null;
        });
        clickRow(row[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** A tap on a list's row: its list's item click. */
    private static void clickRow(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The position comes from the list, since a child's index differs from its adapter
        // position once the list scrolls.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
