// Stand-in for SwipeMenuRecyclerView (com.tubb.smrv, not served by the registry): the RecyclerView
// that holds rows with swipe menus. The app calls only RecyclerView's own members on it; the rows
// (SwipeHorizontalMenuLayout) do the swiping themselves.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
