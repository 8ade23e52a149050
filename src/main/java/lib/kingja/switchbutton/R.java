package lib.kingja.switchbutton;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int disableColor = 2130968827;
        public static final int selectedColor = 2130969208;
        public static final int selectedTab = 2130969209;
        public static final int strokeRadius = 2130969256;
        public static final int strokeWidth = 2130969257;
        public static final int switchTabs = 2130969271;
        public static final int textSize = 2130969337;
        public static final int typeface = 2130969372;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820575;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] SwitchMultiButton = new int[]{
           2130968827,
           2130969208,
           2130969209,
           2130969256,
           2130969257,
           2130969271,
           2130969337,
           2130969372};
    public static final int SwitchMultiButton_disableColor = 0;
    public static final int SwitchMultiButton_selectedColor = 1;
    public static final int SwitchMultiButton_selectedTab = 2;
    public static final int SwitchMultiButton_strokeRadius = 3;
        public static final int SwitchMultiButton_strokeWidth = 4;
        public static final int SwitchMultiButton_switchTabs = 5;
        public static final int SwitchMultiButton_textSize = 6;
        public static final int SwitchMultiButton_typeface = 7;

        private styleable() {
        }
    }
}
