package com.symebex.carpool.ui.carpool

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.symebex.carpool.R
import com.symebex.carpool.bean.HistoryTripBeanV2
import com.symebex.carpool.bean.SeatBeanV2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.symebex.carpool.utils.DrivingRouteOverlay
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.utils.DateUtils
import com.example.jacky.common_utils.DensityUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.google.gson.Gson

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.sqrt

/**
 * The presenter bound here serves loadTripsHistoryV2 and joinTrip, and its answers come back
 * through onDataReceived.
 */
@BindPresenter(CarPoolPresenter::class)
class AddEmptySeatActivityV2 : AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(), CarPoolView, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener {
    private var aMap: AMap? = null
    /**
     * Pin that stays fixed at the screen centre while the map moves beneath it. It is recreated
     * whenever the map is cleared, because clear() removes it too.
     */
    private var pinMarker: Marker? = null
    /**
     * Last camera target, used as the point for the reverse geocode.
     */
    private var mapCenter: LatLonPoint? = null
    /**
     * Last location fix. showMyLocationMarker falls back to 0,0 until a fix arrives.
     */
    private var myLocation: Location? = null
    private var geocodeSearch: GeocodeSearch? = null
    private var routeSearch: RouteSearch? = null

    /**
     * The request code decides in onActivityResult whether the picked place fills the start fields
     * or the end fields.
     */
    private val startRequestCode = 25945
    private val endRequestCode = 33636
    /**
     * Set when a POI snap moves the camera itself, so that the next onCameraChangeFinish skips the
     * geocode and pin drop once and then clears the flag.
     */
    private var skipGeocode = false
    private var seatCountPicker: OptionsPickerView<Any>? = null
    private var timePicker: TimePickerView? = null
    /**
     * Stays null until history, the picker or a selection sets it; calculateRoute does nothing
     * while it is null.
     */
    private var seatCount: String? = null
    /**
     * The seat picker's option index maps directly into this list, so index 0 gives "1".
     */
    private val seatOptions = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
    private var startCity = ""
    private var endCity = ""
    private var startDistrict: String? = null
    private var endDistrict: String? = null
    private var startAddress: String? = null
    private var endAddress: String? = null
    /**
     * When these ids are null, the send handler posts "-1" in their place.
     */
    private var startAddressId: String? = null
    private var endAddressId: String? = null
    private var startPoint: LatLonPoint? = null
    private var endPoint: LatLonPoint? = null
    /**
     * Filled by onDataReceived. Only the first two entries back the two history rows.
     */
    private var historyTrips = ArrayList<HistoryTripBeanV2>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_empty_v2)
        val mapView: MapView = findViewById<MapView>(R.id.mapView)
        // The MapView must get onCreate before initView reads mapView.map.
        mapView.onCreate(savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    override fun initData() {
        // Defaults the departure time to now plus 5 × 60000 ms, which is five minutes ahead.
        findViewById<TextView>(R.id.date_time).text = DateUtils.formatMillisToDateMinute(Calendar.getInstance().time.time + 5 * 60000)
        initSeatCountPicker()
        initTimePicker()
        // Loads trip history; the result arrives asynchronously in onDataReceived.
        presenter.loadTripsHistoryV2("1")
    }

    override fun initView() {
        val mapView = findViewById<MapView>(R.id.mapView)
        aMap = mapView.map
        val myLocationStyle = MyLocationStyle()
        //设置小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked))
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW) //定位一次，且将视角移动到地图中心点。
        // Location updates are requested every 2000 ms. Each fix re-centres the camera through the
        // listener below.
        myLocationStyle.interval(2000L)
        myLocationStyle.showMyLocation(true)

//设置模式
        aMap?.mapType = AMap.MAP_TYPE_NORMAL
        aMap?.setMyLocationStyle(myLocationStyle)
//设置显示定位按钮
        aMap?.uiSettings?.isMyLocationButtonEnabled = true
//设置是否显示定位图标
        aMap?.isMyLocationEnabled = true

        routeSearch = RouteSearch(this)
        routeSearch?.setRouteSearchListener(this)

        aMap?.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(location: Location) {
                myLocation = location
                // Every fix animates to zoom 15. That finishes a camera change, which in turn
                // triggers a reverse geocode of the new centre.
                aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15f))
            }

        })


        // The pin waits until the map has loaded, so that the projection can turn the camera
        // target into screen pixels.
        aMap?.setOnMapLoadedListener {
            addCenterMarker()
        }

        geocodeSearch = GeocodeSearch(this)
        geocodeSearch?.setOnGeocodeSearchListener(this)

        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
            }

            // While the camera moves the pin stays put on screen; only here, after the move ends,
            // does the centre get geocoded and the pin bounce. calculateRoute removes this
            // listener once a route can be drawn.
            override fun onCameraChangeFinish(position: CameraPosition) {
                mapCenter = LatLonPoint(position.target.latitude, position.target.longitude)
                if (!skipGeocode) {
                    mapCenter?.let {
                        // The reverse geocode searches within 150 m of the centre. Its answer
                        // comes back in onRegeocodeSearched.
                        val query = RegeocodeQuery(it, 150f, GeocodeSearch.AMAP)
                        geocodeSearch?.getFromLocationAsyn(query)
                    }
                    dropCenterMarker()
                } else {
                    skipGeocode = false
                }
            }
        })
    }

    /**
     * Only result code 1000 with an address goes on. The formatted address fills the start fields
     * right away, and a nearby POI search then refines them.
     */
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, rCode: Int) {
        if (rCode != 1000 || regeocodeResult.regeocodeAddress == null) return
        // Empty keyword and empty type, limited to the city, so the search relies on the 80 m
        // bound set below.
        val query = PoiSearch.Query("", "", regeocodeResult.getRegeocodeAddress().cityCode)
        query.pageSize = (5)// 设置每页最多返回多少条 poi item
        query.pageNum = (0)// 设置查第一页
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.bound = PoiSearch.SearchBound(regeocodeResult.getRegeocodeQuery().point, 80, true) // 设置搜索区域为以附近
        poiSearch.searchPOIAsyn()
        findViewById<TextView>(R.id.start_local).text = regeocodeResult.regeocodeAddress.formatAddress
        // A point taken from the map has no saved address id, so any id picked earlier is dropped.
        startAddressId = null
        startPoint = regeocodeResult.regeocodeQuery.point
        startCity = regeocodeResult.regeocodeAddress.city
        startAddress = regeocodeResult.regeocodeAddress.formatAddress
        // The district string joins province, city and district with no separator.
        startDistrict = (regeocodeResult.regeocodeAddress.province + regeocodeResult.regeocodeAddress.city + regeocodeResult.regeocodeAddress.district)
    }

    /**
     * When POIs come back, the first one replaces the geocoded start title and point. startCity,
     * startAddress and startDistrict keep their values from the reverse geocode.
     */
    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        poiResult?.let {
            if (rCode == 1000 && poiResult.pois.isNotEmpty()) {
                findViewById<TextView>(R.id.start_local).text = poiResult.pois[0].title
                startPoint = poiResult.pois[0].latLonPoint
                startAddressId = null
                aMap?.let { map ->
                    map.cameraPosition?.let { cameraPosition ->
                        val zoom = cameraPosition.zoom
                        // POI labels appear only when zoom is above 18. At lower zoom the map is
                        // cleared and only the pin and the location marker are redrawn.
                        if (zoom > 18) {
                            showMyLocationMarker()
                            addPoiMarkers(poiResult.pois)
                            // A first POI closer than 10 pulls the camera onto it at zoom 20.
                            // skipGeocode stops that move from geocoding again and undoing the
                            // snap.
                            if (poiResult.pois[0].distance < 10) {
                                map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(poiResult.pois[0].latLonPoint.latitude, poiResult.pois[0].latLonPoint.longitude), 20f))
                                skipGeocode = true
                                findViewById<TextView>(R.id.start_local).text = poiResult.pois[0].title
                                startPoint = poiResult.pois[0].latLonPoint
                                startAddressId = null
                            }
                        } else {
                            showMyLocationMarker()
                        }
                    }
                }
            }
        }
    }

    private fun showMyLocationMarker() {
        // clear() removes every marker, the centre pin included, so the pin is added back before
        // the location icon.
        aMap?.clear()
        addCenterMarker()
        aMap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked)).position(LatLng(myLocation?.latitude ?: 0.toDouble(), myLocation?.longitude
                ?: 0.toDouble())))
    }

    private fun addPoiMarkers(pois: List<PoiItem>) {
        for (poiItem: PoiItem in pois) {
            // Each POI inflates its own view, because createMarkerBitmap writes that POI's title
            // into the view before drawing it.
            val inflate = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_googlemap_marker, null, false)
            aMap?.addMarker(MarkerOptions().position(LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)).icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context, inflate, poiItem.title))))
        }
    }

    /**
     * Renders the marker layout off screen: sets both text views and the ring image, lays the view
     * out at its measured size, and draws it into an ARGB_8888 bitmap of that size. The context
     * must be an Activity because of the cast below.
     */
    private fun createMarkerBitmap(context: Context, view: View, title: String): Bitmap {
        val mTitle: TextView = view.findViewById<TextView>(R.id.title_googlemap)
        val mTitle2: TextView = view.findViewById<TextView>(R.id.title_googlemap_hint)
        val img: ImageView = view.findViewById<ImageView>(R.id.markerImg)
        mTitle.text = title
        mTitle2.text = title
        img.setImageDrawable(context.resources.getDrawable(R.drawable.shape_ring_green))
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(dm.widthPixels, dm.heightPixels)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    override fun onGeocodeSearched(address: GeocodeResult?, rCode: Int) {
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    /**
     * Makes the pin hop after a pan. The target is the point 125 dp above the pin, turned back
     * into lat/lng. The interpolator only reaches 0.5 and then falls back to 0, so over 600 ms the
     * pin rises about halfway, near 62 dp, and lands where it started.
     */
    fun dropCenterMarker() {
        pinMarker?.let {
            val startPoint = aMap?.projection?.toScreenLocation(it.position)
            startPoint?.run {
                y -= DensityUtils.dp2px(this@AddEmptySeatActivityV2, 125f)
            }
            val endPoint = aMap?.projection?.fromScreenLocation(startPoint)
            val animation = TranslateAnimation(endPoint)
            animation.setInterpolator(CircularEaseInOutInterpolator)
            animation.setDuration(600)
            it.let {
                it.setAnimation(animation)
                it.startAnimation()
            }
        }

    }

    private fun addCenterMarker() {
        // The camera target's screen position is the map centre. Placing the marker by pixels
        // keeps it at that screen spot while the map pans.
        val screenPosition = aMap?.projection?.toScreenLocation(aMap?.cameraPosition?.target)

        pinMarker = aMap?.addMarker(MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)))
        pinMarker?.setPositionByPixels(screenPosition?.x ?: 0, screenPosition?.y ?: 0)
        // Z-index 1 keeps the pin above POI label markers, which use the default.
        pinMarker?.setZIndex(1f)
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.date_time).setOnClickListener { timePicker?.show() }
        findViewById<TextView>(R.id.empty_seat).setOnClickListener { seatCountPicker?.show() }
        // Loads history trip 0 into both ends and the seat count. The ids become strings of the
        // stored pids, so the send handler posts them rather than "-1".
        findViewById<LinearLayout>(R.id.history1_ll).setOnClickListener {
            if (historyTrips.size > 0) {
                val history = historyTrips.get(0)
                findViewById<TextView>(R.id.start_local).text = history.from_address
                findViewById<TextView>(R.id.end_local).text = history.to_address
                findViewById<TextView>(R.id.empty_seat).text = history.seat_count.toString()
                startPoint = LatLonPoint(history.from_latitude, history.from_longitude)
                endPoint = LatLonPoint(history.to_latitude, history.to_longitude)
                startAddressId = history.startpid.toString()
                endAddressId = history.endpid.toString()
                seatCount = history.seat_count.toString()
                calculateRoute()
            }
        }
        // The same as the first row but for history trip 1, so it needs at least two entries.
        findViewById<LinearLayout>(R.id.history2_ll).setOnClickListener {
            if (historyTrips.size > 1) {
                val history = historyTrips.get(1)
                findViewById<TextView>(R.id.start_local).text = history.from_address
                findViewById<TextView>(R.id.end_local).text = history.to_address
                findViewById<TextView>(R.id.empty_seat).text = history.seat_count.toString()
                startAddressId = history.startpid.toString()
                endAddressId = history.endpid.toString()
                startPoint = LatLonPoint(history.from_latitude, history.from_longitude)
                endPoint = LatLonPoint(history.to_latitude, history.to_longitude)
                seatCount = history.seat_count.toString()
                calculateRoute()
            }
        }
        findViewById<TextView>(R.id.start_local).setOnClickListener {
            val intent = Intent(context, SelectCityActivityV2::class.java)
            toActivity(intent, startRequestCode)
        }
        findViewById<TextView>(R.id.end_local).setOnClickListener {
            val intent = Intent(context, SelectCityActivityV2::class.java)
            toActivity(intent, endRequestCode)
        }
        // Builds the request from the current fields. Time is the date_time text parsed to
        // seconds, seats default to "1", and each end is a SeatBeanV2 serialised to a JSON string.
        // Latitude and longitude may be null if a point was never set.
        findViewById<Button>(R.id.send_btn).setOnClickListener {
            val gson = Gson()
            val args = HashMap<String, Any>()
            args.put("time", DateUtils.parseDateTimeToSeconds(findViewById<TextView>(R.id.date_time).text.toString()))
            args.put("seat_count", seatCount ?: "1")
            args.put("map_type", 0)
            val startBean = SeatBeanV2(startAddressId ?: "-1", addressname = findViewById<TextView>(R.id.start_local).text.toString(), city = startCity, latitude = startPoint?.latitude, longitude = startPoint?.longitude, address = startAddress, district = startDistrict)
            val endBean = SeatBeanV2(endAddressId ?: "-1", addressname = findViewById<TextView>(R.id.end_local).text.toString(), city = endCity, latitude = endPoint?.latitude, longitude = endPoint?.longitude, address = endAddress, district = endDistrict)
            args.put("start", gson.toJson(startBean))
            args.put("end", gson.toJson(endBean))
            presenter.joinTrip("wall", args)
        }

        findViewById<ImageView>(R.id.change_local).setOnClickListener {
            val l = findViewById<TextView>(R.id.start_local).text.toString()
            findViewById<TextView>(R.id.start_local).text = findViewById<TextView>(R.id.end_local).text.toString()
            findViewById<TextView>(R.id.end_local).text = l


            // Empty or null ids both end up as null after the swap, which the send handler then
            // turns into "-1".
            val tempId = startAddressId
            val tempEndId = endAddressId
            endAddressId = tempId.takeIf { !it.isNullOrEmpty() }
            startAddressId = tempEndId.takeIf { !it.isNullOrEmpty() }
            // The points are swapped only when both exist. If just one is set it stays on its own
            // side, even though the labels, cities, districts and addresses swap regardless.
            startPoint?.takeIf { endPoint != null }?.run {
                val temp = startPoint
                startPoint = endPoint
                endPoint = temp
            }
            val t1 = startCity
            startCity = endCity
            endCity = t1

            val t2 = startDistrict
            startDistrict = endDistrict
            endDistrict = t2

            val t3 = startAddress
            startAddress = endAddress
            endAddress = t3
            calculateRoute()
        }
    }

    /**
     * data[0] decides the case. A list is trip history; a String is shown as a toast and closes
     * the screen. The unchecked cast assumes the list holds HistoryTripBeanV2.
     */
    override fun onDataReceived(vararg data: Any?) {
        if (data[0] is java.util.ArrayList<*>) {
            val items = data[0] as java.util.ArrayList<HistoryTripBeanV2>
            historyTrips.clear()
            historyTrips.addAll(items)
            if (historyTrips.size > 0) {
                val history = historyTrips.get(0)
                findViewById<TextView>(R.id.history1_start_local).text = history.from_address
                findViewById<TextView>(R.id.history1_end_local).text = history.to_address
                // The first history trip also sets the default seat count. With one point still
                // missing, calculateRoute has not run yet.
                findViewById<TextView>(R.id.empty_seat).text = history.seat_count.toString()
                seatCount = history.seat_count.toString()
                if (historyTrips.size > 1) {
                    val history1 = historyTrips.get(1)
                    findViewById<TextView>(R.id.history2_start_local).text = history1.from_address
                    findViewById<TextView>(R.id.history2_end_local).text = history1.to_address
                }
            }
        } else if (data[0] is String) {
            ToastUtils.show2(data[0].toString())
            finish()
        }
    }

    private fun initSeatCountPicker() {
        seatCountPicker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // options1 indexes seatOptions; for example index 2 sets "3".
                findViewById<TextView>(R.id.empty_seat).text = seatOptions[options1].toString()
                seatCount = seatOptions[options1].toString()
                calculateRoute()
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, object : CustomListener {
            override fun customLayout(v: View) {
                val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                val ivCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                // returnData fires onOptionsSelect with the current wheel position, which updates
                // the label and recomputes the route; only then does dismiss close the picker.
                tvSubmit.setOnClickListener {
                    seatCountPicker?.returnData()
                    seatCountPicker?.dismiss()
                }
                ivCancel.setOnClickListener {
                    seatCountPicker?.dismiss()
                }
            }

        })
                .build<Any>()
        seatCountPicker?.setNPicker(seatOptions, null, null)
    }

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Pickable times run from now to 15 days ahead, and the wheel starts at now.
        endDate.add(Calendar.DAY_OF_MONTH, 15)
        //时间选择器
        timePicker = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {
                findViewById<TextView>(R.id.date_time).text = DateUtils.formatMillisToDateMinute(date.time)
                calculateRoute()
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_time, object : CustomListener {
            override fun customLayout(v: View) {
                val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                val ivCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                tvSubmit.setOnClickListener {
                    timePicker?.returnData()
                    timePicker?.dismiss()
                }
                ivCancel.setOnClickListener {
                    timePicker?.dismiss()
                }
            }
        }).setContentTextSize(18).setType(booleanArrayOf(true, true, true, true, true, false)).setLabel("-", "-", " ", ":", " ", " ").setLineSpacingMultiplier(2.5f).setTextColorCenter(ContextCompat.getColor(context, R.color.textBlack)).setTextXOffset(0, 0, 0, 40, 0, -40).isDialog(true).setDividerColor(-14373475).build()
    }

    private fun calculateRoute() {
        // All three values must be non-null. This is also the only point where map panning stops
        // driving the start point, since the camera listener is removed below.
        if (startPoint != null && endPoint != null && seatCount != null) {
            findViewById<LinearLayout>(R.id.total_tab).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.history_tab).visibility = View.GONE
            findViewById<Button>(R.id.send_btn).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.change_local).visibility = View.VISIBLE
            // Straight-line distance in metres. Dividing by 1000 and formatting with two decimals
            // turns 12345.6 m into "12.35Km". The driving result later overwrites this text.
            val distance = AMapUtils.calculateLineDistance(LatLng(startPoint!!.latitude, startPoint!!.longitude), LatLng(endPoint!!.latitude, endPoint!!.longitude))
            val df = DecimalFormat("###.00")
            findViewById<TextView>(R.id.total_km).text = "${df.format(distance / 1000)}Km"
            val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
            // Requests a single default driving route with no waypoints or avoid areas. The answer
            // arrives in onDriveRouteSearched.
            val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
            routeSearch?.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
            aMap?.setOnCameraChangeListener(null)
        }
    }

    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, rCode: Int) {
        // The map is cleared before the result code is checked, so a failed search still removes
        // the pin and the POI markers.
        aMap?.clear()
        if (rCode == 1000 && driveRouteResult != null) {
            val drivePath = driveRouteResult.paths
            if ((drivePath != null) && (drivePath.size > 0)) {
                val dp = drivePath[0]
                // Only the first path is drawn. zoomToSpan fits the camera to the route.
                val drivingRouteOverlay = DrivingRouteOverlay(context, aMap, dp, driveRouteResult.startPos, driveRouteResult.targetPos, null)
                drivingRouteOverlay.setNodeIconVisibility(false)
                drivingRouteOverlay.setMarkerDraggable(false)
                drivingRouteOverlay.removeFromMap()
                drivingRouteOverlay.addToMap()
                drivingRouteOverlay.zoomToSpan()
                val dis = dp.distance
                val duration = dp.duration
                // Metres at or above 1000 are shown divided by 1000, so 12345 gives "12.345KM";
                // 800 gives "800.0M".
                if (dis >= 1000) {
                    findViewById<TextView>(R.id.total_km).text = "${dis / 1000}KM"
                } else {
                    findViewById<TextView>(R.id.total_km).text = "${dis}M"
                }
                // Duration is in seconds. 3725 gives "1H2MIN". Exactly 3600 fails the strict test
                // and shows "60MIN", and 45 shows "45S".
                if (duration > 3600) {
                    findViewById<TextView>(R.id.total_time).text = "${(duration / 3600)}H${((duration % 3600) / 60)}MIN"
                } else {
                    if (duration >= 60) {
                        findViewById<TextView>(R.id.total_time).text = "${duration / 60}MIN"
                    } else {
                        findViewById<TextView>(R.id.total_time).text = "${duration}S"
                    }
                }
            }
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) {
    }

    override fun onRideRouteSearched(result: RideRouteResult?, rCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, rCode: Int) {
    }

    override fun showMessage(message: String) {
    }

    /**
     * Reads the extras "Local", "Point", "city", "addressId", "address" and "district" into the
     * start or end fields, depending on the request code. An extra that is missing leaves the old
     * value, except addressId, where 0 or absence resets the id to null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == startRequestCode && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("Local")?.let {
                findViewById<TextView>(R.id.start_local).text = it
            }
            data?.getParcelableExtra<LatLonPoint>("Point")?.let {
                startPoint = it
            }
            data?.getStringExtra("city")?.let {
                startCity = it
            }
            if (data?.getIntExtra("addressId", 0) != null && data?.getIntExtra("addressId", 0) != 0) {
                startAddressId = data?.getIntExtra("addressId", 0).toString()
                Logger.logDebug("-------id ::" + startAddressId)
            } else {
                startAddressId = null
                Logger.logDebug("-------id null ")
            }
            data?.getStringExtra("address")?.let {
                startAddress = it
            }
            data?.getStringExtra("district")?.let {
                startDistrict = it
            }
        } else if (requestCode == endRequestCode && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("Local")?.let {
                findViewById<TextView>(R.id.end_local).text = it
            }
            data?.getParcelableExtra<LatLonPoint>("Point")?.let {
                endPoint = it
            }
            data?.getStringExtra("city")?.let {
                endCity = it
            }
            if (data?.getIntExtra("addressId", 0) != null && data?.getIntExtra("addressId", 0) != 0) {
                endAddressId = data?.getIntExtra("addressId", 0).toString()
                Logger.logDebug("-------id:::" + endAddressId)
            } else {
                endAddressId = null
                Logger.logDebug("-------id  null")
            }
            data?.getStringExtra("address")?.let {
                endAddress = it
            }
            data?.getStringExtra("district")?.let {
                endDistrict = it
            }
        }
        // Runs on every result, cancelled ones included. It redraws the route only if both points
        // and the seat count are set.
        calculateRoute()
    }

    private object CircularEaseInOutInterpolator : Interpolator {
        /**
         * Quadratic on the first half and circular on the second, with values 0 → 0.375 → 0.5 →
         * about 0.067 → 0 at v = 0, 0.25, 0.5, 0.75 and 1, so a translate animation goes out
         * halfway and comes back.
         */
        override fun getInterpolation(v: Float): Float {
            return if (v <= 0.5) (0.5f - 2.0 * (0.5 - v) * (0.5 - v)).toFloat() else (0.5f - sqrt(((v - 0.5f) * (1.5f - v)).toDouble())).toFloat()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // AMap's MapView needs every activity lifecycle call forwarded to it; this one and the
        // three below do that.
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }
}
