package com.google.android.libraries.mediaframework;

public final class R {
    private R() {
    }

    public static final class color {

        public static final int transparent_black_hex_8 = 2131100079;

        private color() {
        }

    }

    public static final class drawable {

        public static final int gmf_icon = 2131230991;
        public static final int ic_action_full_screen = 2131230996;
        public static final int ic_action_overflow = 2131230997;
        public static final int ic_action_pause = 2131230998;
        public static final int ic_action_pause_large = 2131230999;
        public static final int ic_action_play = 2131231000;
        public static final int ic_action_play_large = 2131231001;
        public static final int ic_action_return_from_full_screen = 2131231002;
        public static final int ic_launcher = 2131231071;

        private drawable() {
        }

    }

    public static final class id {

        public static final int actions_container = 2131361862;
        public static final int bottom_chrome = 2131361933;
        public static final int fullscreen = 2131362251;
        public static final int logo_image = 2131362396;
        public static final int mediacontroller_progress = 2131362416;
        public static final int middle_section = 2131362425;
        public static final int pause = 2131362679;
        public static final int subtitles = 2131362909;
        public static final int surface_view = 2131362910;
        public static final int time_current = 2131363094;
        public static final int time_duration = 2131363095;
        public static final int top_chrome = 2131363116;
        public static final int video_title = 2131363170;

        private id() {
        }

    }

    public static final class layout {

        public static final int playback_control_layer = 2131558794;
        public static final int subtitle_layer = 2131558800;
        public static final int video_surface_layer = 2131558846;

        private layout() {
        }

    }

    public static final class string {

        public static final int fullscreen_button = 2131886447;
        public static final int logo_image = 2131886557;
        public static final int overflow = 2131886760;
        public static final int pause = 2131886767;
        public static final int seekbar = 2131886804;
        public static final int select_an_action = 2131886805;
        public static final int time_current = 2131887035;
        public static final int time_duration = 2131887036;

        private string() {
        }

    }

    public static final class style {

        public static final int DemoButton = 2131952163;
        public static final int PlayerTheme = 2131952377;
        public static final int RootTheme = 2131952380;

        private style() {
        }

    }

}
