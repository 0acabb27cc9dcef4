package com.md.yuntaigou.app;

/*
 * Nested style, styleable and xml resource identifier holders: plain integer constants and
 * arrays used to look up app resources.
 */
public final class R
{
    public static final class styleable
    {
        public static final int CircleFlowIndicator[] = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 
            0x7f010009
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeRadius = 8;
        public static final int CircleFlowIndicator_activeType = 6;
        public static final int CircleFlowIndicator_centeredCircle = 3;
        public static final int CircleFlowIndicator_circleSeparation = 7;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_radiusCircle = 2;
        public static final int FlowLayout[] = {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        public static final int FlowLayout_LayoutParams[] = {
            0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orienta = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int PullToRefresh[] = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 
            0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int RoundedImageView[] = {
            0x101011d, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_is_oval = 5;
        public static final int RoundedImageView_round_background = 4;
        public static final int SideBar[] = {
            0x7f010039, 0x7f01003a, 0x7f01003b
        };
        public static final int SideBar_scaleItemCount = 1;
        public static final int SideBar_scaleSize = 0;
        public static final int SideBar_scaleWidth = 2;
        public static final int SlidingMenu[] = {
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int TabWidget[] = {
            0x7f010037
        };
        public static final int TabWidget_bottom_labels = 0;
        public static final int TopTabWidget[] = {
            0x7f010038
        };
        public static final int TopTabWidget_top_labels = 0;
        public static final int ViewFlow[] = {
            0x7f010000
        };
        public static final int ViewFlow_sidebuffer = 0;
    }

    public static final class style
    {
        public static final int AinmPopBottom = 2131296270;
        public static final int AnimBottom = 2131296288;
        public static final int AnimFade = 2131296287;
        public static final int AnimHead = 2131296291;
        public static final int AnimTop = 2131296289;
        public static final int AnimTop2 = 2131296290;
        public static final int Anim_style = 2131296292;
        public static final int Anim_style2 = 2131296293;
        public static final int AppBaseTheme = 2131296298;
        public static final int AppTheme = 2131296274;
        public static final int CustomDialog = 2131296382;
        public static final int CustomProgressStyle = 2131296279;
        public static final int FBReader_Activity = 2131296256;
        public static final int FBReader_Dialog = 2131296257;
        public static final int FBReader_Transparent = 2131296258;
        public static final int HeadScale = 2131296297;
        public static final int LoginImageviewStyle = 2131296384;
        public static final int MyDialogStyle = 2131296294;
        public static final int MyDialogStyleBottom = 2131296295;
        public static final int MyDialogStyleTop = 2131296296;
        public static final int ShareDialog = 2131296385;
        public static final int Theme_Transparent = 2131296275;
        public static final int TitleBtnStyle = 2131296273;
        public static final int TitleStyle = 2131296271;
        public static final int TitleTextStyle = 2131296272;
        public static final int WrapStyle = 2131296281;
        public static final int book_info_book_xingxing_style = 2131296371;
        public static final int book_info_booktitle_style = 2131296370;
        public static final int bookinfo_but1 = 2131296339;
        public static final int bookinfo_but2 = 2131296340;
        public static final int bookinfo_but_linearlayout_style = 2131296372;
        public static final int bookinfo_content_text_style = 2131296325;
        public static final int bookinfo_text_style = 2131296326;
        public static final int bookinfo_title_text_style = 2131296324;
        public static final int booklist_item_bookImg_style = 2131296368;
        public static final int booklist_item_booktitle_style = 2131296363;
        public static final int booklist_item_left_style = 2131296367;
        public static final int booklist_item_right_style = 2131296366;
        public static final int booklist_item_style = 2131296369;
        public static final int booklist_item_text2_style = 2131296365;
        public static final int booklist_item_text_style = 2131296364;
        public static final int booknote_show_book_center_content_style = 2131296284;
        public static final int booknote_show_book_pic_style = 2131296283;
        public static final int bookshelf_gridview_style = 2131296358;
        public static final int bookshelf_item_booktitle_style = 2131296359;
        public static final int bookshelf_item_bottom_style = 2131296361;
        public static final int bookshelf_item_day_style = 2131296360;
        public static final int bookshelf_item_top_style = 2131296362;
        public static final int borrow_book_text_style = 2131296328;
        public static final int btn_style_blue_clear = 2131296338;
        public static final int btn_style_green = 2131296345;
        public static final int btn_style_green_small = 2131296346;
        public static final int btn_style_red = 2131296343;
        public static final int chat_content_date_style = 2131296280;
        public static final int chat_text_date_style = 2131296277;
        public static final int chat_text_name_style = 2131296282;
        public static final int cy_address_llayout = 2131296383;
        public static final int cy_rule_ll_style = 2131296386;
        public static final int cy_rule_ll_text2_style = 2131296388;
        public static final int cy_rule_ll_text_style = 2131296387;
        public static final int dialog_action_list_item_style = 2131296357;
        public static final int dialog_bottom_button_style = 2131296267;
        public static final int dialog_edittext_style = 2131296377;
        public static final int dialog_linearlayout_style = 2131296264;
        public static final int dialog_title_bar_bottom_border_style = 2131296315;
        public static final int dialog_top_linearlayout_style = 2131296265;
        public static final int dialog_top_linearlayout_style_order = 2131296375;
        public static final int dialog_top_msg_style = 2131296266;
        public static final int dialog_yd_linearlayout_style = 2131296376;
        public static final int dialog_ydly_linearlayout_style = 2131296374;
        public static final int edittext_style = 2131296268;
        public static final int gotopaperbook_text_style = 2131296327;
        public static final int home_heng_2_style = 2131296308;
        public static final int home_heng_style = 2131296307;
        public static final int home_icon_left_img_style = 2131296302;
        public static final int home_icon_right_hint_img_style = 2131296304;
        public static final int home_icon_right_img_style = 2131296303;
        public static final int home_icon_right_img_style2 = 2131296305;
        public static final int home_item_style = 2131296319;
        public static final int home_line_style = 2131296306;
        public static final int home_text_style = 2131296318;
        public static final int info_line_style = 2131296309;
        public static final int left_Sideline_style = 2131296286;
        public static final int left_textview_relative_style = 2131296378;
        public static final int line_style = 2131296354;
        public static final int list_item_left_style = 2131296334;
        public static final int list_item_left_style2 = 2131296335;
        public static final int list_item_right_style = 2131296336;
        public static final int list_item_right_style2 = 2131296337;
        public static final int list_item_style = 2131296331;
        public static final int list_item_style2 = 2131296332;
        public static final int list_item_style_clear = 2131296333;
        public static final int list_left_text_style = 2131296329;
        public static final int list_right_edittext_style = 2131296350;
        public static final int list_right_edittext_style2 = 2131296351;
        public static final int list_right_slipbutton_style = 2131296348;
        public static final int list_right_text_Left_style2 = 2131296323;
        public static final int list_right_text_style = 2131296347;
        public static final int list_right_text_style2 = 2131296352;
        public static final int list_right_text_style3 = 2131296349;
        public static final int list_text_style = 2131296320;
        public static final int list_text_style2 = 2131296322;
        public static final int list_tip_text_style = 2131296321;
        public static final int loading_small = 2131296269;
        public static final int mypopwindow_anim_style = 2131296276;
        public static final int normal_font_style = 2131296355;
        public static final int note_but1 = 2131296341;
        public static final int note_but2 = 2131296342;
        public static final int note_but_linearlayout_style2 = 2131296373;
        public static final int paperbook_recommend_btn_style = 2131296344;
        public static final int popwin_anim_style = 2131296356;
        public static final int recycle_bin_style = 2131296285;
        public static final int right_textview_relative_style = 2131296379;
        public static final int search_view_sort_style = 2131296380;
        public static final int search_view_style = 2131296381;
        public static final int select_text_style = 2131296330;
        public static final int setting_text_style = 2131296317;
        public static final int small_divider = 2131296353;
        public static final int title_bar_bottom_border_style = 2131296314;
        public static final int title_bar_font_style = 2131296263;
        public static final int title_bar_left_img_style = 2131296262;
        public static final int title_bar_right_img_style = 2131296313;
        public static final int title_bar_right_search_img_style = 2131296311;
        public static final int title_bar_right_text_style = 2131296312;
        public static final int title_bar_style = 2131296261;
        public static final int title_bar_style_top = 2131296299;
        public static final int title_home_bar_font_style = 2131296301;
        public static final int title_home_bar_right_setting_img_style = 2131296310;
        public static final int title_home_bar_style = 2131296300;
        public static final int title_text_style = 2131296316;
        public static final int top_category_scroll_view_item_text = 2131296278;
        public static final int top_tab_item_linearlayout_style = 2131296259;
        public static final int top_tab_item_style = 2131296260;
    }

    public static final class xml
    {
        public static final int searchable = 2131034112;
    }

}
