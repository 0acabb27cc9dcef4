package com.md.yuntaigou.app;

// This file is an excerpt of the R class. It holds the menu and string resource identifier constants.
public final class R {
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
		public static final int empty_string = 0x7f080000;
		public static final int action_settings = 0x7f080001;
		public static final int hello_world = 0x7f080002;
		public static final int catagory = 0x7f080003;
		public static final int bookmark = 0x7f080004;
		public static final int booknote = 0x7f080005;
		public static final int editnote = 0x7f080008;
		public static final int ok = 0x7f080009;
		public static final int cancel = 0x7f08000a;
		public static final int introductions = 0x7f08000b;
		public static final int progress_page = 0x7f080006;
		public static final int text_size = 0x7f080007;
		
		public static final int pull_to_refresh_pull_label = 0x7f08000c;
		public static final int pull_to_refresh_refreshing_label = 0x7f08000e;
		public static final int pull_to_refresh_release_label = 0x7f08000d;
		public static final int pull_to_refresh_update = 0x7f08000f;
		public static final int pull_footer_hint_normal = 0x7f080010;
		public static final int pull_footer_hint_ready = 0x7f080011;
		public static final int pull_to_refresh_footer_pull_label = 0x7f080012;
		public static final int pull_to_refresh_notmore = 0x7f080013;
		public static final int pull_to_refresh_dateformat = 0x7f080014;
		public static final int pull_to_refresh_footer_release_label = 0x7f08005e;
		public static final int pull_to_refresh_footer_refreshing_label = 0x7f08005f;
		
		public static final int dialog_title_about = 0x7f08001f;
		public static final int dialog_title_tip = 0x7f08001d;
		public static final int dialog_title_update = 0x7f08001e;
		public static final int dialog_btn_ok = 0x7f080020;
		public static final int dialog_btn_cancle = 0x7f080021;
		public static final int dialog_btn_update = 0x7f080023;
		public static final int dialog_btn_quit = 0x7f080022;
		public static final int dialog_btn_checkupdate = 0x7f080024;
		public static final int dialog_btn_colse = 0x7f080025;
		public static final int dialog_btn_selector = 0x7f080026;
		public static final int dialog_turn = 0x7f080027;
		public static final int dialog_unsupported = 0x7f080028;
		
		
		public static final int weibo_Saysomething = 0x7f080029;
		public static final int weibo_characters = 0x7f08002a;
		public static final int weibo_btn_send = 0x7f08002b;
		public static final int please_wait = 0x7f08002d;
		public static final int popwindow_Cancel = 0x7f08002c;
		public static final int progressTip = 0x7f08002e;
		public static final int progress_notResult = 0x7f080030;
		public static final int progress_retryBtnName = 0x7f08002f;
		public static final int progress_loadError = 0x7f080031;
		public static final int progress_netError = 0x7f080032;
		
		public static final int photo_choosePhoto = 0x7f080033;
		public static final int photo_alertTitle = 0x7f080034;
		public static final int photo_cancelName = 0x7f080035;
		public static final int photo_chooseGrallery = 0x7f080036;
		public static final int photo_chooseCamera = 0x7f080037;
		public static final int photo_not_load_sdcard = 0x7f080038;
		public static final int wx_interactiveTip = 0x7f080039;
		public static final int app_name = 0x7f08003a;
		public static final int softwareName = 0x7f08003b;
		public static final int softwareVersion = 0x7f08003c;
		public static final int softwareVersionCode = 0x7f08003d;
		public static final int publishChannel = 0x7f08003e;
		public static final int mobileResolution = 0x7f08003f;
		public static final int isTouch = 0x7f080040;
		public static final int kernelVersion = 0x7f080041;
		public static final int builderNumber = 0x7f080042;
		public static final int firmwareConfiguationVersion = 0x7f080043;
		public static final int supportNetwork = 0x7f080044;
		public static final int browserKernel = 0x7f080045;
		public static final int app_sn = 0x7f080046;
		
		
		
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080047;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080048;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080049;
		
		public static final int home=0x7f08004a;
		public static final int bookshelf=0x7f08004b;
		public static final int saosao=0x7f08004c;
		public static final int ebook=0x7f08004d;
		public static final int paperbook=0x7f08004e;
		public static final int scan_text=0x7f08004f;
		public static final int recently_read=0x7f080051;
		public static final int entire=0x7f080052;
		
		public static final int dialogBBB=0x7f080050;
		
