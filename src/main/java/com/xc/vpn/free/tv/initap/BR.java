package com.xc.vpn.free.tv.initap;

/**
 * Variable ids of the app's bindings, as the data-binding compiler would generate them. The
 * binding classes in app.databinding pass these ids as literals (setVariable and
 * notifyPropertyChanged), and DataBinderMapperImpl.InnerBrLookup names the same ids; keep the three
 * in step.
 */
public class BR {
  public static final int _all = 0;

  public static final int account = 1;

  public static final int accountInfo = 2;

  public static final int isLogin = 3;

  public static final int isVip = 4;

  public static final int lightNode = 5;

  public static final int node = 6;

  public static final int pingTime = 7;

  public static final int product = 8;

  public static final int showPingTime = 9;
}
