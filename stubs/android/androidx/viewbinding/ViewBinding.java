package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX ViewBinding (not served by the registry): the type that the generated
 * view bindings implement.
 */
public interface ViewBinding {

    View getRoot();
}
