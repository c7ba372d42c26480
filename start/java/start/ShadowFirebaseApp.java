package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The host's part: on a device the system installs the app's content providers, Firebase's init
 * provider among them, before Application.onCreate; Robolectric does not. The first look-up of
 * the default FirebaseApp initializes it from the app's resources, as that provider does.
 */
@Implements(FirebaseApp.class)
public class ShadowFirebaseApp {

    @Implementation
    protected static FirebaseApp getInstance() {
        // The Application under test, taken from ActivityThread because this static call gets no
        // context.
        Context application = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(ShadowFirebaseApp.class.getClassLoader(), "android.app.ActivityThread"),
                "currentApplication");
        // Initializing the default app twice throws in Firebase, so this runs only when none
        // exists.
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application);
        }
        // @Direct calls the real getInstance, not this shadow, so it does not recurse.
        return reflector(FirebaseAppReflector.class).getInstance();
    }

    @ForType(FirebaseApp.class)
    interface FirebaseAppReflector {

        @Static
        @Direct
        FirebaseApp getInstance();
    }
}
