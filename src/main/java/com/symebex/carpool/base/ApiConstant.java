/*
 * Holds endpoint URLs and preference key names as compile-time string constants. Most endpoints
 * are built by joining a host prefix to a path. baseUrl takes paths that begin with a slash.
 * baseHttpsUrl stops partway through a host name, so each use appends the rest of the host and
 * then the path. The versioned prefixes end with a slash for relative paths. The final block holds
 * storage keys, not URLs.
 */
package com.symebex.carpool.base;

/**
 * APi常量
 *
 */

public class ApiConstant {

    /**
     * baseUrl has no trailing slash, so every path joined to it starts with one.
     */
    public static final String baseUrl = "https://www.cm.service.example";
    /**
     * These versioned prefixes end with a slash, so a path joined to them must not start with one
     * or the URL would get a double slash.
     */
    public static final String baseUrl8082 = "https://www.cm.service.example/api/v1/";
    public static final String baseUrl8082V2 = "https://www.cm.service.example/api/v2/";
    public static final String baseUrl8083 = "https://www.m.integral.service.example/api/v1/";
    public static final String baseUrl8083V2 = "https://www.m.integral.service.example/api/v2/";
    public static final String baseUrl8085 = "https://www.m.carpool.service.example/api/v1/";
    /**
     * Ends partway through the host name. Each use below appends either the carpool or the
     * integral host remainder before the path, so the same prefix serves two services.
     */
    public static final String baseHttpsUrl = "https://www.m.";
    /**
     * Uses plain http and ends with a slash; the adapters append a user's image path to it to load
     * avatars.
     */
    public static final String ImageUrl = "http://service.example/carpool/images/users/";
    /**
     * Ends with a question mark so query parameters can be appended directly.
     */
    public static final String GoogleMapRoad = "https://maps.googleapis.com/maps/api/directions/json?";

    /**
     * The query string is part of the constant itself, so the full URL is fixed at compile time.
     */
    public static final String AppInitiate = baseUrl + "/api/v1/app_initiate?platform=2&&app_id=1";
    /**
     * The three sms endpoints share one path and differ only in the final numeric segment.
     */
    public static final String SendSmS = baseUrl + "/api/v2/sms/100";//短信
    public static final String SendReset = baseUrl + "/api/v2/sms/102";
    public static final String SendBinding = baseUrl + "/api/v2/sms/103";
    public static final String UploadPic = baseUrl + "/api/v2/attachment";
    /**
     * Ends with a slash, leaving room for a trailing path segment.
     */
    public static final String UpdateUserInfo = baseUrl + "/api/v1/passport/";//用户信息更新
    /**
     * Expands to the carpool service host. The same prefix-plus-host pattern is used for the user,
     * carpool, content and contacts endpoints below.
     */
    public static final String GetUserInfo = baseHttpsUrl + "carpool.service.example/api/v1/user/info";
    public static final String GetHistoryTrip = baseHttpsUrl + "carpool.service.example/api/v1/carpool/trips_history";
    public static final String getCarpoolPic = baseUrl + "/api/v1/ads";
    public static final String Login = baseHttpsUrl + "carpool.service.example/api/v1/user/login";
    public static final String Reset_Pwd = baseHttpsUrl + "carpool.service.example/api/v1/user/reset_password";//重置密码
    public static final String UpdateMobile = baseUrl + "/api/v1/passport/mobile";

    public static final String GetCoAccount = baseHttpsUrl + "carpool.service.example/api/v1/user/load_carbon";
    /**
     * The integral endpoints reuse the same prefix but with the integral host remainder.
     */
    public static final String PointHistory = baseHttpsUrl + "integral.service.example/api/v1/integral/list";

    public static final String GetSiteList = baseHttpsUrl + "carpool.service.example/api/v1/carpool/site_list";//路线列表
    public static final String GetWaitList = baseHttpsUrl + "integral.service.example/api/v1/lottery/prize";
    public static final String GetDoublePiont = baseHttpsUrl + "integral.service.example/api/v1/lottery/join_integral";
    public static final String JoinMaterial = baseHttpsUrl + "integral.service.example/api/v1/lottery/join_material";
    public static final String GetHistory = baseHttpsUrl + "integral.service.example/api/v1/lottery/history";
    public static final String GetWinners = baseHttpsUrl + "integral.service.example/api/v1/lottery/winners";
    public static final String GetConfig = baseHttpsUrl + "integral.service.example/api/v1/info/config";
    public static final String GetIntegialPiont = baseHttpsUrl + "integral.service.example/api/v1/account/info";
    public static final String CreateOrder = baseHttpsUrl + "integral.service.example/api/v1/order/create";
    public static final String UpdateOrder = baseHttpsUrl + "integral.service.example/api/v1/order/update";
    /**
     * Among the order endpoints, only this one uses the v2 path.
     */
    public static final String GetOrderDetail = baseHttpsUrl + "integral.service.example/api/v2/order/detail";
    public static final String GetNumbers = baseHttpsUrl + "integral.service.example/api/v1/lottery/numbers";
    public static final String GetPizeQuery = baseHttpsUrl + "integral.service.example/api/v1/lottery/prize_query";
    public static final String GetGiftList = baseHttpsUrl + "integral.service.example/api/v1/goods/list";
    public static final String CheckResult = baseHttpsUrl + "carpool.service.example/api/v1/carpool/check_result";

