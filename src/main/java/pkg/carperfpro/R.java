package pkg.carperfpro;

public final class R {

    public static final class array {
        public static final int accuracyArray = 2130771968;
        public static final int levelArray = 2130771969;
        public static final int oneTwoArray = 2130771970;
        public static final int powerArray = 2130771971;
        public static final int unitsArray = 2130771972;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130837504;
        public static final int font = 2130837505;
        public static final int fontProviderAuthority = 2130837506;
        public static final int fontProviderCerts = 2130837507;
        public static final int fontProviderFetchStrategy = 2130837508;
        public static final int fontProviderFetchTimeout = 2130837509;
        public static final int fontProviderPackage = 2130837510;
        public static final int fontProviderQuery = 2130837511;
        public static final int fontStyle = 2130837512;
        public static final int fontWeight = 2130837513;
        public static final int keylines = 2130837514;
        public static final int layout_anchor = 2130837515;
        public static final int layout_anchorGravity = 2130837516;
        public static final int layout_behavior = 2130837517;
        public static final int layout_dodgeInsetEdges = 2130837518;
        public static final int layout_insetEdge = 2130837519;
        public static final int layout_keyline = 2130837520;
        public static final int seriesColor = 2130837521;
        public static final int seriesData = 2130837522;
        public static final int seriesTitle = 2130837523;
        public static final int seriesType = 2130837524;
        public static final int statusBarBackground = 2130837525;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968576;
        public static final int notification_icon_bg_color = 2130968577;
        public static final int notification_material_background_media_default_color = 2130968578;
        public static final int primary_text_default_material_dark = 2130968579;
        public static final int ripple_material_light = 2130968580;
        public static final int secondary_text_default_material_dark = 2130968581;
        public static final int secondary_text_default_material_light = 2130968582;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034112;
        public static final int compat_button_inset_vertical_material = 2131034113;
        public static final int compat_button_padding_horizontal_material = 2131034114;
        public static final int compat_button_padding_vertical_material = 2131034115;
        public static final int compat_control_corner_material = 2131034116;
        public static final int notification_action_icon_size = 2131034117;
        public static final int notification_action_text_size = 2131034118;
        public static final int notification_big_circle_margin = 2131034119;
        public static final int notification_content_margin_start = 2131034120;
        public static final int notification_large_icon_height = 2131034121;
        public static final int notification_large_icon_width = 2131034122;
        public static final int notification_main_column_padding_top = 2131034123;
        public static final int notification_media_narrow_margin = 2131034124;
        public static final int notification_right_icon_size = 2131034125;
        public static final int notification_right_side_padding_top = 2131034126;
        public static final int notification_small_icon_background_padding = 2131034127;
        public static final int notification_small_icon_size_as_large = 2131034128;
        public static final int notification_subtext_size = 2131034129;
        public static final int notification_top_pad = 2131034130;
        public static final int notification_top_pad_large_text = 2131034131;
    }

    public static final class drawable {
        public static final int carbonfiber = 2131099648;
        public static final int ic_menu_info_details = 2131099649;
        public static final int ic_menu_more = 2131099650;
        public static final int ic_menu_preferences = 2131099651;
        public static final int ic_menu_refresh = 2131099652;
        public static final int ic_menu_results = 2131099653;
        public static final int icon = 2131099654;
        public static final int metal = 2131099655;
        public static final int notification_action_background = 2131099656;
        public static final int notification_bg = 2131099657;
        public static final int notification_bg_low = 2131099658;
        public static final int notification_bg_low_normal = 2131099659;
        public static final int notification_bg_low_pressed = 2131099660;
        public static final int notification_bg_normal = 2131099661;
        public static final int notification_bg_normal_pressed = 2131099662;
        public static final int notification_icon_background = 2131099663;
        public static final int notification_template_icon_bg = 2131099664;
        public static final int notification_template_icon_low_bg = 2131099665;
        public static final int notification_tile_bg = 2131099666;
        public static final int notify_panel_notification_icon_bg = 2131099667;
        public static final int ruota = 2131099668;
        public static final int ruota1 = 2131099669;
    }

