package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7F04025A;
        public static final int fastScrollHorizontalThumbDrawable = 0x7F04025B;
        public static final int fastScrollHorizontalTrackDrawable = 0x7F04025C;
        public static final int fastScrollVerticalThumbDrawable = 0x7F04025D;
        public static final int fastScrollVerticalTrackDrawable = 0x7F04025E;
        public static final int layoutManager = 0x7F04030D;
        public static final int recyclerViewStyle = 0x7F0404AE;
        public static final int reverseLayout = 0x7F0404B6;
        public static final int spanCount = 0x7F04050A;
        public static final int stackFromEnd = 0x7F040515;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7F07011B;
        public static final int fastscroll_margin = 0x7F07011C;
        public static final int fastscroll_minimum_range = 0x7F07011D;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7F070154;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7F070155;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7F070156;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7F0B02DC;

        private id() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 0x00000001;
        public static final int RecyclerView_android_descendantFocusability = 0x00000002;
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_fastScrollEnabled = 0x00000003;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static final int RecyclerView_layoutManager = 0x00000008;
        public static final int RecyclerView_reverseLayout = 0x00000009;
        public static final int RecyclerView_spanCount = 0x0000000A;
        public static final int RecyclerView_stackFromEnd = 0x0000000B;
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969357, 2130969782, 2130969866, 2130969877};

        private styleable() {
        }
    }
}
