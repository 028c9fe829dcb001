package br.com.evrinor.radio98fm;

public final class R {
    private R() {}

    public static final class animator {
        public static final int slide_to_left = 0x7f020022;
        public static final int slide_to_right = 0x7f020023;

        private animator() {}
    }

    public static final class attr {
        public static final int alignment_text_custom_button = 0x7f04002f;
        public static final int bottomLeftRadius = 0x7f040082;
        public static final int bottomRightRadius = 0x7f040084;
        public static final int font_name = 0x7f040261;
        public static final int font_style = 0x7f040262;
        public static final int margin_text_custom_button = 0x7f040347;
        public static final int size_text_custom_button = 0x7f04047f;
        public static final int text_custom_button = 0x7f040519;
        public static final int topLeftRadius = 0x7f040553;
        public static final int topRightRadius = 0x7f040554;

        private attr() {}
    }

    public static final class color {
        public static final int alert_dialog_color_title = 0x7f06001b;
        public static final int bg_custom_tab_layout = 0x7f060023;
        public static final int color_bars = 0x7f06004b;
        public static final int color_base = 0x7f06004c;
        public static final int color_bg_field_message_chat = 0x7f06004d;
        public static final int color_bg_place_holder = 0x7f06004e;
        public static final int color_bg_send_message_chat = 0x7f06004f;
        public static final int color_bg_survey_not_voted = 0x7f060050;
        public static final int color_bg_survey_voted = 0x7f060051;
        public static final int color_black = 0x7f060052;
        public static final int color_black_with_transparency = 0x7f060053;
        public static final int color_category_news = 0x7f060054;
        public static final int color_date_news = 0x7f060055;
        public static final int color_end_gradient_feedback_survey = 0x7f060056;
        public static final int color_end_gradient_news_featured_image = 0x7f060057;
        public static final int color_hint_field = 0x7f060058;
        public static final int color_hint_send_message_chat = 0x7f060059;
        public static final int color_line = 0x7f06005a;
        public static final int color_line_content_player = 0x7f06005b;
        public static final int color_line_field = 0x7f06005c;
        public static final int color_line_message_admin = 0x7f06005d;
        public static final int color_lines_news = 0x7f06005e;
        public static final int color_name_team = 0x7f06005f;
        public static final int color_news_category_selected = 0x7f060060;
        public static final int color_news_category_unselected = 0x7f060061;
        public static final int color_percent_voted = 0x7f060062;
        public static final int color_question_survey = 0x7f060063;
        public static final int color_selected_page_indicator = 0x7f060064;
        public static final int color_start_gradient_feedback_survey = 0x7f060065;
        public static final int color_start_gradient_news_featured_image = 0x7f060066;
        public static final int color_status_chat_connected = 0x7f060067;
        public static final int color_status_chat_connecting = 0x7f060068;
        public static final int color_status_chat_error = 0x7f060069;
        public static final int color_status_chat_user_limit = 0x7f06006a;
        public static final int color_survey_option_on = 0x7f06006b;
        public static final int color_text_admin = 0x7f06006c;
        public static final int color_text_alert_dialog = 0x7f06006d;
        public static final int color_text_field = 0x7f06006e;
        public static final int color_text_field_error = 0x7f06006f;
        public static final int color_text_message = 0x7f060070;
        public static final int color_text_not_login = 0x7f060071;
        public static final int color_text_register = 0x7f060072;
        public static final int color_text_survey = 0x7f060073;
        public static final int color_text_title_chat = 0x7f060074;
        public static final int color_title_news = 0x7f060075;
        public static final int color_title_tab = 0x7f060076;
        public static final int color_transparent = 0x7f060077;
        public static final int color_unselected_page_indicator = 0x7f060078;
        public static final int color_version_name = 0x7f060079;
        public static final int color_white = 0x7f06007a;
        public static final int ic_launcher_background = 0x7f0600cb;
        public static final int progress_bar_color_end_gradient = 0x7f060374;
        public static final int progress_bar_color_start_gradient = 0x7f060375;

        private color() {}
    }

