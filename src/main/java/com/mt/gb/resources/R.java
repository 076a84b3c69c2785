package com.mt.gb.resources;

@SuppressWarnings("all")
public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 0x7f120001;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] LoadingImageView = {
                0x7f040080, 0x7f040112, 0x7f040113
        };

        public static final int LoadingImageView_circleCrop = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] SignInButton = {
                0x7f04005c, 0x7f040098, 0x7f040176
        };

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f100006;

        public static final int AppTheme = 0x7f100007;

        public static final int Transparent_Dialog = 0x7f10018b;
    }

    public static final class string {
        private string() {}

        public static final int NP_RC_19765 = 0x7f0f0000;

        public static final int achievement_first_play_service_auth = 0x7f0f0028;

        public static final int achievement_hidden_achievement_example = 0x7f0f0029;

        public static final int achievement_incremental_achievement_example = 0x7f0f002a;

        public static final int achievement_score_submit = 0x7f0f002b;

        public static final int achievement_simple_achievement_example = 0x7f0f002c;

        public static final int app_id = 0x7f0f002d;

        public static final int app_name = 0x7f0f002e;

        public static final int common_google_play_services_enable_button = 0x7f0f0061;

        public static final int common_google_play_services_enable_text = 0x7f0f0062;

        public static final int common_google_play_services_enable_title = 0x7f0f0063;

        public static final int common_google_play_services_install_button = 0x7f0f0064;

        public static final int common_google_play_services_install_text = 0x7f0f0065;

        public static final int common_google_play_services_install_title = 0x7f0f0066;

        public static final int common_google_play_services_notification_ticker = 0x7f0f0068;

        public static final int common_google_play_services_unsupported_text = 0x7f0f006a;

        public static final int common_google_play_services_update_button = 0x7f0f006b;

        public static final int common_google_play_services_update_text = 0x7f0f006c;

        public static final int common_google_play_services_update_title = 0x7f0f006d;

        public static final int common_google_play_services_updating_text = 0x7f0f006e;

        public static final int common_google_play_services_wear_update_text = 0x7f0f006f;

        public static final int common_open_on_phone = 0x7f0f0070;

        public static final int common_signin_button_text = 0x7f0f0071;

        public static final int common_signin_button_text_long = 0x7f0f0072;

        public static final int event_open_play_service_tab = 0x7f0f0078;

        public static final int ga_trackingId = 0x7f0f009c;

        public static final int google_play_games_services_app_id = 0x7f0f00a3;

        public static final int hello_world = 0x7f0f00a5;

        public static final int leaderboard_best_scores = 0x7f0f00ab;

        public static final int quest_play_service_intro = 0x7f0f00b4;

        public static final int quest_rt = 0x7f0f00b5;

        public static final int quest_rt2 = 0x7f0f00b6;

        public static final int quest_rt3 = 0x7f0f00b7;

        public static final int quest_t3 = 0x7f0f00b8;

        public static final int quest_test3 = 0x7f0f00b9;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0e0002;

        public static final int ic_launcher_background = 0x7f0e0003;

        public static final int ic_launcher_foreground = 0x7f0e0004;

        public static final int ic_launcher_round = 0x7f0e0005;
    }

    public static final class menu {
        private menu() {}

        public static final int main = 0x7f0d0000;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 0x7f0c001c;

        public static final int mt_download = 0x7f0c0040;

        public static final int mt_platform_change_password = 0x7f0c0041;

        public static final int mt_platform_forget_password = 0x7f0c0042;

        public static final int mt_platform_google_plus = 0x7f0c0043;

        public static final int mt_platform_login = 0x7f0c0044;

        public static final int mt_platform_main_activity = 0x7f0c0045;

        public static final int mt_platform_register = 0x7f0c0046;

        public static final int mt_test = 0x7f0c0047;
    }

    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 0x7f0a000c;
    }

    public static final class id {
        private id() {}

        public static final int ImageView02 = 0x7f090003;

        public static final int ImageView04 = 0x7f090004;

        public static final int ImageView05 = 0x7f090005;

        public static final int ScrollView01 = 0x7f090009;

        public static final int TextView01 = 0x7f09000a;

        public static final int TextView02 = 0x7f09000b;

        public static final int TextView03 = 0x7f09000c;

        public static final int TextView04 = 0x7f09000d;

        public static final int TextView05 = 0x7f09000e;

        public static final int action_settings = 0x7f090020;

        public static final int adjust_height = 0x7f090034;

        public static final int adjust_width = 0x7f090035;

        public static final int auto = 0x7f090041;

        public static final int button_download = 0x7f090055;

        public static final int button_restart = 0x7f090056;

        public static final int button_show = 0x7f090057;

        public static final int dark = 0x7f090075;

        public static final int icon_only = 0x7f0900b7;

        public static final int imageView1 = 0x7f0900ba;

        public static final int light = 0x7f0900cb;

        public static final int linearLayout1 = 0x7f0900ce;

        public static final int mt_logo = 0x7f0900e3;

        public static final int mt_platform_btn_gplus_login = 0x7f0900e4;

        public static final int mt_platform_et_confirm_new_password_change_password = 0x7f0900e5;

        public static final int mt_platform_et_confirm_password_register = 0x7f0900e6;

        public static final int mt_platform_et_email_change_password = 0x7f0900e7;

        public static final int mt_platform_et_email_forget_forget_password = 0x7f0900e8;

        public static final int mt_platform_et_email_register = 0x7f0900e9;

        public static final int mt_platform_et_nama_register = 0x7f0900ea;

        public static final int mt_platform_et_new_password_change_password = 0x7f0900eb;

        public static final int mt_platform_et_no_telepon_register = 0x7f0900ec;

        public static final int mt_platform_et_old_password_change_password = 0x7f0900ed;

        public static final int mt_platform_et_password_login = 0x7f0900ee;

        public static final int mt_platform_et_password_register = 0x7f0900ef;

        public static final int mt_platform_et_username_login = 0x7f0900f0;

        public static final int mt_platform_iv_back_change_password = 0x7f0900f1;

        public static final int mt_platform_iv_back_forget_password = 0x7f0900f2;

        public static final int mt_platform_iv_back_register = 0x7f0900f3;

        public static final int mt_platform_iv_guest = 0x7f0900f4;

        public static final int mt_platform_iv_login_login = 0x7f0900f5;

        public static final int mt_platform_iv_submit_change_password = 0x7f0900f6;

        public static final int mt_platform_iv_submit_forget_password = 0x7f0900f7;

        public static final int mt_platform_iv_submit_login = 0x7f0900f8;

        public static final int mt_platform_iv_submit_register = 0x7f0900f9;

        public static final int mt_platform_tv_change_password_login = 0x7f0900fa;

        public static final int mt_platform_tv_forget_password_login = 0x7f0900fb;

        public static final int none = 0x7f090102;

        public static final int rl_login_0 = 0x7f09015e;

        public static final int rv = 0x7f09015f;

        public static final int scrollView1 = 0x7f090168;

        public static final int spinner1 = 0x7f090183;

        public static final int standard = 0x7f090188;

        public static final int the_exorcists_logo = 0x7f0901a0;

        public static final int wide = 0x7f0901bd;
    }

    public static final class drawable {
        private drawable() {}

        public static final int background_login = 0x7f08005c;

        public static final int bg_download = 0x7f080068;

        public static final int btn_back_after_click = 0x7f080069;

        public static final int btn_back_before_click = 0x7f08006a;

        public static final int btn_back_selector = 0x7f08006b;

        public static final int btn_gplus_disable = 0x7f08006c;

        public static final int btn_gplus_focus = 0x7f08006d;

        public static final int btn_gplus_normal = 0x7f08006e;

        public static final int btn_gplus_pressed = 0x7f08006f;

        public static final int btn_gplus_signin = 0x7f080070;

        public static final int btn_gplus_signin_dark_normal = 0x7f080071;

        public static final int btn_guest = 0x7f080072;

        public static final int btn_guest_after_click = 0x7f080073;

        public static final int btn_guest_before_click = 0x7f080074;

        public static final int btn_login_after_click = 0x7f080075;

        public static final int btn_login_before_click = 0x7f080076;

        public static final int btn_login_selector = 0x7f080077;

        public static final int btn_register_after_click = 0x7f080078;

        public static final int btn_register_before_click = 0x7f080079;

        public static final int btn_register_selector = 0x7f08007a;

        public static final int btn_submit_after_click = 0x7f08007b;

        public static final int btn_submit_before_click = 0x7f08007c;

        public static final int btn_submit_selector = 0x7f08007d;

        public static final int cursor_purple = 0x7f080098;

        public static final int ic_launcher = 0x7f0800bd;

        public static final int ic_onesignal_large_icon_default = 0x7f0800c1;

        public static final int ic_stat_onesignal_default = 0x7f0800c2;

        public static final int elvetec_logo = 0x7f0800c3;

        public static final int mt_logo = 0x7f0800c4;

        public static final int notify_icon_small = 0x7f0800d3;

        public static final int notify_small_icon = 0x7f0800d5;

        public static final int roundedit_field = 0x7f0800d6;

        public static final int template_txt_box_3 = 0x7f0800d7;

        public static final int text_link_selector = 0x7f0800d8;

        public static final int the_exorcists_logo = 0x7f0800d9;

        public static final int txt_change_pass = 0x7f0800dc;

        public static final int txt_forget_pass = 0x7f0800dd;

        public static final int txt_login = 0x7f0800de;

        public static final int txt_register = 0x7f0800df;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f07004b;

        public static final int activity_vertical_margin = 0x7f07004c;
    }

    public static final class color {
        private color() {}

        public static final int common_google_signin_btn_text_dark_default = 0x7f060044;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060045;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f060046;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060047;

        public static final int common_google_signin_btn_text_light_default = 0x7f060049;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f06004a;

        public static final int common_google_signin_btn_text_light_focused = 0x7f06004b;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f06004c;
    }

    public static final class bool {
        private bool() {}

        public static final int ga_autoActivityTracking = 0x7f050003;

        public static final int ga_reportUncaughtExceptions = 0x7f050004;
    }

    public static final class attr {
        private attr() {}

        public static final int buttonSize = 0x7f04005c;

        public static final int circleCrop = 0x7f040080;

        public static final int colorScheme = 0x7f040098;

        public static final int imageAspectRatio = 0x7f040112;

        public static final int imageAspectRatioAdjust = 0x7f040113;

        public static final int scopeUris = 0x7f040176;
    }
}