		public static final int login=0x7f080056;
		public static final int register=0x7f080057;
		public static final int help_guide=0x7f080054;
		public static final int check_update=0x7f080055;
		public static final int about_version=0x7f080015;
		public static final int about_explanation=0x7f080016;
		public static final int about_copyright=0x7f080017;
		public static final int about_company=0x7f080018;
		public static final int about_bolan=0x7f080053;
		public static final int about_website=0x7f080019;
		public static final int about_technicalSupport=0x7f08001a;
		public static final int about_servicephone=0x7f08001b;
		public static final int about_fax=0x7f08001c;
		
		public static final int p2refresh_head_load_more=0x7f080060;
		public static final int p2refresh_end_load_more=0x7f080061;
		public static final int p2refresh_end_click_load_more=0x7f080062;
		public static final int p2refresh_release_refresh=0x7f080063;
		public static final int p2refresh_pull_to_refresh=0x7f080064;
		public static final int p2refresh_doing_head_refresh=0x7f080065;
		public static final int p2refresh_doing_end_refresh=0x7f080066;
		public static final int p2refresh_refresh_lasttime=0x7f080067;
		
		public static final int netnotavailable=0x7f080074;
		public static final int logintosyn=0x7f08006e;
		public static final int syning=0x7f08006d;
		public static final int synfail=0x7f08006f;
		public static final int synsuc=0x7f080070;
		public static final int syncancel=0x7f080071;		
		public static final int renewfail=0x7f080072;
		public static final int renewsuc=0x7f080073;
		public static final int logintoRenew=0x7f080075;
		public static final int shaketorenew=0x7f080076;
		public static final int pleaseWait=0x7f080077;
		public static final int downloading=0x7f080078;
		public static final int freeread=0x7f080079;
		public static final int ebook_downloading=0x7f08007a;
		public static final int retryingread=0x7f08007b;
		
		public static final int show_info=0x7f08007c;
		public static final int show_nomore=0x7f08007d;
		
		public static final int noNetTip=0x7f08007e;
		
		public static final int jiegou_what=0x7f08007f;
		public static final int jiegou=0x7f080080;
		
		public static final int zigou_what=0x7f080081;
		public static final int zigou=0x7f080082;
		public static final int what_yd=0x7f080083;
		public static final int time_yd=0x7f080084;
		public static final int ff_yd=0x7f080085;
		public static final int interfaceReturnEmpty=0x7f080086;
		public static final int appException=0x7f080087;
		public static final int dialogOKBotton=0x7f080088;
		public static final int dialogCancelBotton=0x7f080089;
		public static final int dialogAfterAskBotton=0x7f08008a;
		public static final int dialogRecommenBotton=0x7f08008b;
		public static final int dialogBindBotton=0x7f08008c;
		public static final int dialogBorrowBotton=0x7f08008d;
		public static final int dialogSortDelAsk=0x7f080093;
		public static final int dialogBorrowAsk=0x7f080094;
		public static final int dialogBingAsk=0x7f080095;
		public static final int dialogReadBingAsk=0x7f080096;
		public static final int dialogReadRecommenAsk=0x7f080097;
		public static final int dialogMustBingTip=0x7f080098;
		
		public static final int notSort=0x7f080099;
		public static final int syncNotFinishNotUpdate=0x7f08009a;
		public static final int notSortNotUpdate=0x7f08009b;
		
		public static final int sortUpdateSuccess=0x7f08009c;
		public static final int sortUpdateFail=0x7f08009d;
		public static final int sortIsExist=0x7f08009e;
		public static final int sortAddFail=0x7f08009f;
		public static final int sortDelFail=0x7f0800a0;
		public static final int sortEmptyTip=0x7f0800a1;
		public static final int sortTooLongTip=0x7f0800a2;
		public static final int sortAdd=0x7f0800a3;
		public static final int sortUpdate=0x7f0800a4;
		public static final int  down_waits=0x7f0800a5;
		public static final int  add_to_bookshelf=0x7f0800df;
		
		public static final int  bookreader_font_system=0x7f0800c8;
		public static final int  bookreader_font_song_dynasty_style=0x7f0800c9;
		public static final int  bookreader_font_printed=0x7f0800ca;
		public static final int  bookreader_font_groups=0x7f0800cb;
		public static final int  bookreader_display_setting_theme=0x7f0800cc;
		public static final int  bookreader_display_setting_pagemode=0x7f0800cd;
		public static final int  bookreader_display_setting_font=0x7f0800ce;
		public static final int  bookreader_display_setting_style=0x7f0800cf;
		public static final int  bookreader_display_setting_more=0x7f0800d0;
		public static final int  bookreader_font_size=0x7f0800d1;
		public static final int  bookreader_light=0x7f0800d2;
		public static final int  bookreader_pagemode_none=0x7f0800c4;
		public static final int  bookreader_pagemode_translate=0x7f0800c5;
		public static final int  bookreader_pagemode_simulate=0x7f0800c6;
		public static final int  bookreader_pagemode_smooth=0x7f0800c7;
		public static final int  bookreader_reach_head=0x7f0800c3;
		
		
		public static final int  book_store_delete_native_file=0x7f0800d5;
		public static final int  book_store_delete_history=0x7f0800d6;
		