    public static final String GetGreenList = baseHttpsUrl + "carpool.service.example/api/v1/content/idle/list";
    public static final String GetCollectList = baseHttpsUrl + "carpool.service.example/api/v1/content/collection_list";
    public static final String GetPersonalList = baseHttpsUrl + "carpool.service.example/api/v1/content/personal_publishing";
    public static final String GetCategories = baseHttpsUrl + "carpool.service.example/api/v1/content/categories";
    public static final String PostSecondHand = baseHttpsUrl + "carpool.service.example/api/v1/content/idle/post";
    public static final String PostUpdate = baseHttpsUrl + "carpool.service.example/api/v1/content/idle/update";
    public static final String GetOrderList = baseHttpsUrl + "integral.service.example/api/v1/order/list";
    /**
     * The type query value is fixed inside the constant.
     */
    public static final String GetAddressList = baseUrl + "/api/v1/address/citys?type=1";

    public static final String AddCollect = baseHttpsUrl + "carpool.service.example/api/v1/content/update_collection_status";
    public static final String CheckCollect = baseHttpsUrl + "carpool.service.example/api/v1/content/collection_status";
    public static final String AddLike = baseHttpsUrl + "carpool.service.example/api/v1/content/update_like_status";
    public static final String CheckLike = baseHttpsUrl + "carpool.service.example/api/v1/content/like_status";
    public static final String AddCommonList = baseHttpsUrl + "carpool.service.example/api/v1/content/comment/post";
    public static final String getCommonList = baseHttpsUrl + "carpool.service.example/api/v1/content/comment/list";
    public static final String DeleteCommonList = baseHttpsUrl + "carpool.service.example/api/v1/content/comment/update";

    /**
     * Ends with a slash for a trailing segment, while getScheduleList below is the same path
     * without the slash.
     */
    public static final String getEmptySeat = baseUrl + "/api/v1/trips/";
    public static final String getScheduleHistoryList = baseUrl + "/api/v1/trips/history";
    public static final String getScheduleList = baseUrl + "/api/v1/trips";
    public static final String getPassengerNeedle = baseUrl + "/api/v1/trips/info";

    public static final String create_img_acount = baseHttpsUrl + "carpool.service.example/api/v1/contacts/advance_create_im_account";
    /**
     * Holds the same URL as Record_Msg further down, under a different name.
     */
    public static final String record_msg = baseHttpsUrl + "carpool.service.example/api/v1/contacts/record_msg";
    public static final String BindingAccount = baseHttpsUrl + "carpool.service.example/api/v1/user/open_relate";
    public static final String BindingWx = baseHttpsUrl + "carpool.service.example/api/v1/user/open_binding";
    public static final String UnbindingWx = baseHttpsUrl + "carpool.service.example/api/v1/user/open_unbinding";
    public static final String isNeedLocal = baseHttpsUrl + "carpool.service.example/api/v1/carpool/load_infoid";
    public static final String PostLocal = baseHttpsUrl + "carpool.service.example/api/v1/carpool/post_location";
    public static final String UnLineLocal = baseHttpsUrl + "carpool.service.example/api/v1/carpool/batch_post_location";
    public static final String UpdateRoot = baseHttpsUrl + "carpool.service.example/api/v1/content/general_update_footprint";
    /**
     * Sits on its own host and is not built from either prefix.
     */
    public static final String VersonDownload = "https://m.downloads.example/apps/gek/Carpool/downloadandroid.php";
    public static final String Load_Message = baseHttpsUrl + "carpool.service.example/api/v1/user/load_message";
    public static final String Record_Msg = baseHttpsUrl + "carpool.service.example/api/v1/contacts/record_msg";
    public static final String RefleshAccount = baseHttpsUrl + "carpool.service.example/api/v1/user/refresh_im_token";
    public static final String WriteBack = baseHttpsUrl + "carpool.service.example/api/v1/contacts/writeback_msg";

    public static final String client_relate = baseHttpsUrl + "carpool.service.example/api/v1/user/client_relate";
    /**
     * Built on baseUrl, whereas the neighbouring contact endpoints use the carpool host through
     * baseHttpsUrl.
     */
    public static final String known_people = baseUrl + "/api/v1/user/recommendation";
    public static final String contact_tree = baseHttpsUrl + "carpool.service.example/api/v1/contacts/tree";
    public static final String search_tree = baseHttpsUrl + "carpool.service.example/api/v1/contacts/search";
    public static final String search_user = baseHttpsUrl + "carpool.service.example/api/v1/user/search";
    public static final String up_record = baseHttpsUrl + "carpool.service.example/api/v1/contacts/reporting";


    /**
     * These are key names rather than URLs. current_journey's string value differs from its
     * constant name, so lookups should go through the constant.
     */
    public final static String current_route = "current_route";//线路UID
    public final static String current_journey = "journey";//CurrentJourney
    public final static String tabIndex = "tabIndex";//底部栏位置
    public final static String reportMonitor = "reportMonitor";//是否一直上报
    public final static String offline_location = "offline_location";//离线经纬度集合


}
