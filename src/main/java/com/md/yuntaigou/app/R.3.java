package com.md.yuntaigou.app;

public final class R {

	public static final class dimen
	{
		public static final int stealbook_scan_button_height               = 2131166030;
		public static final int stealbook_scan_button_width                 = 2131166029;
		public static final int stealbook_scan_flow_circle_size          = 2131166028;
		public static final int stealbook_steal_button_height               = 2131166020;
		public static final int stealbook_steal_button_marginTop     = 2131166021;
		public static final int stealbook_steal_dialog_layout_marginLeft                 = 2131166009;
		public static final int stealbook_steal_dialog_layout_marginRight                 = 2131166010;
		public static final int stealbook_steal_dialog_layout_marginTop                 = 2131166008;
		public static final int stealbook_steal_dialog_logo_height              = 2131166023;
		public static final int stealbook_steal_dialog_logo_width              = 2131166022;
		public static final int stealbook_stolen_times_marginTop    = 2131166016;
		public static final int stealbook_toast_text_margin_right_left_bottom                        =2131165858;
		public static final int stealbook_toast_text_margin_top         =2131165857;
		public static final int stealbook_toast_text_size        =2131165856;
		public static final int stealbook_user_distance_text_size              = 2131166034;
		public static final int stealbook_user_image_size             = 2131166032;
		public static final int stealbook_user_name_text_size          = 2131166033;
		public static final int stop_scan_button_height                 = 2131165557;
		public static final int stop_scan_button_width                  = 2131165556;
		public static final int sub_search_layout_height                =2131165885;
		public static final int system_setting_customer_helppage_marginTop                 =2131166231;
		public static final int system_setting_customer_item_height         =2131166230;
		public static final int system_setting_customer_item_marginleft          =2131165669;
		public static final int system_setting_customer_page_marginTop         =2131166232;
		public static final int system_setting_customer_textsize               =2131165676;
		public static final int system_setting_textsize               =2131165674;
		public static final int system_settings_margintop               =2131166434;
		public static final int systemlight_text_size              =2131166313;
		public static final int tengxun_button_padding_left           =2131165796;
		public static final int the_third_login_button_margin         =2131165792;
		public static final int time_tv=2131165194;
		public static final int title_bar_addtoBooshelf_completed_text_size                 = 2131165579;
		public static final int title_bar_addtoBooshelf_height                      =2131165577;
		public static final int title_bar_addtoBooshelf_text_size            = 2131165578;
		public static final int title_bar_addtoBooshelf_width                = 2131165576;
		public static final int title_bar_back_height                    = 2131166240;
		public static final int title_bar_back_width                = 2131166239;
		public static final int title_bar_button_height                      =2131165575;
		public static final int title_bar_button_width                = 2131165574;
		public static final int title_button_layout_padding           =2131165370;
		public static final int title_height                               =2131165570;
		public static final int title_height_listening                       =2131165571;
		public static final int title_listbutton_height                   =2131165573;
		public static final int title_listbutton_width                   =2131165572;
		public static final int title_ll_height                  =2131165193;
		public static final int title_text_size                 = 2131166209;
		public static final int title_tv_size=2131165186;
		public static final int toast_counpon_size              = 2131166449;
		public static final int toast_height             = 2131166447;
		public static final int toast_icon_padding_right             =2131165986;
		public static final int toast_icon_width             =2131165985;
		public static final int toast_info_size             =2131166448;
		public static final int toast_margin              = 2131166450;
		public static final int top_title_height              =2131165473;
		public static final int top_title_image_width               =2131165472;
		public static final int top_title_weather_mode_description_area_margin_top                  =2131165475;
		public static final int top_title_weather_mode_description_info_margin_top                     =2131165474;
		public static final int top_title_weather_mode_description_textsize                 =2131165476;
		public static final int top_title_weather_mode_image_sidelength             = 2131165477;
		public static final int tts_layout_item_margintop                       =2131165766;
		public static final int tts_local_net_name_btn_height                    =2131165765;
		public static final int tts_notification_button_width             = 2131165769;
		public static final int tts_notification_cover_padding                   =2131165771;
		public static final int tts_notification_height              =2131165768;
		public static final int tts_notification_shadow_width            = 2131165770;
		public static final int tts_play_btn_height                 = 2131166151;
		public static final int tts_play_btn_width                 = 2131166150;
		public static final int tts_play_name_btn_height                   =2131165764;
		public static final int tts_seekbar_margin_top               = 2131165772;
		public static final int tts_text_textsize              = 2131165829;
		public static final int tts_voice_type_item_bg_radius                       =2131165774;
		public static final int tts_voice_type_item_margin                   =2131165775;
		public static final int tts_voice_type_item_size             = 2131165773;
		public static final int tv_search_tab_name_padding               = 2131165702;
		public static final int tv_size_tv=2131165198;
		public static final int update_dialog_image_marginTop                =2131165274;
		public static final int update_dialog_text_marginTop            =2131165275;
		public static final int update_magzine_alert_checkbox_margin_left        = 2131165499;
		public static final int update_magzine_alert_checkbox_margin_top              =2131165500;