    public static final class id {
        public static final int Label0100 = 2131165184;
        public static final int Label0160 = 2131165185;
        public static final int Label0400 = 2131165186;
        public static final int LabelPower = 2131165187;
        public static final int Label_Distance = 2131165188;
        public static final int Label_Power = 2131165189;
        public static final int Label_Speed = 2131165190;
        public static final int Label_SpeedUnit = 2131165191;
        public static final int Label_Time = 2131165192;
        public static final int Label_TopSpeed = 2131165193;
        public static final int TextPower = 2131165194;
        public static final int TextRes0100 = 2131165195;
        public static final int TextRes0160 = 2131165196;
        public static final int TextRes0400 = 2131165197;
        public static final int about = 2131165198;
        public static final int action0 = 2131165199;
        public static final int action_container = 2131165200;
        public static final int action_divider = 2131165201;
        public static final int action_image = 2131165202;
        public static final int action_text = 2131165203;
        public static final int actions = 2131165204;
        public static final int all = 2131165205;
        public static final int async = 2131165206;
        public static final int blocking = 2131165207;
        public static final int bottom = 2131165208;
        public static final int button1 = 2131165209;
        public static final int button2 = 2131165210;
        public static final int buttonReset = 2131165211;
        public static final int buttonSettings = 2131165212;
        public static final int cancel_action = 2131165213;
        public static final int center = 2131165214;
        public static final int center_horizontal = 2131165215;
        public static final int center_vertical = 2131165216;
        public static final int checkBox1 = 2131165217;
        public static final int checkBox2 = 2131165218;
        public static final int checkBox3 = 2131165219;
        public static final int checkBox4 = 2131165220;
        public static final int chronometer = 2131165221;
        public static final int clip_horizontal = 2131165222;
        public static final int clip_vertical = 2131165223;
        public static final int end = 2131165224;
        public static final int end_padder = 2131165225;
        public static final int fill = 2131165226;
        public static final int fill_horizontal = 2131165227;
        public static final int fill_vertical = 2131165228;
        public static final int forever = 2131165229;
        public static final int graph = 2131165230;
        public static final int graphLinLayout = 2131165231;
        public static final int icon = 2131165232;
        public static final int icon_group = 2131165233;
        public static final int info = 2131165234;
        public static final int italic = 2131165235;
        public static final int labelResults = 2131165236;
        public static final int labelTopScores = 2131165237;
        public static final int left = 2131165238;
        public static final int limit = 2131165239;
        public static final int line1 = 2131165240;
        public static final int line3 = 2131165241;
        public static final int linearLayout1 = 2131165242;
        public static final int media_actions = 2131165243;
        public static final int none = 2131165244;
        public static final int normal = 2131165245;
        public static final int notification_background = 2131165246;
        public static final int notification_main_column = 2131165247;
        public static final int notification_main_column_container = 2131165248;
        public static final int preferences = 2131165249;
        public static final int reset_data = 2131165250;
        public static final int right = 2131165251;
        public static final int right_icon = 2131165252;
        public static final int right_side = 2131165253;
        public static final int start = 2131165254;
        public static final int status_bar_latest_event_content = 2131165255;
        public static final int tableLayout1 = 2131165256;
        public static final int tableRow1 = 2131165257;
        public static final int tableRow2 = 2131165258;
        public static final int tableRow3 = 2131165259;
        public static final int tableRow4 = 2131165260;
        public static final int tableRow5 = 2131165261;
        public static final int tableRow6 = 2131165262;
        public static final int tableRow7 = 2131165263;
        public static final int tableRow8 = 2131165264;
        public static final int tableRow9 = 2131165265;
        public static final int tag_transition_group = 2131165266;
        public static final int text = 2131165267;
        public static final int text2 = 2131165268;
        public static final int textGPS = 2131165269;
        public static final int textView1 = 2131165270;
        public static final int textView2 = 2131165271;
        public static final int text_Countdown = 2131165272;
        public static final int text_Distance = 2131165273;
        public static final int text_Speed = 2131165274;
        public static final int text_Time = 2131165275;
        public static final int text_TopSpeed = 2131165276;
        public static final int time = 2131165277;
        public static final int title = 2131165278;
        public static final int top = 2131165279;
        public static final int top_results = 2131165280;
        public static final int view1 = 2131165281;
        public static final int widget27 = 2131165282;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230721;
    }

