/*
 * Lets the user pick an address and returns it to the caller through setResult. When the activity
 * is launched with a "type" extra of "setting", it first submits the address to the server through
 * the presenter. onCreate reads the cached User, wires up the views and starts a one-shot AMap
 * location fix. That fix is reverse geocoded to fill city_tv and the city picker's located city,
 * and onCreate also asks the presenter for the saved addresses. Home and company shortcuts return
 * the cached address directly. Input tips, saved addresses and points picked in PickPointActivity
 * all go through returnAddressResult. Presenter results arrive in listener: MyAddressBean fills
 * the history list, and NewAddressBean finishes the settings flow.
 */
package com.symebex.carpool.ui.carpool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.symebex.carpool.R
import com.symebex.carpool.adapter.PoiSearchAdapterV2
import com.symebex.carpool.adapter.SiteListAdapterV2
import com.symebex.carpool.bean.CreateAddress
import com.symebex.carpool.bean.MyAddressBean
import com.symebex.carpool.bean.NewAddressBean
import com.symebex.carpool.bean.SiteListBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.common_utils.KeyboardUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.activity_select_city_v2.*

@BindPresenter(SelectCityPresenter::class)
class SelectCityActivityV2 : AbstractMvpAppCompatActivity<SelectCityView, SelectCityPresenter>(), SelectCityView {
    // Created in initLocation and released in onDestroy, which stops it, destroys it and clears
    // this reference.
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    // True only when the launching intent's "type" extra equals "setting". It hides the
    // default-address row, returns coordinates as latitude/longitude strings instead of a
    // LatLonPoint, and makes a chosen address be submitted before the activity finishes.
    private var fromSetting: Boolean = false
    // Cached user read in onCreate. The home and company shortcuts check its address ids, where 0
    // means no address has been set.
    private var user: User? = null
    // Kept so the location callback can report the located city to a picker that is already open.
    // It stays null until city_tv is tapped.
    private var cityPicker: CityPicker? = null

    // Requests one location fix. On errorCode 0 the fix is reverse geocoded within 200 metres and
    // the resulting city is written to city_tv, which later limits the input-tip search.
    private fun initLocation() {
        //初始化client
        locationClient = AMapLocationClient(this.applicationContext)
        //设置定位监听
        locationClient?.setLocationListener {
            if (it != null) {
                if (it.errorCode == 0) {
                    //回显地址
                    val latitude = it.latitude
                    val longitude = it.longitude
                    val latLonPoint = LatLonPoint(latitude, longitude)
                    //逆编码
                    val geocoderSearch = GeocodeSearch(this)
                    geocoderSearch.setOnGeocodeSearchListener(object :
                        GeocodeSearch.OnGeocodeSearchListener {
                        override fun onRegeocodeSearched(p: RegeocodeResult?, code: Int) {
                            // 1000 is the success code of these AMap searches. Any other code, or
                            // a missing address, leaves city_tv and the picker unchanged.
                            if (code != 1000 || p == null || p.regeocodeAddress == null) return
                            // An empty city is skipped, so a city already shown or chosen in the
                            // picker is kept.
                            if (p.regeocodeAddress.city.isNotEmpty()) {
                                city_tv.text = p.regeocodeAddress.city
                            }
                            // The picker exists only after city_tv has been tapped, so a fix that
                            // arrives earlier only updates city_tv.
                            if (cityPicker != null) {
                                cityPicker?.locateComplete(
                                    LocatedCity(
                                        p.regeocodeAddress.city,
                                        p.regeocodeAddress.province,
                                        p.regeocodeAddress.cityCode
                                    ), 132
                                )
                            }
                        }

                        override fun onGeocodeSearched(p: GeocodeResult, code: Int) {}
                    })
                    geocoderSearch.getFromLocationAsyn(
                        RegeocodeQuery(
                            latLonPoint, 200f,
                            GeocodeSearch.AMAP
                        )
                    )
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e(
                        "-----定位失败 AmapError", "location Error, ErrCode:"
                                + it.errorCode + ", errInfo:"
                                + it.errorInfo
                    )
                }
            }
        }

        //初始化AMapLocationClientOption对象
        locationOption = AMapLocationClientOption()
        //设置为高精度定位模式
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode
            .Hight_Accuracy
        //获取一次定位结果
        locationOption?.isOnceLocation = true

        //设置定位间隔,单位毫秒
        locationOption?.interval = 2000

        //设置定位参数
        locationClient?.setLocationOption(locationOption)

        //启动定位
        locationClient?.startLocation()
    }

