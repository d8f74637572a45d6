package com.velbelio.publib;

public final class R {
    public static final class anim {
        public static final int downloading=0x7f040002;
        public static final int fade_in=0x7f040003;
        public static final int fade_out=0x7f040004;
        public static final int refresh=0x7f040007;
        public static final int slide_in_up=0x7f04000c;
        public static final int slide_left_in=0x7f04000d;
        public static final int slide_left_out=0x7f04000e;
        public static final int slide_out_down=0x7f04000f;
        public static final int slide_right_in=0x7f040010;
        public static final int slide_right_out=0x7f040011;
        public static final int widgets_accelerate_interpolator=0x7f040015;
        public static final int widgets_decelerate_interpolator=0x7f040016;
        public static final int widgets_quick_actions_fade_in=0x7f040017;
        public static final int widgets_quick_actions_fade_out=0x7f040018;
    }
    public static final class drawable {
        public static final int _desktop=0x7f020000;
        public static final int ic_stat_download=0x7f0200f1;
        public static final int launcher_icon=0x7f020100;
        public static final int stat_sys_download_anim0=0x7f02016d;
        public static final int stat_sys_download_anim1=0x7f02016e;
        public static final int stat_sys_download_anim2=0x7f02016f;
        public static final int stat_sys_download_anim3=0x7f020170;
        public static final int stat_sys_download_anim4=0x7f020171;
        public static final int stat_sys_download_anim5=0x7f020172;
    }
    public static final class id {
        public static final int _blank=0x7f08011a;
        public static final int about_desc=0x7f0800ae;
        public static final int about_dialog=0x7f0800ab;
        public static final int about_icon=0x7f0800ac;
        public static final int about_ok=0x7f0800af;
        public static final int about_title=0x7f0800ad;
        public static final int button_download_from_market=0x7f08001d;
        public static final int button_download_from_website=0x7f08001e;
        public static final int button_exit=0x7f08001f;
        public static final int cancel_report=0x7f0800b2;
        public static final int down_pb=0x7f08011c;
        public static final int downloading_kb=0x7f080119;
        public static final int downloading_percent=0x7f08011b;
        public static final int linearLayout1=0x7f08001c;
        public static final int notification_blank=0x7f08011f;
        public static final int notification_progress=0x7f080121;
        public static final int notification_time=0x7f080120;
        public static final int notification_title=0x7f08011e;
        public static final int progressBar1=0x7f08011d;
        public static final int report_text=0x7f0800b0;
        public static final int send_report=0x7f0800b1;
        public static final int webView1=0x7f080118;
        public static final int webview_update_tips=0x7f08001b;
    }
    public static final class layout {
        public static final int dialog_update=0x7f030006;
        public static final int jieless_about=0x7f030026;
        public static final int jieless_bug_report_view=0x7f030027;
        public static final int main=0x7f030029;
        public static final int update_dialog=0x7f030046;
        public static final int update_loading=0x7f030047;
        public static final int update_notification=0x7f030048;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int cancel=0x7f06000a;
        public static final int donwload=0x7f06000b;
        public static final int down_from_market=0x7f060004;
        public static final int down_from_website=0x7f060005;
        public static final int exit=0x7f060006;
        public static final int hello=0x7f060000;
        public static final int info_times_hour=0x7f060002;
        public static final int info_times_minute=0x7f060003;
        public static final int ok=0x7f060007;
        public static final int send=0x7f060009;
        public static final int textview=0x7f060008;
    }
}
