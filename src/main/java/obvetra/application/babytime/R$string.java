/*
 * Maps each string resource name to the int id that Android lookups such as Context.getString(int)
 * or TextView.setText(int) accept, so code can refer to a string without holding its text. The
 * class has no methods and no instance state. Every member is a public static final int that
 * callers read directly. Each value packs a package byte (0x7f), a type byte (0x07) and a 16-bit
 * entry index. The indexes run from 0x0000 to 0x04df, one name per index, and they mean something
 * only together with the resource table packaged in the same build.
 */
package obvetra.application.babytime;

/**
 * The class is final and all its fields are compile-time constants, so a reference such as
 * R$string.app_name is copied into the calling class as a literal int when that class compiles. It
 * is not read from here at run time. A changed value therefore reaches callers only after they are
 * recompiled, and a caller built against an older copy keeps passing its old number. Because the
 * fields are constant variables, they may also serve as case labels in a switch over an id. No
 * constructor is declared, so Java supplies a public no-argument one, and an instance carries no
 * state.
 */
public final class R$string {
	/**
	 * Names are ordered by plain character code, which puts uppercase first: 'A' is 65 and 'P' is
	 * 80, both below '_' at 95 and 'a' at 97. That is why this pair leads the class. Its entry
	 * index 0x2e (46) is the first one after the 46 indexes 0x00 to 0x2d of the low block
	 * described at abc_action_bar_home_description. Read as a signed int, the whole value is
	 * 2131165230 in decimal, the form that appears when an id is printed.
	 */
	public static final int AM_english = 0x7f07002e;
	public static final int PM_english = 0x7f07002f;
	/**
	 * A name that is a prefix of another sorts before it, so _1hour (0x30) comes ahead of
	 * _1hour_15min (0x31). Inside a run of upper-block names, each entry is exactly one above the
	 * previous field's value. A value can therefore be checked by counting fields from a known
	 * anchor: PM_english is 0x2f, so the next name must be 0x30.
	 */
	public static final int _1hour = 0x7f070030;
	public static final int _1hour_15min = 0x7f070031;
	public static final int _1hour_30min = 0x7f070032;
	public static final int _1hour_45min = 0x7f070033;
	/**
	 * _1st_app follows all the _1hour names because, after the shared '_1', the comparison is 's'
	 * (115) against 'h' (104). Sorting goes character by character and is never numeric, so the
	 * first differing character alone decides a name's position. Its value 0x34 is 0x30 plus the
	 * four _1hour names before it.
	 */
	public static final int _1st_app = 0x7f070034;
	public static final int _2hours = 0x7f070035;
	public static final int _2hours_15min = 0x7f070036;
	public static final int _2hours_30min = 0x7f070037;
	public static final int _2hours_45min = 0x7f070038;
	public static final int _2nd_app = 0x7f070039;
	/**
	 * _30min comes before _3hours because the first differing character is '0' (48) against 'h'
	 * (104). Under the numbering the current values follow, any name placed here would push this
	 * entry, and every later upper-block entry, up by one index. That shift would end with
	 * zoom_in_or_out_daily_records moving from 0x4df to 0x4e0.
	 */
	public static final int _30min = 0x7f07003a;
	public static final int _3hours = 0x7f07003b;
	public static final int _3hours_15min = 0x7f07003c;
	public static final int _3hours_30min = 0x7f07003d;
	public static final int _3hours_45min = 0x7f07003e;
	/**
	 * _45min sits between _3hours_45min and _4hours. Compared with _4hours at the third character,
	 * '5' (53) is below 'h' (104). So the minute-only names are not grouped together: _30min
	 * (0x3a) and _45min (0x3f) are five indexes apart, with hour names between them.
	 */
	public static final int _45min = 0x7f07003f;
	public static final int _4hours = 0x7f070040;
	public static final int _4hours_15min = 0x7f070041;
	public static final int _4hours_30min = 0x7f070042;
	public static final int _4hours_45min = 0x7f070043;
	public static final int _5hours = 0x7f070044;
	public static final int _5hours_15min = 0x7f070045;
	public static final int _5hours_30min = 0x7f070046;
	public static final int _5hours_45min = 0x7f070047;
	public static final int _6hours = 0x7f070048;
	public static final int _auto_edited_ = 0x7f070049;
	public static final int _babytime_share_ = 0x7f07004a;
	public static final int _days_unit_move = 0x7f07004b;
	public static final int _empty_string = 0x7f07004c;
	public static final int _for_premature_baby_ = 0x7f07004d;
	public static final int _growth_note_ = 0x7f07004e;
	public static final int _image_exist_ = 0x7f07004f;
	public static final int _not_edited_ = 0x7f070050;
	public static final int _shared_ = 0x7f070051;
	/**
	 * a_little is the first lowercase name, at entry index 0x52 (82). Subtracting the 46 low-block
	 * indexes leaves 36. That equals the number of names placed before it in the upper block:
	 * AM_english, PM_english and the 34 names starting with '_'. The same count gives any
	 * upper-block entry's index, provided the low-block names that sort before it are left out of
	 * the count.
	 */
	public static final int a_little = 0x7f070052;
	/**
	 * This name holds index 0x00, the smallest value in the class, although it is listed after
	 * a_little at 0x52. Fields are listed in name order across the whole class, but numbering
	 * comes from two blocks. Indexes 0x00 to 0x2d go to one set of names and 0x2e upward to the
	 * rest, each block numbered in its own name order. Reading top to bottom, values jump back and
	 * forth wherever the two blocks interleave. No value should be inferred from its neighbours
	 * without first knowing which block each belongs to.
	 */
	public static final int abc_action_bar_home_description = 0x7f070000;
	/**
	 * Sharing the abc_ prefix does not put a name in the low block. This one is 0x53, one above
	 * a_little, because it belongs to the upper run. Among the abc_ names, those valued 0x53 to
	 * 0x56 are upper-block, while the others count from 0x00 to 0x0c. A name's block, not its
	 * prefix, decides which sequence a change to it would shift.
	 */
	public static final int abc_action_bar_home_description_format = 0x7f070053;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f070054;
	/**
	 * The low block resumes here at 0x01, right after 0x00 on abc_action_bar_home_description,
	 * passing over the two upper-block values between them. Following only the low-block fields,
	 * the values climb by one each time, 0x00, 0x01, 0x02 and so on, through
	 * abc_shareactionprovider_share_with_application at 0x0c.
	 */
	public static final int abc_action_bar_up_description = 0x7f070001;
	public static final int abc_action_menu_overflow_description = 0x7f070002;
	public static final int abc_action_mode_done = 0x7f070003;
	public static final int abc_activity_chooser_view_see_all = 0x7f070004;
	public static final int abc_activitychooserview_choose_application = 0x7f070005;
	/**
	 * abc_search_hint at 0x55 continues the upper run from 0x54 on the subtitle format name above
	 * it. The low-block fields around it hold 0x05 before and 0x06 after. A jump of about 0x50
	 * between neighbouring fields is expected here and does not indicate a broken sequence.
	 */
	public static final int abc_search_hint = 0x7f070055;
	public static final int abc_searchview_description_clear = 0x7f070006;
	public static final int abc_searchview_description_query = 0x7f070007;
	public static final int abc_searchview_description_search = 0x7f070008;
	public static final int abc_searchview_description_submit = 0x7f070009;
	public static final int abc_searchview_description_voice = 0x7f07000a;
	public static final int abc_shareactionprovider_share_with = 0x7f07000b;
	public static final int abc_shareactionprovider_share_with_application = 0x7f07000c;
	/**
	 * abc_toolbar_collapse_description at 0x56 is the last abc_ name. After it, the upper block
	 * runs without a single low-block field to cold_remedy at 0x102. Any value in that stretch
	 * equals 0x57 plus the number of fields between absorb_rating and the name in question, which
	 * gives a quick cross-check when reading a logged id.
	 */
	public static final int abc_toolbar_collapse_description = 0x7f070056;
	public static final int absorb_rating = 0x7f070057;
	public static final int accept = 0x7f070058;
	public static final int account_changed_try_backup = 0x7f070059;
	public static final int account_setup_done = 0x7f07005a;
	public static final int action_edit_end_time = 0x7f07005b;
	public static final int action_edit_start_time = 0x7f07005c;
	public static final int action_save = 0x7f07005d;
	public static final int add_after_closing = 0x7f07005e;
	public static final int add_after_finishing = 0x7f07005f;
	public static final int add_new_growth = 0x7f070060;
	public static final int adjust_spent_time_also = 0x7f070061;
	public static final int age = 0x7f070062;
	public static final int age_days = 0x7f070063;
	public static final int alarm = 0x7f070064;
	public static final int alarm_canceled = 0x7f070065;
	public static final int alarm_is_set_to_n_hour_n_minute = 0x7f070066;
	public static final int alarm_is_set_to_n_minute = 0x7f070067;
	public static final int alarm_plan_to_n_hour_n_minute = 0x7f070068;
	public static final int alarm_plan_to_n_minute = 0x7f070069;
	public static final int alarm_register = 0x7f07006a;
	public static final int alarm_sound_was_changed = 0x7f07006b;
	public static final int alarm_type = 0x7f07006c;
	public static final int alarm_unregister = 0x7f07006d;
	public static final int alarm_was_unregistered = 0x7f07006e;
	public static final int all_columns_for_saving_daily_stat_to_csv_file = 0x7f07006f;
	/**
	 * Digits inside names are compared as characters too. am (0x70) precedes am0 because it is its
	 * prefix, and am10 (0x72) precedes am6 (0x73) because '1' is below '6'. So am0 + 1 is am10,
	 * not an id for the next digit. Arithmetic on these ids matches name order only by the
	 * accident of the current listing, and each should be referenced by its field.
	 */
	public static final int am = 0x7f070070;
	public static final int am0 = 0x7f070071;
	public static final int am10 = 0x7f070072;
	public static final int am6 = 0x7f070073;
	public static final int am7 = 0x7f070074;
	public static final int am8 = 0x7f070075;
	public static final int am9 = 0x7f070076;
	public static final int amount = 0x7f070077;
	public static final int amount_of_milk_bottle = 0x7f070078;
	public static final int amount_of_mother_milk_pump = 0x7f070079;
	public static final int amount_time = 0x7f07007a;
	public static final int ampm_n_hour_n_minute = 0x7f07007b;
	public static final int antifebrile = 0x7f07007c;
	/**
	 * Any id here, this one included, is resolved to text through the Resources of the running
	 * package. If the packaged resource table has no entry for an id, Resources.getString throws
	 * Resources.NotFoundException instead of returning null. A value edited by hand here without a
	 * matching table entry therefore fails at its first lookup, not at build time.
	 */
	public static final int app_name = 0x7f07007d;
	public static final int app_name_for_notification = 0x7f07007e;
	public static final int app_name_no_space = 0x7f07007f;
	public static final int appbar_scrolling_view_behavior = 0x7f070080;
	public static final int apply = 0x7f070081;
	public static final int article_info = 0x7f070082;
	public static final int attention = 0x7f070083;
	public static final int auto = 0x7f070084;
	public static final int auto_backup = 0x7f070085;
	public static final int auto_cloud_backup_disabled = 0x7f070086;
	public static final int auto_cloud_backup_title = 0x7f070087;
	public static final int auto_play_on_timer_set = 0x7f070088;
	public static final int auto_play_on_timer_set_desc = 0x7f070089;
	public static final int auto_restore_notification = 0x7f07008a;
	public static final int auto_restore_notification_detail_message = 0x7f07008b;
	public static final int auto_select = 0x7f07008c;
	public static final int auto_stop_in_n_hours_and_n_minutes = 0x7f07008d;
	public static final int auto_timer_on_play = 0x7f07008e;
	public static final int auto_timer_on_play_desc = 0x7f07008f;
	public static final int average = 0x7f070090;
	public static final int average_value = 0x7f070091;
	/**
	 * The four avg_between_* names sort in numeric order only because every bound has two digits,
	 * and their values 0x92 to 0x95 are consecutive. Bounds with differing digit counts do not
	 * sort this way, as the details*_for_*month names further down show.
	 */
	public static final int avg_between_12_and_15_month = 0x7f070092;
	public static final int avg_between_15_and_18_month = 0x7f070093;
	public static final int avg_between_18_and_21_month = 0x7f070094;
	public static final int avg_between_21_and_24_month = 0x7f070095;
	public static final int avg_day_sleep_time = 0x7f070096;
	public static final int avg_dry_milk_amount = 0x7f070097;
	public static final int avg_food_amount = 0x7f070098;
	public static final int avg_info_for_boy = 0x7f070099;
	public static final int avg_info_for_girl = 0x7f07009a;
	public static final int avg_mother_milk_pump_amount = 0x7f07009b;
	public static final int avg_mother_milk_pump_time = 0x7f07009c;
	public static final int avg_mother_milk_time = 0x7f07009d;
	public static final int avg_pumped_milk_amount = 0x7f07009e;
	public static final int awake = 0x7f07009f;
	public static final int baby_food_stat_2lines = 0x7f0700a0;
	public static final int baby_info = 0x7f0700a1;
	public static final int baby_info_edit = 0x7f0700a2;
	public static final int baby_music_box = 0x7f0700a3;
	public static final int baby_name = 0x7f0700a4;
	public static final int baby_sex_unknown = 0x7f0700a5;
	public static final int baby_time = 0x7f0700a6;
	public static final int baby_time_cafe = 0x7f0700a7;
	public static final int baby_weight = 0x7f0700a8;
	public static final int baby_weight_calculator = 0x7f0700a9;
	/**
	 * babytime_2nd_added_alarm (0xaa) and babytime_2nd_alarm_finished (0xab) sort ahead of
	 * babytime_added_alarm (0xac) because '2' is below 'a'. The '2nd' variants are not a fixed
	 * distance from their plain names across the class. Here both gaps are 2, but among the noti_
	 * names the 2nd_for and for pair is 0x2b5 and 0x2b7, a gap of 2, while the 2nd_of and of pair
	 * is 0x2b6 and 0x2b9, a gap of 3.
	 */
	public static final int babytime_2nd_added_alarm = 0x7f0700aa;
	public static final int babytime_2nd_alarm_finished = 0x7f0700ab;
	public static final int babytime_added_alarm = 0x7f0700ac;
	public static final int babytime_alarm_finished = 0x7f0700ad;
	public static final int babytime_app_go_to_google_store = 0x7f0700ae;
	public static final int babytime_daily_record = 0x7f0700af;
	public static final int babytime_growth_diary = 0x7f0700b0;
	public static final int babytime_help = 0x7f0700b1;
	public static final int backup = 0x7f0700b2;
	public static final int backup_always = 0x7f0700b3;
	public static final int backup_and_restore = 0x7f0700b4;
	public static final int backup_available = 0x7f0700b5;
	public static final int backup_begins = 0x7f0700b6;
	public static final int backup_done = 0x7f0700b7;
	public static final int backup_export = 0x7f0700b8;
	public static final int backup_failed = 0x7f0700b9;
	public static final int backup_import = 0x7f0700ba;
	public static final int backup_max_once_a_day = 0x7f0700bb;
	public static final int backup_often = 0x7f0700bc;
	public static final int backup_ok = 0x7f0700bd;
	/**
	 * backup_per_10 (0xbe) comes before backup_per_5 (0xbf) and backup_per_three (0xc0). After
	 * 'backup_per_', the characters '1', '5' and 't' decide, and that is their code order. The ids
	 * therefore do not rise with the number in the name, and code picking one by a count value has
	 * to map each case to its own field.
	 */
	public static final int backup_per_10 = 0x7f0700be;
	public static final int backup_per_5 = 0x7f0700bf;
	public static final int backup_per_three = 0x7f0700c0;
	public static final int backup_per_two = 0x7f0700c1;
	public static final int backup_recovery = 0x7f0700c2;
	public static final int backup_recovery_instructions = 0x7f0700c3;
	public static final int backup_recovery_management = 0x7f0700c4;
	public static final int bath = 0x7f0700c5;
	public static final int bath_spent_time = 0x7f0700c6;
	public static final int bath_time_not_used = 0x7f0700c7;
	public static final int before = 0x7f0700c8;
	public static final int begin_using_google_backup = 0x7f0700c9;
	public static final int birthday = 0x7f0700ca;
	public static final int birthday_error = 0x7f0700cb;
	public static final int block_ringtone_etc = 0x7f0700cc;
	public static final int both_left_to_right_feeding_position_type = 0x7f0700cd;
	public static final int both_left_to_right_feeding_position_type__short = 0x7f0700ce;
	public static final int both_of_feeding_position_type = 0x7f0700cf;
	public static final int both_right_to_left_feeding_position_type = 0x7f0700d0;
	public static final int both_right_to_left_feeding_position_type__short = 0x7f0700d1;
	public static final int both_urine_and_feces = 0x7f0700d2;
	public static final int both_weight_is_less_than_mother_only = 0x7f0700d3;
	public static final int bottle_of_milk_feeding = 0x7f0700d4;
	public static final int boy = 0x7f0700d5;
	public static final int boy_data_is_used_because_sex_is_not_set = 0x7f0700d6;
	public static final int browse_file = 0x7f0700d7;
	public static final int buy = 0x7f0700d8;
	public static final int buy_now = 0x7f0700d9;
	public static final int cancel = 0x7f0700da;
	public static final int cancel_changing = 0x7f0700db;
	public static final int cancel_like_review = 0x7f0700dc;
	public static final int cancel_shared_growth_item_to_server = 0x7f0700dd;
	public static final int cannot_add_alarm_check_date_and_time = 0x7f0700de;
	public static final int cannot_add_favorite = 0x7f0700df;
	public static final int cannot_find_photo_file = 0x7f0700e0;
	public static final int cannot_restore_upper_version_db = 0x7f0700e1;
	public static final int cc_license = 0x7f0700e2;
	public static final int change_log_footer = 0x7f0700e3;
	public static final int change_notification_mode = 0x7f0700e4;
	public static final int change_order = 0x7f0700e5;
	public static final int change_sound = 0x7f0700e6;
	public static final int changelog_full_title = 0x7f0700e7;
	public static final int changelog_ok_button = 0x7f0700e8;
	public static final int changelog_show_full = 0x7f0700e9;
	public static final int changelog_title = 0x7f0700ea;
	public static final int changelog_version_format = 0x7f0700eb;
	public static final int check_birthday = 0x7f0700ec;
	public static final int check_birthday_and_due_date = 0x7f0700ed;
	public static final int check_days_value = 0x7f0700ee;
	public static final int check_if_baby_is_hungry = 0x7f0700ef;
	public static final int check_network = 0x7f0700f0;
	public static final int check_to_add_feeding_stopwatch = 0x7f0700f1;
	public static final int choose_account = 0x7f0700f2;
	public static final int choose_account_on_backup_restore_screen = 0x7f0700f3;
	public static final int choose_backup_recovery_data = 0x7f0700f4;
	public static final int choose_data_for_recovery = 0x7f0700f5;
	public static final int choose_percent = 0x7f0700f6;
	public static final int click_here_to_start = 0x7f0700f7;
	public static final int click_to_modify_or_cancel_alarm = 0x7f0700f8;
	public static final int click_to_set_birthday = 0x7f0700f9;
	public static final int click_to_set_due_date = 0x7f0700fa;
	public static final int close = 0x7f0700fb;
	public static final int cloud_account_is_not_set_and_setup_account = 0x7f0700fc;
	public static final int cloud_backup = 0x7f0700fd;
	public static final int cloud_connection = 0x7f0700fe;
	public static final int cloud_repository = 0x7f0700ff;
	public static final int cloud_repository_account_setting = 0x7f070100;
	public static final int cloud_restore = 0x7f070101;
	public static final int cold_remedy = 0x7f070102;
	/**
	 * com_crashlytics_android_build_id at 0x103 sorts ahead of every common_ name because at the
	 * fourth character '_' (95) is below 'm' (109). It follows cold_remedy at 0x102 and is the
	 * last upper-block entry before the low-block common_ run resumes.
	 */
	public static final int com_crashlytics_android_build_id = 0x7f070103;
	/**
	 * The low block picks up at 0x0d, one past abc_shareactionprovider_share_with_application at
	 * 0x0c, and the common_ names that follow count on from here. A value smaller than those above
	 * it is expected at this point. Nothing in the class relies on values growing down the
	 * listing.
	 */
	public static final int common_android_wear_notification_needs_update_text = 0x7f07000d;
	public static final int common_android_wear_update_text = 0x7f07000e;
	public static final int common_android_wear_update_title = 0x7f07000f;
	public static final int common_google_play_services_enable_button = 0x7f070010;
	public static final int common_google_play_services_enable_text = 0x7f070011;
	public static final int common_google_play_services_enable_title = 0x7f070012;
	public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070013;
	public static final int common_google_play_services_install_button = 0x7f070014;
	public static final int common_google_play_services_install_text_phone = 0x7f070015;
	public static final int common_google_play_services_install_text_tablet = 0x7f070016;
	public static final int common_google_play_services_install_title = 0x7f070017;
	public static final int common_google_play_services_invalid_account_text = 0x7f070018;
	public static final int common_google_play_services_invalid_account_title = 0x7f070019;
	public static final int common_google_play_services_needs_enabling_title = 0x7f07001a;
	public static final int common_google_play_services_network_error_text = 0x7f07001b;
	public static final int common_google_play_services_network_error_title = 0x7f07001c;
	public static final int common_google_play_services_notification_needs_installation_title = 0x7f07001d;
	public static final int common_google_play_services_notification_needs_update_title = 0x7f07001e;
	public static final int common_google_play_services_notification_ticker = 0x7f07001f;
	public static final int common_google_play_services_unknown_issue = 0x7f070020;
	public static final int common_google_play_services_unsupported_text = 0x7f070021;
	public static final int common_google_play_services_unsupported_title = 0x7f070022;
	public static final int common_google_play_services_update_button = 0x7f070023;
	public static final int common_google_play_services_update_text = 0x7f070024;
	public static final int common_google_play_services_update_title = 0x7f070025;
	/**
	 * common_message_for_save_done at 0x104 is an upper-block name placed by sort order among
	 * low-block common_ names. It is exactly one above com_crashlytics_android_build_id, because
	 * no other upper-block name sorts between them. Its low-block neighbours hold 0x25 and 0x26.
	 */
	public static final int common_message_for_save_done = 0x7f070104;
	public static final int common_open_on_phone = 0x7f070026;
	public static final int common_signin_button_text = 0x7f070027;
	public static final int common_signin_button_text_long = 0x7f070028;
	/**
	 * The three compile_statistics_* names take 0x105 to 0x107 in the order of their differing
	 * tails. 'cutting_based_on_a' comes before 'cutting_based_on_z', and 'cutting' comes before
	 * 'start' in the fourth word. Together with comunicating_to_server and the names after it, the
	 * upper run then continues unbroken to create_calendar_title at 0x114.
	 */
	public static final int compile_statistics_by_cutting_based_on_auto_sleep_setting_time = 0x7f070105;
	public static final int compile_statistics_by_cutting_based_on_zero_clock = 0x7f070106;
	public static final int compile_statistics_by_start_time_of_sleep_item = 0x7f070107;
	public static final int comunicating_to_server = 0x7f070108;
	public static final int configuration = 0x7f070109;
	public static final int connection_error_and_try_later = 0x7f07010a;
	public static final int connection_for_backup_is_delayed = 0x7f07010b;
	public static final int cons = 0x7f07010c;
	public static final int cons_optional = 0x7f07010d;
	public static final int constipation = 0x7f07010e;
	public static final int content = 0x7f07010f;
	public static final int cost_effectiveness_rating = 0x7f070110;
	public static final int count_number = 0x7f070111;
	public static final int coupang = 0x7f070112;
	public static final int create_calendar_message = 0x7f070113;
	public static final int create_calendar_title = 0x7f070114;
	/**
	 * The five crop__ names hold 0x29 to 0x2d. crop__wait at 0x2d (45) is the highest low-block
	 * index, which is why the upper block starts at 0x2e with AM_english. Under the numbering
	 * shown, a further low-block name would move that boundary, and every upper-block value with
	 * it, up by one.
	 */
	public static final int crop__cancel = 0x7f070029;
	public static final int crop__done = 0x7f07002a;
	public static final int crop__pick_error = 0x7f07002b;
	public static final int crop__saving = 0x7f07002c;
	public static final int crop__wait = 0x7f07002d;
	/**
	 * current_config_status at 0x115 resumes the upper run one past create_calendar_title at
	 * 0x114, after the five crop__ fields of the low block. From here to the end of the class,
	 * every value is one above the previous field's, 970 steps ending at 0x4df.
	 */
	public static final int current_config_status = 0x7f070115;
	public static final int current_folder = 0x7f070116;
	public static final int daily_record = 0x7f070117;
	public static final int daily_record_and_home = 0x7f070118;
	public static final int daily_stat = 0x7f070119;
	public static final int daily_stat_graph = 0x7f07011a;
	public static final int daily_stat_graph_and_pie = 0x7f07011b;
	public static final int data_for_this_is_not_found = 0x7f07011c;
	public static final int date_format = 0x7f07011d;
	public static final int day_before_format = 0x7f07011e;
	public static final int day_of_sleep_type = 0x7f07011f;
	public static final int day_sleep_count = 0x7f070120;
	public static final int days_after = 0x7f070121;
	public static final int decline = 0x7f070122;
	public static final int decrease = 0x7f070123;
	public static final int default_baby_name = 0x7f070124;
	public static final int delete_all = 0x7f070125;
	public static final int description_for_chart = 0x7f070126;
	public static final int description_for_growth_chart = 0x7f070127;
	public static final int description_for_pie_chart = 0x7f070128;
	public static final int detail1_for_app_help = 0x7f070129;
	public static final int detail1_for_widget_configuration = 0x7f07012a;
	public static final int detail2_for_app_help = 0x7f07012b;
	public static final int detail2_for_widget_configuration = 0x7f07012c;
	public static final int detail_info = 0x7f07012d;
	public static final int detail_noti_msg_for_setting_auto_cloud_backup_account = 0x7f07012e;
	public static final int detail_version_info = 0x7f07012f;
	/**
	 * Month numbers in these names are compared as text. The order is 0month, 10month, 11month,
	 * 12month, 13month, 18month, 19month, then 1month, 2month and on to 9month, because digits
	 * sort below 'm'. As a result, details1_for_1month is 0x137, one after details1_for_19month at
	 * 0x136, and the ids do not rise with the month.
	 */
	public static final int details1_for_0month = 0x7f070130;
	public static final int details1_for_10month = 0x7f070131;
	public static final int details1_for_11month = 0x7f070132;
	public static final int details1_for_12month = 0x7f070133;
	public static final int details1_for_13month = 0x7f070134;
	public static final int details1_for_18month = 0x7f070135;
	public static final int details1_for_19month = 0x7f070136;
	public static final int details1_for_1month = 0x7f070137;
	public static final int details1_for_2month = 0x7f070138;
	public static final int details1_for_3month = 0x7f070139;
	public static final int details1_for_4month = 0x7f07013a;
	public static final int details1_for_5month = 0x7f07013b;
	public static final int details1_for_6month = 0x7f07013c;
	public static final int details1_for_7month = 0x7f07013d;
	public static final int details1_for_8month = 0x7f07013e;
	public static final int details1_for_9month = 0x7f07013f;
	/**
	 * The details1_, details2_ and details3_ groups each have the same 16 month names, so each
	 * starts 16 ids after the previous one. details1_for_0month is 0x130, details2_for_0month is
	 * 0x140 and details3_for_0month is 0x150. This regularity comes from the group sizes alone,
	 * and the next group already breaks it.
	 */
	public static final int details2_for_0month = 0x7f070140;
	public static final int details2_for_10month = 0x7f070141;
	public static final int details2_for_11month = 0x7f070142;
	public static final int details2_for_12month = 0x7f070143;
	public static final int details2_for_13month = 0x7f070144;
	public static final int details2_for_18month = 0x7f070145;
	public static final int details2_for_19month = 0x7f070146;
	public static final int details2_for_1month = 0x7f070147;
	public static final int details2_for_2month = 0x7f070148;
	public static final int details2_for_3month = 0x7f070149;
	public static final int details2_for_4month = 0x7f07014a;
	public static final int details2_for_5month = 0x7f07014b;
	public static final int details2_for_6month = 0x7f07014c;
	public static final int details2_for_7month = 0x7f07014d;
	public static final int details2_for_8month = 0x7f07014e;
	public static final int details2_for_9month = 0x7f07014f;
	public static final int details3_for_0month = 0x7f070150;
	public static final int details3_for_10month = 0x7f070151;
	public static final int details3_for_11month = 0x7f070152;
	public static final int details3_for_12month = 0x7f070153;
	public static final int details3_for_13month = 0x7f070154;
	public static final int details3_for_18month = 0x7f070155;
	public static final int details3_for_19month = 0x7f070156;
	public static final int details3_for_1month = 0x7f070157;
	public static final int details3_for_2month = 0x7f070158;
	public static final int details3_for_3month = 0x7f070159;
	public static final int details3_for_4month = 0x7f07015a;
	public static final int details3_for_5month = 0x7f07015b;
	public static final int details3_for_6month = 0x7f07015c;
	public static final int details3_for_7month = 0x7f07015d;
	public static final int details3_for_8month = 0x7f07015e;
	public static final int details3_for_9month = 0x7f07015f;
	public static final int details4_for_0month = 0x7f070160;
	public static final int details4_for_10month = 0x7f070161;
	public static final int details4_for_11month = 0x7f070162;
	public static final int details4_for_12month = 0x7f070163;
	/**
	 * details4_ goes from 12month straight to 18month and has no 13month or 19month name. It
	 * therefore holds 14 entries, 0x160 to 0x16d, and details5_for_0month follows at 0x16e rather
	 * than 0x170. An id computed as a group base plus a fixed stride of 16 would land on the wrong
	 * name from details4_ onward.
	 */
	public static final int details4_for_18month = 0x7f070164;
	public static final int details4_for_1month = 0x7f070165;
	public static final int details4_for_2month = 0x7f070166;
	public static final int details4_for_3month = 0x7f070167;
	public static final int details4_for_4month = 0x7f070168;
	public static final int details4_for_5month = 0x7f070169;
	public static final int details4_for_6month = 0x7f07016a;
	public static final int details4_for_7month = 0x7f07016b;
	public static final int details4_for_8month = 0x7f07016c;
	public static final int details4_for_9month = 0x7f07016d;
	/**
	 * details5_ has five names, for 0, 1, 2, 4 and 6 months, at 0x16e to 0x172. No field exists
	 * here for any other month. Code choosing a details5_ id from a month value must treat the
	 * remaining months as having no entry rather than derive an id.
	 */
	public static final int details5_for_0month = 0x7f07016e;
	public static final int details5_for_1month = 0x7f07016f;
	public static final int details5_for_2month = 0x7f070170;
	public static final int details5_for_4month = 0x7f070171;
	public static final int details5_for_6month = 0x7f070172;
	public static final int details_for_data_remove = 0x7f070173;
	public static final int details_for_data_reset = 0x7f070174;
	public static final int details_for_growth_data_remove = 0x7f070175;
	public static final int details_for_settings_reset = 0x7f070176;
	public static final int dev_google_backup_config_enabled = 0x7f070177;
	public static final int diaper = 0x7f070178;
	public static final int diaper_change_time = 0x7f070179;
	public static final int diaper_info = 0x7f07017a;
	public static final int diaper_ratings = 0x7f07017b;
	public static final int diaper_search = 0x7f07017c;
	public static final int diaper_stat_2lines = 0x7f07017d;
	public static final int diarrhea = 0x7f07017e;
	public static final int direct_milk_feeding = 0x7f07017f;
	public static final int disable_auto_backup = 0x7f070180;
	public static final int disable_icon_in_widget = 0x7f070181;
	public static final int do_like = 0x7f070182;
	public static final int do_not_add = 0x7f070183;
	public static final int do_not_block_ringtone_etc = 0x7f070184;
	public static final int do_not_turn_off_screen = 0x7f070185;
	public static final int do_not_use = 0x7f070186;
	public static final int do_rating = 0x7f070187;
	public static final int do_you_remove_the_item = 0x7f070188;
	public static final int do_you_want_to_remove_birthday_info = 0x7f070189;
	public static final int do_you_want_to_remove_due_date_info = 0x7f07018a;
	public static final int do_you_want_to_unregister_alarm = 0x7f07018b;
	public static final int doing_auto_backup_daily_record_to_device = 0x7f07018c;
	public static final int doing_auto_backup_growth_record_to_device = 0x7f07018d;
	public static final int drawer_guide_for_tutorial_screen = 0x7f07018e;
	public static final int dry_milk = 0x7f07018f;
	public static final int dry_milk_amount = 0x7f070190;
	public static final int dry_milk_feeding_speed = 0x7f070191;
	public static final int dry_milk_info = 0x7f070192;
	public static final int dry_milk_search = 0x7f070193;
	public static final int dry_milk_stat_2lines = 0x7f070194;
	public static final int dry_milk_time = 0x7f070195;
	public static final int dry_milk_time_not_used = 0x7f070196;
	public static final int due_date = 0x7f070197;
	public static final int edit_detail_of_item = 0x7f070198;
	public static final int edit_end_time = 0x7f070199;
	public static final int edit_growth_item = 0x7f07019a;
	public static final int edit_record = 0x7f07019b;
	public static final int edit_start_time = 0x7f07019c;
	public static final int enable_auto_cloud_backup = 0x7f07019d;
	public static final int end = 0x7f07019e;
	public static final int end_of_list = 0x7f07019f;
	public static final int enter_both_weight = 0x7f0701a0;
	public static final int enter_correct_due_date = 0x7f0701a1;
	public static final int enter_dry_milk_amount = 0x7f0701a2;
	public static final int enter_mother_milk_bottom_amount = 0x7f0701a3;
	public static final int enter_weight_of_mother_only = 0x7f0701a4;
	public static final int error = 0x7f0701a5;
	public static final int error_birthday = 0x7f0701a6;
	public static final int error_cannot_read_file_from_storage = 0x7f0701a7;
	public static final int error_cannot_save_file_to_storage = 0x7f0701a8;
	public static final int error_download_failed = 0x7f0701a9;
	public static final int error_failed_to_import = 0x7f0701aa;
	public static final int error_failed_to_save = 0x7f0701ab;
	public static final int error_file_to_restore_is_not_found = 0x7f0701ac;
	public static final int error_file_to_upload_is_not_found = 0x7f0701ad;
	public static final int error_of_connection_to_play_store = 0x7f0701ae;
	public static final int error_while_decoding_image_file = 0x7f0701af;
	public static final int error_while_downloading = 0x7f0701b0;
	public static final int error_while_reading_daily_record_db = 0x7f0701b1;
	public static final int error_while_reading_growth_record_db = 0x7f0701b2;
	public static final int error_while_reading_last_item = 0x7f0701b3;
	public static final int error_while_removing = 0x7f0701b4;
	public static final int error_while_saving_photo = 0x7f0701b5;
	public static final int etc = 0x7f0701b6;
	public static final int etc_item = 0x7f0701b7;
	public static final int etc_spent_time = 0x7f0701b8;
	public static final int etc_time_not_used = 0x7f0701b9;
	public static final int exit = 0x7f0701ba;
	public static final int export = 0x7f0701bb;
	public static final int extra_message_for_growth_record_save_done_dialog = 0x7f0701bc;
	public static final int extra_message_for_record_save_done_dialog = 0x7f0701bd;
	public static final int fade_out = 0x7f0701be;
	public static final int fade_out_desc = 0x7f0701bf;
	public static final int fade_out_in_steps = 0x7f0701c0;
	public static final int failed_to_compress = 0x7f0701c1;
	public static final int feature = 0x7f0701c2;
	public static final int feces = 0x7f0701c3;
	public static final int feces_swap = 0x7f0701c4;
	public static final int fed_long_time_ago = 0x7f0701c5;
	/**
	 * fed_long_time_ago (0x1c5) precedes the fed_n_* names because 'l' is below 'n'.
	 * fed_n_hours_ago precedes fed_n_hours_n_minutes_ago because it is its prefix, and
	 * fed_right_ago ends the group at 0x1c9. The last_item_* names at 0x242 to 0x246 keep the same
	 * internal order, so each last_item_ id is 0x7d above its fed_ counterpart.
	 */
	public static final int fed_n_hours_ago = 0x7f0701c6;
	public static final int fed_n_hours_n_minutes_ago = 0x7f0701c7;
	public static final int fed_n_minutes_ago = 0x7f0701c8;
	public static final int fed_right_ago = 0x7f0701c9;
	public static final int feeding_dry_milk = 0x7f0701ca;
	public static final int feeding_food = 0x7f0701cb;
	public static final int feeding_mother_milk = 0x7f0701cc;
	public static final int feeding_mother_milk_bottle__in_stop_watch = 0x7f0701cd;
	public static final int feeding_position = 0x7f0701ce;
	public static final int feeding_status_notification = 0x7f0701cf;
	public static final int feeding_time = 0x7f0701d0;
	public static final int file_selection = 0x7f0701d1;
	public static final int filter = 0x7f0701d2;
	public static final int finished_feeding_right_ago = 0x7f0701d3;
	public static final int finished_pumping_right_ago = 0x7f0701d4;
	public static final int finished_right_ago = 0x7f0701d5;
	public static final int fit_rating = 0x7f0701d6;
	public static final int folder = 0x7f0701d7;
	public static final int food = 0x7f0701d8;
	public static final int food_amount = 0x7f0701d9;
	public static final int food_feeding_speed = 0x7f0701da;
	public static final int food_type = 0x7f0701db;
	public static final int foot_note_for_daily_stat = 0x7f0701dc;
	public static final int for_2nd = 0x7f0701dd;
	public static final int forced_recovery_request = 0x7f0701de;
	public static final int from_n_month_to_next_month = 0x7f0701df;
	public static final int full_screen = 0x7f0701e0;
	public static final int general_feed = 0x7f0701e1;
	public static final int get_picture = 0x7f0701e2;
	public static final int girl = 0x7f0701e3;
	public static final int go_to_parent_folder = 0x7f0701e4;
	public static final int go_to_s_website = 0x7f0701e5;
	public static final int go_to_set_backup_account = 0x7f0701e6;
	public static final int google_backup_settings = 0x7f0701e7;
	public static final int google_server_auto_backup_recovery = 0x7f0701e8;
	public static final int got_up_right_ago = 0x7f0701e9;
	public static final int graph = 0x7f0701ea;
	public static final int growth = 0x7f0701eb;
	public static final int growth_attention_msg1 = 0x7f0701ec;
	public static final int growth_attention_msg2 = 0x7f0701ed;
	public static final int growth_attention_msg3 = 0x7f0701ee;
	public static final int growth_attention_msg4 = 0x7f0701ef;
	public static final int growth_chart = 0x7f0701f0;
	public static final int growth_diary = 0x7f0701f1;
	public static final int growth_info = 0x7f0701f2;
	public static final int growth_info_of_n_day = 0x7f0701f3;
	public static final int growth_info_of_n_day_in_html = 0x7f0701f4;
	public static final int growth_item_added = 0x7f0701f5;
	public static final int growth_item_modified = 0x7f0701f6;
	public static final int growth_note_2lines = 0x7f0701f7;
	public static final int growth_of_others = 0x7f0701f8;
	public static final int hair_dryer = 0x7f0701f9;
	public static final int hawaiian_waltz = 0x7f0701fa;
	public static final int head_size = 0x7f0701fb;
	public static final int height = 0x7f0701fc;
	public static final int height_optional = 0x7f0701fd;
	public static final int hello = 0x7f0701fe;
	public static final int help = 0x7f0701ff;
	public static final int help_msg_for_auto_cloud_backup = 0x7f070200;
	public static final int help_msg_for_cloud_storage_backup_restore = 0x7f070201;
	public static final int help_msg_for_local_storage_backup_restore = 0x7f070202;
	public static final int help_msg_for_saving_text_file = 0x7f070203;
	public static final int hint_chart_share = 0x7f070204;
	public static final int hint_for_etc_item = 0x7f070205;
	public static final int hint_for_food_type = 0x7f070206;
	public static final int hint_for_growth_note = 0x7f070207;
	public static final int hint_for_memo = 0x7f070208;
	public static final int hint_select_starting_tab = 0x7f070209;
	public static final int hint_stat_main = 0x7f07020a;
	public static final int hour_before_format = 0x7f07020b;
	public static final int how_to_set_stop_watch = 0x7f07020c;
	public static final int hungry_status_full = 0x7f07020d;
	public static final int hungry_status_hungry = 0x7f07020e;
	public static final int hungry_status_normal_full = 0x7f07020f;
	public static final int hungry_status_very_hungry = 0x7f070210;
	public static final int hypoallergenic_rating = 0x7f070211;
	public static final int if_wrong_size_then_try_to_adjust = 0x7f070212;
	public static final int importing = 0x7f070213;
	public static final int importing_done = 0x7f070214;
	public static final int increase = 0x7f070215;
	public static final int info_for_growth_diary_sharing_policy = 0x7f070216;
	public static final int info_till_n_month = 0x7f070217;
	public static final int ingredient = 0x7f070218;
	public static final int ingredient_list = 0x7f070219;
	public static final int internal_storage_email_transfer = 0x7f07021a;
	public static final int interval = 0x7f07021b;
	public static final int intro_chart_description = 0x7f07021c;
	public static final int intro_chart_title = 0x7f07021d;
	public static final int intro_cloud_description = 0x7f07021e;
	public static final int intro_cloud_title = 0x7f07021f;
	public static final int intro_diary_description = 0x7f070220;
	public static final int intro_diary_title = 0x7f070221;
	public static final int intro_lullaby_description = 0x7f070222;
	public static final int intro_lullaby_title = 0x7f070223;
	public static final int intro_sns_description = 0x7f070224;
	public static final int intro_sns_title = 0x7f070225;
	public static final int intro_time_description = 0x7f070226;
	public static final int intro_time_title = 0x7f070227;
	public static final int intro_widget_description = 0x7f070228;
	public static final int intro_widget_title = 0x7f070229;
	public static final int it_is_the_time_you_set_for_alarm = 0x7f07022a;
	public static final int item_info_decimal_dry_milk = 0x7f07022b;
	public static final int item_info_decimal_for_food = 0x7f07022c;
	public static final int item_info_decimal_for_mother_milk_bottle = 0x7f07022d;
	public static final int item_info_decimal_for_mother_milk_pump = 0x7f07022e;
	public static final int item_info_dry_milk = 0x7f07022f;
	public static final int item_info_float_for_mother_milk_pump = 0x7f070230;
	public static final int item_info_for_food = 0x7f070231;
	public static final int item_info_for_mother_milk = 0x7f070232;
	public static final int item_info_for_mother_milk_both = 0x7f070233;
	public static final int item_info_for_mother_milk_bottle = 0x7f070234;
	public static final int item_info_for_mother_milk_pump = 0x7f070235;
	public static final int item_info_for_mother_milk_pump_both = 0x7f070236;
	public static final int item_info_for_sleep = 0x7f070237;
	public static final int item_simple_info_for_food = 0x7f070238;
	public static final int item_simple_info_for_mother_milk = 0x7f070239;
	public static final int item_simple_info_for_mother_milk_pump = 0x7f07023a;
	public static final int item_simple_info_for_sleep = 0x7f07023b;
	public static final int just_before_format = 0x7f07023c;
	public static final int keep_volume = 0x7f07023d;
	public static final int korea_won = 0x7f07023e;
	public static final int lactobacillus = 0x7f07023f;
	public static final int last_backup_time_s_more_msg = 0x7f070240;
	public static final int last_backuped_time = 0x7f070241;
	public static final int last_item_long_time_ago = 0x7f070242;
	public static final int last_item_n_hours_ago = 0x7f070243;
	public static final int last_item_n_hours_n_minutes_ago = 0x7f070244;
	public static final int last_item_n_minutes_ago = 0x7f070245;
	public static final int last_item_right_ago = 0x7f070246;
	public static final int leak_rating = 0x7f070247;
	public static final int left_of_feeding_position_type = 0x7f070248;
	public static final int like = 0x7f070249;
	public static final int like_cnt = 0x7f07024a;
	public static final int like_complete = 0x7f07024b;
	public static final int like_review = 0x7f07024c;
	public static final int list_of_available_file_for_restore = 0x7f07024d;
	public static final int loading_ = 0x7f07024e;
	public static final int loading_restore_history_and_wait = 0x7f07024f;
	public static final int long_time = 0x7f070250;
	public static final int lullaby_attention_msg1 = 0x7f070251;
	public static final int lullaby_attention_msg2 = 0x7f070252;
	public static final int lullaby_attention_msg3 = 0x7f070253;
	public static final int lullaby_settings = 0x7f070254;
	public static final int magic_word_to_confirm_remove = 0x7f070255;
	public static final int magic_word_to_confirm_reset = 0x7f070256;
	public static final int material = 0x7f070257;
	public static final int material_list = 0x7f070258;
	public static final int memo = 0x7f070259;
	public static final int memo_and_colon = 0x7f07025a;
	public static final int menu_guide_for_tutorial_screen = 0x7f07025b;
	public static final int message_for_db_save_done_dialog = 0x7f07025c;
	public static final int message_for_stat_save_done_dialog = 0x7f07025d;
	public static final int message_when_mother_milk_blocked = 0x7f07025e;
	public static final int message_when_mother_milk_bottle_blocked = 0x7f07025f;
	public static final int milk = 0x7f070260;
	public static final int min_before_format = 0x7f070261;
	/**
	 * minus_10min (0x262) sorts before minus_1hour and minus_1min because '0' is below 'h' and
	 * 'm'. The plus_* names at 0x2d7 to 0x2db follow the same order. So the minus and plus ids for
	 * the same step differ by 0x75 in this listing, a relation that nothing in the class
	 * guarantees.
	 */
	public static final int minus_10min = 0x7f070262;
	public static final int minus_1hour = 0x7f070263;
	public static final int minus_1min = 0x7f070264;
	public static final int minus_30min = 0x7f070265;
	public static final int minus_5min = 0x7f070266;
	public static final int modification_done = 0x7f070267;
	public static final int modify = 0x7f070268;
	public static final int modify_baby_info = 0x7f070269;
	public static final int month_before_format = 0x7f07026a;
	public static final int mother_milk = 0x7f07026b;
	public static final int mother_milk_bottle = 0x7f07026c;
	public static final int mother_milk_bottle__in_stop_watch = 0x7f07026d;
	public static final int mother_milk_bottle_amount = 0x7f07026e;
	public static final int mother_milk_bottle_feeding_speed = 0x7f07026f;
	public static final int mother_milk_bottle_stat_2lines = 0x7f070270;
	public static final int mother_milk_bottle_time = 0x7f070271;
	public static final int mother_milk_bottle_time_not_used = 0x7f070272;
	public static final int mother_milk_feed_method = 0x7f070273;
	public static final int mother_milk_pump = 0x7f070274;
	public static final int mother_milk_stat_2lines = 0x7f070275;
	public static final int move_favorite_icons_to_front_and_save = 0x7f070276;
	public static final int mozart_lullaby = 0x7f070277;
	public static final int msg_for_partnership = 0x7f070278;
	/**
	 * n02_hours_n02_minute sorts before every n_ name because '0' (48) is below '_' (95). That
	 * gives it 0x279, ahead of n_day_am_pm_n_hour_n_minute at 0x27a. Looking for it among the n_
	 * names in name order would miss it.
	 */
	public static final int n02_hours_n02_minute = 0x7f070279;
	public static final int n_day_am_pm_n_hour_n_minute = 0x7f07027a;
	public static final int n_days = 0x7f07027b;
	public static final int n_days_ago = 0x7f07027c;
	public static final int n_each = 0x7f07027d;
	public static final int n_filters_selected = 0x7f07027e;
	public static final int n_hour_n_minute_ampm = 0x7f07027f;
	public static final int n_hour_n_minute_ampm_in_digital_style = 0x7f070280;
	public static final int n_hours = 0x7f070281;
	public static final int n_hours_and_n_minutes = 0x7f070282;
	public static final int n_items_removed = 0x7f070283;
	public static final int n_min = 0x7f070284;
	public static final int n_month_n_day = 0x7f070285;
	public static final int n_month_n_day_n_hour_n_minute = 0x7f070286;
	public static final int n_months = 0x7f070287;
	public static final int n_th_day_and_period = 0x7f070288;
	public static final int n_th_days = 0x7f070289;
	public static final int n_year_n_month_n_day = 0x7f07028a;
	public static final int n_year_n_month_n_day_n_hour_n_min = 0x7f07028b;
	public static final int name = 0x7f07028c;
	public static final int need_to_register = 0x7f07028d;
	public static final int need_to_select_account = 0x7f07028e;
	public static final int next = 0x7f07028f;
	public static final int next_month = 0x7f070290;
	public static final int next_page = 0x7f070291;
	public static final int nickname_required = 0x7f070292;
	public static final int night_of_sleep_type = 0x7f070293;
	public static final int night_sleep_count = 0x7f070294;
	public static final int no = 0x7f070295;
	public static final int no_activity_found_error = 0x7f070296;
	public static final int no_available_file_to_restore = 0x7f070297;
	public static final int no_data = 0x7f070298;
	public static final int no_data_after_due_date = 0x7f070299;
	public static final int no_data_in_cloud = 0x7f07029a;
	public static final int no_data_to_save = 0x7f07029b;
	public static final int no_data_to_show = 0x7f07029c;
	public static final int no_entered_data = 0x7f07029d;
	public static final int no_file_manager_app = 0x7f07029e;
	public static final int no_growth_data_to_show_and_add_new_2lines = 0x7f07029f;
	public static final int no_info_for_diaper = 0x7f0702a0;
	public static final int no_info_for_feeding = 0x7f0702a1;
	public static final int no_info_for_sleep = 0x7f0702a2;
	public static final int no_information = 0x7f0702a3;
	public static final int no_input = 0x7f0702a4;
	public static final int no_item_selected_and_not_changed_2lines = 0x7f0702a5;
	public static final int no_name_s_in_filename = 0x7f0702a6;
	public static final int no_photo_to_share = 0x7f0702a7;
	public static final int none = 0x7f0702a8;
	public static final int none_of_feeding_position_type = 0x7f0702a9;
	public static final int not_added = 0x7f0702aa;
	public static final int not_changed = 0x7f0702ab;
	public static final int not_edited = 0x7f0702ac;
	public static final int not_ready = 0x7f0702ad;
	public static final int not_supported_in_this_status = 0x7f0702ae;
	public static final int note1_for_growth_info = 0x7f0702af;
	public static final int note2_for_growth_info = 0x7f0702b0;
	public static final int note3_for_growth_info = 0x7f0702b1;
	public static final int note_for_growth_chart = 0x7f0702b2;
	public static final int note_for_help = 0x7f0702b3;
	public static final int note_for_lullaby = 0x7f0702b4;
	public static final int noti_2nd_for_alarm_complete_2lines = 0x7f0702b5;
	public static final int noti_2nd_of_babytime_alarm = 0x7f0702b6;
	public static final int noti_for_alarm_complete_2lines = 0x7f0702b7;
	public static final int noti_for_widget_configuration = 0x7f0702b8;
	public static final int noti_of_babytime_alarm = 0x7f0702b9;
	public static final int notification = 0x7f0702ba;
	public static final int number = 0x7f0702bb;
	public static final int nursing = 0x7f0702bc;
	public static final int obesity = 0x7f0702bd;
	public static final int obesity_of_s = 0x7f0702be;
	public static final int ok = 0x7f0702bf;
	public static final int open_drawer_to_enter_baby_info = 0x7f0702c0;
	public static final int opensource_license = 0x7f0702c1;
	public static final int other_baby = 0x7f0702c2;
	public static final int overview = 0x7f0702c3;
	public static final int overweight = 0x7f0702c4;
	public static final int page = 0x7f0702c5;
	public static final int partview = 0x7f0702c6;
	public static final int path_of_db_to_restore = 0x7f0702c7;
	public static final int path_of_db_to_save = 0x7f0702c8;
	public static final int path_of_saved_file = 0x7f0702c9;
	public static final int pattern_of_24h = 0x7f0702ca;
	public static final int pattern_settings = 0x7f0702cb;
	public static final int percent = 0x7f0702cc;
	public static final int percent_50_and_standard = 0x7f0702cd;
	public static final int photo_remove = 0x7f0702ce;
	public static final int photo_selection = 0x7f0702cf;
	public static final int photo_setting = 0x7f0702d0;
	public static final int planned_birthday_base_view = 0x7f0702d1;
	public static final int playing_s = 0x7f0702d2;
	public static final int playlist = 0x7f0702d3;
	public static final int please_choose_account = 0x7f0702d4;
	public static final int please_do_a_backup = 0x7f0702d5;
	public static final int please_rating = 0x7f0702d6;
	public static final int plus_10min = 0x7f0702d7;
	public static final int plus_1hour = 0x7f0702d8;
	public static final int plus_1min = 0x7f0702d9;
	public static final int plus_30min = 0x7f0702da;
	public static final int plus_5min = 0x7f0702db;
	public static final int plz_input_pros_cons = 0x7f0702dc;
	public static final int pm = 0x7f0702dd;
	/**
	 * As with the am names, pm10 (0x2de) and pm11 (0x2df) come before pm7 (0x2e0) because '1' is
	 * below '7'. So pm7 + 1 is pm8, but pm9 + 1 is post at 0x2e3, not a further pm id. These ids
	 * are only reachable correctly by name.
	 */
	public static final int pm10 = 0x7f0702de;
	public static final int pm11 = 0x7f0702df;
	public static final int pm7 = 0x7f0702e0;
	public static final int pm8 = 0x7f0702e1;
	public static final int pm9 = 0x7f0702e2;
	public static final int post = 0x7f0702e3;
	/**
	 * pref_1st_app_summary at 0x2e4 leads the pref_ names because digits sort below letters. A
	 * _summary name always precedes the matching _title name, since 's' (115) is below 't' (116).
	 * Here they are adjacent, 0x2e4 and 0x2e5, but they need not be, as the auto night sleep names
	 * show.
	 */
	public static final int pref_1st_app_summary = 0x7f0702e4;
	public static final int pref_1st_app_title = 0x7f0702e5;
	public static final int pref_2nd_app_summary = 0x7f0702e6;
	public static final int pref_2nd_app_title = 0x7f0702e7;
	public static final int pref_account_perf_category_title = 0x7f0702e8;
	public static final int pref_account_setting = 0x7f0702e9;
	public static final int pref_app_help_title = 0x7f0702ea;
	public static final int pref_app_info_category_title = 0x7f0702eb;
	public static final int pref_app_version_title = 0x7f0702ec;
	public static final int pref_auto_backup_to_cloud_on_wifi = 0x7f0702ed;
	public static final int pref_auto_backup_to_cloud_on_wifi_not_connected = 0x7f0702ee;
	public static final int pref_auto_backup_to_device_storage = 0x7f0702ef;
	/**
	 * pref_auto_night_sleep (0x2f0) comes first because it is a prefix of the others. Then come
	 * _summary (0x2f1), _summary_off, _summary_on and _title (0x2f4). The bare id and the title id
	 * are four apart here, but only one apart for name pairs without the off and on variants.
	 */
	public static final int pref_auto_night_sleep = 0x7f0702f0;
	public static final int pref_auto_night_sleep_summary = 0x7f0702f1;
	public static final int pref_auto_night_sleep_summary_off = 0x7f0702f2;
	public static final int pref_auto_night_sleep_summary_on = 0x7f0702f3;
	public static final int pref_auto_night_sleep_title = 0x7f0702f4;
	public static final int pref_baby_birthday_summary = 0x7f0702f5;
	public static final int pref_baby_birthday_title = 0x7f0702f6;
	public static final int pref_baby_due_date_summary = 0x7f0702f7;
	public static final int pref_baby_due_date_title = 0x7f0702f8;
	public static final int pref_baby_name_summary = 0x7f0702f9;
	public static final int pref_baby_name_title = 0x7f0702fa;
	public static final int pref_baby_sex_summary = 0x7f0702fb;
	public static final int pref_baby_sex_title = 0x7f0702fc;
	public static final int pref_ccl_summary = 0x7f0702fd;
	public static final int pref_ccl_title = 0x7f0702fe;
	public static final int pref_clear_http_cache_summary = 0x7f0702ff;
	public static final int pref_clear_http_cache_title = 0x7f070300;
	public static final int pref_daily_record_backup_interval_summary = 0x7f070301;
	public static final int pref_daily_record_backup_interval_title = 0x7f070302;
	public static final int pref_daily_record_cloud_backup_interval_summary = 0x7f070303;
	public static final int pref_daily_record_cloud_backup_interval_title = 0x7f070304;
	public static final int pref_data_input_perf_category_title = 0x7f070305;
	public static final int pref_data_manage_perf_category_title = 0x7f070306;
	/**
	 * The pref_default_* fields, like every field here, hold only a resource id. The default text
	 * itself comes from Resources and cannot be read from this class. Storing or comparing these
	 * ints as if they were the defaults would handle numbers like 0x7f070307, not the configured
	 * values.
	 */
	public static final int pref_default_baby_name = 0x7f070307;
	public static final int pref_default_daily_record_backup_interval = 0x7f070308;
	public static final int pref_default_daily_record_cloud_backup_interval = 0x7f070309;
	public static final int pref_default_daily_record_cloud_backup_interval_on_wifi_disconnected = 0x7f07030a;
	public static final int pref_default_first_tab_for_growth_chart = 0x7f07030b;
	public static final int pref_default_first_tab_for_stat_chart = 0x7f07030c;
	public static final int pref_default_growth_record_backup_interval = 0x7f07030d;
	public static final int pref_default_growth_record_cloud_backup_interval = 0x7f07030e;
	public static final int pref_default_growth_record_cloud_backup_interval_on_wifi_disconnected = 0x7f07030f;
	public static final int pref_default_mode_of_cut_sleep_stat = 0x7f070310;
	public static final int pref_default_threshold_of_night_sleep_end = 0x7f070311;
	public static final int pref_default_threshold_of_night_sleep_start = 0x7f070312;
	public static final int pref_default_type_of_age_expression = 0x7f070313;
	public static final int pref_default_widget_background = 0x7f070314;
	public static final int pref_default_widget_interval = 0x7f070315;
	public static final int pref_default_widget_second_item = 0x7f070316;
	public static final int pref_default_widget_text_color_theme = 0x7f070317;
	public static final int pref_enable_to_notify_hungry_status_summary_off = 0x7f070318;
	public static final int pref_enable_to_notify_hungry_status_summary_on = 0x7f070319;
	public static final int pref_enable_to_notify_hungry_status_title = 0x7f07031a;
	public static final int pref_expression_of_age_for_main_page = 0x7f07031b;
	public static final int pref_feed_status = 0x7f07031c;
	public static final int pref_feed_status_category_title = 0x7f07031d;
	public static final int pref_first_tab_for_chart = 0x7f07031e;
	public static final int pref_first_tab_for_growth_chart_summary = 0x7f07031f;
	public static final int pref_first_tab_for_growth_chart_title = 0x7f070320;
	public static final int pref_first_tab_for_stat_chart_summary = 0x7f070321;
	public static final int pref_first_tab_for_stat_chart_title = 0x7f070322;
	public static final int pref_growth_record_backup_interval_summary = 0x7f070323;
	public static final int pref_growth_record_backup_interval_title = 0x7f070324;
	public static final int pref_growth_record_cloud_backup_interval_summary = 0x7f070325;
	public static final int pref_growth_record_cloud_backup_interval_title = 0x7f070326;
	public static final int pref_input_data = 0x7f070327;
	/**
	 * The pref_key_* ids run from pref_key_2nd_app (0x328) to pref_key_widget_text_color_theme
	 * (0x357), 48 consecutive entries. Code that needs the key text must resolve the id first, for
	 * example with Context.getString. Passing the int where a String is required does not compile,
	 * but String.valueOf on it would silently yield the id's digits instead of the key.
	 */
	public static final int pref_key_2nd_app = 0x7f070328;
	public static final int pref_key_app_version = 0x7f070329;
	public static final int pref_key_auto_night_sleep = 0x7f07032a;
	public static final int pref_key_baby_birthday = 0x7f07032b;
	public static final int pref_key_baby_due_date = 0x7f07032c;
	public static final int pref_key_baby_name = 0x7f07032d;
	public static final int pref_key_baby_picture_set = 0x7f07032e;
	public static final int pref_key_baby_sex = 0x7f07032f;
	public static final int pref_key_ccl = 0x7f070330;
	public static final int pref_key_clear_http_cache = 0x7f070331;
	public static final int pref_key_daily_record_backup_interval = 0x7f070332;
	public static final int pref_key_daily_record_cloud_backup_interval = 0x7f070333;
	public static final int pref_key_daily_record_cloud_backup_interval_on_non_wifi = 0x7f070334;
	public static final int pref_key_enable_to_notify_hungry_status = 0x7f070335;
	public static final int pref_key_first_tab_for_growth_chart = 0x7f070336;
	public static final int pref_key_first_tab_for_stat_chart = 0x7f070337;
	public static final int pref_key_growth_record_backup_interval = 0x7f070338;
	public static final int pref_key_growth_record_cloud_backup_interval = 0x7f070339;
	public static final int pref_key_growth_record_cloud_backup_interval_on_non_wifi = 0x7f07033a;
	public static final int pref_key_mode_of_cut_sleep_stat = 0x7f07033b;
	public static final int pref_key_notify_full_status = 0x7f07033c;
	public static final int pref_key_notify_hungry_status = 0x7f07033d;
	public static final int pref_key_notify_normal_full_status = 0x7f07033e;
	public static final int pref_key_notify_very_hungry_status = 0x7f07033f;
	public static final int pref_key_open_app_help_message = 0x7f070340;
	public static final int pref_key_opensource = 0x7f070341;
	public static final int pref_key_reset_pref = 0x7f070342;
	public static final int pref_key_review_account = 0x7f070343;
	public static final int pref_key_screen_for_app_widget_setting = 0x7f070344;
	public static final int pref_key_screen_for_data_management = 0x7f070345;
	public static final int pref_key_screen_for_feed_status = 0x7f070346;
	public static final int pref_key_select_widget_text_color_theme = 0x7f070347;
	public static final int pref_key_send_email_to_developer = 0x7f070348;
	public static final int pref_key_set_baby_info = 0x7f070349;
	public static final int pref_key_show_intro = 0x7f07034a;
	public static final int pref_key_standard_length_unit = 0x7f07034b;
	public static final int pref_key_standard_volume_unit = 0x7f07034c;
	public static final int pref_key_standard_weight_unit = 0x7f07034d;
	public static final int pref_key_threshold_of_night_sleep_end = 0x7f07034e;
	public static final int pref_key_threshold_of_night_sleep_start = 0x7f07034f;
	public static final int pref_key_type_of_age_expression = 0x7f070350;
	public static final int pref_key_use_anonymous_analytics = 0x7f070351;
	public static final int pref_key_use_auto_cloud_backup_when_wifi_is_not_connected = 0x7f070352;
	public static final int pref_key_widget_background = 0x7f070353;
	public static final int pref_key_widget_feed_base = 0x7f070354;
	public static final int pref_key_widget_interval = 0x7f070355;
	public static final int pref_key_widget_second_item = 0x7f070356;
	public static final int pref_key_widget_text_color_theme = 0x7f070357;
	public static final int pref_manage_data = 0x7f070358;
	public static final int pref_mode_of_cut_sleep_stat = 0x7f070359;
	public static final int pref_mode_of_cut_sleep_stat_title = 0x7f07035a;
	public static final int pref_notify_full_status_title = 0x7f07035b;
	public static final int pref_notify_hungry_status = 0x7f07035c;
	public static final int pref_notify_hungry_status_title = 0x7f07035d;
	public static final int pref_notify_normal_full_status_title = 0x7f07035e;
	public static final int pref_notify_very_hungry_status_summary = 0x7f07035f;
	public static final int pref_notify_very_hungry_status_title = 0x7f070360;
	public static final int pref_opensource_summary = 0x7f070361;
	public static final int pref_opensource_title = 0x7f070362;
	public static final int pref_reset_pref_summary = 0x7f070363;
	public static final int pref_reset_pref_title = 0x7f070364;
	public static final int pref_review_account_default_summary = 0x7f070365;
	public static final int pref_review_account_title = 0x7f070366;
	public static final int pref_select_widget_text_color_theme_summary = 0x7f070367;
	public static final int pref_select_widget_text_color_theme_summary_off = 0x7f070368;
	public static final int pref_select_widget_text_color_theme_summary_on = 0x7f070369;
	public static final int pref_select_widget_text_color_theme_title = 0x7f07036a;
	public static final int pref_send_email_summary = 0x7f07036b;
	public static final int pref_send_email_title = 0x7f07036c;
	public static final int pref_set_app_info = 0x7f07036d;
	public static final int pref_set_baby_info = 0x7f07036e;
	public static final int pref_set_baby_info_title = 0x7f07036f;
	public static final int pref_set_birthday = 0x7f070370;
	public static final int pref_set_due_date = 0x7f070371;
	public static final int pref_set_widget = 0x7f070372;
	public static final int pref_set_widget_category_title = 0x7f070373;
	public static final int pref_show_intro_title = 0x7f070374;
	public static final int pref_standard_length_unit_summary_off = 0x7f070375;
	public static final int pref_standard_length_unit_summary_on = 0x7f070376;
	public static final int pref_standard_length_unit_title = 0x7f070377;
	public static final int pref_standard_volume_unit_summary_off = 0x7f070378;
	public static final int pref_standard_volume_unit_summary_on = 0x7f070379;
	public static final int pref_standard_volume_unit_title = 0x7f07037a;
	public static final int pref_standard_weight_unit_summary_off = 0x7f07037b;
	public static final int pref_standard_weight_unit_summary_on = 0x7f07037c;
	public static final int pref_standard_weight_unit_title = 0x7f07037d;
	public static final int pref_threshold_of_night_sleep_end_summary = 0x7f07037e;
	public static final int pref_threshold_of_night_sleep_end_title = 0x7f07037f;
	public static final int pref_threshold_of_night_sleep_start_summary = 0x7f070380;
	public static final int pref_threshold_of_night_sleep_start_title = 0x7f070381;
	public static final int pref_type_of_age_expression_summary = 0x7f070382;
	public static final int pref_type_of_age_expression_title = 0x7f070383;
	public static final int pref_unit = 0x7f070384;
	public static final int pref_use_anonymous_analytics_summary_off = 0x7f070385;
	public static final int pref_use_anonymous_analytics_summary_on = 0x7f070386;
	public static final int pref_use_anonymous_analytics_title = 0x7f070387;
	public static final int pref_use_auto_cloud_backup_when_wifi_is_not_connected_summary_off = 0x7f070388;
	public static final int pref_use_auto_cloud_backup_when_wifi_is_not_connected_summary_on = 0x7f070389;
	public static final int pref_use_auto_cloud_backup_when_wifi_is_not_connected_title = 0x7f07038a;
	public static final int pref_widget_background_summary = 0x7f07038b;
	public static final int pref_widget_background_title = 0x7f07038c;
	public static final int pref_widget_feed_base_summary = 0x7f07038d;
	public static final int pref_widget_feed_base_summary_off = 0x7f07038e;
	public static final int pref_widget_feed_base_summary_on = 0x7f07038f;
	public static final int pref_widget_feed_base_title = 0x7f070390;
	public static final int pref_widget_interval_summary = 0x7f070391;
	public static final int pref_widget_interval_title = 0x7f070392;
	public static final int pref_widget_second_item_summary = 0x7f070393;
	public static final int pref_widget_second_item_title = 0x7f070394;
	public static final int pref_widget_text_color_theme_summary = 0x7f070395;
	public static final int pref_widget_text_color_theme_title = 0x7f070396;
	/**
	 * prefix_type_for_diaper at 0x397 sorts after every pref_ name. At the fifth character, 'i'
	 * (105) is above '_' (95). It is therefore not part of the pref_ run, even though it shares
	 * its first four letters.
	 */
	public static final int prefix_type_for_diaper = 0x7f070397;
	public static final int press_back_key_once_more_to_finish_editing = 0x7f070398;
	public static final int press_long_to_add_feces = 0x7f070399;
	public static final int press_long_to_add_mother_milk_bottle = 0x7f07039a;
	public static final int press_long_to_add_night_sleep = 0x7f07039b;
	public static final int press_long_to_register_again = 0x7f07039c;
	public static final int press_long_to_run_growth_diary = 0x7f07039d;
	public static final int press_to_edit = 0x7f07039e;
	public static final int prev = 0x7f07039f;
	public static final int prev_month = 0x7f0703a0;
	public static final int privacy_notification = 0x7f0703a1;
	public static final int profile_photo = 0x7f0703a2;
	public static final int pros = 0x7f0703a3;
	public static final int pros_cons = 0x7f0703a4;
	public static final int pros_cons_invalid = 0x7f0703a5;
	public static final int pros_optional = 0x7f0703a6;
	public static final int pump_position = 0x7f0703a7;
	public static final int pump_spent_time = 0x7f0703a8;
	public static final int pumping_mother_milk = 0x7f0703a9;
	public static final int pumping_time = 0x7f0703aa;
	public static final int put_data = 0x7f0703ab;
	public static final int rain = 0x7f0703ac;
	public static final int rain_in_a_car = 0x7f0703ad;
	public static final int rate_star_and_heart = 0x7f0703ae;
	public static final int rating = 0x7f0703af;
	public static final int rating_essential = 0x7f0703b0;
	public static final int rating_invalid = 0x7f0703b1;
	public static final int rating_user = 0x7f0703b2;
	public static final int reading_from_storage = 0x7f0703b3;
	public static final int ready_to_set = 0x7f0703b4;
	public static final int recommend_trying_to_restore_before_resetting_device = 0x7f0703b5;
	public static final int record_save_done = 0x7f0703b6;
	public static final int recovery = 0x7f0703b7;
	public static final int reduce_volume_in_steps = 0x7f0703b8;
	public static final int register_alarm = 0x7f0703b9;
	public static final int register_photo_file_again = 0x7f0703ba;
	public static final int remove = 0x7f0703bb;
	public static final int remove_all_items = 0x7f0703bc;
	public static final int remove_failed_type_magic_word_correctly = 0x7f0703bd;
	public static final int remove_lots_of_data = 0x7f0703be;
	public static final int remove_old_growth_items = 0x7f0703bf;
	public static final int remove_old_items = 0x7f0703c0;
	public static final int remove_picture = 0x7f0703c1;
	public static final int remove_selected_growth_item = 0x7f0703c2;
	public static final int remove_the_selected_item = 0x7f0703c3;
	public static final int removed = 0x7f0703c4;
	public static final int reorder_buttons = 0x7f0703c5;
	public static final int requested_time_for_backup_and_none = 0x7f0703c6;
	public static final int requested_time_for_backup_and_s = 0x7f0703c7;
	public static final int reset = 0x7f0703c8;
	public static final int reset_failed_type_magic_word_correctly = 0x7f0703c9;
	public static final int reset_time = 0x7f0703ca;
	public static final int restore = 0x7f0703cb;
	public static final int restore_cancel = 0x7f0703cc;
	public static final int restore_done_and_warning = 0x7f0703cd;
	public static final int restoring_file_from_google_drive = 0x7f0703ce;
	public static final int review = 0x7f0703cf;
	public static final int review_date_format = 0x7f0703d0;
	public static final int revise_with_due_date = 0x7f0703d1;
	public static final int rice_water = 0x7f0703d2;
	public static final int right_of_feeding_position_type = 0x7f0703d3;
	public static final int rocket_delivery = 0x7f0703d4;
	public static final int run_app = 0x7f0703d5;
	public static final int s_done_saving = 0x7f0703d6;
	public static final int s_export = 0x7f0703d7;
	public static final int s_import = 0x7f0703d8;
	public static final int s_interval = 0x7f0703d9;
	public static final int s_item_added = 0x7f0703da;
	public static final int s_time_gone = 0x7f0703db;
	public static final int save = 0x7f0703dc;
	public static final int save_all_stat_to_file = 0x7f0703dd;
	public static final int save_as_a_text = 0x7f0703de;
	public static final int save_error = 0x7f0703df;
	public static final int save_fail = 0x7f0703e0;
	public static final int save_success = 0x7f0703e1;
	public static final int save_to_gallery = 0x7f0703e2;
	public static final int saving_daily_record_to_file = 0x7f0703e3;
	public static final int saving_file = 0x7f0703e4;
	public static final int saving_growth_record_to_file = 0x7f0703e5;
	public static final int saving_to_storage = 0x7f0703e6;
	public static final int scheduled = 0x7f0703e7;
	public static final int search = 0x7f0703e8;
	public static final int search_result = 0x7f0703e9;
	public static final int see = 0x7f0703ea;
	public static final int see_all = 0x7f0703eb;
	public static final int see_date_change = 0x7f0703ec;
	public static final int see_growth_data_by_baby_name = 0x7f0703ed;
	public static final int see_growth_data_by_device_id = 0x7f0703ee;
	public static final int see_items_between_period = 0x7f0703ef;
	public static final int see_only_text = 0x7f0703f0;
	public static final int see_only_text_desc = 0x7f0703f1;
	public static final int see_other_app = 0x7f0703f2;
	public static final int see_pattern = 0x7f0703f3;
	public static final int see_pattern_between_period = 0x7f0703f4;
	public static final int see_periodic_mode_and_pattern_mode = 0x7f0703f5;
	public static final int see_selected_items_ie_filter = 0x7f0703f6;
	public static final int see_text_only_mode_disabled = 0x7f0703f7;
	public static final int see_text_only_mode_enabled = 0x7f0703f8;
	public static final int see_things_written_in_this_device = 0x7f0703f9;
	public static final int see_time_change = 0x7f0703fa;
	public static final int see_web_page_of_growth_item = 0x7f0703fb;
	public static final int select = 0x7f0703fc;
	public static final int select_account_for_like = 0x7f0703fd;
	public static final int select_alarm_sound = 0x7f0703fe;
	public static final int select_alarm_type = 0x7f0703ff;
	public static final int select_date_again = 0x7f070400;
	public static final int select_db_file_to_restore = 0x7f070401;
	public static final int select_gmail_app = 0x7f070402;
	public static final int select_menu = 0x7f070403;
	public static final int select_obesity = 0x7f070404;
	public static final int select_review_account = 0x7f070405;
	public static final int select_where_to_send = 0x7f070406;
	public static final int send_email = 0x7f070407;
	public static final int send_email_and_csv = 0x7f070408;
	public static final int send_email_and_text = 0x7f070409;
	public static final int sent_by_babytime = 0x7f07040a;
	public static final int set_alarm = 0x7f07040b;
	public static final int set_alarm_time = 0x7f07040c;
	public static final int set_birthday = 0x7f07040d;
	public static final int set_stop_watch = 0x7f07040e;
	public static final int settings = 0x7f07040f;
	public static final int sex_type = 0x7f070410;
	public static final int share_growth_item = 0x7f070411;
	public static final int share_growth_item_to_server = 0x7f070412;
	public static final int share_growth_item_via_url = 0x7f070413;
	public static final int share_growth_item_without_photo_to_server = 0x7f070414;
	public static final int share_growth_photo = 0x7f070415;
	public static final int share_image = 0x7f070416;
	/**
	 * Each show_age_based_on_* name is followed directly by its _in_pref variant, for example
	 * 0x417 and 0x418 for the 30_days pair. A name sorts right before a longer name it is a prefix
	 * of whenever no other name shares that prefix. Here each _in_pref id is one above its plain
	 * id.
	 */
	public static final int show_age_based_on_30_days = 0x7f070417;
	public static final int show_age_based_on_30_days_in_pref = 0x7f070418;
	public static final int show_age_based_on_days_of_month = 0x7f070419;
	public static final int show_age_based_on_days_of_month_in_pref = 0x7f07041a;
	public static final int show_age_based_on_total_days = 0x7f07041b;
	public static final int show_age_based_on_total_days_in_pref = 0x7f07041c;
	public static final int show_alarm_on_full_screen = 0x7f07041d;
	public static final int show_alarm_on_statusbar = 0x7f07041e;
	public static final int show_ing_and_met = 0x7f07041f;
	public static final int show_more_review = 0x7f070420;
	public static final int shower = 0x7f070421;
	public static final int shown_based_on_birthday = 0x7f070422;
	public static final int silent = 0x7f070423;
	public static final int silent_is_set = 0x7f070424;
	public static final int simple_title_for_dialy_stat = 0x7f070425;
	public static final int skip_intro = 0x7f070426;
	public static final int sleep = 0x7f070427;
	public static final int sleep_stat_2lines = 0x7f070428;
	public static final int sleep_time = 0x7f070429;
	public static final int sleep_type = 0x7f07042a;
	public static final int sleep_with_lullaby = 0x7f07042b;
	public static final int sleeping = 0x7f07042c;
	public static final int sort = 0x7f07042d;
	public static final int sort_by = 0x7f07042e;
	public static final int sort_by_like = 0x7f07042f;
	public static final int sort_by_name_asc = 0x7f070430;
	public static final int sort_by_name_desc = 0x7f070431;
	public static final int sort_by_num_reviews_desc = 0x7f070432;
	public static final int sort_by_price_asc = 0x7f070433;
	public static final int sort_by_price_desc = 0x7f070434;
	public static final int sort_by_rating = 0x7f070435;
	public static final int sorted_by_last_modified = 0x7f070436;
	public static final int start = 0x7f070437;
	public static final int start_app = 0x7f070438;
	public static final int start_playing_s = 0x7f070439;
	public static final int stat = 0x7f07043a;
	public static final int status_bar = 0x7f07043b;
	public static final int status_bar_notification_info_overflow = 0x7f07043c;
	public static final int stop_using_google_backup = 0x7f07043d;
	public static final int stop_watch_for_mother_milk = 0x7f07043e;
	public static final int stop_watch_guide_1 = 0x7f07043f;
	public static final int stop_watch_guide_2 = 0x7f070440;
	public static final int stop_watch_is_removed_if_saved = 0x7f070441;
	public static final int stop_watch_settings = 0x7f070442;
	public static final int stop_watch_settings_msg_body = 0x7f070443;
	public static final int stop_watch_usage_guide = 0x7f070444;
	public static final int stop_watches_for_feeding = 0x7f070445;
	public static final int store_picture_message = 0x7f070446;
	public static final int store_picture_title = 0x7f070447;
	public static final int stream = 0x7f070448;
	/**
	 * subject_2nd_for_send_email_of_backup_file (0x449) sorts before
	 * subject_for_email_of_stat_csv, and the plain subject_for_send_email_of_backup_file is 0x44c,
	 * three above it. The text_ pair further down holds 0x451 and 0x456, five apart. So the '2nd'
	 * variant is again not a fixed offset from its plain name.
	 */
	public static final int subject_2nd_for_send_email_of_backup_file = 0x7f070449;
	public static final int subject_for_email_of_stat_csv = 0x7f07044a;
	public static final int subject_for_email_of_stat_txt = 0x7f07044b;
	public static final int subject_for_send_email_of_backup_file = 0x7f07044c;
	public static final int subject_for_sharing_chart = 0x7f07044d;
	public static final int subject_for_sharing_growth_chart = 0x7f07044e;
	public static final int success_all_settings_were_removed = 0x7f07044f;
	public static final int sum_of_both_mother_and_baby_weight = 0x7f070450;
	public static final int text_2nd_for_send_email_of_backup_file = 0x7f070451;
	public static final int text_for_email_of_daily_record = 0x7f070452;
	public static final int text_for_email_of_growth_diary = 0x7f070453;
	public static final int text_for_email_of_stat_csv = 0x7f070454;
	public static final int text_for_email_of_stat_txt = 0x7f070455;
	public static final int text_for_send_email_of_backup_file = 0x7f070456;
	public static final int time = 0x7f070457;
	public static final int time_expired = 0x7f070458;
	public static final int time_is_adjusted_to_now = 0x7f070459;
	public static final int tip_for_feeding_stop_watches = 0x7f07045a;
	public static final int tip_for_pattern_view_mode = 0x7f07045b;
	public static final int tip_for_pump_stop_watch = 0x7f07045c;
	public static final int tip_for_restore_file = 0x7f07045d;
	public static final int tip_for_sleep_stop_watch = 0x7f07045e;
	public static final int title_for_data_remove = 0x7f07045f;
	public static final int title_for_data_reset = 0x7f070460;
	public static final int title_for_dialy_stat = 0x7f070461;
	public static final int title_for_empty_birthday = 0x7f070462;
	public static final int title_for_file_exporting = 0x7f070463;
	public static final int title_for_growth_info_of_a_period = 0x7f070464;
	public static final int title_for_select_item_to_filter = 0x7f070465;
	public static final int title_for_settings_reset = 0x7f070466;
	public static final int title_for_standard_of_a_period = 0x7f070467;
	public static final int title_for_stat_save_done_dialog = 0x7f070468;
	public static final int toast_should_select_google_acount_to_show_like = 0x7f070469;
	public static final int toast_should_select_google_acount_to_write_review = 0x7f07046a;
	public static final int today = 0x7f07046b;
	public static final int toggle_guide_for_tutorial_screen = 0x7f07046c;
	public static final int too_much_diff_value_between_birthday_and_due_date = 0x7f07046d;
	public static final int total_average = 0x7f07046e;
	public static final int total_day_sleep_time = 0x7f07046f;
	public static final int total_diaper_swap_count = 0x7f070470;
	public static final int total_dry_milk_amount = 0x7f070471;
	public static final int total_dry_milk_count = 0x7f070472;
	public static final int total_food_amount = 0x7f070473;
	public static final int total_food_count = 0x7f070474;
	public static final int total_left_mother_milk_pump_time = 0x7f070475;
	public static final int total_left_mother_milk_time = 0x7f070476;
	public static final int total_mother_milk_count = 0x7f070477;
	public static final int total_mother_milk_pump_amount = 0x7f070478;
	public static final int total_mother_milk_pump_count = 0x7f070479;
	public static final int total_mother_milk_pump_time = 0x7f07047a;
	public static final int total_mother_milk_time = 0x7f07047b;
	public static final int total_n_min = 0x7f07047c;
	public static final int total_night_sleep_time = 0x7f07047d;
	public static final int total_nursing_bottle_amount = 0x7f07047e;
	public static final int total_pumped_milk_amount = 0x7f07047f;
	public static final int total_pumped_milk_count = 0x7f070480;
	public static final int total_rating = 0x7f070481;
	public static final int total_right_mother_milk_pump_time = 0x7f070482;
	public static final int total_right_mother_milk_time = 0x7f070483;
	public static final int touch_to_go_s_screen = 0x7f070484;
	public static final int try_again_after_entering_title = 0x7f070485;
	public static final int try_to_upgrade_app_or_restore_to_other_db_file = 0x7f070486;
	public static final int try_to_use_auto_cloud_backup = 0x7f070487;
	public static final int trying_to_connect_ = 0x7f070488;
	public static final int turn_off_ringtone = 0x7f070489;
	public static final int turn_off_ringtone_desc = 0x7f07048a;
	public static final int type = 0x7f07048b;
	public static final int type_remove_word = 0x7f07048c;
	public static final int type_reset_word = 0x7f07048d;
	public static final int underweight = 0x7f07048e;
	/**
	 * The unit_* names run from unit_cm (0x48f) to unit_times (0x49a), twelve entries in plain
	 * name order. unit_milli_litter_per_min (0x496) falls between unit_lb and unit_minute because
	 * 'mil' is below 'min'.
	 */
	public static final int unit_cm = 0x7f07048f;
	public static final int unit_day = 0x7f070490;
	public static final int unit_fl_oz = 0x7f070491;
	public static final int unit_hour = 0x7f070492;
	public static final int unit_inch = 0x7f070493;
	public static final int unit_kg = 0x7f070494;
	public static final int unit_lb = 0x7f070495;
	public static final int unit_milli_litter_per_min = 0x7f070496;
	public static final int unit_minute = 0x7f070497;
	public static final int unit_ml = 0x7f070498;
	public static final int unit_oz_per_min = 0x7f070499;
	public static final int unit_times = 0x7f07049a;
	public static final int unknown_error_with_google_services_and_reboot = 0x7f07049b;
	public static final int unknown_name = 0x7f07049c;
	public static final int unregister_alarm = 0x7f07049d;
	public static final int unregister_alarm_and_exit_configuration = 0x7f07049e;
	public static final int uploading_to_google_drive_ = 0x7f07049f;
	public static final int urine = 0x7f0704a0;
	public static final int urine_swap = 0x7f0704a1;
	public static final int use_action_icon_to_set_start_time_and_end_time_and_to_save = 0x7f0704a2;
	public static final int use_stop_watch = 0x7f0704a3;
	public static final int use_stop_watch_for_dry_milk = 0x7f0704a4;
	public static final int use_stop_watch_for_mother_milk = 0x7f0704a5;
	public static final int use_stop_watch_for_mother_milk_bottle = 0x7f0704a6;
	public static final int use_stop_watch_for_mother_milk_pump = 0x7f0704a7;
	public static final int use_stop_watch_for_sleep = 0x7f0704a8;
	public static final int username_invalid = 0x7f0704a9;
	public static final int vacuum = 0x7f0704aa;
	public static final int vitamin_d = 0x7f0704ab;
	public static final int wait_for_a_while = 0x7f0704ac;
	public static final int waiting_for_resume = 0x7f0704ad;
	public static final int waiting_for_stop = 0x7f0704ae;
	public static final int wake_up_often = 0x7f0704af;
	public static final int wanna_exit = 0x7f0704b0;
	public static final int wanna_modify = 0x7f0704b1;
	public static final int wanna_only_rating = 0x7f0704b2;
	public static final int wanna_post = 0x7f0704b3;
	public static final int wanna_remove_review = 0x7f0704b4;
	public static final int wanna_vote = 0x7f0704b5;
	public static final int want_to_add_new_stopwatch_s_after_closing_previous_stopwatch_s = 0x7f0704b6;
	public static final int warn_db_file_will_be_replaced = 0x7f0704b7;
	public static final int warn_different_unit_between_saved_and_current = 0x7f0704b8;
	public static final int warn_file_in_the_path_can_be_overwritten = 0x7f0704b9;
	public static final int warn_filter_enabled = 0x7f0704ba;
	public static final int warn_legacy_data_so_need_to_check_unit_and_value = 0x7f0704bb;
	public static final int warn_silent_selected = 0x7f0704bc;
	public static final int warn_wrong_value = 0x7f0704bd;
	public static final int warning = 0x7f0704be;
	public static final int warning_about_max_n_day = 0x7f0704bf;
	public static final int warning_about_max_n_searchable_day = 0x7f0704c0;
	public static final int warning_for_restoring = 0x7f0704c1;
	public static final int waterfall = 0x7f0704c2;
	public static final int weaning_food = 0x7f0704c3;
	public static final int weight = 0x7f0704c4;
	public static final int weight_of_mother_only = 0x7f0704c5;
	public static final int weight_optional = 0x7f0704c6;
	public static final int white_noise = 0x7f0704c7;
	public static final int widget_blue_sky = 0x7f0704c8;
	public static final int widget_board = 0x7f0704c9;
	public static final int widget_dark_semitransparent_glass = 0x7f0704ca;
	public static final int widget_dark_transparent_glass_outline = 0x7f0704cb;
	public static final int widget_postit = 0x7f0704cc;
	public static final int widget_semitransparent_glass = 0x7f0704cd;
	/**
	 * widget_text_color_1 to widget_text_color_8 are consecutive, 0x4ce to 0x4d5, so
	 * widget_text_color_1 + (n - 1) gives the field for n from 1 to 8 in this listing. Nothing in
	 * the class enforces that. A name with a two-digit suffix would sort right after
	 * widget_text_color_1 and break the offset.
	 */
	public static final int widget_text_color_1 = 0x7f0704ce;
	public static final int widget_text_color_2 = 0x7f0704cf;
	public static final int widget_text_color_3 = 0x7f0704d0;
	public static final int widget_text_color_4 = 0x7f0704d1;
	public static final int widget_text_color_5 = 0x7f0704d2;
	public static final int widget_text_color_6 = 0x7f0704d3;
	public static final int widget_text_color_7 = 0x7f0704d4;
	public static final int widget_text_color_8 = 0x7f0704d5;
	/**
	 * widget_transparent_glass (0x4d6) precedes widget_transparent_glass2 (0x4d7), which precedes
	 * widget_transparent_glass_outline (0x4d8). This is because '2' (50) is below '_' (95), so the
	 * numbered variant sits between the plain name and the outline name.
	 */
	public static final int widget_transparent_glass = 0x7f0704d6;
	public static final int widget_transparent_glass2 = 0x7f0704d7;
	public static final int widget_transparent_glass_outline = 0x7f0704d8;
	public static final int write_growth_data = 0x7f0704d9;
	public static final int writer = 0x7f0704da;
	public static final int year_before_format = 0x7f0704db;
	public static final int yes = 0x7f0704dc;
	public static final int you_can_change_configuration_by_long_press = 0x7f0704dd;
	public static final int you_stopped_timer_and_auto_stop_disabled = 0x7f0704de;
	/**
	 * zoom_in_or_out_daily_records holds 0x4df (1247), the largest index in the class. With the 46
	 * low-block indexes and this last upper-block index, the 1248 fields use every value from
	 * 0x7f070000 to 0x7f0704df once. A value outside that range, or one with different top 16
	 * bits, did not come from this class.
	 */
	public static final int zoom_in_or_out_daily_records = 0x7f0704df;
}