    public static final class dimen {
        public static final int account_size_font_tab_text_not_login = 0x7f070051;
        public static final int account_size_font_tab_title = 0x7f070052;
        public static final int alert_dialog_size_font_button = 0x7f070053;
        public static final int alert_dialog_size_font_text = 0x7f070054;
        public static final int alert_dialog_size_font_title = 0x7f070055;
        public static final int alert_dialog_size_icon_close = 0x7f070056;
        public static final int chat_message_margin_left_admin = 0x7f070081;
        public static final int chat_message_size_baned = 0x7f070082;
        public static final int chat_message_size_hour = 0x7f070083;
        public static final int chat_message_size_icon_admin = 0x7f070084;
        public static final int chat_message_size_image = 0x7f070085;
        public static final int chat_message_size_message = 0x7f070086;
        public static final int chat_message_size_name = 0x7f070087;
        public static final int chat_message_size_text_admin = 0x7f070088;
        public static final int custom_tab_layout_height = 0x7f0700a1;
        public static final int custom_tab_layout_size_icon = 0x7f0700a2;
        public static final int field_size_font_terms = 0x7f0700fc;
        public static final int field_size_font_text = 0x7f0700fd;
        public static final int field_size_font_text_chat = 0x7f0700fe;
        public static final int field_size_font_text_error = 0x7f0700ff;
        public static final int field_size_font_text_not_data = 0x7f070100;
        public static final int field_size_font_text_profile_picture = 0x7f070101;
        public static final int field_size_profile_picture = 0x7f070102;
        public static final int files_size_font_name = 0x7f070103;
        public static final int files_size_font_program = 0x7f070104;
        public static final int files_size_font_type = 0x7f070105;
        public static final int files_size_icon = 0x7f070106;
        public static final int files_size_image = 0x7f070107;
        public static final int login_height_button = 0x7f070112;
        public static final int login_size_font_text_button = 0x7f070113;
        public static final int login_width_button = 0x7f070114;
        public static final int main_height_content_player = 0x7f070293;
        public static final int main_height_content_title_chat = 0x7f070294;
        public static final int main_height_control_live = 0x7f070295;
        public static final int main_height_control_live_full_screen = 0x7f070296;
        public static final int main_margin_left_control_live = 0x7f070297;
        public static final int main_size_buttons = 0x7f070298;
        public static final int main_size_buttons_full_screen = 0x7f070299;
        public static final int main_size_logo = 0x7f07029a;
        public static final int main_size_text_chat = 0x7f07029b;
        public static final int main_size_text_quality = 0x7f07029c;
        public static final int main_size_title_chat = 0x7f07029d;
        public static final int main_width_control_live = 0x7f07029e;
        public static final int main_width_control_live_full_screen = 0x7f07029f;
        public static final int main_width_control_live_on = 0x7f0702a0;
        public static final int main_width_control_live_on_full_screen = 0x7f0702a1;
        public static final int news_category_size_font = 0x7f0703a0;
        public static final int news_size_font_category = 0x7f0703a1;
        public static final int news_size_font_date = 0x7f0703a2;
        public static final int news_size_font_news_featured_title = 0x7f0703a3;
        public static final int news_size_font_tab_title = 0x7f0703a4;
        public static final int news_size_font_title = 0x7f0703a5;
        public static final int news_size_image = 0x7f0703a6;
        public static final int profile_size_font_button = 0x7f0703b6;
        public static final int profile_size_font_button_logout = 0x7f0703b7;
        public static final int profile_size_font_version_name = 0x7f0703b8;
        public static final int profile_size_icon = 0x7f0703b9;
        public static final int progress_dialog_size_font_text = 0x7f0703ba;
        public static final int progress_dialog_size_progress_bar = 0x7f0703bb;
        public static final int size_image_splash = 0x7f0703bc;
        public static final int survey_height_logo_program = 0x7f0703bd;
        public static final int survey_margin = 0x7f0703be;
        public static final int survey_margin_bottom = 0x7f0703bf;
        public static final int survey_margin_top_options = 0x7f0703c0;
        public static final int survey_margin_top_question = 0x7f0703c1;
        public static final int survey_size_feedback = 0x7f0703c2;
        public static final int survey_size_font_option = 0x7f0703c3;
        public static final int survey_size_font_percent = 0x7f0703c4;
        public static final int survey_size_font_question = 0x7f0703c5;
        public static final int survey_size_icon_share = 0x7f0703c6;
        public static final int survey_width_logo_program = 0x7f0703c7;
        public static final int team_size_font_name = 0x7f0703c8;
        public static final int toolbar_size_icon = 0x7f0703c9;
        public static final int toolbar_size_title = 0x7f0703ca;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_button_base = 0x7f080079;
        public static final int bg_custom_alert_dialog = 0x7f08007a;
        public static final int bg_feedback_survey = 0x7f08007b;
        public static final int bg_field = 0x7f08007c;
        public static final int bg_field_error = 0x7f08007d;
        public static final int bg_field_message_chat = 0x7f08007e;
        public static final int bg_message_admin = 0x7f08007f;
        public static final int bg_new_message = 0x7f080080;
        public static final int bg_percent_not_voted = 0x7f080081;
        public static final int bg_percent_voted = 0x7f080082;
        public static final int bg_progress_bar = 0x7f080083;
        public static final int bg_status_chat_connected = 0x7f080084;
        public static final int bg_status_chat_connecting = 0x7f080085;
        public static final int bg_status_chat_error = 0x7f080086;
        public static final int bg_status_chat_user_limit = 0x7f080087;
        public static final int bg_survey_option_not_voted = 0x7f080088;
        public static final int bg_survey_option_off = 0x7f080089;
        public static final int bg_survey_option_on = 0x7f08008a;
        public static final int bg_survey_option_voted = 0x7f08008b;
        public static final int ic_stat_icon_push = 0x7f080208;
        public static final int ic_stop_white = 0x7f080209;
        public static final int icon_admin = 0x7f080213;
        public static final int icon_arrow_left_black = 0x7f080214;
        public static final int icon_arrow_left_white = 0x7f080215;
        public static final int icon_change_password = 0x7f080216;
        public static final int icon_check = 0x7f080217;
        public static final int icon_close = 0x7f080218;
        public static final int icon_dialog_gallery = 0x7f080219;
        public static final int icon_dialog_take_picture = 0x7f08021a;
        public static final int icon_download = 0x7f08021b;
        public static final int icon_downloaded = 0x7f08021c;
        public static final int icon_error = 0x7f08021d;
        public static final int icon_facebook_black = 0x7f08021e;
        public static final int icon_fm_live = 0x7f08021f;
        public static final int icon_fm_on = 0x7f080220;
        public static final int icon_footer = 0x7f080221;
        public static final int icon_full_screen = 0x7f080222;
        public static final int icon_google_black = 0x7f080223;
        public static final int icon_image_profile = 0x7f080224;
        public static final int icon_live_on = 0x7f080225;
        public static final int icon_menu_news_selected = 0x7f080226;
        public static final int icon_menu_news_unselected = 0x7f080227;
        public static final int icon_menu_profile_selected = 0x7f080228;
        public static final int icon_menu_profile_unselected = 0x7f080229;
        public static final int icon_menu_survey_selected = 0x7f08022a;
        public static final int icon_menu_survey_unselected = 0x7f08022b;
        public static final int icon_notification = 0x7f08022c;
        public static final int icon_pause_black = 0x7f08022d;
        public static final int icon_pause_white = 0x7f08022e;
        public static final int icon_place_holder = 0x7f08022f;
        public static final int icon_play_black = 0x7f080230;
        public static final int icon_play_white = 0x7f080231;
        public static final int icon_privacy_police = 0x7f080232;
        public static final int icon_profile = 0x7f080233;
        public static final int icon_radio_off = 0x7f080234;
        public static final int icon_radio_on = 0x7f080235;
        public static final int icon_select = 0x7f080236;
        public static final int icon_send_message = 0x7f080237;
        public static final int icon_share_black = 0x7f080238;
        public static final int icon_terms_of_use = 0x7f080239;
        public static final int icon_twitter_black = 0x7f08023a;
        public static final int icons_social = 0x7f08023b;
        public static final int image_place_holder = 0x7f08023c;
        public static final int logo = 0x7f08023d;
        public static final int logo_notification = 0x7f08023e;
        public static final int news_image_gradient = 0x7f080298;
        public static final int place_holder_live = 0x7f0802a5;
        public static final int place_holder_radio = 0x7f0802a6;

