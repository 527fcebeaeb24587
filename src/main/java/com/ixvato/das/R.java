package com.ixvato.das;

public final class R {

    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int login_anim=0x7f040001;
        public static final int push_bottom_in=0x7f040002;
        public static final int push_bottom_out=0x7f040003;
        public static final int shake=0x7f040004;
    }
    public static final class array {
        public static final int country_codes=0x7f070000;
        public static final int preferences_front_light_options=0x7f070002;
        public static final int preferences_front_light_values=0x7f070001;
        public static final int preference_entries_tts_role=0x7f070003;
        public static final int preference_values_tts_role=0x7f070004;
        public static final int preference_entries_tts_music=0x7f070005;
        public static final int preference_values_tts_music=0x7f070006;
        public static final int preference_values_poi_province=0x7f070009;
        public static final int preference_values_poi_city=0x7f07000a;
        public static final int preference_entries_iat_engine=0x7f070007;
        public static final int preference_values_iat_engine=0x7f070008;
        public static final int preference_entries_iat_rate=0x7f07000b;
        public static final int preference_values_iat_rate=0x7f07000c;
        public static final int preference_entries_isr_engine=0x7f07000d;
        public static final int preference_values_isr_engine=0x7f07000e;
        public static final int preference_entries_isr_rate=0x7f07000f;
        public static final int preference_values_isr_rate=0x7f070010;
    }
    public static final class attr {
        public static final int roundWidth=0x7f010000;
        public static final int roundHeight=0x7f010001;
        public static final int border_width=0x7f010002;
        public static final int border_color=0x7f010003;
        public static final int collapsed_height=0x7f010004;
        public static final int drag_scroll_start=0x7f010005;
        public static final int max_drag_scroll_speed=0x7f010006;
        public static final int float_background_color=0x7f010007;
        public static final int remove_mode=0x7f010008;
        public static final int track_drag_sort=0x7f010009;
        public static final int float_alpha=0x7f01000a;
        public static final int slide_shuffle_speed=0x7f01000b;
        public static final int remove_animation_duration=0x7f01000c;
        public static final int drop_animation_duration=0x7f01000d;
        public static final int drag_enabled=0x7f01000e;
        public static final int sort_enabled=0x7f01000f;
        public static final int remove_enabled=0x7f010010;
        public static final int drag_start_mode=0x7f010011;
        public static final int drag_handle_id=0x7f010012;
        public static final int fling_handle_id=0x7f010013;
        public static final int click_remove_id=0x7f010014;
        public static final int use_default_controller=0x7f010015;
        public static final int shadowDrawable=0x7f010016;
        public static final int shadowWidth=0x7f010017;
        public static final int closeOnTapEnabled=0x7f010018;
        public static final int openOnTapEnabled=0x7f010019;
        public static final int offsetWidth=0x7f01001a;
        public static final int stickTo=0x7f01001b;
        public static final int pb_textProgress=0x7f01001c;
        public static final int pb_textComplete=0x7f01001d;
        public static final int pb_textError=0x7f01001e;
        public static final int pb_colorProgress=0x7f01001f;
        public static final int pb_colorComplete=0x7f010020;
        public static final int pb_colorError=0x7f010021;
        public static final int pb_colorNormal=0x7f010023;
        public static final int pb_colorPressed=0x7f010022;
        public static final int pb_cornerRadius=0x7f010024;
    }
    public static final class color {
        public static final int action_blue=0x7f080000;
        public static final int contents_text=0x7f080001;
        public static final int encode_view=0x7f080002;
        public static final int possible_result_points=0x7f080003;
        public static final int result_minor_text=0x7f080004;
        public static final int result_points=0x7f080005;
        public static final int result_text=0x7f080006;
        public static final int result_view=0x7f080007;
        public static final int status_text=0x7f080008;
        public static final int transparent=0x7f080009;
        public static final int viewfinder_laser=0x7f08000a;
        public static final int viewfinder_mask=0x7f08000b;
        public static final int viewfinder_frame=0x7f08000c;
        public static final int blue_pressed = 0x7f08000d;
        public static final int blue_normal = 0x7f08000e;
        public static final int green_complete = 0x7f08000f;
        public static final int purple_progress = 0x7f080010;
         public static final int red_error =0x7f080011;
        public static final int holo_blue_bright=0x7f080012;
        public static final int holo_green_light=0x7f080013;
        public static final int holo_orange_light=0x7f080014;
        public static final int holo_red_light=0x7f080015;
    }
    public static final class dimen {
        public static final int corner_radius=0x7f090002;
        public static final int half_padding=0x7f090001;
        public static final int layer_padding=0x7f090003;
        public static final int standard_padding=0x7f090000;
    public static final int shadow_width=0x7f090004;
    public static final int layer_width=0x7f090005;
    public static final int offset_width=0x7f090006;
    }
    public static final class drawable {
        public static final int beginner_background=0x7f020074;
        public static final int bitmapdemo=0x7f020007;
        public static final int check_box_bg=0x7f020009;
        public static final int checkbox_style=0x7f02000a;
        public static final int circle_bg=0x7f02000b;
        public static final int circle_image_bg=0x7f02000c;
        public static final int close=0x7f02000d;
        public static final int default_image=0x7f02000f;
        public static final int dialog_bg_normal=0x7f020010;
        public static final int dialog_bg_press=0x7f020011;
        public static final int dialog_btn_bg=0x7f020012;
        public static final int edittext_change=0x7f020013;
        public static final int filled_box=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon_close=0x7f020016;
        public static final int input_bg=0x7f020017;
        public static final int left_arrow=0x7f020019;
        public static final int line3=0x7f02001a;
        public static final int login_btn_bg=0x7f02001b;
        public static final int login_psd=0x7f02001c;
        public static final int login_user=0x7f02001d;
        public static final int logo_login=0x7f02001e;
        public static final int navbar_drop_down=0x7f020020;
        public static final int navbar_drop_up=0x7f020021;
        public static final int photo=0x7f02002a;
        public static final int photo_add=0x7f02002b;
        public static final int photo_input=0x7f02002c;
        public static final int photo_switching=0x7f02002d;
        public static final int rect_complete=0x7f02002f;
        public static final int rect_error=0x7f020030;
        public static final int rect_normal=0x7f020031;
        public static final int rect_pressed=0x7f020032;
        public static final int rect_progress=0x7f020033;
        public static final int share_via_barcode=0x7f02003b;
        public static final int shopper_icon=0x7f02003c;
        public static final int sidebar_shadow=0x7f02003d;
        public static final int tanhao=0x7f020041;
        public static final int textfield_activated_holo_light=0x7f020043;
        public static final int textfield_default_holo_light=0x7f020044;
        public static final int textfield_disabled_focused_holo_light=0x7f020045;
        public static final int textfield_disabled_holo_light=0x7f020046;
        public static final int textfield_focused_holo_light=0x7f020047;
        public static final int textfield_multiline_activated_holo_dark=0x7f020048;
        public static final int textfield_multiline_activated_holo_light=0x7f020049;
        public static final int textfield_multiline_default_holo_dark=0x7f02004a;
        public static final int textfield_multiline_default_holo_light=0x7f02004b;
        public static final int textfield_multiline_disabled_focused_holo_dark=0x7f02004c;
        public static final int textfield_multiline_disabled_focused_holo_light=0x7f02004d;
        public static final int textfield_multiline_disabled_holo_dark=0x7f02004e;
        public static final int textfield_multiline_disabled_holo_light=0x7f02004f;
        public static final int textfield_multiline_focused_holo_dark=0x7f020050;
        public static final int textfield_multiline_focused_holo_light=0x7f020051;

        // umeng start
        public static final int umeng_common_gradient_green=0x7f020052;
        public static final int umeng_common_gradient_orange=0x7f020053;
        public static final int umeng_common_gradient_red=0x7f020054;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020055;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020056;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020057;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020058;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020059;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02005a;
        public static final int umeng_update_button_cancel_bg_focused=0x7f02005b;
        public static final int umeng_update_button_cancel_bg_normal=0x7f02005c;
        public static final int umeng_update_button_cancel_bg_selector=0x7f02005d;
        public static final int umeng_update_button_cancel_bg_tap=0x7f02005e;
        public static final int umeng_update_button_check_selector=0x7f02005f;
        public static final int umeng_update_button_close_bg_selector=0x7f020060;
        public static final int umeng_update_button_ok_bg_focused=0x7f020061;
        public static final int umeng_update_button_ok_bg_normal=0x7f020062;
        public static final int umeng_update_button_ok_bg_selector=0x7f020063;
        public static final int umeng_update_button_ok_bg_tap=0x7f020064;
        public static final int umeng_update_close_bg_normal=0x7f020065;
        public static final int umeng_update_close_bg_tap=0x7f020066;
        public static final int umeng_update_dialog_bg=0x7f020067;
        public static final int umeng_update_title_bg=0x7f020068;
        public static final int umeng_update_wifi_disable=0x7f020069;
        // umeng end

        public static final int main_screen_rocket = 0x7f02001f;
        public static final int progress_screen_bg = 0x7f02002e;
        public static final int complete_btn_bg = 0x7f02000e;
        public static final int submit_btn_bg = 0x7f02003e;
        public static final int base_bottom_menu_bg = 0x7f020001;
        public static final int base_bottom_menu_btn_bg = 0x7f020002;
        public static final int base_bottom_menu_btn_normal = 0x7f020003;
        public static final int base_bottom_menu_btn_pressed = 0x7f020004;
        public static final int base_bottom_menu_btn_selector = 0x7f020005;
        public static final int base_list_scrollbar_handle = 0x7f020006;
        public static final int dialog_sure_bg = 0x7f02006c;
        public static final int address_logo = 0x7f020000;
        public static final int gray = 0x7f02006f;
        public static final int gray_fornight = 0x7f020070;
        public static final int lbs_grid_item_selected = 0x7f02006e;
        public static final int trans = 0x7f02006d;
        public static final int gif_bkcolor = 0x7f020071;
        public static final int guide_background = 0x7f020073;
        public static final int transparent_2 = 0x7f020072;
        public static final int launcher_icon = 0x7f020018;
        public static final int background_list_item_normal_f8f8f8 = 0x7f020075;
        public static final int background_list_item_normal = 0x7f020076;
        public static final int background_list_item_press = 0x7f020077;
        public static final int background_list_item_select = 0x7f020078;
        public static final int background_list_divider_normal = 0x7f020079;
        public static final int background_list_divider_press = 0x7f02007a;
        public static final int feed_detail_default_img_bg = 0x7f02007b;
        public static final int background_news_normal = 0x7f02007c;
        public static final int background_news_high = 0x7f02007d;
        public static final int background_news_press = 0x7f02007e;
        public static final int scan_bg = 0x7f020034;
        public static final int task_list_item_bg = 0x7f020042;
        public static final int scan_rect = 0x7f020039;
        public static final int scan_count_bg = 0x7f020036;
        public static final int selected_part_logo = 0x7f02003a;
        public static final int part_selected = 0x7f020028;
        public static final int part_unselected = 0x7f020029;
        public static final int take_photo_bg = 0x7f020040;
        public static final int out_warehouse_item_bg = 0x7f020027;
        public static final int take_photo = 0x7f02003f;
        public static final int worksheet_empty = 0x7f02006a;
        public static final int worksheet_item_bg = 0x7f02006b;
        public static final int scan_capture_rect = 0x7f020035;
        public static final int capture_out = 0x7f020008;

        public static final int new_task_item_image = 0x7f020022;
        public static final int new_task_record_head_bg = 0x7f020023;
        public static final int new_worksheet_chinese_calendar_image = 0x7f020024;
        public static final int scan_logo = 0x7f020038;
        public static final int scan_flighing = 0x7f020037;
        public static final int new_worksheet_top_view = 0x7f020026;
        public static final int new_worksheet_start_task = 0x7f020025;
    }
    public static final class id {
        public static final int decode = 0x7f0a0003;
        public static final int auto_focus = 0x7f0a0002;
        public static final int decode_failed = 0x7f0a0004;
        public static final int decode_succeeded = 0x7f0a0005;
        public static final int quit = 0x7f0a0009;
        public static final int restart_preview = 0x7f0a000a;
        public static final int return_scan_result = 0x7f0a000b;
        public static final int search_book_contents_failed = 0x7f0a000c;
        public static final int search_book_contents_succeeded = 0x7f0a000d;
        public static final int encode_failed = 0x7f0a0006;
        public static final int encode_succeeded = 0x7f0a0007;
        public static final int launch_product_query = 0x7f0a0008;
        public static final int onDown = 0x7f0a0010;
        public static final int onLongPress = 0x7f0a0011;
        public static final int onMove = 0x7f0a0012;
        public static final int auto = 0x7f0a0013;
        public static final int bottom = 0x7f0a0014;
        public static final int right = 0x7f0a0017;
        public static final int camera_bottom_select = 0x7f0a001e;
        public static final int login_logo_layout_h = 0x7f0a0058;
        public static final int iv_user_photo = 0x7f0a0024;
        public static final int tv_action_a = 0x7f0a0026;
        public static final int click_remove=0x7f0a0001;
        public static final int drag_handle=0x7f0a0000;
        public static final int gv_product_list = 0x7f0a001f;
        public static final int ll_part_list_item = 0x7f0a0028;
        public static final int tv_part_name = 0x7f0a0029;
        public static final int tv_part_factory = 0x7f0a002a;
        public static final int camera_cancel = 0x7f0a001b;
        public static final int camera_take_picture = 0x7f0a001c;
        public static final int camera_sure = 0x7f0a001d;
        public static final int camera_bottom = 0x7f0a001a;
        public static final int preview = 0x7f0a0019;
        public static final int top = 0x7f0a0018;
        public static final int left = 0x7f0a0015;
        public static final int middle = 0x7f0a0016;
        public static final int login_word = 0x7f0a0057;
        public static final int login_page = 0x7f0a0054;
        public static final int login_container = 0x7f0a0055;
        public static final int login_logo_layout_v = 0x7f0a0056;
        public static final int login_word_small = 0x7f0a0059;
        public static final int qqId = 0x7f0a005a;
        public static final int passWord = 0x7f0a005b;
        public static final int et_product_code = 0x7f0a00c1;
        public static final int part_list_view = 0x7f0a0091;
        public static final int assemble_part_list_view = 0x7f0a0027;
        public static final int reg_and_forget_password_layout = 0x7f0a005e;
        public static final int tv_version = 0x7f0a005f;
        public static final int cancle = 0x7f0a0053;
        public static final int query_button = 0x7f0a009c;
        public static final int query_text_view = 0x7f0a009b;
        public static final int activity_top = 0x7f0a0023;
        public static final int contents_text_view = 0x7f0a003a;
        public static final int help_contents = 0x7f0a003b;
        public static final int image_view = 0x7f0a0039;
        public static final int snippet_view = 0x7f0a009f;
        public static final int page_number_view = 0x7f0a009e;
        public static final int result_list_view = 0x7f0a009d;
        public static final int clickRemove = 0x7f0a000e;
        public static final int flingRemove = 0x7f0a000f;
        public static final int history_title = 0x7f0a003f;
        public static final int history_detail = 0x7f0a0040;
        public static final int pr_history = 0x7f0a003e;
        public static final int title = 0x7f0a0042;
        public static final int home_more_check_version = 0x7f0a0043;
        public static final int yes = 0x7f0a0044;
        public static final int no = 0x7f0a00d3;
        public static final int content = 0x7f0a00d2;

        public static final int activity_top_left = 0x7f0a004a;
        public static final int activity_top_middle = 0x7f0a004b;
        public static final int activity_top_right = 0x7f0a004c;
        public static final int top_middle_title = 0x7f0a0031;
        public static final int scan_top = 0x7f0a002f;
        public static final int top_left_btn = 0x7f0a0030;
        public static final int top_right_btn = 0x7f0a00c2;
        public static final int capture_preview_view = 0x7f0a002d;
        public static final int capture_viewfinder_view = 0x7f0a002e;
        public static final int capture_bottom = 0x7f0a0032;
        public static final int tv_scan_count = 0x7f0a0034;
        public static final int back_button = 0x7f0a003c;
        public static final int done_button = 0x7f0a003d;
        public static final int share_text_view = 0x7f0a00ac;
        public static final int share_app_button = 0x7f0a00a8;
        public static final int share_bookmark_button = 0x7f0a00a9;
        public static final int share_contact_button = 0x7f0a00aa;
        public static final int share_clipboard_button = 0x7f0a00ab;
        public static final int bookmark_title = 0x7f0a002b;
        public static final int bookmark_url = 0x7f0a002c;
        public static final int app_picker_list_item_icon = 0x7f0a0021;
        public static final int app_picker_list_item_label = 0x7f0a0022;
        public static final int view_pager = 0x7f0a0020;
        public static final int tv_product_code = 0x7f0a00c0;
        public static final int update_progress = 0x7f0a0052;
        public static final int login_btn = 0x7f0a005d;

        public static final int take_photo = 0x7f0a0025;
        public static final int tv_action_b = 0x7f0a0045;
        public static final int ll_dealer_list_item = 0x7f0a0035;
        public static final int tv_dealer_list_item_city = 0x7f0a0036;
        public static final int tv_dealer_list_item_contact = 0x7f0a0037;
        public static final int tv_dealer_list_item_address = 0x7f0a0038;
        public static final int btn_capture_completed = 0x7f0a0033;
        public static final int ll_in_out_warehouse_city_list_item = 0x7f0a0046;
        public static final int tv_in_out_warehouse_city_list_item_city = 0x7f0a0047;
        public static final int tv_in_out_warehouse_city_list_item_contact = 0x7f0a0048;
        public static final int tv_in_out_warehouse_city_list_item_address = 0x7f0a0049;
        public static final int tv_photo_tag = 0x7f0a004d;

        public static final int lv_in_out_warehouse_city_list = 0x7f0a0051;



        public static final int tv_new_out_warehouse_cancel = 0x7f0a0060;
        public static final int lv_new_out_warehouse = 0x7f0a0061;
        public static final int ll_new_out_warehouse_item = 0x7f0a0062;
        public static final int tv_new_out_warehouse_item_city = 0x7f0a0063;
        public static final int tv_new_out_warehouse_item_contact = 0x7f0a0064;
        public static final int tv_new_out_warehouse_item_address = 0x7f0a0065;

        public static final int btn_scan = 0x7f0a0097;
        public static final int dialog_layout = 0x7f0a0096;
        public static final int camera_switch = 0x7f0a0099;
        public static final int preview_close = 0x7f0a009a;
        public static final int login_remember_password=0x7f0a005c;
        public static final int et_security_code = 0x7f0a0067;
        public static final int et_count = 0x7f0a0068;


        public static final int tv_new_paste_cancel = 0x7f0a0066;
        public static final int btn_new_paste_submit = 0x7f0a006a;
        public static final int lv_new_task_record_list = 0x7f0a007c;
        public static final int iv_new_task_record_start_task = 0x7f0a007d;
        public static final int new_task_record_image = 0x7f0a007e;
        public static final int iv_new_task_record_item_duty_officer_photo = 0x7f0a007f;
        public static final int iv_new_task_record_item_product_picture = 0x7f0a0080;
        public static final int tv_new_task_record_item_name = 0x7f0a0081;
        public static final int iv_new_task_record_photo_a = 0x7f0a0082;
        public static final int iv_new_task_record_photo_b = 0x7f0a0083;
        public static final int iv_new_task_record_photo_c = 0x7f0a0084;
        public static final int tv_new_task_record_item_count = 0x7f0a0085;


        public static final int iv_new_paste_take_photo = 0x7f0a0069;

        public static final int ll_new_select_product = 0x7f0a006b;
        public static final int iv_new_select_product_item_image = 0x7f0a006c;
        public static final int tv_new_select_product_item_name = 0x7f0a006d;

        public static final int tv_new_testing_cancel = 0x7f0a008c;
        public static final int et_testing_product_code = 0x7f0a008d;
        public static final int et_batch = 0x7f0a008e;
        public static final int iv_new_testing_take_photo = 0x7f0a008f;
        public static final int btn_new_testing_submit = 0x7f0a0090;

        public static final int tv_new_task_record_user_name = 0x7f0a0089;
        public static final int tv_new_task_record_chinese_calendar = 0x7f0a008b;
        public static final int iv_new_task_record_chinese_calendar = 0x7f0a008a;
        public static final int iv_head_bg = 0x7f0a0087;

        public static final int gv_new_select_task_list = 0x7f0a0070;
        public static final int iv_new_select_task_close = 0x7f0a0071;
        public static final int ll_new_select_task = 0x7f0a0072;
        public static final int tv_new_select_task_item_name = 0x7f0a0074;
        public static final int iv_new_select_task_item_image = 0x7f0a0073;

        public static final int tv_new_task_photo_cancel = 0x7f0a0075;
        public static final int iv_new_take_photo_a = 0x7f0a0076;
        public static final int iv_new_take_photo_b = 0x7f0a0077;
        public static final int iv_new_take_photo_c = 0x7f0a0078;
        public static final int btn_new_take_photo = 0x7f0a0079;
        public static final int btn_new_take_photo_capture = 0x7f0a007a;
        public static final int btn_new_take_photo_completed = 0x7f0a007b;

        public static final int iv_new_task_record_user_photo = 0x7f0a0088;
        public static final int tv_new_task_record_item_time = 0x7f0a0086;

        public static final int rl_select_task_top = 0x7f0a006e;
        public static final int tv_select_task_title = 0x7f0a006f;

        public static final int iv_select_task_image = 0x7f0a00a7;
        public static final int tv_select_task_name_image = 0x7f0a00a6;
        public static final int et_select_task_content = 0x7f0a00a5;
        public static final int select_task_list_top = 0x7f0a00a1;
        public static final int tv_select_task_name = 0x7f0a00a4;
        public static final int select_task_list_view = 0x7f0a00a2;
        public static final int lv_select_task_list = 0x7f0a00a3;
        public static final int btn_take_photo = 0x7f0a00a0;

        public static final int tv_task_record_item_task_name = 0x7f0a00b5;
        public static final int rl_task_record_item_pics = 0x7f0a00b9;
        public static final int iv_task_record_photo_a = 0x7f0a00ba;
        public static final int iv_task_record_photo_b = 0x7f0a00bb;
        public static final int iv_task_record_photo_c = 0x7f0a00bc;

        public static final int tv_task_record_item_upload_failed = 0x7f0a00b8;
        public static final int iv_task_record_item_upload_failed = 0x7f0a00b6;
        public static final int pb_task_record_item_upload_failed = 0x7f0a00b7;

        public static final int tv_task_record_item_time = 0x7f0a00bf;
        public static final int ll_task_record_item_task_name = 0x7f0a00b4;
        public static final int iv_task_record_item_operate_pic = 0x7f0a00b2;
        public static final int iv_task_record_item_product_pic = 0x7f0a00b3;
        public static final int tv_task_record_item_content_a = 0x7f0a00bd;
        public static final int tv_task_record_item_content_b = 0x7f0a00be;
        public static final int tv_hint = 0x7f0a00b1;

        public static final int btn_cancel = 0x7f0a0098;

        public static final int tv_paste_count_hint = 0x7f0a0095;
        public static final int tv_paste_count = 0x7f0a0094;
        public static final int tv_paste_time = 0x7f0a0093;

        public static final int cb_part=0x7f0a0092;


        //umeng start
        public static final int umeng_common_icon_view=0x7f0a00c3;
        public static final int umeng_common_notification=0x7f0a00c7;
        public static final int umeng_common_notification_controller=0x7f0a00c4;
        public static final int umeng_common_rich_notification_cancel=0x7f0a00c6;
        public static final int umeng_common_rich_notification_continue=0x7f0a00c5;
        public static final int umeng_common_progress_bar=0x7f0a00ca;
        public static final int umeng_common_progress_text=0x7f0a00c9;
        public static final int umeng_common_title=0x7f0a00c8;
        public static final int umeng_update_content=0x7f0a00cd;
        public static final int umeng_update_id_cancel=0x7f0a00d0;
        public static final int umeng_update_id_check=0x7f0a00ce;
        public static final int umeng_update_id_close=0x7f0a00cc;
        public static final int umeng_update_id_ignore=0x7f0a00d1;
        public static final int umeng_update_id_ok=0x7f0a00cf;
        public static final int umeng_update_wifi_indicator=0x7f0a00cb;
        //umeng end

        public static final int layout_r = 0x7f0a0041;

        public static final int iv_photo_a= 0x7f0a004e;
        public static final int iv_photo_b= 0x7f0a004f;
        public static final int iv_photo_c= 0x7f0a0050;

        public static final int ll_supplier_list_item = 0x7f0a00ad;
        public static final int tv_supplier_list_item_city = 0x7f0a00ae;
        public static final int tv_supplier_list_item_contact = 0x7f0a00af;
        public static final int tv_supplier_list_item_address = 0x7f0a00b0;
    }
    public static final class layout{
        public static final int activity_camera = 0x7f030000;
        public static final int activity_viewpager_imageview = 0x7f030001;
        public static final int app_picker_list_item = 0x7f030002;
        public static final int assemble_activity = 0x7f030003;
        public static final int assemble_list_item = 0x7f030004;
        public static final int encode = 0x7f030008;
        public static final int capture_activity = 0x7f030006;
        public static final int dealer_list_item = 0x7f030007;
        public static final int help = 0x7f030009;
        public static final int history_footer = 0x7f03000a;
        public static final int history_list_item = 0x7f03000b;
        public static final int home_more_check_version_dialog = 0x7f03000c;
        public static final int in_out_warehouse_activity = 0x7f03000d;
        public static final int in_out_warehouse_city_list_item = 0x7f03000e;
        public static final int layout_activity_top = 0x7f03000f;
        public static final int layout_take_photo = 0x7f030010;
        public static final int list_activity = 0x7f030011;
        public static final int new_capture_activity = 0x7f030012;
        public static final int new_download_dialog = 0x7f030013;
        public static final int new_login_activity = 0x7f030014;
        public static final int new_out_warehouse_activity = 0x7f030015;
        public static final int new_out_warehouse_item = 0x7f030016;
        public static final int new_paste_activity = 0x7f030017;
        public static final int new_select_product_item = 0x7f030018;
        public static final int new_select_task_activity = 0x7f030019;
        public static final int new_select_task_item = 0x7f03001a;
        public static final int new_take_photo_activity = 0x7f03001b;
        public static final int new_task_record_activity = 0x7f03001c;
        public static final int new_task_record_item = 0x7f03001d;
        public static final int new_task_record_listview_head = 0x7f03001e;
        public static final int new_testing_activity = 0x7f03001f;
        public static final int parts_list_activity = 0x7f030020;
        public static final int parts_list_item = 0x7f030021;
        public static final int paste_activity = 0x7f030022;
        public static final int paste_dialog_activity = 0x7f030023;
        public static final int preview_activity = 0x7f030024;
        public static final int search_book_contents = 0x7f030025;
        public static final int search_book_contents_header = 0x7f030026;
        public static final int search_book_contents_list_item = 0x7f030027;
        public static final int select_pic_activity = 0x7f030028;
        public static final int select_task_activity = 0x7f030029;
        public static final int select_task_item = 0x7f03002a;
        public static final int select_task_item_image = 0x7f03002b;
        public static final int share = 0x7f03002c;
        public static final int supplier_activity = 0x7f03002d;
        public static final int supplier_list_item = 0x7f03002e;
        public static final int take_photo_activity = 0x7f03002f;
        public static final int task_record_item = 0x7f030030;
        public static final int test_activity = 0x7f030031;
        public static final int test_dialog_activity = 0x7f030032;
        public static final int top = 0x7f030033;
        public static final int umeng_common_download_notification = 0x7f030034;
        public static final int umeng_update_dialog = 0x7f030035;
        public static final int update_notic_dialog = 0x7f030036;
        public static final int bookmark_picker_list_item = 0x7f030005;
    }
    public static final class raw {
        public static final int beep = 0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f0b0000;
        public static final int msg_google_shopper_missing=0x7f0b007a;
        public static final int msg_install_google_shopper=0x7f0b007b;
        public static final int msg_bulk_mode_scanned=0x7f0b006f;
        public static final int msg_unmount_usb=0x7f0b008a;
        public static final int msg_camera_framework_bug=0x7f0b0070;
        public static final int msg_default_format=0x7f0b0071;
        public static final int msg_default_meta=0x7f0b0072;
        public static final int msg_default_status=0x7f0b0074;
        public static final int msg_default_time=0x7f0b0075;
        public static final int msg_default_type=0x7f0b0076;
        public static final int msg_google_books=0x7f0b0078;
        public static final int msg_google_product=0x7f0b0079;
        public static final int msg_intent_failed=0x7f0b007c;
        public static final int msg_redirect=0x7f0b007d;
        public static final int msg_sbc_book_not_searchable=0x7f0b007e;
        public static final int msg_sbc_failed=0x7f0b007f;
        public static final int msg_sbc_no_page_returned=0x7f0b0080;
        public static final int msg_sbc_page=0x7f0b0081;
        public static final int msg_sbc_results=0x7f0b0082;
        public static final int msg_sbc_searching_book=0x7f0b0083;
        public static final int msg_sbc_snippet_unavailable=0x7f0b0084;
        public static final int msg_sbc_unknown_page=0x7f0b0085;
        public static final int msg_share_explanation=0x7f0b0086;
        public static final int msg_share_subject_line=0x7f0b0087;
        public static final int msg_share_text=0x7f0b0088;
        public static final int msg_sure=0x7f0b0089;
        public static final int preferences_remember_duplicates_title=0x7f0b00a4;
        public static final int preferences_play_beep_title=0x7f0b00a2;
        public static final int preferences_front_light_title=0x7f0b009d;
        public static final int preferences_auto_focus_title=0x7f0b008c;
        public static final int preferences_invert_scan_title=0x7f0b00a0;
        public static final int preferences_copy_to_clipboard_title=0x7f0b008f;
        public static final int preferences_bulk_mode_title=0x7f0b008e;
        public static final int preferences_front_light_summary=0x7f0b009c;
        public static final int preferences_invert_scan_summary=0x7f0b009f;
        public static final int preferences_bulk_mode_summary=0x7f0b008d;
        public static final int preferences_vibrate_title=0x7f0b00ac;
        public static final int preferences_supplemental_title=0x7f0b00a9;
        public static final int preferences_supplemental_summary=0x7f0b00a8;
        public static final int preferences_decode_1D_title=0x7f0b0092;
        public static final int preferences_decode_QR_title=0x7f0b0094;
        public static final int preferences_decode_Data_Matrix_title=0x7f0b0093;
        public static final int preferences_general_title=0x7f0b009e;
        public static final int preferences_disable_exposure_title=0x7f0b0098;
        public static final int preferences_result_title=0x7f0b00a5;
        public static final int preferences_actions_title=0x7f0b008b;
        public static final int preferences_search_country=0x7f0b00a7;
        public static final int preferences_device_bug_workarounds_title=0x7f0b0095;
        public static final int preferences_disable_continuous_focus_title=0x7f0b0097;
        public static final int preferences_disable_continuous_focus_summary=0x7f0b0096;
        public static final int preferences_scanning_title=0x7f0b00a6;
        public static final int preferences_remember_duplicates_summary=0x7f0b00a3;
        public static final int preferences_custom_product_search_title=0x7f0b0091;
        public static final int preferences_custom_product_search_summary=0x7f0b0090;
        public static final int preferences_try_bsplus=0x7f0b00aa;
        public static final int preferences_try_bsplus_summary=0x7f0b00ab;
        public static final int preferences_front_light_off=0x7f0b009a;
        public static final int preferences_front_light_on=0x7f0b009b;
        public static final int preferences_front_light_auto=0x7f0b0099;
        public static final int preferences_name=0x7f0b00a1;
        public static final int preference_key_tts_show=0x7f0b000f;
        public static final int preference_title_tts_show=0x7f0b0010;
        public static final int preference_title_tts=0x7f0b000e;
        public static final int preference_key_tts_role=0x7f0b0011;
        public static final int preference_title_tts_role=0x7f0b0012;
        public static final int preference_dialog_title_tts_role=0x7f0b0014;
        public static final int preference_default_tts_role=0x7f0b0013;
        public static final int preference_key_tts_speed=0x7f0b0015;
        public static final int preference_title_tts_speed=0x7f0b0016;
        public static final int preference_dialog_title_tts_speed=0x7f0b0018;
        public static final int preference_default_tts_speed=0x7f0b0017;
        public static final int preference_key_tts_volume=0x7f0b0019;
        public static final int preference_title_tts_volume=0x7f0b001a;
        public static final int preference_dialog_title_tts_volume=0x7f0b001c;
        public static final int preference_default_tts_volume=0x7f0b001b;
        public static final int preference_key_tts_music=0x7f0b001d;
        public static final int preference_title_tts_music=0x7f0b001e;
        public static final int preference_dialog_title_tts_music=0x7f0b0020;
        public static final int preference_default_tts_music=0x7f0b001f;
        public static final int preference_title_iat=0x7f0b0021;
        public static final int preference_key_iat_engine=0x7f0b0022;
        public static final int preference_title_iat_engine=0x7f0b0023;
        public static final int preference_dialog_title_iat_engine=0x7f0b0025;
        public static final int preference_default_iat_engine=0x7f0b0024;
        public static final int preference_key_iat_rate=0x7f0b002e;
        public static final int preference_title_iat_rate=0x7f0b002f;
        public static final int preference_dialog_title_iat_rate=0x7f0b0031;
        public static final int preference_default_iat_rate=0x7f0b0030;
        public static final int preference_title_iat_vad=0x7f0b0033;
        public static final int preference_key_iat_vad=0x7f0b0032;
        public static final int preference_title_isr=0x7f0b0034;
        public static final int preference_key_isr_engine=0x7f0b0035;
        public static final int preference_title_isr_engine=0x7f0b0036;
        public static final int preference_dialog_title_isr_engine=0x7f0b0038;
        public static final int preference_default_isr_engine=0x7f0b0037;
        public static final int preference_key_isr_rate=0x7f0b0039;
        public static final int preference_title_isr_rate=0x7f0b003a;
        public static final int preference_dialog_title_isr_rate=0x7f0b003c;
        public static final int preference_default_isr_rate=0x7f0b003b;
        public static final int preference_title_isr_vad=0x7f0b003e;
        public static final int preference_key_isr_vad=0x7f0b003d;
        public static final int preference_key_poi_province=0x7f0b0026;
        public static final int preference_title_poi_province=0x7f0b0027;
        public static final int preference_dialog_title_poi_province=0x7f0b0029;
        public static final int preference_default_poi_province=0x7f0b0028;
        public static final int preference_key_poi_city=0x7f0b002a;
        public static final int preference_title_poi_city=0x7f0b002b;
        public static final int preference_dialog_title_poi_city=0x7f0b002d;
        public static final int preference_default_poi_city=0x7f0b002c;
        public static final int menu_share=0x7f0b006e;
        public static final int menu_help=0x7f0b006b;
        public static final int menu_history=0x7f0b006c;
        public static final int menu_settings=0x7f0b006d;
        public static final int menu_encode_mecard=0x7f0b0069;
        public static final int menu_encode_vcard=0x7f0b006a;
        public static final int button_book_search=0x7f0b0045;
        public static final int button_share_app=0x7f0b0052;
        public static final int button_share_clipboard=0x7f0b0056;
        public static final int button_share_bookmark=0x7f0b0053;
        public static final int button_share_contact=0x7f0b0057;
        public static final int history_send=0x7f0b0067;
        public static final int history_clear_text=0x7f0b0063;
        public static final int history_email_title=0x7f0b0064;
        public static final int history_empty=0x7f0b0065;
        public static final int history_empty_detail=0x7f0b0066;
        public static final int history_title=0x7f0b0068;
        public static final int button_open_browser=0x7f0b004f;
        public static final int button_search_book_contents=0x7f0b0051;
        public static final int button_get_directions=0x7f0b004b;
        public static final int button_show_map=0x7f0b0058;
        public static final int button_product_search=0x7f0b0050;
        public static final int button_custom_product_search=0x7f0b0047;
        public static final int button_google_shopper=0x7f0b004c;
        public static final int button_web_search=0x7f0b005a;
        public static final int button_share_by_email=0x7f0b0054;
        public static final int button_share_by_sms=0x7f0b0055;
        public static final int button_dial=0x7f0b0048;
        public static final int button_add_contact=0x7f0b0043;
        public static final int button_add_calendar=0x7f0b0042;
        public static final int button_back=0x7f0b0044;
        public static final int button_cancel=0x7f0b0046;
        public static final int button_email=0x7f0b004a;
        public static final int button_mms=0x7f0b004d;
        public static final int button_sms=0x7f0b0059;
        public static final int button_wifi=0x7f0b005b;
        public static final int msg_encode_contents_failed=0x7f0b0077;
        public static final int contents_contact=0x7f0b005c;
        public static final int contents_email=0x7f0b005d;
        public static final int contents_location=0x7f0b005e;
        public static final int contents_phone=0x7f0b005f;
        public static final int contents_sms=0x7f0b0060;
        public static final int contents_text=0x7f0b0061;
        public static final int button_ok=0x7f0b004e;
        public static final int button_done=0x7f0b0049;
        public static final int history_clear_one_history_text=0x7f0b0062;
        public static final int msg_default_mms_subject=0x7f0b0073;
        public static final int wifi_changing_network=0x7f0b00b9;
        public static final int wifi_ssid_label=0x7f0b00ba;
        public static final int wifi_type_label=0x7f0b00bb;
        public static final int app_http_head=0x7f0b0001;
        public static final int request_url_login=0x7f0b0002;
        public static final int request_url_taskitem=0x7f0b0003;
        public static final int request_url_tracebath=0x7f0b0004;
        public static final int request_url_checkQrcode=0x7f0b0005;
        public static final int request_url_prodlist=0x7f0b0006;
        public static final int requset_url_taskitem=0x7f0b0007;
        public static final int requset_url_taskComplete=0x7f0b0008;
        public static final int requset_url_supplierlist=0x7f0b0009;
        public static final int requset_url_trace_code_num=0x7f0b000a;
        public static final int requset_url_subproductlist=0x7f0b000b;
        public static final int requset_url_storagelist=0x7f0b000c;
        public static final int requset_url_dealerlist=0x7f0b000d;


        public static final int result_address_book=0x7f0b00ad;
        public static final int result_calendar=0x7f0b00ae;
        public static final int result_email_address=0x7f0b00af;
        public static final int result_geo=0x7f0b00b0;
        public static final int result_isbn=0x7f0b00b1;
        public static final int result_product=0x7f0b00b2;
        public static final int result_sms=0x7f0b00b3;
        public static final int result_tel=0x7f0b00b4;
        public static final int result_text=0x7f0b00b5;
        public static final int result_uri=0x7f0b00b6;
        public static final int result_wifi=0x7f0b00b7;

        // umeng start
        public static final int UMAppUpdate=0x7f0b00d3;
        public static final int UMBreak_Network=0x7f0b00cb;
        public static final int UMDialog_InstallAPK=0x7f0b00d7;
        public static final int UMGprsCondition=0x7f0b00d1;
        public static final int UMIgnore=0x7f0b00d5;
        public static final int UMNewVersion=0x7f0b00cd;
        public static final int UMNotNow=0x7f0b00d4;
        public static final int UMTargetSize=0x7f0b00d0;
        public static final int UMToast_IsUpdating=0x7f0b00d6;
        public static final int UMUpdateCheck=0x7f0b00d8;
        public static final int UMUpdateContent=0x7f0b00ce;
        public static final int UMUpdateSize=0x7f0b00cf;
        public static final int UMUpdateTitle=0x7f0b00cc;
        public static final int UMUpdateNow=0x7f0b00d2;


        public static final int app_picker_name=0x7f0b0040;
        public static final int bookmark_picker_name=0x7f0b0041;
        public static final int sbc_name=0x7f0b00b8;

        public static final int tts_toast_format=0x7f0b003f;



        public static final int umeng_common_action_cancel=0x7f0b00c0;
        public static final int umeng_common_action_continue=0x7f0b00bf;
        public static final int umeng_common_action_info_exist=0x7f0b00bc;
        public static final int umeng_common_action_pause=0x7f0b00be;
        public static final int umeng_common_download_failed=0x7f0b00c6;
        public static final int umeng_common_download_finish=0x7f0b00c7;
        public static final int umeng_common_download_notification_prefix=0x7f0b00c1;
        public static final int umeng_common_icon=0x7f0b00ca;
        public static final int umeng_common_info_interrupt=0x7f0b00bd;
        public static final int umeng_common_network_break_alert=0x7f0b00c5;
        public static final int umeng_common_patch_finish=0x7f0b00c8;
        public static final int umeng_common_pause_notification_prefix=0x7f0b00c2;
        public static final int umeng_common_silent_download_finish=0x7f0b00c9;
        public static final int umeng_common_start_download_notification=0x7f0b00c3;
        public static final int umeng_common_start_patch_notification=0x7f0b00c4;

        // umeng end
    }
    public static final class style {
        public static final int AnimBottom=0x7f0c0002;
        public static final int CustomCheckboxTheme=0x7f0c0000;
        public static final int Theme_CustomDialog=0x7f0c0003;
        public static final int DialogStyleBottom=0x7f0c0001;
    }

    public static final class xml {
        public static final int preference_iat=0x7f050000;
        public static final int preference_isr=0x7f050001;
        public static final int preference_tts=0x7f050002;
        public static final int preferences=0x7f050003;
    }
    public static final class styleable {
        public static final int[] CircleImageView={
                0x7f010002, 0x7f010003
        };
        public static final int CircleImageView_border_color =1;
        public static final int CircleImageView_border_width =0;
        public static final int[] DragSortListView= {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        public static final int DragSortListView_click_remove_id =16;
        public static final int DragSortListView_collapsed_height =0;
        public static final int DragSortListView_drag_enabled =10;
        public static final int DragSortListView_drag_handle_id =14;
        public static final int DragSortListView_drag_scroll_start =1;
        public static final int DragSortListView_drag_start_mode =13;
        public static final int DragSortListView_drop_animation_duration =9;
        public static final int DragSortListView_fling_handle_id =15;
        public static final int DragSortListView_float_alpha =6;
        public static final int DragSortListView_float_background_color =3;
        public static final int DragSortListView_max_drag_scroll_speed =2;
        public static final int DragSortListView_remove_animation_duration =8;
        public static final int DragSortListView_remove_enabled =12;
        public static final int DragSortListView_remove_mode =4;
        public static final int DragSortListView_slide_shuffle_speed =7;
        public static final int DragSortListView_sort_enabled =11;
        public static final int DragSortListView_track_drag_sort =5;
        public static final int DragSortListView_use_default_controller =17;
        public static final int FlatButton_pb_colorNormal =1;
        public static final int FlatButton_pb_colorPressed =0;
        public static final int FlatButton_pb_cornerRadius =2;
        public static final int[] FlatButton={
                0x7f010022, 0x7f010023, 0x7f010024
        };
        public static final int ProcessButton_pb_colorComplete =4;
        public static final int ProcessButton_pb_colorError =5;
        public static final int ProcessButton_pb_colorProgress =3;
        public static final int ProcessButton_pb_textComplete =1;
        public static final int ProcessButton_pb_textError =2;
        public static final int ProcessButton_pb_textProgress =0;

        public static final int[] ProcessButton={
                0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021
        };
        public static final int[] RoundAngleImageView={
                0x7f010000, 0x7f010001
        };

        public static final int RoundAngleImageView_roundHeight =1;
        public static final int RoundAngleImageView_roundWidth =0;
        public static final int SlidingLayer_closeOnTapEnabled=2;
        public static final int SlidingLayer_offsetWidth =4;
        public static final int SlidingLayer_openOnTapEnabled =3;
        public static final int[] SlidingLayer={
            			0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
        };
        public static final int  SlidingLayer_shadowDrawable =0;
        public static final int SlidingLayer_shadowWidth =1;


        public static final int SlidingLayer_stickTo =5;
    }
}
