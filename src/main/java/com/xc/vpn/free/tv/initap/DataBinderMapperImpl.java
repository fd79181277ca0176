/*
 * Maps this app's layout resource ids to generated binding classes for the data binding runtime. A
 * layout id is first turned into a small local number from 1 to 13 through LAYOUT_IDS, and that
 * number picks a switch branch. The branch checks the root view's tag against the one expected
 * string before building the binding. getLayoutId goes the other way, from tag string to resource
 * id, through InnerLayoutIdLookup, and convertBrIdToString turns a bindable property number into
 * its name through InnerBrLookup. collectDependencies returns the other mappers that the runtime
 * also consults.
 */
package com.xc.vpn.free.tv.initap;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so in
   * getDataBinder a result of 0 means the layout is not one of these.
   */
  public static final int LAYOUT_ACTIVITYLOGIN = 1;

  public static final int LAYOUT_ACTIVITYMAIN = 2;

  public static final int LAYOUT_ACTIVITYME = 3;

  public static final int LAYOUT_ACTIVITYPAY = 4;

  public static final int LAYOUT_ACTIVITYSPEEDTEST = 5;

  public static final int LAYOUT_ACTIVITYVIP = 6;

  public static final int LAYOUT_FRAGMENTCODELOGIN = 7;

  public static final int LAYOUT_FRAGMENTEMAILLOGIN = 8;

  public static final int LAYOUT_FRAGMENTNUMLOGIN = 9;

  public static final int LAYOUT_ITEMLIGHTMODE = 10;

  public static final int LAYOUT_ITEMVPNPRODUCT = 11;

  public static final int LAYOUT_VPNNODECATEGORYLAYOUT = 12;

  public static final int LAYOUT_VPNNODECHILDLAYOUT = 13;

  /**
   * The initial capacity of 13 matches the thirteen entries added in the static block below.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(13);

  static {
    // Keys are R.layout resource ids, and values are the LAYOUT_ constants that the switch in
    // getDataBinder branches on.
    LAYOUT_IDS.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    LAYOUT_IDS.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    LAYOUT_IDS.put(R.layout.activity_me, LAYOUT_ACTIVITYME);
    LAYOUT_IDS.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    LAYOUT_IDS.put(R.layout.activity_speed_test, LAYOUT_ACTIVITYSPEEDTEST);
    LAYOUT_IDS.put(R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    LAYOUT_IDS.put(R.layout.fragment_code_login, LAYOUT_FRAGMENTCODELOGIN);
    LAYOUT_IDS.put(R.layout.fragment_email_login, LAYOUT_FRAGMENTEMAILLOGIN);
    LAYOUT_IDS.put(R.layout.fragment_num_login, LAYOUT_FRAGMENTNUMLOGIN);
    LAYOUT_IDS.put(R.layout.item_light_mode, LAYOUT_ITEMLIGHTMODE);
    LAYOUT_IDS.put(R.layout.item_vpn_product, LAYOUT_ITEMVPNPRODUCT);
    LAYOUT_IDS.put(R.layout.vpn_node_category_layout, LAYOUT_VPNNODECATEGORYLAYOUT);
    LAYOUT_IDS.put(R.layout.vpn_node_child_layout, LAYOUT_VPNNODECHILDLAYOUT);
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // The second mapper is the one in the base package, which declares no layouts and only the
    // "_all" property, so this list adds lookups without adding any layouts.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.xc.vpn.free.tv.initap.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 9, since only those keys are filled.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId gives 0, which skips the whole block, so the method returns null instead
    // of throwing.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view with no tag fails at once with a RuntimeException rather than falling through to
      // return null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Each layout accepts exactly one tag string. Any other value, for example
          // "layout/activity_login_1", throws an IllegalArgumentException that names the layout
          // and the tag received.
          if ("layout/activity_login_0".equals(tag)) {
            return new app.databinding.LoginLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new app.databinding.ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYME: {
          if ("layout/activity_me_0".equals(tag)) {
            return new app.databinding.SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if ("layout/activity_pay_0".equals(tag)) {
            return new app.databinding.PayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPEEDTEST: {
          if ("layout/activity_speed_test_0".equals(tag)) {
            return new app.databinding.SpeedTestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_speed_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new app.databinding.ActivityVipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCODELOGIN: {
          if ("layout/fragment_code_login_0".equals(tag)) {
            return new app.databinding.FragmentCodeLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILLOGIN: {
          if ("layout/fragment_email_login_0".equals(tag)) {
            return new app.databinding.FragmentEmailLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNUMLOGIN: {
          if ("layout/fragment_num_login_0".equals(tag)) {
            return new app.databinding.NumLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_num_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIGHTMODE: {
          if ("layout/item_light_mode_0".equals(tag)) {
            return new app.databinding.ItemLightModeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_light_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVPNPRODUCT: {
          if ("layout/item_vpn_product_0".equals(tag)) {
            return new app.databinding.ItemVpnProductBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_vpn_product is invalid. Received: " + tag);
        }
        case  LAYOUT_VPNNODECATEGORYLAYOUT: {
          if ("layout/vpn_node_category_layout_0".equals(tag)) {
            return new app.databinding.VpnNodeCategoryLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for vpn_node_category_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VPNNODECHILDLAYOUT: {
          if ("layout/vpn_node_child_layout_0".equals(tag)) {
            // The binding class for each layout is fixed here, and its name need not follow the
            // layout name, as with CardStatusBinding for vpn_node_child_layout.
            return new app.databinding.CardStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for vpn_node_child_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no case labels, so a known layout with a non-null tag still reaches return
      // null. Only the missing-tag check above can throw.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing: a missing key gives null, which is turned into 0 rather
    // than causing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks. Passing a tag to getLayoutId and
     * the result through LAYOUT_IDS therefore leads back to the matching switch branch.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_me_0", R.layout.activity_me);
      sKeys.put("layout/activity_pay_0", R.layout.activity_pay);
      sKeys.put("layout/activity_speed_test_0", R.layout.activity_speed_test);
      sKeys.put("layout/activity_vip_0", R.layout.activity_vip);
      sKeys.put("layout/fragment_code_login_0", R.layout.fragment_code_login);
      sKeys.put("layout/fragment_email_login_0", R.layout.fragment_email_login);
      sKeys.put("layout/fragment_num_login_0", R.layout.fragment_num_login);
      sKeys.put("layout/item_light_mode_0", R.layout.item_light_mode);
      sKeys.put("layout/item_vpn_product_0", R.layout.item_vpn_product);
      sKeys.put("layout/vpn_node_category_layout_0", R.layout.vpn_node_category_layout);
      sKeys.put("layout/vpn_node_child_layout_0", R.layout.vpn_node_child_layout);
    }
  }

  public static class InnerBrLookup {
    /**
     * The index is the BR id: 0 is "_all", and 1 to 9 are the property names in alphabetical
     * order, for example 4 gives "isVip".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "account");
      sKeys.put(2, "accountInfo");
      sKeys.put(3, "isLogin");
      sKeys.put(4, "isVip");
      sKeys.put(5, "lightNode");
      sKeys.put(6, "node");
      sKeys.put(7, "pingTime");
      sKeys.put(8, "product");
      sKeys.put(9, "showPingTime");
    }
  }
}