        private drawable() {}
    }

    public static final class id {
        public static final int avFeedback = 0x7f0a0063;
        public static final int brand = 0x7f0a0074;
        public static final int buttonBack = 0x7f0a007b;
        public static final int buttonCancel = 0x7f0a007c;
        public static final int buttonChangePassword = 0x7f0a007d;
        public static final int buttonClose = 0x7f0a007e;
        public static final int buttonCloseNews = 0x7f0a007f;
        public static final int buttonCrop = 0x7f0a0080;
        public static final int buttonDelete = 0x7f0a0081;
        public static final int buttonDeleteAccount = 0x7f0a0082;
        public static final int buttonDenounce = 0x7f0a0083;
        public static final int buttonEditProfile = 0x7f0a0084;
        public static final int buttonFacebook = 0x7f0a0085;
        public static final int buttonFmLive = 0x7f0a0086;
        public static final int buttonFmLiveFullScreen = 0x7f0a0087;
        public static final int buttonForgotPassword = 0x7f0a0088;
        public static final int buttonFullScreen = 0x7f0a0089;
        public static final int buttonGallery = 0x7f0a008a;
        public static final int buttonGoogle = 0x7f0a008b;
        public static final int buttonHideFullScreen = 0x7f0a008c;
        public static final int buttonLogin = 0x7f0a008d;
        public static final int buttonLogout = 0x7f0a008e;
        public static final int buttonNewMessage = 0x7f0a008f;
        public static final int buttonNews = 0x7f0a0090;
        public static final int buttonPlayPause = 0x7f0a0092;
        public static final int buttonPlayPauseFullScreen = 0x7f0a0093;
        public static final int buttonPrivacy = 0x7f0a0094;
        public static final int buttonProfile = 0x7f0a0095;
        public static final int buttonRecoverPassword = 0x7f0a0096;
        public static final int buttonRegister = 0x7f0a0097;
        public static final int buttonSave = 0x7f0a0098;
        public static final int buttonSendMessage = 0x7f0a0099;
        public static final int buttonShare = 0x7f0a009a;
        public static final int buttonShareNews = 0x7f0a009b;
        public static final int buttonSocialLogin = 0x7f0a009c;
        public static final int buttonSocialRegister = 0x7f0a009d;
        public static final int buttonSurvey = 0x7f0a009e;
        public static final int buttonTakePicture = 0x7f0a009f;
        public static final int buttonTerms = 0x7f0a00a0;
        public static final int buttonTwitter = 0x7f0a00a1;
        public static final int contentBirthDate = 0x7f0a00e1;
        public static final int contentCellphone = 0x7f0a00e2;
        public static final int contentChat = 0x7f0a00e3;
        public static final int contentChatBaned = 0x7f0a00e4;
        public static final int contentControls = 0x7f0a00e5;
        public static final int contentControlsFullScreen = 0x7f0a00e6;
        public static final int contentCurrentPassword = 0x7f0a00e7;
        public static final int contentEmail = 0x7f0a00e8;
        public static final int contentFeedback = 0x7f0a00e9;
        public static final int contentHeartTeam = 0x7f0a00ea;
        public static final int contentIvProfile = 0x7f0a00eb;
        public static final int contentLiveRadio = 0x7f0a00ec;
        public static final int contentLogged = 0x7f0a00ed;
        public static final int contentName = 0x7f0a00ee;
        public static final int contentNewPassword = 0x7f0a00ef;
        public static final int contentNews = 0x7f0a00f0;
        public static final int contentNewsFeatured = 0x7f0a00f1;
        public static final int contentNotLogin = 0x7f0a00f2;
        public static final int contentNotNews = 0x7f0a00f3;
        public static final int contentNotSurvey = 0x7f0a00f4;
        public static final int contentPassword = 0x7f0a00f6;
        public static final int contentPercent = 0x7f0a00f7;
        public static final int contentPlayer = 0x7f0a00f8;
        public static final int contentPlayerControls = 0x7f0a00f9;
        public static final int contentRepeatNewPassword = 0x7f0a00fa;
        public static final int contentStatusChat = 0x7f0a00fb;
        public static final int contentToolbar = 0x7f0a00fc;
        public static final int contentUsername = 0x7f0a00fd;
        public static final int cropLayout = 0x7f0a0105;
        public static final int customTabLayout = 0x7f0a010b;
        public static final int etBirthDate = 0x7f0a013e;
        public static final int etCellphone = 0x7f0a013f;
        public static final int etCurrentPassword = 0x7f0a0140;
        public static final int etEmail = 0x7f0a0141;
        public static final int etMessage = 0x7f0a0142;
        public static final int etName = 0x7f0a0143;
        public static final int etNewPassword = 0x7f0a0144;
        public static final int etPassword = 0x7f0a0145;
        public static final int etRepeatNewPassword = 0x7f0a0146;
        public static final int etUsername = 0x7f0a0147;
        public static final int iconFmOn = 0x7f0a01a6;
        public static final int iconFmOnFullScreen = 0x7f0a01a7;
        public static final int iconLiveOn = 0x7f0a01a8;
        public static final int iconLiveOnFullScreen = 0x7f0a01a9;
        public static final int iconPlayPause = 0x7f0a01aa;
        public static final int iconPlayPauseFullScreen = 0x7f0a01ab;
        public static final int ivBottom = 0x7f0a01bd;
        public static final int ivErrorBirthDate = 0x7f0a01be;
        public static final int ivErrorCellphone = 0x7f0a01bf;
        public static final int ivErrorCurrentPassword = 0x7f0a01c0;
        public static final int ivErrorEmail = 0x7f0a01c1;
        public static final int ivErrorHeartTeam = 0x7f0a01c2;
        public static final int ivErrorName = 0x7f0a01c3;
        public static final int ivErrorNewPassword = 0x7f0a01c4;
        public static final int ivErrorPassword = 0x7f0a01c5;
        public static final int ivErrorRepeatNewPassword = 0x7f0a01c6;
        public static final int ivErrorUsername = 0x7f0a01c7;
        public static final int ivNews = 0x7f0a01c8;
        public static final int ivPlaceHolderLiveRadio = 0x7f0a01c9;
        public static final int ivProfile = 0x7f0a01ca;
        public static final int ivProgram = 0x7f0a01cb;
        public static final int ivRadio = 0x7f0a01cc;
        public static final int ivSelectHeartTeam = 0x7f0a01cd;
        public static final int ivSurvey = 0x7f0a01ce;
        public static final int ivUser = 0x7f0a01cf;
        public static final int mMediaRouteButton = 0x7f0a01e4;
        public static final int main = 0x7f0a01e5;
        public static final int playerView = 0x7f0a0296;
        public static final int rvChat = 0x7f0a02ae;
        public static final int rvNews = 0x7f0a02af;
        public static final int rvSurveyOptions = 0x7f0a02b0;
        public static final int rvTeams = 0x7f0a02b1;
        public static final int srNews = 0x7f0a02e6;
        public static final int srSurvey = 0x7f0a02e7;
        public static final int svNews = 0x7f0a02fd;
        public static final int tlCategory = 0x7f0a0327;
        public static final int toolbar = 0x7f0a0329;
        public static final int tvDateCategory = 0x7f0a0337;
        public static final int tvErrorBirthDate = 0x7f0a0338;
        public static final int tvErrorCellphone = 0x7f0a0339;
        public static final int tvErrorCurrentPassword = 0x7f0a033a;
        public static final int tvErrorEmail = 0x7f0a033b;
        public static final int tvErrorHeartTeam = 0x7f0a033c;
        public static final int tvErrorName = 0x7f0a033d;
        public static final int tvErrorNewPassword = 0x7f0a033e;
        public static final int tvErrorPassword = 0x7f0a033f;
        public static final int tvErrorRepeatNewPassword = 0x7f0a0340;
        public static final int tvErrorUsername = 0x7f0a0341;
        public static final int tvHeartTeam = 0x7f0a0342;
        public static final int tvHour = 0x7f0a0343;
        public static final int tvMessage = 0x7f0a0344;
        public static final int tvMessageTerms = 0x7f0a0345;
        public static final int tvName = 0x7f0a0346;
        public static final int tvNameUser = 0x7f0a0347;
        public static final int tvOption = 0x7f0a0348;
        public static final int tvPercent = 0x7f0a0349;
        public static final int tvQuestion = 0x7f0a034a;
        public static final int tvSizeMessage = 0x7f0a034b;
        public static final int tvStatusChat = 0x7f0a034c;
        public static final int tvSubcategory = 0x7f0a034d;
        public static final int tvText = 0x7f0a034e;
        public static final int tvTitle = 0x7f0a034f;
        public static final int tvTitleNews = 0x7f0a0350;
        public static final int tvVersionName = 0x7f0a0351;
        public static final int view_pager = 0x7f0a0383;
        public static final int vpNewsFeatured = 0x7f0a038c;
        public static final int vpSurvey = 0x7f0a038d;
        public static final int wvNews = 0x7f0a0399;

