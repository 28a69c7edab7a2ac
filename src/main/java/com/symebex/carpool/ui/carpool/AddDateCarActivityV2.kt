/*
 * Lets the user set a trip's start and end on an AMap map, pick a departure time and submit the
 * trip through the bound presenter. While the camera listener is attached, each pause of the map
 * triggers a reverse geocode, then a nearby POI search, and both results overwrite the start label
 * and startPoint. End points come from SelectCityActivityV2 results or saved history rows, which
 * can also replace the start. Once both points exist, updateRouteInfo shows a straight-line
 * distance, requests a driving route whose result redraws the map and labels, and detaches the
 * camera listener. The start/end id, point, city, address and district fields are kept as pairs,
 * swapped together by the swap button and serialized into SeatBeanV2 on send.
 */
package com.symebex.carpool.ui.carpool

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.symebex.carpool.R
import com.symebex.carpool.bean.HistoryTripBeanV2
import com.symebex.carpool.bean.SeatBeanV2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.symebex.carpool.utils.DateUtils
import com.symebex.carpool.utils.DrivingRouteOverlay
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.common_utils.DensityUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.google.gson.Gson
import java.text.DecimalFormat
import java.util.Calendar

@BindPresenter(CarPoolPresenter::class)
class AddDateCarActivityV2 : AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(),
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, CarPoolView {


    private var timePicker: TimePickerView? = null
    private var aMap: AMap? = null
    private var geocodeSearch: GeocodeSearch? = null
    private var routeSearch: RouteSearch? = null
    private var currentPoint: LatLonPoint? = null
    private var centerMarker: Marker? = null
    private var startAddressId: String? = null
    private var endAddressId: String? = null
    private var startPoint: LatLonPoint? = null
    private var endPoint: LatLonPoint? = null
    /**
     * Set before the camera snaps to a very close POI, so the camera-change finish that the snap
     * causes skips the reverse geocode once and only clears this flag.
     */
    private var suppressGeocode: Boolean = false
    /**
     * Last fix from the location listener; stays null until the first fix, and
     * showCurrentLocationMarker then places its icon at latitude 0, longitude 0.
     */
    private var myLocation: Location? = null

    /**
     * Filled by onDataReceived; only the first two entries are shown and used by the two history
     * rows.
     */
    private val historyTrips = ArrayList<HistoryTripBeanV2>()

    private var startCity = ""
    private var endCity = ""

    /**
     * The two request codes tell onActivityResult whether the picked place fills the start or the
     * end fields.
     */
    private val startRequestCode = 2121
    private val endRequestCode = 1124


    /**
     * Address and district strings go into the SeatBeanV2 payload and are swapped with their
     * start/end partners by the swap button.
     */
    private var startAddress: String? = null
    private var endAddress: String? = null
    private var startDistrict: String? = null
    private var endDistrict: String? = null


    @SuppressLint("SetTextI18n")
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, rCode: Int) {
        aMap?.clear()
        if (rCode == 1000 && driveRouteResult != null) {
            val paths = driveRouteResult.paths
            if (paths != null && paths.size > 0) {
                val drivePath = paths[0]
                val drivingRouteOverlay = DrivingRouteOverlay(
                        context, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null)
                drivingRouteOverlay.setNodeIconVisibility(false)
                drivingRouteOverlay.setIsColorfulline(false)
                drivingRouteOverlay.removeFromMap()
                drivingRouteOverlay.addToMap()
                // The camera move caused by fitting the route does not restart geocoding, because
                // updateRouteInfo has already removed the camera listener.
                drivingRouteOverlay.zoomToSpan()
                Logger.logDebug("------时间：" + drivePath.duration + "  距离：" + drivePath.distance)
                val usedTime = drivePath.duration
                val usedKm = drivePath.distance
                // Distance is in metres: from 1000 upward it is divided by 1000 and labelled KM,
                // otherwise it is labelled M.
                if (usedKm >= 1000) {
                    findViewById<TextView>(R.id.total_km).text = (usedKm / 1000).toString() + "KM"
                } else {
                    findViewById<TextView>(R.id.total_km).text = usedKm.toString() + "M"
                }
                // Duration is in seconds, e.g. 3725 gives 1H (3725/3600) and 2MIN (125/60).
                // Exactly 3600 is not above 3600, so it shows 60MIN.
                if (usedTime > 3600) {
                    findViewById<TextView>(R.id.total_time).text = (usedTime / 3600).toString() + "H" + (usedTime % 3600 / 60).toString() + "MIN"
                } else if (usedTime >= 60) {
                    findViewById<TextView>(R.id.total_time).text = (usedTime / 60).toString() + "MIN"
                } else {
                    findViewById<TextView>(R.id.total_time).text = usedTime.toString() + "S"
                }

            }
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
    }

    override fun onPoiItemSearched(item: PoiItem?, errorCode: Int) {
    }

    override fun onGeocodeSearched(result: GeocodeResult?, errorCode: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_date_car_v2)
        // MapView must receive onCreate with the saved state before its map is used; the lifecycle
        // overrides below forward the matching calls.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    override fun initView() {
        aMap = findViewById<MapView>(R.id.mapView).map
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked))
        myLocationStyle.myLocationType(0)
        // A location update every 2000 ms; each one recenters the camera through the listener
        // below.
        myLocationStyle.interval(2000L)
        myLocationStyle.showMyLocation(true)
        aMap?.mapType = AMap.MAP_TYPE_NORMAL
        aMap?.myLocationStyle = myLocationStyle
        aMap?.uiSettings?.isMyLocationButtonEnabled = true
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap?.isMyLocationEnabled = true
        //初始化routeSearch 对象
        routeSearch = RouteSearch(this)
        routeSearch!!.setRouteSearchListener(this)
        // Each fix animates the camera to zoom 15. While the camera listener is attached, that
        // move ends in onCameraChangeFinish and so starts a new reverse geocode of the map center.
        aMap?.setOnMyLocationChangeListener { location ->
            myLocation = location
            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15F))
        }
        aMap?.setOnMapLoadedListener {
            // The center pin is placed in screen pixels, so it waits until the map has loaded and
            // a projection is available.
            addCenterMarker()
        }
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch!!.setOnGeocodeSearchListener(this)
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                // The camera target becomes the candidate start. It is reverse geocoded within 150
                // m and the pin bounces, unless a POI snap set suppressGeocode.
                currentPoint = LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude)
                //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                if (!suppressGeocode) {
                    val query = currentPoint?.let { RegeocodeQuery(it, 150f, GeocodeSearch.AMAP) }
                    if (query != null) {
                        geocodeSearch?.getFromLocationAsyn(query)
                    }
                    animateCenterMarker()
                } else {
                    suppressGeocode = false
                }
            }
        })


    }

    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, errorCode: Int) {
        // Code 1000 is treated as success. A failed query or a missing address leaves all start
        // fields unchanged and starts no POI search.
        if (errorCode != 1000 || regeocodeResult.regeocodeAddress == null) return
        val cityCode = regeocodeResult.regeocodeAddress.cityCode
        //PoiSearch.Query参数1：搜索关键字、参数2：poi搜索类型、参数3：poi搜索区域
        val query = PoiSearch.Query("", "", cityCode)
        query.pageSize = 5
        query.pageNum = 0
        val search = PoiSearch(this, query)
        search.setOnPoiSearchListener(this)
        search.bound = PoiSearch.SearchBound(regeocodeResult.regeocodeQuery.point, 80, true)
        search.searchPOIAsyn()

        // Start fields take the geocoded address at once; the POI result, arriving later, may
        // replace the label and startPoint but keeps startAddress, startDistrict and startCity.
        findViewById<TextView>(R.id.start_local).text = regeocodeResult.regeocodeAddress.formatAddress
        startAddressId = null
        startPoint = regeocodeResult.regeocodeQuery.point
        startCity = regeocodeResult.regeocodeAddress.city

        startAddress = regeocodeResult.regeocodeAddress.formatAddress
        // Province, city and district are joined with no separator.
        startDistrict = regeocodeResult.regeocodeAddress.province + regeocodeResult.regeocodeAddress.city + regeocodeResult.regeocodeAddress.district

    }

    override fun onPoiSearched(result: PoiResult?, errorCode: Int) {
        // The nearest POI becomes the start label and point. When zoomed in past 18, the map is
        // redrawn with POI markers; if that POI is under 10 m away, the camera snaps to it at zoom
        // 20 and the next geocode is suppressed so the snap does not start the geocode and POI
        // cycle again. At zoom 18 or below, only the pin and location icon are redrawn.
        if (errorCode == 1000) {
            if (result != null && !result.pois.isNullOrEmpty()) {
                findViewById<TextView>(R.id.start_local).text = result.pois[0].title
                startPoint = result.pois[0].latLonPoint
                startAddressId = null
                val cameraPosition = aMap?.cameraPosition
                if (cameraPosition != null) {
                    if (cameraPosition.zoom > 18) {
                        showCurrentLocationMarker()
                        addPoiMarkers(result.pois)
                        if (result.pois[0].distance < 10) {
                            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(result.pois[0].latLonPoint.latitude,
                                    result.pois[0].latLonPoint.longitude), 20f))
                            suppressGeocode = true
                            findViewById<TextView>(R.id.start_local).text = result.pois[0].title
                            startPoint = result.pois[0].latLonPoint
                            startAddressId = null
                        }
                    } else {
                        showCurrentLocationMarker()
                    }
                }
            }

        }
    }

    private fun showCurrentLocationMarker() {
        // Clearing removes every marker and overlay, so the center pin is re-added before the
        // location icon.
        aMap?.clear()
        addCenterMarker()
        aMap?.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked))
                .position(LatLng(myLocation?.latitude ?: 0.toDouble(), myLocation?.longitude ?: 0.toDouble())))
    }

    private fun addPoiMarkers(pois: List<PoiItem>) {
        // Each POI gets its own marker, drawn from a freshly inflated layout that shows the POI
        // title.
        pois.forEach {
            val markerView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.layout_googlemap_marker, null, false)
            aMap?.addMarker(MarkerOptions().position(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude)).icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context, markerView, it.title))))
        }
    }

    /**
     * The view is never attached to a window: it is measured against the screen size, laid out at
     * its measured size and drawn into an ARGB_8888 bitmap. The context must be an Activity
     * because of the cast below.
     */
    private fun createMarkerBitmap(context: Context, markView: View, title: String): Bitmap {
        //获取组件
        val name = markView.findViewById<TextView>(R.id.title_googlemap)
        val name_hint = markView.findViewById<TextView>(R.id.title_googlemap_hint)
        val image = markView.findViewById<ImageView>(R.id.markerImg)

        name.text = title
        name_hint.text = title
        image.setImageDrawable(context.resources.getDrawable(R.drawable.shape_ring_green))

        val displayMetrics = DisplayMetrics()
        val windowManager = (context as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        markView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        markView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
        markView.layout(0, 0, markView.measuredWidth, markView.measuredHeight)
        markView.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(markView.measuredWidth, markView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        markView.draw(canvas)
        return bitmap
    }

    private fun addCenterMarker() {
        // The pin is fixed to the screen pixel of the camera target, so it stays at screen center
        // while the map pans. A null projection puts it at pixel 0,0, and z-index 1 draws it above
        // the other markers.
        val position = aMap?.cameraPosition?.target
        val screenPosition: Point? = aMap?.projection?.toScreenLocation(position)
        centerMarker = aMap?.addMarker(MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)))
        centerMarker?.setPositionByPixels(screenPosition?.x ?: 0, screenPosition?.y ?: 0)
        centerMarker?.setZIndex(1F)
    }

    /**
     * The target is the point 125 dp above the pin's screen position, animated over 600 ms. The
     * hump interpolator peaks at 0.5, so the pin rises about half that distance (about 62 dp) and
     * drops back.
     */
    fun animateCenterMarker() {
        if (centerMarker != null) {
            val markerPosition = centerMarker!!.position
            val startedPoint: Point? = aMap?.projection?.toScreenLocation(markerPosition)
            if (startedPoint != null) {
                startedPoint.y = startedPoint.y.minus(DensityUtils.dp2px(this, 125f))
            }
            val startLatLng = aMap?.projection?.fromScreenLocation(startedPoint)

            val animation = TranslateAnimation(startLatLng)
            animation.interpolator = CircularEaseInOutInterpolator
            animation.duration = 600

            centerMarker?.setAnimation(animation)
            centerMarker?.startAnimation()
        }
    }


    override fun initData() {
        // The default departure is now plus 5 minutes (60 * 5 * 1000 = 300000 ms), in the same
        // text format the send button parses back.
        findViewById<TextView>(R.id.date_time).text = DateUtils.formatMillisToDateMinute((Calendar.getInstance().time?.time ?: 0L) + 60 * 5 * 1000)
        showTimePicker()
        presenter.loadTripsHistoryV2("2")
    }


    override fun initEvent() {
        findViewById<RelativeLayout>(R.id.select_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                timePicker?.show()
            }
        })

        findViewById<LinearLayout>(R.id.history1_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each history row does nothing until at least that many trips have loaded. It
                // then fills both ends, including saved address ids, and recomputes the route.
                if (historyTrips.size > 0) {
                    val historyTrip = historyTrips[0]
                    findViewById<TextView>(R.id.start_local).text = historyTrip.from_address
                    findViewById<TextView>(R.id.end_local).text = historyTrip.to_address
                    startPoint = LatLonPoint(historyTrip.from_latitude, historyTrip.from_longitude)
                    endPoint = LatLonPoint(historyTrip.to_latitude, historyTrip.to_longitude)
                    startAddressId = historyTrip.startpid.toString()
                    endAddressId = historyTrip.endpid.toString()
                    updateRouteInfo()
                }
            }
        })



        findViewById<LinearLayout>(R.id.history2_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (historyTrips.size > 1) {
                    val historyTrip = historyTrips[1]
                    findViewById<TextView>(R.id.start_local).text = historyTrip.from_address
                    findViewById<TextView>(R.id.end_local).text = historyTrip.to_address
                    startAddressId = historyTrip.startpid.toString()
                    endAddressId = historyTrip.endpid.toString()
                    startPoint = LatLonPoint(historyTrip.from_latitude, historyTrip.from_longitude)
                    endPoint = LatLonPoint(historyTrip.to_latitude, historyTrip.to_longitude)
                    updateRouteInfo()
                }
            }
        })


        findViewById<TextView>(R.id.start_local).setOnClickListener(View.OnClickListener {
            // The picker's result is handled in onActivityResult under this request code.
            val intent = Intent(context, SelectCityActivityV2::class.java)
            toActivity(intent, startRequestCode)
        })
        findViewById<TextView>(R.id.end_local).setOnClickListener(View.OnClickListener {
            val intent = Intent(context, SelectCityActivityV2::class.java)
            toActivity(intent, endRequestCode)
        })


        findViewById<Button>(R.id.send_btn).setOnClickListener(View.OnClickListener {
            val gson = Gson()

            val params = HashMap<String, Any>()
            // The time is read back from the label text, so the label must keep the format that
            // DateUtils.parseDateTimeToSeconds accepts.
            val timeStamp = DateUtils.parseDateTimeToSeconds(findViewById<TextView>(R.id.date_time).text.toString())
            params.put("time", timeStamp)
            params.put("map_type", 0)
            // A missing address id is sent as "-1", and a missing point sends null coordinates.
            val start = SeatBeanV2(startAddressId ?: "-1", null, findViewById<TextView>(R.id.start_local).text.toString(),
                    startCity,
                    startPoint?.latitude,
                    startPoint?.longitude, startAddress, startDistrict)

            val end = SeatBeanV2(endAddressId ?: "-1", null, findViewById<TextView>(R.id.end_local).text.toString(),
                    endCity,
                    endPoint?.latitude,
                    endPoint?.longitude, endAddress, endDistrict)

            params.put("start", gson.toJson(start))
            params.put("end", gson.toJson(end))
            // A String reply arriving in onDataReceived closes this screen.
            presenter.joinTrip("info", params)
        })

        findViewById<ImageView>(R.id.change_local).setOnClickListener(View.OnClickListener {
            val temp = findViewById<TextView>(R.id.start_local).text.toString()
            findViewById<TextView>(R.id.start_local).text = findViewById<TextView>(R.id.end_local).text.toString()
            findViewById<TextView>(R.id.end_local).text = temp

            val tempPlaceId = startAddressId
            val tempPlaceId2 = endAddressId
            // Empty ids become null, so sending turns them into "-1".
            startAddressId = if (tempPlaceId2 != null && tempPlaceId2.isNotEmpty()) tempPlaceId2 else null
            endAddressId = if (tempPlaceId != null && tempPlaceId.isNotEmpty()) tempPlaceId else null

            // Points are swapped only when both exist, while the labels, cities, districts and
            // addresses are always swapped.
            if (startPoint != null && endPoint != null) {
                val temp2 = startPoint
                startPoint = endPoint
                endPoint = temp2
            }

            val temp_city = startCity
            startCity = endCity
            endCity = temp_city
            val temp_district = endDistrict
            endDistrict = startDistrict
            startDistrict = temp_district

            val temp_address = endAddress
            endAddress = startAddress
            startAddress = temp_address


            updateRouteInfo()
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each extra replaces its field only when present. A missing or zero addressId clears the
        // id. updateRouteInfo runs for every result, including cancels, but does nothing unless
        // both points are set.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == startRequestCode && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("Local")?.let { findViewById<TextView>(R.id.start_local).text = it }
            data?.getParcelableExtra<LatLonPoint>("Point")?.let { startPoint = it }
            data?.getStringExtra("city")?.let { startCity = it }

            if (data != null && data.getIntExtra("addressId", 0) != 0) {
                startAddressId = data.getIntExtra("addressId", 0).toString()
            } else {
                startAddressId = null
            }
            data?.getStringExtra("address")?.let { startAddress = it }
            data?.getStringExtra("district")?.let { startDistrict = it }
        } else if (requestCode == endRequestCode && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("Local")?.let { findViewById<TextView>(R.id.end_local).text = it }
            data?.getParcelableExtra<LatLonPoint>("Point")?.let { endPoint = it }
            data?.getStringExtra("city")?.let { endCity = it }
            if (data != null && data.getIntExtra("addressId", 0) != 0) {
                endAddressId = data.getIntExtra("addressId", 0).toString()
            } else {
                endAddressId = null
            }
            Logger.logDebug("-----end id: "+endAddressId)
            data?.getStringExtra("address")?.let { endAddress = it }
            data?.getStringExtra("district")?.let { endDistrict = it }
        }
        updateRouteInfo()
    }


    private fun showTimePicker() {

        // The picker opens at now and allows now to 15 days ahead. Seconds are hidden by the last
        // false in setType.
        val instance = Calendar.getInstance()

        val instance1 = Calendar.getInstance()
        val instance2 = Calendar.getInstance()
        instance2.add(Calendar.DATE, 15)
        timePicker = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            findViewById<TextView>(R.id.date_time).text = DateUtils.formatMillisToDateMinute(date.time)
            updateRouteInfo()
        }).
                setDate(instance)
                .setRangDate(instance1, instance2).setLayoutRes(R.layout.pickerview_custom_time,
                        object : CustomListener {
                            override fun customLayout(v: View) {
                                var tv_finish = v.findViewById<TextView>(R.id.tv_finish)
                                var tv_cancel = v.findViewById<TextView>(R.id.tv_cancel)
                                tv_finish.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {

                                        // returnData fires the OnTimeSelectListener above, which
                                        // rewrites the time label and recomputes the route.
                                        timePicker?.returnData()
                                        timePicker?.dismiss()
                                    }

                                })
                                tv_cancel.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        timePicker?.dismiss()
                                    }

                                })
                            }
                        }
                ).setContentTextSize(18)
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("-", "-", " ", ":", " ", " ")
                .setLineSpacingMultiplier(2.5f)
                .setTextColorCenter(ContextCompat.getColor(context, R.color.textBlack))
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(true)
                .setDividerColor(0xFF24AD9D.toInt())
                .build()
    }


    private fun updateRouteInfo() {
        // Nothing happens until both points are set. The straight-line distance uses the pattern
        // ###.00, e.g. 12340 m gives 12.34Km and 500 m gives .50Km. It is later replaced by the
        // driving route result.
        if (startPoint != null && endPoint != null) {
            findViewById<LinearLayout>(R.id.total_tab).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.history_tab).visibility = View.GONE
            findViewById<Button>(R.id.send_btn).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.change_local).visibility = View.VISIBLE
            val distance = AMapUtils.calculateLineDistance(LatLng(startPoint!!.latitude, startPoint!!.longitude), LatLng(endPoint!!.latitude, endPoint!!.longitude))
            val format = DecimalFormat("###.00")
            findViewById<TextView>(R.id.total_km).text = format.format((distance / 1000).toDouble()) + "Km"
            val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
            val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
            routeSearch?.calculateDriveRouteAsyn(query)
            // Removing the camera listener stops map panning from overwriting the start point, and
            // it is never reattached in this class.
            aMap?.setOnCameraChangeListener(null)
        }
    }

    override fun onDataReceived(vararg data: Any?) {
        // A list reply is trip history, and only its first two trips are shown. A String reply is
        // shown as a toast and closes the activity.
        if (data[0] is ArrayList<*>) {
            val histories = data[0] as ArrayList<HistoryTripBeanV2>
            historyTrips.clear()
            historyTrips.addAll(histories)
            if (historyTrips.size > 0) {
                val history = historyTrips[0]
                findViewById<TextView>(R.id.history1_start_local).text = history.from_address
                findViewById<TextView>(R.id.history1_end_local).text = history.to_address
                if (historyTrips.size > 1) {
                    val history = historyTrips[1]
                    findViewById<TextView>(R.id.history2_start_local).text = history.from_address
                    findViewById<TextView>(R.id.history2_end_local).text = history.to_address
                }
            }
        } else if (data[0] is String) {
            ToastUtils.show2(data[0].toString())
            this.finish()
        }
    }

    override fun showMessage(msg: String?) {

    }

    override fun onDestroy() {
        super.onDestroy()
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


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }


}