		public static final int update_magzine_alert_hintext_marginleft        = 2131165504;



		public static final int update_magzine_alert_hintext_paddingbottom        = 2131165503;



		public static final int update_magzine_alert_hintext_paddingtop        = 2131165502;



		public static final int update_magzine_alert_hintext_textsize        = 2131165505;



		public static final int update_magzine_alert_hintext_width        = 2131165501;
		public static final int update_magzine_alert_text_size               =2131165498;

		public static final int user_name_edittext_right                  =2131165288;



		public static final int user_name_height          = 2131165269;



		public static final int verifycode_btn_margin_top              =2131165324;



		public static final int verifycode_fixed_area_widht           =2131165296;



		public static final int verifycode_item_margin_bottom                  =2131165322;



		public static final int verifycode_item_margin_top             =2131165320;



		public static final int verifycode_item_margin_top_new                   =2131165321;



		public static final int vertical_seekbar_height                =2131165367;



		public static final int vertical_seekbar_marginBottom               = 2131165426;

		public static final int vertical_seekbar_width                =2131165368;

		public static final int video_player_backbutton           =2131165826;

		public static final int video_player_backbuttonmargin          =2131165827;

		public static final int video_player_textsize      =2131165828;
		public static final int vip_float_window_height                                  =2131166440;
		public static final int voice_close_imageview_height              = 2131165805;

		public  static final int voice_close_imageview_marginRight                        =2131165806;
		public  static final int voice_close_imageview_marginTop                        =2131165807;

		public static final int voice_close_imageview_width                             =2131165804;
		public static final int voice_dialog_relativeLayout_height                       =2131165803;

		public static final int voice_dialog_relativeLayout_width                   =2131165802;
		public static final int voice_dialog_textview_marginBottom              =2131165814;
		public static final int voice_dialog_textview_size              = 2131165813;
		public static final int voice_error_button_height              = 2131165820;
		public static final int voice_error_button_marginBottom              = 2131165821;

		public static final int voice_error_button_width               = 2131165819;
		public static final int voice_error_textview_marginTop                       = 2131165818;
		public static final int voice_input_icon_framelayout_height                     =2131165812;

		public static final int voice_input_icon_framelayout_width            =2131165811;
		public static final int voice_input_icon_middle_height                   =2131165810;

		public static final int voice_input_icon_middle_width              = 2131165809;

		public static final int voice_input_linearlayout_margintop                        =2131165808;
		public static final int voice_recognition_wave_imageview_height       =2131165816;
		public static final int voice_recognition_wave_imageview_width             =2131165815;
		public static final int voice_recognition_wave_marginBottom                        =2131165817;

		public static final int web_search_all_choice_arrowimage_height         = 2131166349;
		public static final int web_search_all_choice_arrowimage_marginleft        = 2131166350;
		public static final int web_search_all_choice_arrowimage_width         = 2131166348;
		public static final int web_search_all_choice_marginLeft             = 2131166347;
		public static final int web_search_all_choice_width              = 2131166346;
		public static final int web_search_clear_history_height                        =2131166357;

		public  static final int web_search_clear_history_textsize                        =2131166358;
		public static final int web_search_edittext_marginleft                   = 2131166352;

		public static final int web_search_hisimage_height              = 2131166330;

		public static final int web_search_hisimage_width                = 2131166329;
		public static final int web_search_history_height            = 2131166353;

		public static final int web_search_history_marginleft                   =2131166355;

		public static final int web_search_history_marginright                   =2131166356;


		public static final int web_search_history_margintop                   =2131166354;
		public static final int web_search_hot_marginleft              = 2131166335;
		public static final int web_search_hotbutton_distance               = 2131166333;
		public static final int web_search_hotbutton_dyntextsize              = 2131166351;
		public static final int web_search_hotbutton_textsize                 = 2131166332;
		public static final int web_search_hotbutton_yuhua_width                =2131166334;
		public static final int web_search_hotimage_height             = 2131166328;
		public static final int web_search_hotimage_width                = 2131166327;
		public static final int web_search_hotsearch_list_distance             =2131166341;
		public static final int web_search_hotsearch_list_marginleft                        =2131166344;
		public static final int web_search_hotsearch_list_marginright                =2131166343;
		public static final int web_search_hotsearch_list_margintop               = 2131166342;
		public static final int web_search_hotsearch_listheight                   =2131166367;
		public static final int web_search_hotsearch_margintop                      =2131166336;

