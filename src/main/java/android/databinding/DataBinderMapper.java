/*
 * Resolves data-binding lookups for the app's layouts. getLayoutId turns a root view tag such as
 * "layout/activity_login_0" into a layout resource ID, getDataBinder turns that ID plus the view
 * into the matching binding object, and convertBrIdToString turns a binding-variable ID into its
 * name. Both switches cover the same 28 layouts. A layout added to one switch but not the other
 * would either never be recognised from its tag or yield a null binding. The class holds no
 * instance state, so one mapper can serve every call.
 */
package android.databinding;

import android.view.View;

import com.symebex.carpool.ActivityAddCommonBinding;
import com.symebex.carpool.ActivityAddDateCar;
import com.symebex.carpool.ActivityAddEmpty;
import com.symebex.carpool.ActivityAddEmptyGoogleMapBinding;
import com.symebex.carpool.ActivityFriendDetailsBinding;
import com.symebex.carpool.ActivityAddDateCarGoogleMapBinding;
import com.symebex.carpool.ActivityGreenJoyDetailBinding;
import com.symebex.carpool.ActivityGreenJoyPostBinding;
import com.symebex.carpool.ActivityLoginBinding;
import com.symebex.carpool.ActivityLotteryDetailBinding;
import com.symebex.carpool.ActivityMallCarBinding;
import com.symebex.carpool.ActivityPasswordForgetAbroadBinding;
import com.symebex.carpool.ActivityPasswordForgetCodeBinding;
import com.symebex.carpool.ActivityPasswordForgetBinding;
import com.symebex.carpool.ActivityPasswordResetBinding;
import com.symebex.carpool.ActivityPhoneBindingAbroadBinding;
import com.symebex.carpool.WaitListDetailBinding;
import com.symebex.carpool.WaitListResultBinding;
import com.symebex.carpool.WebViewNormalBinding;
import com.symebex.carpool.CarpoolDetailMainBinding;
import com.symebex.carpool.CarpoolFragmentDetailMainBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.databinding.ActivityAboutBinding;
import com.symebex.carpool.databinding.ActivityAccountBindingBinding;
import com.symebex.carpool.databinding.ActivityAccountSafeBinding;
import com.symebex.carpool.databinding.ActivityChangeInfoBinding;
import com.symebex.carpool.databinding.ActivitySelectCityBinding;
import com.symebex.carpool.databinding.LineViewBinding;
import com.symebex.carpool.databinding.LineViewMarginBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;
    public DataBinderMapper() {
    }
    /**
     * Dispatches on the layout resource ID and hands the view to that layout's static bind. bind
     * rechecks the root view's tag and throws a RuntimeException if it does not match, so a known
     * ID paired with the wrong view fails loudly instead of returning null. The bindingComponent
     * is passed through unchanged. For example, R.layout.activity_add_date_car reaches
     * ActivityAddDateCar.bind, which builds the binding from the view's 23 mapped slots.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
                case R.layout.activity_about:
                    return ActivityAboutBinding.bind(view, bindingComponent);
                case R.layout.activity_account_binding:
                    return ActivityAccountBindingBinding.bind(view, bindingComponent);
                case R.layout.activity_account_safe:
                    return ActivityAccountSafeBinding.bind(view, bindingComponent);
                case R.layout.activity_add_common:
                    return ActivityAddCommonBinding.bind(view, bindingComponent);
                // ActivityAddDateCar accepts only a view tagged "layout/activity_add_date_car_0",
                // so only a view inflated from this layout passes its bind; the google_map variant
                // on the next case has its own binding class and tag.
                case R.layout.activity_add_date_car:
                    return ActivityAddDateCar.bind(view, bindingComponent);
                case R.layout.activity_add_date_car_google_map:
                    return ActivityAddDateCarGoogleMapBinding.bind(view, bindingComponent);
                case R.layout.activity_add_empty:
                    return ActivityAddEmpty.bind(view, bindingComponent);
                case R.layout.activity_add_empty_google_map:
                    return ActivityAddEmptyGoogleMapBinding.bind(view, bindingComponent);
                case R.layout.activity_carpool_detail_main:
                    return CarpoolDetailMainBinding.bind(view, bindingComponent);
                case R.layout.activity_carpool_fragment_detail_main:
                    return CarpoolFragmentDetailMainBinding.bind(view, bindingComponent);
                case R.layout.activity_change_info:
                    return ActivityChangeInfoBinding.bind(view, bindingComponent);
                case R.layout.activity_friend_details:
                    return ActivityFriendDetailsBinding.bind(view, bindingComponent);
                case R.layout.activity_green_joy_detail:
                    return ActivityGreenJoyDetailBinding.bind(view, bindingComponent);
                case R.layout.activity_green_joy_post:
                    return ActivityGreenJoyPostBinding.bind(view, bindingComponent);
                case R.layout.activity_login:
                    return ActivityLoginBinding.bind(view, bindingComponent);
                // The resource name activity_lottery_detial must match the tag string
                // "layout/activity_lottery_detial_0" in getLayoutId; the binding class name
                // differs from it and plays no part in the lookup.
                case R.layout.activity_lottery_detial:
                    return ActivityLotteryDetailBinding.bind(view, bindingComponent);
                case R.layout.activity_mall_car:
                    return ActivityMallCarBinding.bind(view, bindingComponent);
                case R.layout.activity_password_forget:
                    return ActivityPasswordForgetBinding.bind(view, bindingComponent);
                case R.layout.activity_password_forget_abroad:
                    return ActivityPasswordForgetAbroadBinding.bind(view, bindingComponent);
                case R.layout.activity_password_forget_code:
                    return ActivityPasswordForgetCodeBinding.bind(view, bindingComponent);
                case R.layout.activity_password_reset:
                    return ActivityPasswordResetBinding.bind(view, bindingComponent);
                case R.layout.activity_phone_binding_abroad:
                    return ActivityPhoneBindingAbroadBinding.bind(view, bindingComponent);
                case R.layout.activity_select_city:
                    return ActivitySelectCityBinding.bind(view, bindingComponent);
                case R.layout.activity_wait_list_detail:
                    return WaitListDetailBinding.bind(view, bindingComponent);
                case R.layout.activity_wait_list_result:
                    return WaitListResultBinding.bind(view, bindingComponent);
                case R.layout.activity_webview_normal:
                    return WebViewNormalBinding.bind(view, bindingComponent);
                // ActivityAddDateCar declares two includes of R.layout.line_view and keeps each as
                // a LineViewBinding, so this case and the next cover layouts that also appear
                // nested inside other layouts.
                case R.layout.line_view:
                    return LineViewBinding.bind(view, bindingComponent);
                case R.layout.line_view_margin:
                    return LineViewMarginBinding.bind(view, bindingComponent);
        }
        // Reached only for layout IDs outside the 28 cases above; callers get null rather than an
        // exception for an unmapped layout.
        return null;
    }
    /**
     * Multi-root binding: no layout is handled here, so the result is null for every layout ID and
     * view array.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }
    /**
     * Looks up a layout from the tag placed on a layout's root view, in the form
     * "layout/<name>_0". Returns 0, which is not a valid resource ID, for a null tag or for any
     * tag not listed.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on String.hashCode narrows the tag to one candidate in a single jump. Each
        // case still compares the full string, because unrelated strings can share a hash; a
        // mismatch breaks out of the switch to the 0 result.
        final int hashCode = tag.hashCode();
        switch(hashCode) {
            // Each case label is the hashCode of the tag string tested inside it, so the label and
            // the string must be changed together when a layout is renamed, or the tag will never
            // match.
            case -1774265581: {
                if(tag.equals("layout/activity_about_0")) {
                    return R.layout.activity_about;
                }
                break;
            }
            case -1695797986: {
                if(tag.equals("layout/activity_carpool_detail_main_0")) {
                    return R.layout.activity_carpool_detail_main;
                }
                break;
            }
            case -1690425957: {
                if(tag.equals("layout/activity_account_safe_0")) {
                    return R.layout.activity_account_safe;
                }
                break;
            }
            case -1641279395: {
                if(tag.equals("layout/activity_add_date_car_0")) {
                    return R.layout.activity_add_date_car;
                }
                break;
            }
            case -1621350493: {
                if(tag.equals("layout/activity_carpool_fragment_detail_main_0")) {
                    return R.layout.activity_carpool_fragment_detail_main;
                }
                break;
            }
            case -1518892445: {
                if(tag.equals("layout/activity_green_joy_post_0")) {
                    return R.layout.activity_green_joy_post;
                }
                break;
            }
            case -1260464919: {
                if(tag.equals("layout/activity_webview_normal_0")) {
                    return R.layout.activity_webview_normal;
                }
                break;
            }
            case -967532457: {
                if(tag.equals("layout/activity_password_forget_0")) {
                    return R.layout.activity_password_forget;
                }
                break;
            }
            case -946915949: {
                if(tag.equals("layout/activity_lottery_detial_0")) {
                    return R.layout.activity_lottery_detial;
                }
                break;
            }
            case -852178893: {
                if(tag.equals("layout/line_view_margin_0")) {
                    return R.layout.line_view_margin;
                }
                break;
            }
            case -775953863: {
                if(tag.equals("layout/activity_account_binding_0")) {
                    return R.layout.activity_account_binding;
                }
                break;
            }
            case -508667997: {
                if(tag.equals("layout/activity_change_info_0")) {
                    return R.layout.activity_change_info;
                }
                break;
            }
            case -461127323: {
                if(tag.equals("layout/activity_mall_car_0")) {
                    return R.layout.activity_mall_car;
                }
                break;
            }
            case -302822308: {
                if(tag.equals("layout/line_view_0")) {
                    return R.layout.line_view;
                }
                break;
            }
            case -299146840: {
                if(tag.equals("layout/activity_phone_binding_abroad_0")) {
                    return R.layout.activity_phone_binding_abroad;
                }
                break;
            }
            case -237232145: {
                if(tag.equals("layout/activity_login_0")) {
                    return R.layout.activity_login;
                }
                break;
            }
            case -187684683: {
                if(tag.equals("layout/activity_add_empty_0")) {
                    return R.layout.activity_add_empty;
                }
                break;
            }
            case 61545360: {
                if(tag.equals("layout/activity_wait_list_result_0")) {
                    return R.layout.activity_wait_list_result;
                }
                break;
            }
            case 123163287: {
                if(tag.equals("layout/activity_password_forget_code_0")) {
                    return R.layout.activity_password_forget_code;
                }
                break;
            }
            case 403062330: {
                if(tag.equals("layout/activity_add_date_car_google_map_0")) {
                    return R.layout.activity_add_date_car_google_map;
                }
                break;
            }
            case 635106343: {
                if(tag.equals("layout/activity_password_reset_0")) {
                    return R.layout.activity_password_reset;
                }
                break;
            }
            case 667691051: {
                if(tag.equals("layout/activity_password_forget_abroad_0")) {
                    return R.layout.activity_password_forget_abroad;
                }
                break;
            }
            case 920692052: {
                if(tag.equals("layout/activity_green_joy_detail_0")) {
                    return R.layout.activity_green_joy_detail;
                }
                break;
            }
            case 968462021: {
                if(tag.equals("layout/activity_add_common_0")) {
                    return R.layout.activity_add_common;
                }
                break;
            }
            case 1017864788: {
                if(tag.equals("layout/activity_select_city_0")) {
                    return R.layout.activity_select_city;
                }
                break;
            }
            case 1064566498: {
                if(tag.equals("layout/activity_add_empty_google_map_0")) {
                    return R.layout.activity_add_empty_google_map;
                }
                break;
            }
            case 1442066116: {
                if(tag.equals("layout/activity_wait_list_detail_0")) {
                    return R.layout.activity_wait_list_detail;
                }
                break;
            }
            case 1964415389: {
                if(tag.equals("layout/activity_friend_details_0")) {
                    return R.layout.activity_friend_details;
                }
                break;
            }
        }
        // Shared fallback both for hashes with no case and for hash matches whose full string
        // differs.
        return 0;
    }
    /**
     * Maps a binding-variable ID to its name by indexing sKeys. The bounds check returns null for
     * negative or too-large IDs instead of throwing. With the single entry present, only 0
     * resolves (to "_all"); 1 or -1 give null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * Holds variable names in ID order, so an ID is its array index. Only the "_all" entry exists,
     * at index 0.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
