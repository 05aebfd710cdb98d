package com.zenravio.library_npc;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int capture_text_cover_bg = 2130968618;
        public static final int colorAccent = 2130968619;
        public static final int colorPrimary = 2130968620;
        public static final int colorPrimaryDark = 2130968621;
        public static final int contents_text = 2130968622;
        public static final int encode_view = 2130968627;
        public static final int focus = 2130968630;
        public static final int normal = 2130968647;
        public static final int possible_result_points = 2130968650;
        public static final int result_minor_text = 2130968662;
        public static final int result_points = 2130968663;
        public static final int result_text = 2130968664;
        public static final int result_view = 2130968665;
        public static final int scan_corner_color = 2130968668;
        public static final int seek_bar_text = 2130968673;
        public static final int status_text = 2130968674;
        public static final int transparent = 2130968685;
        public static final int viewfinder_laser = 2130968686;
        public static final int viewfinder_mask = 2130968687;
    }

    public static final class dimen {
        private dimen() {}

        public static final int npc_dp_10 = 2131034221;
        public static final int npc_dp_100 = 2131034222;
        public static final int npc_dp_102 = 2131034223;
        public static final int npc_dp_106 = 2131034224;
        public static final int npc_dp_109 = 2131034225;
        public static final int npc_dp_11 = 2131034226;
        public static final int npc_dp_110 = 2131034227;
        public static final int npc_dp_111 = 2131034228;
        public static final int npc_dp_112 = 2131034229;
        public static final int npc_dp_113 = 2131034230;
        public static final int npc_dp_114 = 2131034231;
        public static final int npc_dp_119 = 2131034232;
        public static final int npc_dp_12 = 2131034233;
        public static final int npc_dp_120 = 2131034234;
        public static final int npc_dp_123 = 2131034235;
        public static final int npc_dp_125 = 2131034236;
        public static final int npc_dp_126 = 2131034237;
        public static final int npc_dp_129 = 2131034238;
        public static final int npc_dp_13 = 2131034239;
        public static final int npc_dp_138 = 2131034240;
        public static final int npc_dp_15 = 2131034241;
        public static final int npc_dp_150 = 2131034242;
        public static final int npc_dp_155 = 2131034243;
        public static final int npc_dp_16 = 2131034244;
        public static final int npc_dp_161 = 2131034245;
        public static final int npc_dp_167 = 2131034246;
        public static final int npc_dp_175 = 2131034247;
        public static final int npc_dp_176 = 2131034248;
        public static final int npc_dp_18 = 2131034249;
        public static final int npc_dp_182 = 2131034250;
        public static final int npc_dp_19 = 2131034251;
        public static final int npc_dp_190 = 2131034252;
        public static final int npc_dp_196 = 2131034253;
        public static final int npc_dp_197 = 2131034254;
        public static final int npc_dp_20 = 2131034255;
        public static final int npc_dp_200 = 2131034256;
        public static final int npc_dp_201 = 2131034257;
        public static final int npc_dp_206 = 2131034258;
        public static final int npc_dp_21 = 2131034259;
        public static final int npc_dp_212 = 2131034260;
        public static final int npc_dp_217 = 2131034261;
        public static final int npc_dp_219 = 2131034262;
        public static final int npc_dp_22 = 2131034263;
        public static final int npc_dp_223 = 2131034264;
        public static final int npc_dp_224 = 2131034265;
        public static final int npc_dp_228 = 2131034266;
        public static final int npc_dp_23 = 2131034267;
        public static final int npc_dp_230 = 2131034268;
        public static final int npc_dp_24 = 2131034269;
        public static final int npc_dp_25 = 2131034270;
        public static final int npc_dp_250 = 2131034271;
        public static final int npc_dp_251 = 2131034272;
        public static final int npc_dp_253 = 2131034273;
        public static final int npc_dp_26 = 2131034274;
        public static final int npc_dp_260 = 2131034275;
        public static final int npc_dp_263 = 2131034276;
        public static final int npc_dp_269 = 2131034277;
        public static final int npc_dp_270 = 2131034278;
        public static final int npc_dp_272 = 2131034279;
        public static final int npc_dp_275 = 2131034280;
        public static final int npc_dp_281 = 2131034281;
        public static final int npc_dp_291 = 2131034282;
        public static final int npc_dp_30 = 2131034283;
        public static final int npc_dp_300 = 2131034284;
        public static final int npc_dp_314 = 2131034285;
        public static final int npc_dp_32 = 2131034286;
        public static final int npc_dp_320 = 2131034287;
        public static final int npc_dp_33 = 2131034288;
        public static final int npc_dp_334 = 2131034289;
        public static final int npc_dp_336 = 2131034290;
        public static final int npc_dp_350 = 2131034291;
        public static final int npc_dp_36 = 2131034292;
        public static final int npc_dp_37 = 2131034293;
        public static final int npc_dp_377 = 2131034294;
        public static final int npc_dp_380 = 2131034295;
        public static final int npc_dp_39 = 2131034296;
        public static final int npc_dp_4 = 2131034297;
        public static final int npc_dp_40 = 2131034298;
        public static final int npc_dp_41 = 2131034299;
        public static final int npc_dp_42 = 2131034300;
        public static final int npc_dp_430 = 2131034301;
        public static final int npc_dp_45 = 2131034302;
        public static final int npc_dp_47 = 2131034303;
        public static final int npc_dp_48 = 2131034304;
        public static final int npc_dp_49 = 2131034305;
        public static final int npc_dp_5 = 2131034306;
        public static final int npc_dp_50 = 2131034307;
        public static final int npc_dp_54 = 2131034308;
        public static final int npc_dp_55 = 2131034309;
        public static final int npc_dp_6 = 2131034310;
        public static final int npc_dp_60 = 2131034311;
        public static final int npc_dp_61 = 2131034312;
        public static final int npc_dp_71 = 2131034313;
        public static final int npc_dp_72 = 2131034314;
        public static final int npc_dp_73 = 2131034315;
        public static final int npc_dp_78 = 2131034316;
        public static final int npc_dp_79 = 2131034317;
        public static final int npc_dp_8 = 2131034318;
        public static final int npc_dp_80 = 2131034319;
        public static final int npc_dp_83 = 2131034320;
        public static final int npc_dp_84 = 2131034321;
        public static final int npc_dp_85 = 2131034322;
        public static final int npc_dp_86 = 2131034323;
        public static final int npc_dp_89 = 2131034324;
        public static final int npc_dp_9 = 2131034325;
        public static final int npc_dp_91 = 2131034326;
        public static final int npc_dp_97 = 2131034327;
        public static final int npc_dp__12 = 2131034328;
        public static final int npc_sp_10 = 2131034329;
        public static final int npc_sp_12 = 2131034330;
        public static final int npc_sp_13 = 2131034331;
        public static final int npc_sp_15 = 2131034332;
        public static final int npc_sp_16 = 2131034333;
        public static final int npc_sp_17 = 2131034334;
        public static final int npc_sp_18 = 2131034335;
        public static final int npc_sp_24 = 2131034336;
        public static final int npc_sp_30 = 2131034337;
    }

    public static final class drawable_2 {
        private drawable_2() {}

        public static final int bg = 2131099735;
        public static final int btn_child_bg_normal = 2131099741;
        public static final int btn_child_bg_press = 2131099742;
        public static final int clr_normal = 2131099747;
        public static final int clr_pressed = 2131099748;
        public static final int corner_button = 2131099749;
        public static final int corner_button_focused = 2131099750;
        public static final int corner_button_normal = 2131099751;
        public static final int corner_button_pressed = 2131099752;
        public static final int corner_gray = 2131099753;
        public static final int corner_title = 2131099754;
        public static final int dialog_corner_bg = 2131099755;
        public static final int dialog_round_corner = 2131099756;
        public static final int exit_dialog_bg = 2131099757;
        public static final int ic_launcher_background = 2131099758;
        public static final int npc_sdk_float_ic_action_cancel = 2131099772;
        public static final int npc_sdk_sdk__float_bg = 2131099773;
        public static final int scan_flashlight = 2131099774;
        public static final int scan_flashlight_normal = 2131099775;
        public static final int scan_flashlight_pressed = 2131099776;
        public static final int scan_image = 2131099777;
        public static final int scan_photo = 2131099778;
        public static final int scan_photo_normal = 2131099779;
        public static final int scan_photo_pressed = 2131099780;
        public static final int title_back = 2131099782;
        public static final int title_left_bg = 2131099783;
    }

    public static final class id {
        public static final int VideoView_advView;
        private id() {}

        public static final int activity_second= 2131165251;
        public static final int button1_content;
        public static final int button_content;
        public static final int content= 2131165296;
        public static final int dialog_cancel;
        public static final int dialog_confirm;
        public static final int edit_content;
        public static final int fl_my_container = 2131165335;
        public static final int iamge_webdialog_exit;
        public static final int image_QrCode = 2131165356;
        public static final int image_content;
        public static final int layout_test= 2131165367;
        public static final int layout_webdialog_title = 2131165368;
        public static final int linear1 = 2131165374;
        public static final int ly_agreement_and_title = 2131165378;
        public static final int ly_agreement_split_title = 2131165379;
        public static final int ly_children_agreement_protocal;
        public static final int ly_close;
        public static final int ly_p_back;
        public static final int ly_p_title;
        public static final int ly_p_titlebar = 2131165384;
        public static final int ly_p_webprotocol;
        public static final int ly_private_agreement_protocal;
        public static final int ly_protocol_cancel;
        public static final int ly_protocol_ok;
        public static final int ly_reg_txt;
        public static final int ly_tip;
        public static final int u8_protocol_webview = 2131165498;

        static {
            VideoView_advView = 2131165194;
            button1_content = 2131165278;
            button_content = 2131165280;
            dialog_cancel = 2131165310;
            dialog_confirm = 2131165311;
            edit_content = 2131165330;
            iamge_webdialog_exit = 2131165349;
            image_content = 2131165357;
            ly_children_agreement_protocal = 2131165380;
            ly_close = 2131165381;
            ly_p_back = 2131165382;
            ly_p_title = 2131165383;
            ly_p_webprotocol = 2131165385;
            ly_private_agreement_protocal = 2131165386;
            ly_protocol_cancel = 2131165387;
            ly_protocol_ok = 2131165388;
            ly_reg_txt = 2131165389;
            ly_tip = 2131165390;
        }
    }

    public static final class layout {
        public static final int activity_second = 2131361821;
        public static final int activity_three;
        public static final int activity_video;
        public static final int close_video_dialog;
        public static final int crash_dialog;
        public static final int dialog_qrcode_view = 2131361827;
        public static final int exit_dialog;
        public static final int npc_sdk_webdialog_title;
        public static final int protocol_confirm_layout;
        public static final int protocol_webview;
        public static final int protocol_webview_content = 2131361839;

        static {
            activity_three = 2131361822;
            activity_video = 2131361823;
            close_video_dialog = 2131361824;
            crash_dialog = 2131361825;
            exit_dialog = 2131361828;
            npc_sdk_webdialog_title = 2131361836;
            protocol_confirm_layout = 2131361837;
            protocol_webview = 2131361838;
        }

        private layout() {}
    }

    public static final class string {
        public static final int Cancel = 2131492864;
        public static final int DIR_data = 2131492865;
        public static final int Ensure = 2131492866;
        public static final int FILE_data_acc = 2131492867;
        public static final int URL_Pay = 2131492868;
        public static final int URL_Pay_wxh5_Referer = 2131492869;
        public static final int URL_Realname_gameId = 2131492870;
        public static final int URL_listenCrash = 2131492871;
        public static final int URL_log_active = 2131492872;
        public static final int URL_log_common = 2131492873;
        public static final int agent = 2131492901;
        public static final int app_info_e = 2131492902;
        public static final int app_info_exit = 2131492903;
        public static final int app_info_exit_y = 2131492904;
        public static final int app_info_n = 2131492905;
        public static final int app_info_y = 2131492906;
        public static final int app_name = 2131492907;
        public static final int app_name_cn = 2131492908;
        public static final int app_name_en = 2131492909;
        public static final int autologin_loading = 2131492910;
        public static final int bottom_hint = 2131492911;
        public static final int button_ok = 2131492912;
        public static final int cancel = 2131492913;
        public static final int channel = 2131492914;
        public static final int confirm_install = 2131492915;
        public static final int confirm_install_hint = 2131492916;
        public static final int create = 2131492917;
        public static final int enable_data_tracking = 2131492918;
        public static final int globalvar = 2131492919;
        public static final int msg_camera_framework_bug = 2131492920;
        public static final int package_app;
        public static final int package_name = 2131492922;
        public static final int panda0_net_errorX = 2131492923;
        public static final int panda0_web_loading = 2131492924;
        public static final int pay_bg_alpha = 2131492925;
        public static final int placeHolder = 2131492926;
        public static final int scan_failed = 2131492927;
        public static final int sdk_name = 2131492928;
        public static final int seekbar_add = 2131492930;
        public static final int seekbar_minus = 2131492931;
        public static final int top_hint = 2131492933;

        static {
            package_app = 2131492921;
        }

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558405;
        public static final int AppTheme = 2131558406;
        public static final int AppTheme_Launcher1 = 2131558407;
        public static final int ExitDialog;
        public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131558669;
        public static final int Theme_Dialog2 = 2131558672;
        public static final int common_divide = 2131558757;
        public static final int common_title = 2131558758;
        public static final int panda0_web_dialog = 2131558759;
        public static final int permission_dialog;

        static {
            ExitDialog = 2131558564;
            permission_dialog = 2131558760;
        }

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131689474;

        private xml() {}
    }
}