		public static final int web_search_hotsearch_notext_padingleft                        =2131166371;
		public static final int web_search_hotsearch_searchcount_textsize         = 2131166345;
		public static final int web_search_hottext_distance             =2131166331;
		public static final int web_search_hottext_size               = 2131166326;
		public static final int web_search_hotword_all_height                   =2131166339;
		public static final int web_search_hotword_margintop                      =2131166337;
		public static final int web_search_hotword_padingtoright                =2131166370;
		public static final int web_search_popupwindow_padingtotop               = 2131166369;
		public static final int web_search_searchhis_all_height               = 2131166340;
		public static final int web_search_searchhis_margintop               = 2131166338;
		public static final int web_search_tips_height                      =2131166359;
		public static final int web_search_tips_image_height                      =2131166360;
		public static final int web_search_tips_image_marginleft                    =2131166362;
		public static final int web_search_tips_image_width                      =2131166361;
		public static final int web_search_tips_list_textheight          = 2131166368;
		public static final int web_search_tips_marginleft               = 2131166364;
		public static final int web_search_tips_textsize               = 2131166363;
		public static final int web_search_wordtext_margintop                   =2131166365;

		public static final int web_search_yuhua_height                    =2131166366;

		public static final int weibo_button_height             =2131165791;
		public static final int welcome_page_slidingbar_height       =2131165799;
		public static final int welcome_page_slidingbar_marginbottom      =2131165800;
		public static final int welcome_sleek_rightmargin     =2131165492;
		public static final int wlan_loading_dialog_height      =2131165264;
		public static final int wlan_loading_padding_y_titlebottom    =2131165265;
		public static final int wlan_login_alertdailog_textsize       =2131166212;
		public static final int wlan_login_alertdailog_textsize_m        =2131166213;
		public static final int wlan_login_dialog_small_width        =2131166215;
		public static final int wlan_login_dialog_width              = 2131165238;
		public static final int wlan_login_edittext_height          =2131165242;
		public static final int wlan_login_edittext_padding                  =2131165243;
		public static final int wlan_login_margin_bottom               =2131165249;
		public static final int wlan_login_margin_y_common             =2131165247;
		public static final int wlan_login_padding_x_button          = 2131165250;
		public static final int wlan_login_padding_x_checkboxgap                =2131165252;
		public static final int wlan_login_padding_x_common                  =2131165245;
		public static final int wlan_login_padding_x_linktextright              =2131165251;
		public static final int wlan_login_padding_x_top                        =2131165927;
		public static final int wlan_login_padding_y_block                          =2131165253;



		public static final int wlan_login_padding_y_common                          =2131165246;



		public static final int wlan_login_progressbar_padding_x_top                          =2131166214;



		public static final int wlan_login_textsize_l                    = 2131165241;



		public static final int wlan_login_textsize_m                 =2131165240;



		public static final int wlan_login_textsize_s                  =2131165239;



		public static final int wlan_login_weibo_and_qq_botton_width                    =2131165254;



		public static final int wlan_register_agree_text_padding_y_                     =2131165262;



		public static final int wlan_register_button_padding_x                   =2131166216;



		public static final int wlan_register_padding_y_edittext                    =2131165259;



		public static final int wlan_register_padding_y_registerbuttonbottom =2131165261;



		public static final int wlan_register_padding_y_sendbuttonbottom  =2131165258;



		public static final int wlan_register_padding_y_sendbuttontop            =2131165256;



		public static final int wlan_register_padding_y_titletop             =2131165255;



		public static final int wlan_register_setsecurity_text_padding_y_       =2131165263;



		public static final int wlan_registerend_textviewtop               =2131165257;



		public static final int wlan_setsecurityquestion_edittext_padding                   =2131165244;



		public static final int wlan_setsecurityquestion_padding_y_edittext               =2131165260;



		public static final int wlan_username_paddingTop               = 2131165283;
	}
	
