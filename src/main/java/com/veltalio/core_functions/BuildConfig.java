package com.veltalio.core_functions;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.orderhub.bellavista";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bellavistaFlavor";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.1.1";
  public static final boolean CUSTOM_BUTTON = false;
  public static final String FONT_1 = "BalooThambi-Regular.ttf";
  public static final String FONT_2 = "Roboto-Regular.ttf";
  public static final String FONT_3 = "Roboto-Regular.ttf";
  public static final boolean MULTI_RESTAURANT = false;
  public static final String PARTNER_COLOR_1 = "#5e842d";
  public static final String PARTNER_COLOR_2 = "#f3f0ce";
  public static final String PARTNER_COLOR_PRIM = "#f3f0ce";
  public static final String PARTNER_COLOR_SEC = "#5e842d";
  public static final String PARTNER_NAME = "Bellavista Trattoria";
  public static final int BACKEND_PARTNER_ID = 14;
  public static final int RESTAURANT_ID = 2;
  public static final String WEEKLY_IMG = "https://www.orderhub.example/public/bellavista/images/logo-big.png";
}
