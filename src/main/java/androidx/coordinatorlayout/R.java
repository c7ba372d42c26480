package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7F0401A3;
        public static final int keylines = 0x7F040300;
        public static final int layout_anchor = 0x7F04030F;
        public static final int layout_anchorGravity = 0x7F040310;
        public static final int layout_behavior = 0x7F040312;
        public static final int layout_dodgeInsetEdges = 0x7F040343;
        public static final int layout_insetEdge = 0x7F040351;
        public static final int layout_keyline = 0x7F040352;
        public static final int statusBarBackground = 0x7F040527;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 0x7F0B00C1;
        public static final int end = 0x7F0B01D4;
        public static final int left = 0x7F0B02EC;
        public static final int none = 0x7F0B03A7;
        public static final int right = 0x7F0B042E;
        public static final int start = 0x7F0B0498;
        public static final int top = 0x7F0B04F4;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 0x7F1504FD;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x00000000;
        public static final int CoordinatorLayout_Layout_layout_anchor = 0x00000001;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000002;
        public static final int CoordinatorLayout_Layout_layout_behavior = 0x00000003;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000004;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x00000005;
        public static final int CoordinatorLayout_Layout_layout_keyline = 0x00000006;
        public static final int CoordinatorLayout_keylines = 0x00000000;
        public static final int CoordinatorLayout_statusBarBackground = 0x00000001;
        public static final int[] CoordinatorLayout = {2130969344, 2130969895};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130969359, 2130969360, 2130969362, 2130969411, 2130969425, 2130969426};

        private styleable() {
        }
    }
}