	public static final class drawable {
		public static final int action_list_item_style                                         =2130837504;
		public static final int add                                    =2130837505;
		public static final int add1                                  =2130837506;
		public static final int add2                                    =2130837507;
		public static final int add_address_icon                    =2130837508;
		public static final int add_bookrack_big_icon                    =2130837509;
		public static final int add_invoice                    =2130837510;
		public static final int add_invoicesmal                    =2130837511;
		public static final int add_picfile                    =2130837512;
		public static final int add_shopcar_icon                    =2130837513;
		public static final int agree_icon                    =2130837514;
		public static final int alipay_icon                     =2130837515;
		public static final int applg05                    =2130837516;
		public static final int arrow                           =2130837517;
		public static final int arrow_down                     =2130837518;
		public static final int arrow_up                     =2130837519;
		public static final int authcode_icon                     =2130837520;
		public static final int back=2130837521;
		public static final int back_btn=2130837522;
		public static final int back_icon                             =2130837523;
		public static final int banner0                     =2130837524;
		public static final int banner1=2130837525;
		public static final int banner2=2130837526;
		public static final int banner_bg                     =2130837527;


		public static final int barcolor                     =2130837528;
		public static final int battery                     =2130837529;
		public static final int bean_amount_img                     =2130837530;
		public static final int bean_icon                          =2130837531;
		public static final int bean_icon2                          =2130837532;
		public static final int bean_icons                     =2130837533;
		public static final int bg                       =2130837534;
		public static final int bg2                       =2130837535;
		public static final int bg_add1                       =2130837536;
		public static final int bg_add2                       =2130837537;
		public static final int bg_battery                       =2130837538;
		public static final int bg_bookshelf                    = 2130837539;
		public static final int bg_dialog_selector                  = 2130837540;
		public static final int bg_ebook                        =2130837541;
		public static final int bg_home                           =2130837542;
		public static final int bg_huise1                           =2130837543;
		public static final int bg_huise2                           =2130837544;
		public static final int bg_line                           =2130837545;
		public static final int bg_paperbook                         =2130837546;
		public static final int bg_photo_deafult                         =2130837547;
		public static final int bg_read_day                                 =2130837548;
		public static final int bg_read_night                                     =2130837549;
		public static final int bg_read_zong                        =2130837550;
		public static final int bg_saosao                           =2130837551;
		public static final int bg_sure_off                        =2130837552;
		public static final int bg_toast_letter                        =2130837553;
		public static final int bg_zhuanweibo_top                      =2130837554;
		public static final int bj                               =2130837555;
		public static final int blue_down                               =2130837556;
		public static final int blue_up2down                               =2130837557;
		public static final int bluebutton_pressed                               =2130837558;


		public static final int bolan_icon                                       =2130837559;
		public static final int book_classify01_icon                               =2130837560;
		public static final int book_classify02_icon                               =2130837561;
		public static final int book_classify03_icon                               =2130837562;
		public static final int book_classify04_icon                               =2130837563;
		public static final int book_classify05_icon                               =2130837564;
		public static final int book_classify06_icon                               =2130837565;
		public static final int book_classify07_icon                               =2130837566;
		public static final int book_classify08_icon                               =2130837567;
		public static final int book_content_name_underline                               =2130837568;
		public static final int book_info_but_bg1                              =2130837569;
		public static final int book_info_but_bg2                              =2130837570;
		public static final int book_list_bg                               =2130837571;
		public static final int book_list_bg11                               =2130837572;
		public static final int book_note_foot_icon                               =2130837573;
		public static final int bookcover_xxhdpi                              =2130837574;
		public static final int bookinfo_but1_style                               =2130837575;
		public static final int bookinfo_but2_style                               =2130837576;
		public static final int bookmark_click                               =2130837577;
		public static final int bookmark_unclick                               =2130837578;
		public static final int bookshel_add_collectbook                           =2130837579;
		public static final int bookshel_recommend_book                               =2130837580;
		public static final int bookshelf_action_list                               =2130837581;
		public static final int bookshelf_category_manage                                             =2130837582;
		public static final int bookshelf_loadlcal_ebook                              =2130837583;
		public static final int bookshelf_tag1                         =2130837584;
		public static final int bookshelf_tag2                         =2130837585;
		public static final int bookshelf_tag3                         =2130837586;
		public static final int bookshelf_tag4                          =2130837587;
		public static final int bookshelf_tag5                           =2130837588;
		public static final int bor_0_title                              =2130837589;
		public static final int borrow                               =2130837590;
		public static final int bottom_bar_cutting                          =2130837591;
		public static final int bottom_bar_cutting_click                              =2130837592;
		public static final int bottom_bar_day                         =2130837593;
		public static final int bottom_bar_day_click                           =2130837594;
		public static final int bottom_bar_light                         =2130837595;
		public static final int bottom_bar_light_click                           =2130837596;
		public static final int bottom_bar_line_h                         =2130837597;
		public static final int bottom_bar_line_v                         =2130837598;
		public static final int bottom_bar_night                        =2130837599;
		public static final int bottom_bar_play                        =2130837600;
		public static final int bottom_bar_play_click                        =2130837601;
		public static final int bottom_bar_progress                        =2130837602;
		public static final int bottom_bar_progress_click                        =2130837603;
		public static final int bottom_bar_setting                        =2130837604;
		public static final int bottom_bar_setting_click                        =2130837605;
		public static final int bottom_bar_voice                        =2130837606;
		public static final int bottom_bar_voice_click                        =2130837607;
		public static final int brogressbar_bg1                        =2130837608;
		public static final int brogressbar_part1                        =2130837609;
		public static final int bt_color_choose                        =2130837610;
		public static final int bt_color_singco                        =2130837611;
		public static final int btn_back_selector                        =2130837612;
		public static final int btn_index                        =2130837613;
		public static final int btn_pressed_style                        =2130837614;
		public static final int btn_style1_red                        =2130837615;
		public static final int btn_style2_green                        =2130837616;
		public static final int btn_style_alert_dialog_background                        =2130837617;
		public static final int btn_style_alert_dialog_button                        =2130837618;
		public static final int btn_style_alert_dialog_button_normal                        =2130837619;
		public static final int btn_style_alert_dialog_button_pressed                        =2130837620;
		public static final int btn_style_alert_dialog_cancel                        =2130837621;
		public static final int btn_style_alert_dialog_cancel_normal                        =2130837622;
		public static final int btn_style_alert_dialog_special                        =2130837623;
		public static final int btn_style_alert_dialog_special_normal                        =2130837624;
		public static final int btn_style_alert_dialog_special_pressed                        =2130837625;
		public static final int btn_style_blue_clear                        =2130837626;
		public static final int btn_style_green_small                        =2130837627;
		public static final int btn_style_startuse                        =2130837628;
		public static final int but_bg1                       =2130837629;