        private id() {}
    }

    public static final class integer {
        public static final int size_image_cover_index = 0x7f0b004c;
        public static final int size_image_thumb_index = 0x7f0b004d;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_change_password = 0x7f0d001c;
        public static final int activity_crop_image = 0x7f0d001d;
        public static final int activity_edit_profile = 0x7f0d001e;
        public static final int activity_forgot_password = 0x7f0d001f;
        public static final int activity_login = 0x7f0d0020;
        public static final int activity_main = 0x7f0d0021;
        public static final int activity_register = 0x7f0d0022;
        public static final int activity_select_team = 0x7f0d0023;
        public static final int activity_splash = 0x7f0d0024;
        public static final int custom_alert_dialog = 0x7f0d0032;
        public static final int custom_dialog_delete_account = 0x7f0d0034;
        public static final int custom_dialog_denounce_message = 0x7f0d0035;
        public static final int custom_dialog_image = 0x7f0d0036;
        public static final int custom_dialog_social_login = 0x7f0d0037;
        public static final int custom_progress_dialog = 0x7f0d0038;
        public static final int custom_tab_layout = 0x7f0d0039;
        public static final int item_message = 0x7f0d0053;
        public static final int item_message_admin = 0x7f0d0054;
        public static final int item_news = 0x7f0d0055;
        public static final int item_news_category = 0x7f0d0056;
        public static final int item_news_featured = 0x7f0d0057;
        public static final int item_survey = 0x7f0d0058;
        public static final int item_survey_option = 0x7f0d0059;
        public static final int item_survey_option_participating = 0x7f0d005a;
        public static final int item_team = 0x7f0d005b;
        public static final int tab_news_fragment = 0x7f0d00b1;
        public static final int tab_profile_fragment = 0x7f0d00b2;
        public static final int tab_survey_fragment = 0x7f0d00b3;
        public static final int toolbar_change_password = 0x7f0d00b4;
        public static final int toolbar_crop_image = 0x7f0d00b5;
        public static final int toolbar_edit_profile = 0x7f0d00b6;
        public static final int toolbar_forgot_password = 0x7f0d00b7;
        public static final int toolbar_login = 0x7f0d00b8;
        public static final int toolbar_register = 0x7f0d00b9;
        public static final int toolbar_select_team = 0x7f0d00ba;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_foreground = 0x7f0f0001;
        public static final int ic_launcher_round = 0x7f0f0002;