    public static final class layout {
        public static final int countdown = 2131296256;
        public static final int graph = 2131296257;
        public static final int main = 2131296258;
        public static final int notification_action = 2131296259;
        public static final int notification_action_tombstone = 2131296260;
        public static final int notification_media_action = 2131296261;
        public static final int notification_media_cancel_action = 2131296262;
        public static final int notification_template_big_media = 2131296263;
        public static final int notification_template_big_media_custom = 2131296264;
        public static final int notification_template_big_media_narrow = 2131296265;
        public static final int notification_template_big_media_narrow_custom = 2131296266;
        public static final int notification_template_custom_big = 2131296267;
        public static final int notification_template_icon_group = 2131296268;
        public static final int notification_template_lines_media = 2131296269;
        public static final int notification_template_media = 2131296270;
        public static final int notification_template_media_custom = 2131296271;
        public static final int notification_template_part_chronometer = 2131296272;
        public static final int notification_template_part_time = 2131296273;
        public static final int parameters = 2131296274;
        public static final int preference = 2131296275;
        public static final int splash = 2131296276;
        public static final int testdrive = 2131296277;
        public static final int topscores = 2131296278;
    }

    public static final class menu {
        public static final int mainmenu = 2131361792;
        public static final int mainmenu1 = 2131361793;
    }

    public static final class raw {
        public static final int countdown = 2131427328;
        public static final int endtest = 2131427329;
        public static final int speedalert = 2131427330;
    }

    public static final class string {
        public static final int abort = 2131492864;
        public static final int about = 2131492865;
        public static final int about_text = 2131492866;
        public static final int app_name = 2131492867;
        public static final int cancel = 2131492868;
        public static final int car_cx = 2131492869;
        public static final int car_cx_desc = 2131492870;
        public static final int car_physics = 2131492871;
        public static final int car_weight = 2131492872;
        public static final int car_weight_desc = 2131492873;
        public static final int distance = 2131492874;
        public static final int end = 2131492875;
        public static final int false_start = 2131492876;
        public static final int free = 2131492877;
        public static final int free_text = 2131492878;
        public static final int go = 2131492879;
        public static final int graph = 2131492880;
        public static final int hp = 2131492881;
        public static final int limit_alert = 2131492882;
        public static final int limit_text_kmh = 2131492883;
        public static final int limit_text_mph = 2131492884;
        public static final int parameters = 2131492885;
        public static final int poor_gps = 2131492886;
        public static final int power = 2131492887;
        public static final int power_units = 2131492888;
        public static final int preferences = 2131492889;
        public static final int quit = 2131492890;
        public static final int ready = 2131492891;
        public static final int record = 2131492892;
        public static final int reset = 2131492893;
        public static final int reset_question = 2131492894;
        public static final int reset_sure = 2131492895;
        public static final int restart = 2131492896;
        public static final int results = 2131492897;
        public static final int speed = 2131492898;
        public static final int status_bar_notification_info_overflow = 2131492899;
        public static final int stop = 2131492900;
        public static final int test_select = 2131492901;
        public static final int time = 2131492902;
        public static final int timeout = 2131492903;
        public static final int top_results = 2131492904;
        public static final int top_speed = 2131492905;
        public static final int units_sel = 2131492906;
        public static final int upgrade = 2131492907;
        public static final int wait_gps = 2131492908;
        public static final int warn_racing = 2131492909;
        public static final int warn_select = 2131492910;
        public static final int warning = 2131492911;
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GraphViewXML_android_title = 0;
        public static final int GraphViewXML_seriesColor = 1;
        public static final int GraphViewXML_seriesData = 2;
        public static final int GraphViewXML_seriesTitle = 3;
        public static final int GraphViewXML_seriesType = 4;
        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int[] GraphViewXML = {android.R.attr.title, R.attr.seriesColor, R.attr.seriesData, R.attr.seriesTitle, R.attr.seriesType};
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558400;
        public static final int TextAppearance_Compat_Notification_Info = 2131558401;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558402;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558403;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558404;
        public static final int TextAppearance_Compat_Notification_Media = 2131558405;
        public static final int TextAppearance_Compat_Notification_Time = 2131558406;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558407;
        public static final int TextAppearance_Compat_Notification_Title = 2131558408;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558409;
        public static final int Widget_Compat_NotificationActionContainer = 2131558410;
        public static final int Widget_Compat_NotificationActionText = 2131558411;
        public static final int Widget_Support_CoordinatorLayout = 2131558412;
    }
}