    // Order matters here: fromSetting and user must be set before initView reads them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_city_v2)


        val intent = getIntent()
        intent?.let {
            val type = it.getStringExtra("type")
            if (type != null && type == "setting") {
                fromSetting = true
            }
        }

        user = CacheManager.getInstance().getObject(User::class.java, "User")


        initView()
        initEvent()

        initLocation()
        // The saved addresses come back later through listener as a MyAddressBean.
        presenter.loadMyAddress()
    }

    // Backing list shared with searchAdapter. The tip callback replaces its contents in place and
    // then notifies the adapter, so the adapter must keep this same list instance.
    private val tips = arrayListOf<Tip>()
    // Backing list shared with historyAdapter and refilled in place by listener.
    private val historyList = arrayListOf<SiteListBean>()
    // Lazy, so the adapter is built on its first use in initView, once the activity exists.
    private val searchAdapter: PoiSearchAdapterV2 by lazy {
        PoiSearchAdapterV2(this, tips)
    }

    private val historyAdapter: SiteListAdapterV2 by lazy {
        SiteListAdapterV2(this, historyList)
    }

    override fun initView() {

        if (fromSetting) {
            default_address.setVisibility(View.GONE)
        }
        //历史 默认地址
        historyRecyclerView.adapter = historyAdapter
        //搜索 的PoiAdapter
        searchRecyclerView.adapter = searchAdapter


        // An id of 0 counts as no address, which leaves the layout's default text in place.
        user?.let {
            if (it.home_address_id != 0) {
                home_address.text = it.home_address_name
            }

            if (it.company_address_id != 0) {
                company_address.text = it.work_address_name
            }
        }
    }

    override fun initEvent() {
        cancel.setOnClickListener {
            finish()
        }

        // Returns the cached company address without a server call. The coordinates are stored as
        // text and parsed; a null value becomes 0.0, so an unset latitude yields LatLonPoint(0.0,
        // longitude).
        company_rl.setOnClickListener {
            if (user != null && user?.company_address_id != 0) {
                // Assigning intent calls setIntent, so the result intent replaces the one that
                // launched the activity.
                intent = Intent()
                intent.putExtra("Local", user?.work_address_name)
                val latitude1 = user?.work_address_latitude?.toDouble() ?: 0.0
                val longtitude1 = user?.work_address_longtitude?.toDouble() ?: 0.0
                intent.putExtra(
                    "Point",
                    LatLonPoint(latitude1, longtitude1)
                )
                intent.putExtra("addressId", user?.company_address_id ?: 0)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                ToastUtils.show2(resources.getString(R.string.tip_set_address))
            }
        }
        // Same as the company shortcut, but reads the home address fields and the home_address_id.
        home_rl.setOnClickListener {
            if (user != null && user?.home_address_id != 0) {
                intent = Intent()
                intent.putExtra("Local", user?.home_address_name)

                val latitude1 = user?.home_address_latitude?.toDouble() ?: 0.0
                val longtitude1 = user?.home_address_longtitude?.toDouble() ?: 0.0

                intent.putExtra(
                    "Point",
                    LatLonPoint(latitude1, longtitude1)
                )
                intent.putExtra("addressId", user?.home_address_id ?: 0)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                ToastUtils.show2(resources.getString(R.string.tip_set_address))
            }
        }



        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each edit with non-blank text starts a new asynchronous tip request. Blank or
            // whitespace-only text hides the result list instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (et_search.text.toString().trim().isNotEmpty()) {
                    searchRecyclerView.visibility = View.VISIBLE
                    val newText = s.toString()
                    // The displayed city name is passed as the query city, and cityLimit keeps
                    // tips inside it, so results follow the last location fix or picker choice.
                    val cityCode = city_tv.text.toString()
                    //POI查询
                    val inputquery = InputtipsQuery(newText, cityCode)
                    inputquery.cityLimit = true
                    val inputTips = Inputtips(context, inputquery)
                    // On code 1000 the shared tips list is replaced with tipList and the adapter
                    // is refreshed. Any other code shows a toast and keeps the previous tips.
                    inputTips.setInputtipsListener { tipList, rCode ->
                        if (rCode == 1000) {
                            // 正确返回

                            tips.clear()
                            tips.addAll(tipList)
                            searchAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.show2("找不到相应位置")
                        }
                    }
                    inputTips.requestInputtipsAsyn()

                } else {
                    searchRecyclerView.visibility = View.GONE
                }

            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // Builds a new picker on every tap with a fixed list of hot cities. The picker is stored
        // in cityPicker so a later location result can call locateComplete on it. A pick only
        // changes the text of city_tv.
        city_tv.setOnClickListener {
            val hotCities = arrayListOf<HotCity>()
            hotCities.add(HotCity("佛山市", "广东", "101280800"))
            hotCities.add(HotCity("常州市", "江苏", "101191101"))
            hotCities.add(HotCity("泰州市", "江苏", "101191201"))
            hotCities.add(HotCity("桂林市", "广西", "101300501"))
            cityPicker = CityPicker.from(context).enableAnimation(true)
                .setLocatedCity(null) //可以传入null
                .setHotCities(hotCities) //设置热门城市
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City) {
                        city_tv.text = data.name
                    }

                    override fun onCancel() {

                    }

                    override fun onLocate() {
                        Logger.logDebug("--------定位？？？？？？")
                    }
                })
            cityPicker?.show()
        }

        // Tapping a tip reverse geocodes its point to get the city, the formatted address and
        // province plus city plus district. The name and coordinates come from the tip itself. A
        // failed lookup shows a toast and keeps the screen open.
        searchAdapter.listener = {
            KeyboardUtils.hideKeyboard(et_search, context)

            //逆编码
            val geocoderSearch = GeocodeSearch(this)
            geocoderSearch.setOnGeocodeSearchListener(object :
                GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(p: RegeocodeResult?, code: Int) {
                    if (code == 1000) {
                        returnAddressResult(
                            null,
                            it.name,
                            p?.regeocodeAddress?.city ?: "",
                            p?.regeocodeAddress?.formatAddress ?: "",
                            p?.regeocodeAddress?.province + p?.regeocodeAddress?.city + p?.regeocodeAddress?.district,
                            it.point,
                            it.point.latitude.toString(),
                            it.point.longitude.toString()
                        )
                    } else {
                        ToastUtils.show2("获取该地址信息失败")
                    }
                }

                override fun onGeocodeSearched(p: GeocodeResult?, code: Int) {}
            })
            geocoderSearch.getFromLocationAsyn(
                RegeocodeQuery(
                    it.point, 200f,
                    GeocodeSearch.AMAP
                )
            )
        }

        // History items already carry every field, so they skip geocoding. They pass their numeric
        // id as text, which returnAddressResult converts back to an Int.
        historyAdapter.onItemClick = {
            KeyboardUtils.hideKeyboard(et_search, context)

            returnAddressResult(
                it.addressid.toString(),
                it.addressname,
                it.city,
                it.address,
                it.district,
                LatLonPoint(it.latitude, it.longtitude),
                it.latitude.toString(),
                it.longtitude.toString()
            )
        }

        // The chosen point is handled in onActivityResult under request code 101.
        pickLayout.setOnClickListener {
            val intent = Intent(this, PickPointActivity::class.java)
            startActivityForResult(intent, 101)
        }
    }


    // Common exit for tip, history and picked-point addresses. Outside settings it finishes at
    // once with RESULT_OK and a "Point" extra. In settings it calls submitAddress, and the
    // activity stays open until listener receives a NewAddressBean.
    private fun returnAddressResult(
        addressId: String?,
        addressName: String,
        city: String,
        address: String?,
        district: String?,
        latLonPoint: LatLonPoint?,
        lat: String?,
        lng: String?
    ) {
        // Replacing the activity intent here lets listener add "addressId" and "from" to this same
        // result intent later.
        intent = Intent()
        // For example, the history id "12" becomes the Int extra 12. Tips and picked points pass
        // null, so their result has no "addressId" extra.
        addressId?.let {
            intent.putExtra(
                "addressId",
                it.toInt()
            )
        }
        intent.putExtra("Local", addressName)
        intent.putExtra("city", city)
        intent.putExtra("address", address)
        intent.putExtra("district", district)
        // For example, lat "23.02" is sent as the string extra "Latitude" rather than inside a
        // LatLonPoint.
        if (fromSetting) {
            intent.putExtra("Latitude", lat)
            intent.putExtra("Longitude", lng)
        } else {
            intent.putExtra("Point", latLonPoint)
        }
        //如果是设置默认地址，需要提交
        if (fromSetting) {
            submitAddress(addressId, addressName, lat ?: "", lng ?: "", city, address, district)
        } else {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    //点击选点,
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 101 answered with result code 102 is handled, so a pick with any other
        // result code leaves this screen open. Missing string extras become empty strings.
        if (requestCode == 101 && resultCode == 102) {
            //选点结果处理
            val addressName = data?.getStringExtra("Local")  ?:""
            val city = data?.getStringExtra("city")  ?:""
            val address = data?.getStringExtra("address") ?: ""
            val district = data?.getStringExtra("district")  ?:""
            val point = data?.getParcelableExtra<Parcelable>("Point") as LatLonPoint
            val lat = point.latitude.toString()
            returnAddressResult(
                null,
                addressName,
                city ?: "",
                address ?: "",
                district ?: "",
                point,
                lat,
                point.longitude.toString()
            )
        }
    }


    /**
     * 提交新地址
     */
    private fun submitAddress(
        addressId: String?,
        addressName: String,
        lat: String,
        lng: String,
        city: String,
        address: String?,
        district: String?
    ) {
        // Builds the request body for presenter.updatePassport. "addressid" is included only when
        // an id was passed, which happens only on the history path.
        val params = HashMap<String, Any>()
        //编辑模式需要加入addressid
        addressId?.let {
            params["addressid"] = it
            Logger.logDebug("------addressId:${addressId}")
        }
        Logger.logDebug("------addressId: null??")
        //根据传递过来的from区分是家还是公司
        if (getIntent()?.getStringExtra("from") == "home") {
            params["from"] = "home"
        } else {
            params["from"] = "company"
        }
        params["addressname"] = addressName
        params["latitude"] = lat
        params["longitude"] = lng
        params["city"] = city
        params["address"] = address ?: ""
        params["district"] = district ?: ""
        // The server reply comes back through listener as a NewAddressBean.
        presenter.updatePassport(params, "myaddress", "home")
    }

    // Dispatches on the type of the first argument; any other type is ignored.
    override fun listener(vararg data: Any) {
        when (data[0]) {
            is MyAddressBean -> {
                historyList.clear()
                historyList.addAll((data[0] as MyAddressBean).lists)
                historyAdapter.notifyDataSetChanged()
            }

            is NewAddressBean -> {
                // When the server returns a created address, its id is added to the result intent.
                // In either case the activity then finishes with RESULT_OK and the intent built in
                // returnAddressResult.
                if ((data[0] as NewAddressBean).createAddress.isNotEmpty()) {
                    val bean = (data[0] as NewAddressBean).createAddress[0] as CreateAddress
                    intent.putExtra("addressId", bean.addressid)
                }
                intent.putExtra("from", getIntent().getStringExtra("from"))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun showError(msg: String?) {}

    // Stops location before super.onDestroy, so that no further fix or geocode request is started
    // from this activity.
    override fun onDestroy() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

}