		public static final int  button_delete=0x7f0800d4;
		public static final int  no_install_text=0x7f0800d3;
		
		public static final int  bottombar_display_autoplay_text=0x7f0800d7;
		public static final int  bottombar_display_playmode_text=0x7f0800d8;
		public static final int  bottombar_display_comfort_button=0x7f0800d9;
		public static final int  bottombar_display_slow_button=0x7f0800da;
		public static final int  bottombar_display_close_button=0x7f0800db;
		
		public static final int  comic_mix_playmode=0x7f0800dc;
		public static final int  comic_big_playmode=0x7f0800dd;
		public static final int  comic_more_playmode=0x7f0800de;
		public static final int  more_setting=0x7f0800e0;
		
		public static final int  reader_user_defined_format_title=0x7f0800e1;
		public static final int  reader_user_defined_format_line_space=0x7f0800e2;
		public static final int  reader_user_defined_format_paragraph_space=0x7f0800e3;
		public static final int  reader_user_defined_format_vertical_space=0x7f0800e4;
		public static final int  reader_user_defined_format_horizontal_space=0x7f0800e5;
		public static final int  reader_setting_flip=0x7f0800e6;
		public static final int  reader_setting_light_time=0x7f0800e7;
		public static final int  reader_setting_screenOffTimeout_item1=0x7f0800e8;
		public static final int  reader_setting_screenOffTimeout_item2=0x7f0800e9;
		public static final int  reader_setting_screenOffTimeout_item3=0x7f0800ea;
		public static final int  reader_setting_screenOffTimeout_item4=0x7f0800eb;
		public static final int  reader_setting_screenOffTimeout_item5=0x7f0800ec;
		public static final int  reader_setting_eye_protection_blue_filter=0x7f0800ed;
		public static final int  reader_setting_eye_protection_brightness=0x7f0800ee;
		
		public static final int  eyeprotect_settingpref_default=0x7f0800ef;
		public static final int  loading_car_info=0x7f0800f0;
		public static final int  network_error_hint=0x7f0800f3;
		public static final int  magzine_content=0x7f0800f4;
		public static final int  read_more_content=0x7f0800f2;
		public static final int  booknote_note_tip=0x7f0800f1;
		public static final int  boutique_reserve_progress_info=0x7f0800f5;
		public static final int  book_downloading_start=0x7f0800f6;
		public static final int  book_has_downloaded=0x7f0800f7;
		
		public static final int  download_notenough_space=0x7f0800f9;
		public static final int  chapterlist_download_select_all=0x7f0800fa;
		public static final int  chapterlist_download_button=0x7f0800fb;
		public static final int  xlistview_footer_hint_complete=0x7f0800fc;
		public static final int  xlistview_footer_hint_no_more=0x7f0800fd;
		
		public static final int  server_response_success=0x7f0800f8;
		public static final int  server_response_2010=0x7f0800fe;
		public static final int  server_response_2013=0x7f0800ff;
		public static final int  server_response_2017=0x7f080100;
		public static final int  server_response_2020=0x7f080101;
		public static final int  server_response_2021=0x7f080102;
		public static final int  server_response_2023=0x7f080103;
		public static final int  server_response_2027=0x7f080104;
		public static final int  server_response_2041=0x7f080105;
		public static final int  server_response_2042=0x7f080106;
		public static final int  server_response_2045=0x7f080107;
		public static final int  server_response_2049=0x7f080108;
		public static final int  server_response_2055=0x7f080109;
		public static final int  server_response_3103_3104_3105=0x7f08010a;
		public static final int  server_response_3106_3107=0x7f08010b;
		public static final int  server_response_3115=0x7f08010c;
		public static final int  server_response_3119=0x7f08010d;
		public static final int  server_response_3123=0x7f08010e;
		public static final int  server_response_3124=0x7f08010f;
		public static final int  server_response_3125=0x7f080110;
		public static final int  server_response_3999=0x7f080111;
		public static final int  server_response_4001=0x7f080112;
		public static final int  server_response_4002=0x7f080113;
		public static final int  server_response_30018=0x7f080115;
		public static final int  server_response_4013=0x7f080114;
		
