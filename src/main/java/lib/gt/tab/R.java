package lib.gt.tab;

final class R {

    static final class id {
        /**
         * Identifier of tab
         */
        private static final int tabId = 1000;
        static final int tabItem0 = tabId;
        static final int tabItem1 = tabId + 1;
        static final int tabItem2 = tabId + 2;
        static final int tabItem3 = tabId + 3;
        static final int tabItem4 = tabId + 4;

        /**
         * Identifier of NavigationBar
         */
        static final int navigation_bar = 2000;
        /**
         * Identifier of main view
         */
        static final int grid_view = 3000;
        /**
         * Identifier of tab bar
         */
        static final int tab_bar = 4000;
    }
}
