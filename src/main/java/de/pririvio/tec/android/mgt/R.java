package de.pririvio.tec.android.mgt;

public final class R {
    public static final class array {
        public static final int array_layout=0x7f0b0000;
        public static final int array_timeout_seconds=0x7f0b0001;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int mapType=0x7f010002;
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
        public static final int actionbarCompatTitleStyle=0x7f010010;
        public static final int actionbarCompatItemStyle=0x7f010011;
        public static final int actionbarCompatItemHomeStyle=0x7f010012;
        public static final int actionbarCompatProgressIndicatorStyle=0x7f010013;
        public static final int maskDrawable=0x7f010014;
        public static final int borderDrawable=0x7f010015;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f090000;
        public static final int ga_reportUncaughtExceptions=0x7f090001;
    }
    public static final class color {
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int actionbar_title_color=0x7f05000a;
        public static final int custom_black=0x7f05000b;
        public static final int custom_white=0x7f05000c;
        public static final int custom_light_grey=0x7f05000d;
        public static final int common_signin_btn_text_dark=0x7f05000e;
        public static final int common_signin_btn_text_light=0x7f05000f;
    }
    public static final class dimen {
        public static final int actionbar_compat_height=0x7f0a0000;
        public static final int actionbar_compat_button_width=0x7f0a0001;
        public static final int actionbar_compat_button_home_width=0x7f0a0002;
    }
    public static final class drawable {
        public static final int title_background=0x7f02002c;
        public static final int indicator_green=0x7f020028;
        public static final int indicator_orange=0x7f02002a;
        public static final int indicator_red=0x7f02002b;
        public static final int indicator_grey=0x7f020029;
        public static final int ic_launcher=0x7f02001f;
        public static final int ic_menu_tpl=0x7f020023;
        public static final int ic_menu_clock=0x7f020020;
        public static final int ic_ab_back_holo_dark=0x7f02001c;
        public static final int actionbar_shadow=0x7f020003;
        public static final int actionbar_compat_item=0x7f020000;
        public static final int actionbar_compat_item_focused=0x7f020001;
        public static final int actionbar_compat_item_pressed=0x7f020002;
        public static final int ic_ab_back_holo_light=0x7f02001d;
        public static final int ic_menu_moreoverflow_normal_holo_dark=0x7f020021;
        public static final int ic_menu_moreoverflow_normal_holo_light=0x7f020022;
        public static final int ic_action_search=0x7f02001e;
        public static final int common_signin_btn_icon_dark=0x7f020004;
        public static final int common_signin_btn_icon_light=0x7f02000b;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020005;
        public static final int common_signin_btn_icon_disabled_light=0x7f020008;
        public static final int common_signin_btn_text_dark=0x7f020010;
        public static final int common_signin_btn_text_light=0x7f020017;
        public static final int common_signin_btn_text_disabled_dark=0x7f020011;
        public static final int common_signin_btn_text_disabled_light=0x7f020014;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020006;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020007;
        public static final int common_signin_btn_icon_focus_dark=0x7f020009;
        public static final int common_signin_btn_icon_focus_light=0x7f02000a;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000c;
        public static final int common_signin_btn_icon_normal_light=0x7f02000d;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000e;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000f;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020012;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020013;
        public static final int common_signin_btn_text_focus_dark=0x7f020015;
        public static final int common_signin_btn_text_focus_light=0x7f020016;
        public static final int common_signin_btn_text_normal_dark=0x7f020018;
        public static final int common_signin_btn_text_normal_light=0x7f020019;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001a;
        public static final int common_signin_btn_text_pressed_light=0x7f02001b;
        public static final int ic_plusone_medium_off_client=0x7f020024;
        public static final int ic_plusone_small_off_client=0x7f020025;
        public static final int ic_plusone_standard_off_client=0x7f020026;
        public static final int ic_plusone_tall_off_client=0x7f020027;
    }
    public static final class id {
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int satellite=0x7f060002;
        public static final int terrain=0x7f060003;
        public static final int hybrid=0x7f060004;
        public static final int actionbar_compat=0x7f060005;
        public static final int actionbar_compat_title=0x7f060006;
        public static final int actionbar_compat_item_refresh_progress=0x7f060007;
        public static final int actionbar_compat_item_refresh=0x7f060008;
        public static final int menu_refresh=0x7f060009;
        public static final int vr_text=0x7f06000a;
        public static final int vr_value=0x7f06000b;
        public static final int vr_row_id=0x7f06000c;
        public static final int textView3=0x7f06000d;
        public static final int cb_network=0x7f06000f;
        public static final int cb_passive=0x7f060010;
        public static final int textView1=0x7f060011;
        public static final int spTimeout=0x7f060012;
        public static final int txtGPSINFO=0x7f060013;
        public static final int textView90=0x7f060014;
        public static final int textVie91=0x7f060015;
        public static final int but_locateOnce=0x7f060016;
        public static final int but_AddLocation=0x7f060017;
        public static final int textView11=0x7f060018;
        public static final int textView2=0x7f060019;
        public static final int txtTime=0x7f06001a;
        public static final int textView21=0x7f06001b;
        public static final int txtAlt=0x7f06001c;
        public static final int textView22=0x7f06001d;
        public static final int txtLat=0x7f06001e;
        public static final int textView23=0x7f06001f;
        public static final int txtLon=0x7f060020;
        public static final int textView24=0x7f060021;
        public static final int txtBea=0x7f060022;
        public static final int textView25=0x7f060023;
        public static final int txtAcc=0x7f060024;
        public static final int textView26=0x7f060025;
        public static final int txtSpe=0x7f060026;
        public static final int textView28=0x7f060027;
        public static final int txtNote=0x7f060028;
        public static final int map=0x7f060029;
        public static final int textView4=0x7f06002e;
        public static final int tpe_txtTimeUtc=0x7f06002c;
        public static final int textView5=0x7f060030;
        public static final int tpe_txtTimeZone=0x7f06002f;
        public static final int layout_root=0x7f06002a;
        public static final int id_text=0x7f06002b;
        public static final int textView7=0x7f060034;
        public static final int tpe_txtAltitude=0x7f060031;
        public static final int textView6=0x7f060032;
        public static final int tpe_txtLatitude=0x7f060033;
        public static final int textView8=0x7f060036;
        public static final int tpe_txtLongitude=0x7f060035;
        public static final int textView9=0x7f060038;
        public static final int tpe_txtBearing=0x7f060037;
        public static final int textView10=0x7f06003a;
        public static final int tpe_txtAccuracy=0x7f060039;
        public static final int tpe_txtTimeLocal=0x7f06002d;
        public static final int tpe_txtSpeed=0x7f06003b;
        public static final int tpe_txtNote=0x7f06003c;
        public static final int textView1TimeUtc=0x7f06003d;
        public static final int textView1TimeZone=0x7f060041;
        public static final int textView1TimeLoc=0x7f06003f;
        public static final int textView1alt=0x7f060043;
        public static final int textView1lat=0x7f060045;
        public static final int textView1lon=0x7f060047;
        public static final int textView1bea=0x7f060049;
        public static final int textView1acc=0x7f06004b;
        public static final int textView1spe=0x7f06004d;
        public static final int textView1note=0x7f06004f;
        public static final int tlr_id=0x7f060051;
        public static final int menu_settings=0x7f060052;
        public static final int menu_tpl=0x7f060053;
        public static final int menu_close=0x7f060054;
        public static final int menu_locateonce=0x7f060055;
        public static final int menu_addlocation=0x7f060056;
        public static final int trackpoint_edit_menu_save=0x7f060057;
        public static final int trackpoint_edit_menu_cancel=0x7f060058;
        public static final int trackpoint_list_menu_delete=0x7f060059;
        public static final int trackpoint_list_menu_edit=0x7f06005a;
        public static final int trackpoint_list_menu_mapview=0x7f06005b;
        public static final int tlr_time_utc=0x7f06003e;
        public static final int tlr_time_loc=0x7f060040;
        public static final int tlr_timezone=0x7f060042;
        public static final int tlr_alt=0x7f060044;
        public static final int tlr_lat=0x7f060046;
        public static final int tlr_lon=0x7f060048;
        public static final int tlr_bea=0x7f06004a;
        public static final int tlr_acc=0x7f06004c;
        public static final int tlr_spe=0x7f06004e;
        public static final int tlr_note=0x7f060050;
        public static final int cb_gps=0x7f06000e;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int actionbar_compat=0x7f030000;
        public static final int actionbar_indeterminate_progress=0x7f030001;
        public static final int actionbar_menu_row=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_main_alt2=0x7f030004;
        public static final int activity_mapview=0x7f030005;
        public static final int info_dialog=0x7f030006;
        public static final int trackpoint_edit=0x7f030007;
        public static final int trackpoint_list_row=0x7f030008;
    }
    public static final class menu {
        public static final int activity_main=0x7f0d0000;
        public static final int activity_mapview=0x7f0d0001;
        public static final int activity_tpl=0x7f0d0002;
        public static final int trackpoint_edit_menu=0x7f0d0003;
        public static final int trackpoint_list_menu=0x7f0d0004;
    }
    public static final class string {
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int ga_trackingId=0x7f07001a;
        public static final int str_toast_msg_db_initializing=0x7f07001b;
        public static final int str_backup_backup_checks_failed=0x7f07001c;
        public static final int str_backup_backup_done=0x7f07001d;
        public static final int str_backup_storage_notavail=0x7f07001e;
        public static final int str_export_trackpoints_table_failed=0x7f07001f;
        public static final int str_dialog_choose_restore_db=0x7f070020;
        public static final int str_menu_settings=0x7f070021;
        public static final int str_menu_tpl=0x7f070022;
        public static final int str_menu_locateonce=0x7f070024;
        public static final int str_menu_addlocation=0x7f070023;
        public static final int str_menu_close=0x7f070025;
        public static final int str_menu_save=0x7f070026;
        public static final int str_menu_cancel=0x7f070027;
        public static final int str_toast_record_saved=0x7f070028;
        public static final int str_msgbox_rec_not_saved=0x7f070029;
        public static final int str_toast_record_updated=0x7f07002a;
        public static final int str_msgbox_rec_not_updated=0x7f07002b;
        public static final int str_toast_record_removed=0x7f07002c;
        public static final int str_msgbox_rec_not_removed=0x7f07002d;
        public static final int str_info_error_deleting_trackpoint=0x7f07002e;
        public static final int str_dummy_id=0x7f07002f;
        public static final int str_provider_gps=0x7f070030;
        public static final int str_provider_network=0x7f070031;
        public static final int str_provider_passive=0x7f070032;
        public static final int str_enabled_providers=0x7f070033;
        public static final int str_dialog_save=0x7f070034;
        public static final int str_dialog_cancel=0x7f070035;
        public static final int str_dialog_no=0x7f070037;
        public static final int str_dialog_yes=0x7f070036;
        public static final int str_dialog_remove_trackpoint_title=0x7f070038;
        public static final int str_dialog_remove_trackpoint=0x7f070039;
        public static final int str_dialog_info_title=0x7f07003a;
        public static final int str_dialog_info_text=0x7f07003b;
        public static final int title_activity_main=0x7f07003d;
        public static final int title_activity_tplist=0x7f07003e;
        public static final int title_activity_tpedit=0x7f07003f;
        public static final int str_gpsswitch=0x7f070040;
        public static final int str_locateswitch=0x7f070041;
        public static final int str_locateonce=0x7f070042;
        public static final int str_empty=0x7f070043;
        public static final int str_note=0x7f070044;
        public static final int str_time=0x7f070045;
        public static final int str_time_utc=0x7f070046;
        public static final int str_time_local=0x7f070047;
        public static final int str_timezone=0x7f070048;
        public static final int str_utc=0x7f070049;
        public static final int str_alt=0x7f07004a;
        public static final int str_lat=0x7f07004b;
        public static final int str_lon=0x7f07004c;
        public static final int str_bea=0x7f07004e;
        public static final int str_acc=0x7f07004d;
        public static final int str_spe=0x7f07004f;
        public static final int str_last=0x7f070050;
        public static final int str_add=0x7f070051;
        public static final int str_timeout=0x7f070052;
        public static final int str_no_records=0x7f070053;
        public static final int str_edit_record=0x7f070054;
        public static final int str_delete_record=0x7f070055;
        public static final int str_show_mapview=0x7f070056;
        public static final int str_nogps=0x7f070057;
        public static final int str_aqgps=0x7f070058;
        public static final int str_goodgps=0x7f070059;
        public static final int str_locsvc_available=0x7f07005a;
        public static final int str_locsvc_tempunavail=0x7f07005b;
        public static final int str_locsvc_oos=0x7f07005c;
        public static final int str_locsvc_unknown=0x7f07005d;
        public static final int str_loc_unknown=0x7f07005e;
        public static final int str_loc_gps=0x7f07005f;
        public static final int str_loc_network=0x7f070060;
        public static final int str_loc_aquiring=0x7f070061;
        public static final int str_loc_detected=0x7f070062;
        public static final int str_loc_failed=0x7f070063;
        public static final int str_loc_unknwnstate=0x7f070064;
        public static final int str_dummy=0x7f070065;
        public static final int str_default_layout=0x7f07006a;
        public static final int str_dialog_layout_title=0x7f070069;
        public static final int settings_layout_title=0x7f070067;
        public static final int settings_layout_key=0x7f070066;
        public static final int settings_layout_sum=0x7f070068;
        public static final int settings_locauto_title=0x7f07006c;
        public static final int settings_locauto_key=0x7f07006b;
        public static final int settings_locauto_sum=0x7f07006d;
        public static final int settings_gpsauto_title=0x7f07006f;
        public static final int settings_gpsauto_key=0x7f07006e;
        public static final int settings_gpsauto_sum=0x7f070070;
        public static final int settings_backup_title=0x7f070072;
        public static final int settings_backup_key=0x7f070071;
        public static final int settings_backup_summary=0x7f070073;
        public static final int settings_restore_title=0x7f070075;
        public static final int settings_restore_key=0x7f070074;
        public static final int settings_restore_summary=0x7f070076;
        public static final int settings_export_title=0x7f070078;
        public static final int settings_export_key=0x7f070077;
        public static final int settings_export_summary=0x7f070079;
        public static final int settings_import_title=0x7f07007b;
        public static final int settings_import_key=0x7f07007a;
        public static final int settings_import_summary=0x7f07007c;
        public static final int settings_export_gpx_title=0x7f07007e;
        public static final int settings_export_gpx_key=0x7f07007d;
        public static final int settings_export_gpx_summary=0x7f07007f;
        public static final int settings_timeout_title=0x7f070081;
        public static final int settings_timeout_key=0x7f070080;
        public static final int settings_timeout_sum=0x7f070082;
        public static final int str_default_timeout=0x7f070084;
        public static final int str_dialog_timeout_title=0x7f070083;
        public static final int settings_info_title=0x7f070086;
        public static final int settings_info_key=0x7f070085;
        public static final int settings_info_summary=0x7f070087;
        public static final int app_name=0x7f07003c;
    }
    public static final class style {
        public static final int AppTheme=0x7f0c0000;
        public static final int ActionBarCompat=0x7f0c0001;
        public static final int ActionBarCompatItemBase=0x7f0c0002;
        public static final int ActionBarCompatProgressIndicator=0x7f0c0003;
        public static final int ActionBarCompatTitleBase=0x7f0c0004;
        public static final int ActionBarCompatTitle=0x7f0c0005;
        public static final int ActionBarCompatItem=0x7f0c0006;
        public static final int ActionBarCompatHomeItem=0x7f0c0007;
        public static final int Theme_myLigth=0x7f0c0008;
        public static final int Theme_myLight_Dialog=0x7f0c0009;
        public static final int Theme_myDark=0x7f0c000a;
        public static final int Theme_myDark_Dialog=0x7f0c000b;
        public static final int ListItemArrowRightmyLight=0x7f0c000c;
        public static final int ListItemArrowRightmyDark=0x7f0c000d;
        public static final int MenuButtonmyLight=0x7f0c000e;
        public static final int MenuButtonmyDark=0x7f0c000f;
        public static final int ActionBar=0x7f0c0010;
        public static final int ActionBarTitle=0x7f0c0011;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AdsAttrs.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #AdsAttrs_adSize de.pririvio.tec.android.mgt:adSize}</code></td><td></td></tr>
             <tr><td><code>{@link #AdsAttrs_adUnitId de.pririvio.tec.android.mgt:adUnitId}</code></td><td></td></tr>
             </table>
             @see #AdsAttrs_adSize
             @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name de.pririvio.tec.android.mgt:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name de.pririvio.tec.android.mgt:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 1;
        /**  Attributes that can be used with a AppTheme.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #AppTheme_actionbarCompatItemHomeStyle de.pririvio.tec.android.mgt:actionbarCompatItemHomeStyle}</code></td><td></td></tr>
             <tr><td><code>{@link #AppTheme_actionbarCompatItemStyle de.pririvio.tec.android.mgt:actionbarCompatItemStyle}</code></td><td></td></tr>
             <tr><td><code>{@link #AppTheme_actionbarCompatProgressIndicatorStyle de.pririvio.tec.android.mgt:actionbarCompatProgressIndicatorStyle}</code></td><td></td></tr>
             <tr><td><code>{@link #AppTheme_actionbarCompatTitleStyle de.pririvio.tec.android.mgt:actionbarCompatTitleStyle}</code></td><td></td></tr>
             </table>
             @see #AppTheme_actionbarCompatItemHomeStyle
             @see #AppTheme_actionbarCompatItemStyle
             @see #AppTheme_actionbarCompatProgressIndicatorStyle
             @see #AppTheme_actionbarCompatTitleStyle
         */
        public static final int[] AppTheme = {
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#actionbarCompatItemHomeStyle}
          attribute's value can be found in the {@link #AppTheme} array.
          @attr name de.pririvio.tec.android.mgt:actionbarCompatItemHomeStyle
        */
        public static final int AppTheme_actionbarCompatItemHomeStyle = 2;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#actionbarCompatItemStyle}
          attribute's value can be found in the {@link #AppTheme} array.
          @attr name de.pririvio.tec.android.mgt:actionbarCompatItemStyle
        */
        public static final int AppTheme_actionbarCompatItemStyle = 1;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#actionbarCompatProgressIndicatorStyle}
          attribute's value can be found in the {@link #AppTheme} array.
          @attr name de.pririvio.tec.android.mgt:actionbarCompatProgressIndicatorStyle
        */
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 3;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#actionbarCompatTitleStyle}
          attribute's value can be found in the {@link #AppTheme} array.
          @attr name de.pririvio.tec.android.mgt:actionbarCompatTitleStyle
        */
        public static final int AppTheme_actionbarCompatTitleStyle = 0;
        /**  Attributes that can be used with a BezelImageView.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #BezelImageView_borderDrawable de.pririvio.tec.android.mgt:borderDrawable}</code></td><td></td></tr>
             <tr><td><code>{@link #BezelImageView_maskDrawable de.pririvio.tec.android.mgt:maskDrawable}</code></td><td></td></tr>
             </table>
             @see #BezelImageView_borderDrawable
             @see #BezelImageView_maskDrawable
         */
        public static final int[] BezelImageView = {
            0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#borderDrawable}
          attribute's value can be found in the {@link #BezelImageView} array.
          @attr name de.pririvio.tec.android.mgt:borderDrawable
        */
        public static final int BezelImageView_borderDrawable = 1;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#maskDrawable}
          attribute's value can be found in the {@link #BezelImageView} array.
          @attr name de.pririvio.tec.android.mgt:maskDrawable
        */
        public static final int BezelImageView_maskDrawable = 0;
        /**  Attributes that can be used with a MapAttrs.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #MapAttrs_cameraBearing de.pririvio.tec.android.mgt:cameraBearing}</code></td><td>MapView specific attributes.</td></tr>
             <tr><td><code>{@link #MapAttrs_cameraTargetLat de.pririvio.tec.android.mgt:cameraTargetLat}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_cameraTargetLng de.pririvio.tec.android.mgt:cameraTargetLng}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_cameraTilt de.pririvio.tec.android.mgt:cameraTilt}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_cameraZoom de.pririvio.tec.android.mgt:cameraZoom}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_mapType de.pririvio.tec.android.mgt:mapType}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_uiCompass de.pririvio.tec.android.mgt:uiCompass}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_uiRotateGestures de.pririvio.tec.android.mgt:uiRotateGestures}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_uiScrollGestures de.pririvio.tec.android.mgt:uiScrollGestures}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_uiTiltGestures de.pririvio.tec.android.mgt:uiTiltGestures}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_uiZoomControls de.pririvio.tec.android.mgt:uiZoomControls}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_uiZoomGestures de.pririvio.tec.android.mgt:uiZoomGestures}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_useViewLifecycle de.pririvio.tec.android.mgt:useViewLifecycle}</code></td><td></td></tr>
             <tr><td><code>{@link #MapAttrs_zOrderOnTop de.pririvio.tec.android.mgt:zOrderOnTop}</code></td><td></td></tr>
             </table>
             @see #MapAttrs_cameraBearing
             @see #MapAttrs_cameraTargetLat
             @see #MapAttrs_cameraTargetLng
             @see #MapAttrs_cameraTilt
             @see #MapAttrs_cameraZoom
             @see #MapAttrs_mapType
             @see #MapAttrs_uiCompass
             @see #MapAttrs_uiRotateGestures
             @see #MapAttrs_uiScrollGestures
             @see #MapAttrs_uiTiltGestures
             @see #MapAttrs_uiZoomControls
             @see #MapAttrs_uiZoomGestures
             @see #MapAttrs_useViewLifecycle
             @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:cameraBearing

          <p>This may be a floating point value.
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:cameraTargetLat

          <p>This may be a floating point value.
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:cameraTargetLng

          <p>This may be a floating point value.
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:cameraTilt

          <p>This may be a floating point value.
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:cameraZoom

          <p>This may be a floating point value.
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link de.pririvio.tec.android.mgt.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name de.pririvio.tec.android.mgt:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
    public static final class xml {
        public static final int prefs_backup=0x7f040000;
        public static final int prefs_headers=0x7f040001;
        public static final int prefs_main=0x7f040002;
    }
}