		public static final int but_bg2                       =2130837630;
		public static final int button_bg_blue_clear                         =2130837631;
		public static final int button_bg_blue_clear1                         =2130837632;
		public static final int button_bg_blue_clear2                         =2130837633;
		public static final int button_bg_green1                         =2130837634;
		public static final int button_bg_green2                         =2130837635;
		public static final int button_bg_red                         =2130837636;
		public static final int button_bg_red1                         =2130837637;
		public static final int button_bg_red2                         =2130837638;


		public static final int camera_icon                                        =2130837639;
		public static final int card_bg                                        =2130837640;
		public static final int card_icons                                        =2130837641;
		public static final int catagory_selector                                        =2130837642;
		public static final int category_normal                                        =2130837643;
		public static final int category_normal_bak                                        =2130837644;
		public static final int category_selected                                        =2130837645;
		public static final int category_selected_bak                                        =2130837646;
		public static final int category_sub_item_shadow                                        =2130837647;
		public static final int category_tab_select_indicator                                        =2130837648;
		public static final int category_tabs_ly                                        =2130837649;
		public static final int center_slected                                        =2130837650;
		public static final int center_unslected                                        =2130837651;
		public static final int channel_colscrol                                        =2130837652;
		public static final int channel_glide                                        =2130837653;
		public static final int channel_glide_day_bg                                        =2130837654;
		public static final int channel_glide_press                                        =2130837655;
		public static final int channel_leftblock                                        =2130837656;
		public static final int channel_rightblock                                        =2130837657;
		public static final int chat_footer_bg                                        =2130837658;
		public static final int check_icon                                        =2130837659;
		public static final int checkbox_checked                                        =2130837660;
		public static final int checkbox_checked_style                                        =2130837661;
		public static final int checkbox_default                                        =2130837662;
		public static final int choose                                        =2130837663;
		public static final int choose_jiegou                                        =2130837664;
		public static final int close                                        =2130837665;
		public static final int close_icon                                        =2130837666;
		public static final int close_icon01                                        =2130837667;
		public static final int close_icon03                                        =2130837668;
		public static final int cm_flip_tab_selected                                        =2130837669;
		public static final int cmcc_bookshelf_defaultbook                                        =2130837670;
		public static final int cmcc_listenbook_sound                                        =2130837671;
		public static final int cmcc_mainmenu_mobilereader                                        =2130837672;
		public static final int cmcc_reader_hint_dialog_background                                        =2130837673;
		public static final int cmcc_reader_icon_free                                        =2130837674;
		public static final int cmcc_reader_icon_free_night                                        =2130837675;
		public static final int cate_bg2                        =2130838125;
	}
}
