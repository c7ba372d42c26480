/*
 * Chooses the auto-play manager that matches a RecyclerView's layout manager. With a null
 * RecyclerView or handler it returns an empty manager instead of failing. With both present, it
 * requires a linear or flexbox layout manager and throws for anything else.
 */
package net.belbetec.autoplay.ui.manager.recycler.factory;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.autoplay.ui.manager.recycler.base.IRecyclerViewAutoPlayManager;
import net.belbetec.autoplay.ui.manager.recycler.empty.EmptyRecyclerViewAutoPlayManager;
import net.belbetec.autoplay.ui.manager.recycler.load.FlexboxRecyclerViewAutoPlayManager;
import net.belbetec.autoplay.ui.manager.recycler.load.LinearRecyclerViewAutoPlayManager;

import static net.belbetec.logger.Logger.autoPlayDebug;

public class RecyclerViewAutoPlayManagerFactory {

    private static final String TAG = "RecyclerViewAutoPlayManagerFactory";

    public static IRecyclerViewAutoPlayManager loadManager(RecyclerView recyclerView, BaseAutoPlayViewHandler baseAutoPlayViewHandler, Activity activity) {
        if (recyclerView != null && baseAutoPlayViewHandler != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // Checked first, so subclasses of LinearLayoutManager such as GridLayoutManager also
            // get the linear manager.
            if (lm instanceof LinearLayoutManager) {
                autoPlayDebug(TAG, "loadManager -> Layout Manager is Linear");
                return new LinearRecyclerViewAutoPlayManager(recyclerView, baseAutoPlayViewHandler, activity);
            } else if (lm instanceof FlexboxLayoutManager) {
                autoPlayDebug(TAG, "loadManager -> Layout Manager is Flexbox");
                return new FlexboxRecyclerViewAutoPlayManager(recyclerView, baseAutoPlayViewHandler, activity);
            } else if (lm == null) {
                throw new RuntimeException("Layout manager can't be null!");
            } else {
                throw new RuntimeException("Unsupported layout manager");
            }
        } else {
            autoPlayDebug(TAG, "loadManager -> autoPlayManager can not be instantiated because BaseAutoPlayViewHandler is null or RecyclerView is null");
            // A placeholder manager, so callers still receive a non-null result.
            return new EmptyRecyclerViewAutoPlayManager();
        }
    }
}
