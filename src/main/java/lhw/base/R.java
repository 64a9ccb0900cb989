package lhw.base;

public final class R {
	public static final class attr {
		public static final int ptrAdapterViewBackground=0x7f010010;
		public static final int ptrAnimationStyle=0x7f01000c;
		public static final int ptrDrawable=0x7f010006;
		public static final int ptrDrawableBottom=0x7f010012;
		public static final int ptrDrawableEnd=0x7f010008;
		public static final int ptrDrawableStart=0x7f010007;
		public static final int ptrDrawableTop=0x7f010011;
		public static final int ptrHeaderBackground=0x7f010001;
		public static final int ptrHeaderSubTextColor=0x7f010003;
		public static final int ptrHeaderTextAppearance=0x7f01000a;
		public static final int ptrHeaderTextColor=0x7f010002;
		public static final int ptrMode=0x7f010004;
		public static final int ptrOverScroll=0x7f010009;
		public static final int ptrRefreshableViewBackground=0x7f010000;
		public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
		public static final int ptrShowIndicator=0x7f010005;
		public static final int ptrSubHeaderTextAppearance=0x7f01000b;
		public static final int ptrListViewExtrasEnabled=0x7f01000e;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0b0000;
		public static final int anim_popup_dir=0x7f0b0001;
		public static final int bottom_dialog_style = 0x7f0b0003;
		public static final int dialog=0x7f0b0002;
	}
	public static final class styleable {
		public static final int[] PullToRefresh = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012
		};
		public static final int PullToRefresh_ptrAdapterViewBackground=16;
		public static final int PullToRefresh_ptrAnimationStyle=12;
		public static final int PullToRefresh_ptrDrawable=6;
		public static final int PullToRefresh_ptrDrawableBottom=18;
		public static final int PullToRefresh_ptrDrawableEnd=8;
		public static final int PullToRefresh_ptrDrawableStart=7;
		public static final int PullToRefresh_ptrDrawableTop=17;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrHeaderTextAppearance=10;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
		public static final int PullToRefresh_ptrMode=4;
		public static final int PullToRefresh_ptrOverScroll=9;
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
		public static final int PullToRefresh_ptrShowIndicator=5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
	}

	public static final class anim {
		public static final int slide_out_to_top=0x7f04000e;
		public static final int slide_out_to_bottom=0x7f04000d;
		public static final int slide_in_from_top=0x7f040009;
		public static final int slide_in_from_bottom=0x7f040008;
		public static final int slide_out=0x7f04000c;
		public static final int slide_in=0x7f040007;
		public static final int dialog_enter=0x7f040000;
		public static final int dialog_exit=0x7f040001;
	}
	public static final class bool {
		public static final int default_circle_indicator_centered=0x7f060000;
		public static final int default_circle_indicator_snap=0x7f060001;
	}
	public static final class color {

		public static final int transparent=0x7f050017;
		public static final int viewfinder_laser=0x7f050018;
		public static final int viewfinder_mask=0x7f050019;

		public static final int gray_ab=0x7f050005;
		public static final int gray_holo_light=0x7f05001e;
		public static final int gray_holo_dark=0x7f05001d;
		public static final int bg_tab_pressed=0x7f05001a;
		public static final int background_tab_pressed=0x7f050020;
		public static final int blue_537eec=0x7f050001;
		public static final int blue_53b9d6=0x7f050002;
		public static final int top_line_color=0x7f050021;
		public static final int background_btn_pressed=0x7f050022;
		public static final int CommonGreen=0x7f050003;
		public static final int black = 0x7f05000c;
		public static final int red_ff0000= 0x7f05000b;
		public static final int radiobg_press=0x7f05000d;
		public static final int radiobg_normal=0x7f05000e;
		public static final int possible_result_points=0x7f050011;
		public static final int contents_text=0x7f05000f;
		public static final int gray_cc = 0x7f05000a;
		public static final int gray_99 = 0x7f050009;
		public static final int white = 0x7f050000;
		public static final int default_circle_indicator_fill_color=0x7f05001b;
		public static final int default_circle_indicator_page_color=0x7f05001c;
		public static final int default_circle_indicator_stroke_color=0x7f05001f;
		public static final int encode_view=0x7f050010;
		public static final int gray_66=0x7f050006;
		public static final int gray_88D1DA=0x7f050008;
		public static final int gray_ee=0x7f050007;
		public static final int orange_f85e2f=0x7f050004;
		public static final int result_minor_text=0x7f050012;
		public static final int result_points=0x7f050013;
		public static final int result_text=0x7f050014;
		public static final int result_view=0x7f050015;
		public static final int status_text=0x7f050016;
	}
	public static final class dimen {
		public static final int indicator_internal_padding=0x7f080009;
		public static final int indicator_right_padding=0x7f080007;
		public static final int indicator_corner_radius=0x7f080008;

		 public static final int header_footer_top_bottom_padding= 0x7f08000b;
	   
		 public static final int header_footer_left_right_padding= 0x7f08000a;
	   
		 public static final int default_circle_indicator_radius=0x7f080000;
	    public static final int default_circle_indicator_stroke_width= 0x7f080001;
	   
        public static final int  activity_horizontal_margin=0x7f080002;
        public static final int  activity_vertical_margin=0x7f080003;
		public static final int space_size = 0x7f080005;
		public static final int folder_cover_size = 0x7f080006;
		public static final int image_size = 0x7f080004;
	}
	public static final class drawable {
		public static final int action_btn=0x7f020000;
		public static final int ic_launcher=0x7f0200ac;
		public static final int CommonBg = 0x7f020131;
		public static final int bg_dialog = 0x7f02000e;

		public static final int bg_edit = 0x7f02000f;
		public static final int btn_selected=0x7f02002d;
		public static final int btn_unselected=0x7f02002e;
		public static final int pic_dir = 0x7f0200db;
		public static final int ic_menu_back=0x7f0200af;
		public static final int indicator_arrow=0x7f0200bc;
		public static final int indicator_bg_top=0x7f0200be;
		public static final int indicator_bg_bottom=0x7f0200bd;
		public static final int default_ptr_rotate=0x7f020070;
		public static final int dir_choose = 0x7f020073;
		public static final int btnwubeijing = 0x7f020031;
        public static final int ic_back = 0x7f0200ab;

        public static final int btn_confirm = 0x7f020029;
        public static final int wheel_val=0x7f020129;
		public static final int wheel_bg = 0x7f020128;
		public static final int btn_cancel=0x7f020028;
		public static final int btn_back=0x7f020026;
		public static final int default_ptr_flip=0x7f02006f;
		public static final int selector_indicator = 0x7f0200f3;
		public static final int text_indicator = 0x7f0200fa;
		public static final int xlistview_arrow = 0x7f02012e;
		public static final int default_error = 0x7f02006d;

		public static final int asv = 0x7f020003;
		public static final int asy = 0x7f020004;
		public static final int default_check = 0x7f02006b;
		public static final int default_check_s = 0x7f02006c;
		public static final int picture_unselected = 0x7f0200dc;
		public static final int pictures_no = 0x7f0200dd;
		public static final int pictures_selected = 0x7f0200de;
		public static final int bg_common_selector=0x7f02000d;

	}
	public static final class id {

		public static final int category_btn=0x7f09010b;
		public static final int day=0x7f0900d6;
		public static final int et_content=0x7f0900e5;
		public static final int footer=0x7f09010a;
		public static final int grid=0x7f090108;
		public static final int hour=0x7f0900d7;
		public static final int image=0x7f0900b5;
		public static final int image_grid=0x7f090048;
		public static final int layout_back=0x7f0900d9;
		public static final int min=0x7f0900d8;
		public static final int month=0x7f0900d5;
		public static final int preview=0x7f09010c;
		public static final int year=0x7f0900d4;

        public static final int cover = 0x7f090162;
        public static final int size = 0x7f090164;

        public static final int id_dir_item_image = 0x7f09015f;

        public static final int id_dir_item_name = 0x7f090160;

        public static final int id_dir_item_count = 0x7f090161;

        public static final int indicator = 0x7f090163;

        public static final int mask = 0x7f090165;

        public static final int checkmark = 0x7f090166;

        public static final int fl_inner = 0x7f09016a;

        public static final int pull_to_refresh_image = 0x7f09016b;

        public static final int pull_to_refresh_progress = 0x7f09016c;

        public static final int pull_to_refresh_text = 0x7f09016d;

        public static final int pull_to_refresh_sub_text = 0x7f09016e;

        public static final int xlistview_header_content=0x7f0901ab;

        public static final int xlistview_header_hint_textview=0x7f0901ac;

        public static final int xlistview_header_arrow=0x7f0901ad;
        public static final int xlistview_header_progressbar=0x7f0901ae;
        public static final int xlistview_footer_content=0x7f0901a8;
        public static final int xlistview_footer_hint_textview=0x7f0901aa;

        public static final int xlistview_footer_progressbar=0x7f0901a9;
        public static final int id_list_dir=0x7f09015e;
        public static final int id_choose_dir=0x7f09000e;
        public static final int id_total_count=0x7f09000f;
        public static final int id_bottom_ly=0x7f09000d;
        public static final int id_item_select = 0x7f090122;
        public static final int id_item_image = 0x7f090121;
        public static final int btn=0x7f090123;

        public static final int textview_dialog_album=0x7f0900d2;
        public static final int textview_dialog_cancel=0x7f0900d3;
        public static final int commit = 0x7f0900db;

	    public static final int manualOnly=0x7f090003;
		public static final int pullDownFromTop=0x7f090004;
		public static final int pullFromEnd=0x7f090005;
			    
		public static final int pullFromStart=0x7f090006;
			    
		public static final int pullUpFromBottom=0x7f090007;
		public static final int tv_btnTitle=0x7f0900e6;

        public static final int name = 0x7f090023;
        public static final int tv_cancel = 0x7f09009f;
        public static final int tv_confirm = 0x7f0900a0;
        public static final int tv_title = 0x7f0900da;
        public static final int rotate=0x7f090009;
        public static final int both=0x7f090001;
        public static final int disabled=0x7f090002;
        public static final int flip=0x7f090008;
        public static final int gv_gridView=0x7f09000c;
        public static final int scrollview=0x7f090000;
        public static final int timeline_area=0x7f090109;
	}
	public static final class integer {
		public static final int default_circle_indicator_orientation=0x7f070000;
	}
	public static final class layout {

		public static final int activity_default=0x7f030009;
			    
		public static final int activity_main=0x7f030018;
			    
		public static final int choose_dialog=0x7f030038;
			    
		public static final int dialog_single_edit=0x7f03003f;
			    
		public static final int dialog_toast=0x7f030040;
			    
		public static final int list_item_camera=0x7f030073;
			    
		public static final int list_item_folder=0x7f030074;
			    
		public static final int list_item_image=0x7f030075;
			    
		public static final int pull_to_refresh_header_horizontal=0x7f030079;
			    
		public static final int pull_to_refresh_header_vertical=0x7f03007a;
		
		 public static final int xlistview_footer=0x7f03008b;
			    
		public static final int xlistview_header=0x7f03008c;

        public static final int list_dir=0x7f030071;
        public static final int list_dir_item=0x7f030072;
        public static final int activity_base_select_image=0x7f030003;
        public static final int fragment_multi_image=0x7f030045;
        public static final int grid_item=0x7f030049;
        public static final int item=0x7f03004a;
        public static final int cmp_customer_actionbar=0x7f030039;
	}
	public static final class string {

		public static final int app_name=0x7f0a0006;
		public static final int hello_world=0x7f0a0007;
		public static final int action_settings=0x7f0a0008;
		public static final int disable=0x7f0a0014;
		public static final int enable=0x7f0a0013;
		public static final int enable_camera=0x7f0a0012;
		public static final int folder_all=0x7f0a0009;
		public static final int go_select=0x7f0a0015;
		public static final int hint_default_amount=0x7f0a0011;
		public static final int max_select_amount=0x7f0a0010;
		public static final int mode_multi=0x7f0a000f;
		public static final int mode_single=0x7f0a000e;
		public static final int msg_amount_limit=0x7f0a000c;
		public static final int msg_no_camera=0x7f0a000b;
		public static final int preview=0x7f0a000a;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f0a0003;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0a0005;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f0a0004;
		public static final int pull_to_refresh_pull_label=0x7f0a0000;
		public static final int pull_to_refresh_refreshing_label=0x7f0a0002;
		public static final int pull_to_refresh_release_label=0x7f0a0001;
		public static final int select_mode=0x7f0a000d;
		public static final int xlistview_footer_hint_normal=0x7f0a001a;
		public static final int xlistview_footer_hint_ready=0x7f0a001b;
		public static final int xlistview_header_hint_loading=0x7f0a0018;
		public static final int xlistview_header_hint_normal=0x7f0a0016;
		public static final int xlistview_header_hint_ready=0x7f0a0017;
		public static final int xlistview_header_last_time=0x7f0a0019;

	}
}
