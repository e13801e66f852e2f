package com.melsatro.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 2131099717;

    public static int iconBackground = 2131099840;

    public static int splashscreen_background = 2131100755;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131230999;

    public static int ic_notify = 2131231000;

    public static int rn_edit_text_material = 2131231174;

    public static int splashscreen_logo = 2131231175;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427401;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886109;

    public static int default_web_client_id = 2131886212;

    public static int expo_splash_screen_resize_mode = 2131886284;

    public static int facebook_app_id = 2131886288;

    public static int facebook_client_token = 2131886289;

    public static int fb_login_protocol_scheme = 2131886290;

    public static int firebase_database_url = 2131886292;

    public static int gcm_defaultSenderId = 2131886293;

    public static int google_api_key = 2131886294;

    public static int google_app_id = 2131886295;

    public static int google_crash_reporting_api_key = 2131886296;

    public static int google_storage_bucket = 2131886297;

    public static int project_id = 2131886428;

    public static int react_native_dev_server_ip = 2131886430;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131951629;

    public static int Theme_App_SplashScreen = 2131952277;
  }
}
