/*
 * Gives the app one CastContext for the whole process, built on first request from the options
 * provider the manifest names, with a SessionManager created here. The cast state is worked out
 * from whether ShadowSessionManager holds a current session, and castStateChanged pushes that
 * state to the registered listeners once CastReceiverStandIn has started a session. The static
 * instance outlives each test until reset clears it, so a later test would otherwise reuse an
 * earlier test's options and sessions.
 */
package start;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: on a device the Cast framework loads its module from Google Play Services, which
 * Robolectric lacks. This shadow gives the app one CastContext built from the options provider that the
 * app names in its manifest, with a session manager of the host (see ShadowSessionManager); no receiver
 * device is around until a test or the start brings one.
 */
@Implements(CastContext.class)
public class ShadowCastContext {
    /**
     * Shared by every caller in the process; set by the first getSharedInstance(Context) call and
     * cleared only by reset.
     */
    private static CastContext instance;
    private CastOptions options;
    private SessionManager sessionManager;
    private final List<CastStateListener> castStateListeners = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context, CastOptions options, List<SessionProvider> providers) {
        this.options = options;
        // getCastState reads this manager's current session through ShadowSessionManager.
        this.sessionManager = ReflectionHelpers.callConstructor(SessionManager.class,
                ClassParameter.from(com.google.android.gms.cast.framework.zzt.class, null),
                ClassParameter.from(Context.class, context));
    }

    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        // Only the first caller's context is used; later calls with any context return the same
        // object, so the manifest is read once.
        if (instance == null) {
            Context app = context.getApplicationContext();
            // The constructor call runs __constructor__ above, which keeps the options and builds
            // the session manager; the empty provider list is not stored.
            instance = ReflectionHelpers.callConstructor(CastContext.class,
                    ClassParameter.from(Context.class, app),
                    ClassParameter.from(CastOptions.class, optionsProvider(app).getCastOptions(app)),
                    ClassParameter.from(List.class, new ArrayList<SessionProvider>()));
        }
        return instance;
    }

    @Implementation
    protected static CastContext getSharedInstance() {
        // Null until getSharedInstance(Context) has run once.
        return instance;
    }

    @Implementation
    protected static CastContext zza(Context context) {
        return getSharedInstance(context);
    }

    private static OptionsProvider optionsProvider(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
            // A missing meta-data bundle, a missing key, an unknown class or one without a
            // no-argument constructor all throw, and all end in the IllegalStateException below.
            return (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no cast options provider in the manifest", e);
        }
    }

    @Implementation
    protected CastOptions getCastOptions() {
        return options;
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        // Built fresh on each call from the receiver app id, so it matches the control category
        // CastReceiverStandIn puts on its route and a cast button lists that route.
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId()))
                .build();
    }

    @Implementation
    protected int getCastState() {
        // CONNECTED only while a session is current; an offered but unpicked receiver still gives
        // NO_DEVICES_AVAILABLE.
        return ShadowSessionManager.of(sessionManager).current() != null ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    @Implementation
    protected void addCastStateListener(CastStateListener listener) {
        // A list, so a listener added twice is told twice, and one remove drops only one of the
        // two entries.
        castStateListeners.add(listener);
    }

    @Implementation
    protected void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    /** Tells the app's cast state listeners the state now (after a receiver was joined). */
    void castStateChanged() {
        int state = getCastState();
        // Iterates over a copy, so a listener that removes itself during the callback does not
        // disturb the loop.
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }

    @Resetter
    public static void reset() {
        // The shadow's listeners and options belong to the old instance and go with it.
        instance = null;
    }
}
