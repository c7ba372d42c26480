/*
 * A VodPlayerControllerView subclass that adds nothing; its three constructors pass their
 * arguments to the matching superclass constructors.
 */
package net.belbetec.player;

import android.content.Context;
import android.util.AttributeSet;

public class LiveController extends VodPlayerControllerView {

    public LiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveController(Context context) {
        super(context);
    }
}