		public static final int  server_response_30011=0x7f080116;
		public static final int  server_response_30016=0x7f080117;
		public static final int  server_response_4008=0x7f080118;
		
		public static final int  server_response_6105=0x7f080119;
		
		public static final int  server_response_7000=0x7f08011a;
		public static final int  server_response_7016=0x7f08011b;
		public static final int  server_response_7023=0x7f08011c;
		public static final int  server_response_7071=0x7f08011d;
		public static final int  server_response_7075=0x7f08011e;
		public static final int  server_response_7076=0x7f08011f;
		
		public static final int  server_response_7110=0x7f080120;
		public static final int  server_response_7119=0x7f080121;
		
		public static final int  server_response_8021=0x7f080122;
		
		public static final int  server_response_9110=0x7f080123;
		
		public static final int  server_response_20003=0x7f080124;
		public static final int  server_response_20009=0x7f080125;
		public static final int  server_response_20010=0x7f080126;
		public static final int  server_response_20012=0x7f080127;
		public static final int  server_response_20066=0x7f080128;
		public static final int server_response_20082=0x7f080129;
		public static final int  server_response_20100=0x7f08012a;
		public static final int  server_response_20102=0x7f08012b;
		public static final int  server_response_20121=0x7f08012c;
		
		
		public static final int  xlistview_header_hint_normal=0x7f080058;
		public static final int  xlistview_header_hint_ready=0x7f080059;
		public static final int  xlistview_header_hint_loading=0x7f08005a;
		public static final int  xlistview_header_last_time=0x7f08005b;
		public static final int  xlistview_footer_hint_normal=0x7f08005c;
		public static final int  xlistview_footer_hint_ready=0x7f08005d;
		
		public static final int  header_hint_refresh_normal=0x7f0800a8;
		public static final int  header_hint_refresh_ready=0x7f0800a9;
		public static final int  header_hint_refresh_loading=0x7f0800aa;
		public static final int  header_hint_refresh_time=0x7f0800ab;
		public static final int  footer_hint_load_normal=0x7f0800ac;
		public static final int  footer_hint_load_ready=0x7f0800ad;
		
		
		
		public static final int  loading_inprocess=0x7f0800b5;
		public static final int  loading_data_cancel_text1=0x7f0800b8;
		public static final int  loading_data_cancel_text2=0x7f0800b9;
		public static final int  loading_data_cancel_text3=0x7f0800ba;
		public static final int  loading_data_error_text=0x7f0800bb;
		public static final int  loading_data_error_refresh=0x7f0800bc;
		public static final int  loading_hint=0x7f0800bd;
		public static final int  more=0x7f0800be;
		
		public static final int  setting_alert_ok=0x7f0800bf;
		public static final int  setting_alert_cancel=0x7f0800c0;
		public static final int  settingpref_eye_protection_title=0x7f0800c1;
		public static final int  settingpref_sound_button=0x7f0800c2;
		
		public static final int  image_desc=0x7f080068;
		public static final int  bookshel_add_collectbook=0x7f08006a;
		public static final int  bookshelf_loadlcal_ebook=0x7f08006c;
		
		public static final int  bookshelf_category_manage=0x7f080069;
		public static final int  bookshel_recommend_book=0x7f08006b;
		
		
    	public static final int actionShow=0x7f08008e;
    	public static final int actionDel=0x7f08008f;
    	public static final int actionMove=0x7f080090;
    	public static final int actionNote=0x7f080091;
    	public static final int actionBackBorrow=0x7f080092;
    	
    	public static final int abstract_contentlist=0x7f0800ae;
    	public static final int readoneline_menu_bookmark=0x7f0800af;
    	public static final int readoneline_menu_booknote=0x7f0800b0;
    	
    	public static final int btn_scroll_view = 0x7f0800a6;  
    	public static final int btn_list_view = 0x7f0800a7;  
    	
    	public static final int  btn_bookchange_prev=0x7f0800b1;
    	public static final int  btn_bookchange_next=0x7f0800b2;
    	
    	public static final int  btn_listchange_prev=0x7f0800b3;
    	public static final int  btn_listchange_next=0x7f0800b4;
    	
    	
    	public static final int  eye_protection_open=0x7f0800b6;
    	public static final int  eye_protection_close=0x7f0800b7;
    	
    }

   
}
