package ro.ixvario.sapabapinfo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int tab_bg_selected=0x7f020001;
        public static final int tab_bg_selector=0x7f020002;
        public static final int tab_bg_unselected=0x7f020003;
        public static final int tab_text_selector=0x7f020004;
    }
    public static final class id {
        public static final int addLayout=0x7f070004;
        public static final int addLayoutSearch=0x7f07000b;
        public static final int buttonFavorites=0x7f070003;
        public static final int buttonSapTables=0x7f070001;
        public static final int buttonSearch=0x7f070006;
        public static final int buttonTransactions=0x7f070002;
        public static final int checkTabledesc=0x7f070008;
        public static final int checkTablename=0x7f070007;
        public static final int editFilter=0x7f07000a;
        public static final int editTextSearch=0x7f070005;
        public static final int listFavorites=0x7f070000;
        public static final int listResult=0x7f07000c;
        public static final int menu_settings=0x7f070011;
        public static final int tabsLayout=0x7f07000f;
        public static final int tabsText=0x7f070010;
        public static final int text1=0x7f07000d;
        public static final int text2=0x7f07000e;
        public static final int textFilter=0x7f070009;
    }
    public static final class layout {
        public static final int activity_favorite=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_tables=0x7f030002;
        public static final int activity_tables_result=0x7f030003;
        public static final int table_result_row=0x7f030004;
        public static final int tabs_favorites=0x7f030005;
    }
    public static final class menu {
        public static final int activity_favorite=0x7f060000;
        public static final int activity_main=0x7f060001;
        public static final int activity_tables=0x7f060002;
        public static final int activity_tables_result=0x7f060003;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int menu_settings=0x7f040001;
        public static final int sap_tables=0x7f040003;
        public static final int sap_transactions=0x7f040002;
        public static final int search_name=0x7f040004;
        public static final int search_desc=0x7f040005;
        public static final int search=0x7f040006;
        public static final int enter_text_here=0x7f040007;
        public static final int information=0x7f040008;
        public static final int search_title_tables=0x7f040009;
        public static final int search_title_transactions=0x7f04000a;
        public static final int hello_world=0x7f04000b;
        public static final int title_activity_favorite=0x7f04000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