        private mipmap() {}
    }

    public static final class raw {
        public static final int setup = 0x7f110001;
        public static final int success_survey = 0x7f110002;

        private raw() {}
    }

    public static final class string {
        public static final int account = 0x7f12001b;
        public static final int administrator = 0x7f12001c;
        public static final int all = 0x7f12001d;
        public static final int app_description = 0x7f12001f;
        public static final int app_name = 0x7f120020;
        public static final int cancel = 0x7f12002f;
        public static final int cast_app_id = 0x7f120031;
        public static final int cast_subtitle = 0x7f120056;
        public static final int cast_title = 0x7f120057;
        public static final int cast_url_image = 0x7f120060;
        public static final int change_password = 0x7f120061;
        public static final int change_password_success = 0x7f120062;
        public static final int change_password_title = 0x7f120063;
        public static final int chat_text = 0x7f120067;
        public static final int chat_title = 0x7f120068;
        public static final int close = 0x7f12006a;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f12006b;
        public static final int connected = 0x7f120095;
        public static final int connecting = 0x7f120096;
        public static final int crop_image = 0x7f120097;
        public static final int default_web_client_id = 0x7f120098;
        public static final int delete = 0x7f120099;
        public static final int delete_account = 0x7f12009a;
        public static final int denounce = 0x7f12009b;
        public static final int denounce_message = 0x7f12009c;
        public static final int dialog_image_select_in_gallery = 0x7f12009d;
        public static final int dialog_image_take_picture = 0x7f12009e;
        public static final int downloading_file = 0x7f12009f;
        public static final int downloads = 0x7f1200a0;
        public static final int edit_password = 0x7f1200a1;
        public static final int edit_profile = 0x7f1200a2;
        public static final int edit_profile_success = 0x7f1200a3;
        public static final int enter = 0x7f1200a4;
        public static final int error_connection = 0x7f1200a6;
        public static final int error_invalid_birth_date = 0x7f1200a8;
        public static final int error_invalid_cellphone = 0x7f1200a9;
        public static final int error_invalid_email = 0x7f1200aa;
        public static final int error_invalid_name = 0x7f1200ab;
        public static final int error_invalid_password = 0x7f1200ac;
        public static final int error_invalid_username = 0x7f1200ad;
        public static final int error_not_equals_new_password_repeat_new_password = 0x7f1200ae;
        public static final int error_not_filed_birth_date = 0x7f1200af;
        public static final int error_not_filed_cellphone = 0x7f1200b0;
        public static final int error_not_filed_current_password = 0x7f1200b1;
        public static final int error_not_filed_email = 0x7f1200b2;
        public static final int error_not_filed_heart_team = 0x7f1200b3;
        public static final int error_not_filed_name = 0x7f1200b4;
        public static final int error_not_filed_new_password = 0x7f1200b5;
        public static final int error_not_filed_password = 0x7f1200b6;
        public static final int error_not_filed_repeat_new_password = 0x7f1200b7;
        public static final int error_not_filed_username = 0x7f1200b8;
        public static final int facebook = 0x7f1200f1;
        public static final int facebook_app_id = 0x7f1200f2;
        public static final int facebook_client_token = 0x7f1200f3;
        public static final int fire_base_channel = 0x7f1200f5;
        public static final int firebase_database_url = 0x7f1200f6;
        public static final int fm = 0x7f1200f7;
        public static final int forgot_my_password = 0x7f1200f8;
        public static final int forgot_password = 0x7f1200f9;
        public static final int gcm_defaultSenderId = 0x7f1200fa;
        public static final int google = 0x7f1200fb;
        public static final int google_api_key = 0x7f1200fc;
        public static final int google_app_id = 0x7f1200fd;
        public static final int google_crash_reporting_api_key = 0x7f1200fe;
        public static final int google_sig_in_app_id = 0x7f1200ff;
        public static final int google_storage_bucket = 0x7f120100;
        public static final int have_registration = 0x7f120101;
        public static final int hint_birth_date = 0x7f120103;
        public static final int hint_cellphone = 0x7f120104;
        public static final int hint_current_password = 0x7f120105;
        public static final int hint_email = 0x7f120106;
        public static final int hint_message_chat = 0x7f120107;
        public static final int hint_name = 0x7f120108;
        public static final int hint_new_password = 0x7f120109;
        public static final int hint_password = 0x7f12010a;
        public static final int hint_repeat_new_password = 0x7f12010b;
        public static final int hint_select_heart_team = 0x7f12010c;
        public static final int hint_size_message_chat = 0x7f12010d;
        public static final int hint_username = 0x7f12010e;
        public static final int init_connect = 0x7f120111;
        public static final int insert_profile_picture = 0x7f120112;
        public static final int live = 0x7f120114;
        public static final int log_in = 0x7f120115;
        public static final int login = 0x7f120116;
        public static final int logout = 0x7f120117;
        public static final int make_your_registration = 0x7f120128;
        public static final int message_chat_terms = 0x7f120140;
        public static final int new_messages = 0x7f1201a1;
        public static final int news = 0x7f1201a2;
        public static final int no = 0x7f1201a3;
        public static final int not_files = 0x7f1201a4;
        public static final int not_have_registration = 0x7f1201a5;
        public static final int not_news = 0x7f1201a6;
        public static final int not_survey = 0x7f1201a7;
        public static final int one_user_connected = 0x7f1201a8;
        public static final int open = 0x7f1201a9;
        public static final int open_document = 0x7f1201aa;
        public static final int or = 0x7f1201ab;
        public static final int pause = 0x7f1201b1;
        public static final int percent_votes = 0x7f1201b2;
        public static final int percent_votes_less_than_ten = 0x7f1201b3;
        public static final int play = 0x7f1201b4;
        public static final int privacy_police = 0x7f1201b5;
        public static final int project_id = 0x7f1201b6;
        public static final int recover_access = 0x7f1201b7;
        public static final int register = 0x7f1201b8;
        public static final int register_button = 0x7f1201b9;
        public static final int register_title = 0x7f1201ba;
        public static final int save = 0x7f1201bb;
        public static final int select_action = 0x7f1201c0;
        public static final int select_picture = 0x7f1201c1;
        public static final int select_quality = 0x7f1201c2;
        public static final int select_social_login = 0x7f1201c3;
        public static final int select_team = 0x7f1201c4;
        public static final int social_login = 0x7f1201c7;
        public static final int social_register = 0x7f1201c8;
        public static final int stop = 0x7f1201ca;
        public static final int success = 0x7f1201cb;
        public static final int surveys = 0x7f1201cc;
        public static final int terms_of_user = 0x7f1201cd;
        public static final int text_change_password_error = 0x7f1201ce;
        public static final int text_chat_baned = 0x7f1201cf;
        public static final int text_denounce_message = 0x7f1201d0;
        public static final int text_denounce_message_success = 0x7f1201d1;
        public static final int text_dialog_delete_account = 0x7f1201d2;
        public static final int text_dialog_share_file = 0x7f1201d3;
        public static final int text_edit_profile_error = 0x7f1201d4;
        public static final int text_terms_part_1 = 0x7f1201d5;
        public static final int text_terms_part_2 = 0x7f1201d6;
        public static final int text_terms_part_3 = 0x7f1201d7;
        public static final int text_terms_part_4 = 0x7f1201d8;
        public static final int text_terms_part_5 = 0x7f1201d9;
        public static final int text_terms_part_6 = 0x7f1201da;
        public static final int title_change_password_error = 0x7f1201db;
        public static final int title_dialog_share_file = 0x7f1201dc;
        public static final int title_edit_profile_error = 0x7f1201dd;
        public static final int title_forgot_password = 0x7f1201de;
        public static final int title_login_error = 0x7f1201df;
        public static final int to_access_your_account = 0x7f1201e0;
        public static final int twitter = 0x7f1201f3;
        public static final int twitter_sig_in_key = 0x7f1201f4;
        public static final int twitter_sig_in_secret = 0x7f1201f5;
        public static final int users_connected = 0x7f1201f6;
        public static final int version_name = 0x7f1201f7;
        public static final int wait = 0x7f1201f8;
        public static final int yes = 0x7f1201f9;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme_NoActionBar = 0x7f13000b;

        private style() {}
    }

    public static final class styleable {
        public static final int custom_font_alignment_text_custom_button = 0x00000000;
        public static final int custom_font_font_name = 0x00000001;
        public static final int custom_font_font_style = 0x00000002;
        public static final int custom_font_margin_text_custom_button = 0x00000003;
        public static final int custom_font_size_text_custom_button = 0x00000004;
        public static final int custom_font_text_custom_button = 0x00000005;
        public static final int rounded_image_view_bottomLeftRadius = 0x00000000;
        public static final int rounded_image_view_bottomRightRadius = 0x00000001;
        public static final int rounded_image_view_topLeftRadius = 0x00000002;
        public static final int rounded_image_view_topRightRadius = 0x00000003;
        public static final int[] custom_font = { 0x7f04002f, 0x7f040261, 0x7f040262, 0x7f040347, 0x7f04047f, 0x7f040519 };
        public static final int[] rounded_image_view = { 0x7f040082, 0x7f040084, 0x7f040553, 0x7f040554 };

        private styleable() {}
    }

    public static final class xml {
        public static final int provider_paths = 0x7f150001;

        private xml() {}
    }
}
