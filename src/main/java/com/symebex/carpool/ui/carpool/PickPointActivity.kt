/*
 * Lets the user pick a place on an AMap map and returns it to the calling activity. A pin is fixed
 * at the screen centre. Each time the camera settles, the centre is reverse-geocoded, and that
 * result starts a nearby POI search. The first POI hit replaces the shown address, and when the
 * map is zoomed past 18 it is drawn with the other POIs as labelled markers. These async callbacks
 * share state through fields (centerPoint, city, address, region, skipCameraMove), and the confirm
 * button packs those fields into the result intent. initView must run before initEvent, because
 * the camera listener is registered on the map that initView fetches.
 */
package com.symebex.carpool.ui.carpool

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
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
import com.symebex.carpool.R
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.common_utils.DensityUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_pick_point_amap.*

@BindPresenter(value = CarPoolPresenter::class)
class PickPointActivity:
        AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>()
        ,GeocodeSearch.OnGeocodeSearchListener
        ,PoiSearch.OnPoiSearchListener
        ,CarPoolView{
    // Null until initView reads it from mapView; every use goes through ?. so calls made earlier
    // silently do nothing.
    private var map: AMap? = null

    // Latest fix from the map's location listener; while it is still null the location marker is
    // drawn at 0,0.
    private var myLocation: Location? = null

    // Camera target after the last finished move; both the reverse-geocode query and the confirmed
    // result read it, and a null value sends 0,0 as the result point.
    private var centerPoint :LatLonPoint? = null

    private var geocodeSearch: GeocodeSearch? = null

    // Replaced on every placeScreenMarker call, since map.clear() in addMyLocationMarker removes
    // the previous pin.
    private var screenMarker: Marker? = null

    // city stays empty and address and region stay null until a reverse geocode succeeds, so
    // confirming earlier puts those values into the result.
    private var city = ""

    private var address: String? = null
    private var region: String? = null

    // set after a programmatic camera move so the next camera-finish event does not search again
    private var skipCameraMove = false

    override fun onDataReceived(vararg data: Any?) {
    }

    override fun showMessage(msg: String?) {

    }


    // Only a result code of 1000 with an address is handled; any other outcome leaves the shown
    // address and the fields as they were.
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, resultCode: Int) {
        if (resultCode != 1000 || regeocodeResult == null || regeocodeResult.regeocodeAddress == null) return
        val regeocodeAddress=regeocodeResult.regeocodeAddress
        val cityCode=regeocodeAddress.cityCode
        // Searches around the point that was sent with the query, which can differ from
        // centerPoint if the camera moved while the request was in flight.
        PlaceSearch(cityCode, regeocodeResult.regeocodeQuery.point)
        tv_address.setText(regeocodeResult.regeocodeAddress.formatAddress)
        city = regeocodeResult.regeocodeAddress.city
        address = regeocodeResult.regeocodeAddress.formatAddress
        // Plain concatenation with no separator, e.g. province "A", city "B", district "C" gives
        // "ABC"; this is what the result intent calls "district".
        region = regeocodeResult.regeocodeAddress.province + regeocodeResult.regeocodeAddress.city + regeocodeResult.regeocodeAddress.district
    }

    override fun onGeocodeSearched(result: GeocodeResult?, resultCode: Int) {

    }

    override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
        // An empty POI list leaves the reverse-geocoded address on screen.
        if(resultCode == 1000&&result!=null&&!result.pois.isNullOrEmpty()){
            tv_address.text = result.pois[0].title
            map?.cameraPosition?.let { cameraPosition ->
                if (cameraPosition.zoom>18){
                    addMyLocationMarker()

                    addPoiMarkers(result.pois)

                    // pois[0] is taken as the nearest hit; within 10 m the camera snaps onto it at
                    // zoom 20.
                    if(result.pois[0].distance<10){
                        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            LatLng(result.pois[0].latLonPoint.latitude,result.pois[0].latLonPoint.longitude),20f
                        ))
                        // The snap ends in a camera-finish event, and without this flag that event
                        // would run a new reverse geocode and POI search for the snapped position.
                        skipCameraMove=true
                        tv_address.text = result.pois[0].title
                    }
                }else{
                    addMyLocationMarker()
                }
            }
        }
    }

    private fun addMyLocationMarker() {
        // Removes every marker, including the centre pin, so the pin is re-added before the
        // location marker.
        map?.clear()

        placeScreenMarker()

        map?.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked))
                .position(
                    LatLng(
                        myLocation?.latitude ?: 0.0, myLocation?.longitude ?: 0.0
                    )
                )
        )
    }

    private fun addPoiMarkers(pois: List<PoiItem>) {
        for (poi in pois) {
            // A fresh view is inflated per POI because createMarkerBitmap writes its title into,
            // measures and draws the view it receives.
            var layoutInflater=getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view=layoutInflater.inflate(R.layout.layout_googlemap_marker,null,false)
            map?.addMarker(
                MarkerOptions()
                    .position(
                        LatLng(
                            poi.latLonPoint.latitude,
                            poi.latLonPoint.longitude
                        )
                    )
                    .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context,view,poi.title)))
            )
        }
    }

    // Renders the marker layout off-screen: title and hint both get s, the view is measured
    // against the screen size, laid out at its measured size and drawn into a bitmap of that size.
    // context must be an Activity because of the cast.
    private fun createMarkerBitmap(context: Context, tempView: View, s: String): Bitmap {
        val markerTitle=tempView.findViewById<TextView>(R.id.title_googlemap)
        val markerHint=tempView.findViewById<TextView>(R.id.title_googlemap_hint)
        val markerIcon=tempView.findViewById<ImageView>(R.id.markerImg)

        markerTitle.text = s
        markerHint.text = s
        markerIcon.setImageDrawable(context.resources.getDrawable(R.drawable.shape_ring_green))

        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
       // 设置自定义的Marker覆盖物的宽高
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tempView.layoutParams=lp
        tempView.measure(dm.widthPixels,dm.heightPixels)
        tempView.layout(0,0,tempView.measuredWidth,tempView.measuredHeight)
        tempView.buildDrawingCache()
        val canvasBitmap = Bitmap.createBitmap(tempView.measuredWidth,
                tempView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(canvasBitmap)
        tempView.draw(canvas)
        return canvasBitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_point_amap)
        mapView.onCreate(savedInstanceState)
        initView()
        initEvent()

    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // mapView.onCreate has already run in onCreate, so the map can be fetched here.
        map = mapView.map

        var myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));//设置小蓝点的图标
        myLocationStyle.myLocationType(0);
        // Location updates every 2000 ms.
        myLocationStyle.interval(2000)
        myLocationStyle.showMyLocation(true)
        map?.mapType = AMap.MAP_TYPE_NORMAL

        map?.setMyLocationStyle(myLocationStyle);
        map?.uiSettings?.isMyLocationButtonEnabled = true
        map?.isMyLocationEnabled = true
        // Every fix recentres the camera at zoom 15, so the camera-finish handler in initEvent
        // then searches the new centre unless skipCameraMove is set.
        map?.setOnMyLocationChangeListener {location->
            myLocation=location
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude,location.longitude),15f
            ))
        }

        // The pin is placed only once the map has loaded, so the projection can turn the camera
        // target into screen pixels.
        map?.setOnMapLoadedListener {
            placeScreenMarker()
        }

    }

    override fun initEvent() {
        map?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cp: CameraPosition) {

            }

            // centerPoint is updated even when the search is skipped, so the confirmed point
            // always matches the last settled camera.
            override fun onCameraChangeFinish(cp: CameraPosition) {
                centerPoint = LatLonPoint(cp.target.latitude, cp.target.longitude)

                if(!skipCameraMove)
                {
                    searchAddressAtCenter()
                    animateScreenMarker()
                }
                else
                {
                    skipCameraMove = false
                }
            }
        })

        geocodeSearch = GeocodeSearch(this)
        geocodeSearch?.setOnGeocodeSearchListener(this)

        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The address view is filled only by a successful geocode or POI search, so
                // confirming is refused until one has arrived.
                if(tv_address.text.toString().length>0){
                    val data = intent
                    // A name typed by the user wins over the looked-up address.
                    val locationName=if(et_place_name.text.length==0) tv_address.text.toString() else et_place_name.text.toString()
                    data.putExtra("Local", locationName)
                    data.putExtra("Point", LatLonPoint(centerPoint?.latitude ?: 0.0,centerPoint?.longitude ?: 0.0))
                    data.putExtra("city", city)
                    data.putExtra("address", address)
                    data.putExtra("district", region)
                    // The incoming intent is reused as the result data and returned with result
                    // code 102.
                    setResult(102, data)
                    finish()
                }else{
                    ToastUtils.show2(resources.getString(R.string.pick_a_address))
                }
            }
        })
    }

    private fun placeScreenMarker() {
        // Converts the camera target to a pixel position so the pin can be fixed on screen; it
        // falls back to 0,0 if the projection is unavailable.
        val centerPoint: LatLng? = map?.cameraPosition?.target
        val screenPosition: Point? = map?.projection?.toScreenLocation(centerPoint)

        screenMarker = map?.addMarker(MarkerOptions()
                .anchor(.5f, .5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)))

        screenMarker?.let {
            it.setPositionByPixels(screenPosition?.x?: 0, screenPosition?.y?: 0)
            // A zIndex of 1 draws the pin above the location and POI markers, which use the
            // default.
            it.zIndex=1.0f
        }
    }

    // Asks for the address within 200 m of centerPoint, with coordinates in AMap's system; the
    // answer arrives in onRegeocodeSearched.
    fun searchAddressAtCenter() {
        if (centerPoint != null) {

            val query = RegeocodeQuery(this.centerPoint, 200f, GeocodeSearch.AMAP)

            geocodeSearch?.getFromLocationAsyn(query)

        }
    }


    fun animateScreenMarker() {
        if (this.screenMarker != null) {
            val lng= this.screenMarker?.position

            val targetPoint = map?.projection?.toScreenLocation(lng)

            targetPoint?.let {
                // Screen y grows downward, so subtracting 125 dp puts the target that far above
                // the pin.
                it.y-= DensityUtils.dp2px(this@PickPointActivity, 125f)
            }

            val target = map?.projection?.fromScreenLocation(targetPoint)
            val animation =TranslateAnimation(target)

            // With this interpolator the pin rises halfway to the target and comes back, so the
            // 600 ms animation reads as a hop.
            animation.setInterpolator(CircularEaseInterpolator)
            animation.setDuration(600)
            this.screenMarker?.setAnimation(animation)
            this.screenMarker?.startAnimation()

        } else Log.e("ama", "screenMarker is null")
    }


    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    // Searches with an empty keyword and type, so any POI in the city can match, as long as it
    // lies inside the bound set below.
    private fun PlaceSearch(cityCode: String?, point: LatLonPoint?) {
        val query = PoiSearch.Query("", "", cityCode)
        // Only the first page of 5 results is fetched.
        query.pageSize = 5
        query.pageNum = 0
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // An 80 m circle around the point, with the third argument asking for distance-sorted
        // results; onPoiSearched relies on that order when it treats pois[0] as nearest.
        poiSearch.bound=PoiSearch.SearchBound(point,80,true) // 最近的地图POI位置
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(item: PoiItem?, resultCode: Int) {

    }

    // rises to the middle with a quadratic curve, then falls back along a circular arc
    private object CircularEaseInterpolator : Interpolator {
        /**
         * Worked values: input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75 gives about 0.067
         * and 1 gives 0. The output therefore ends where it started, and the fall after the middle
         * is steep at first.
         */
        override fun getInterpolation(input: Float): Float {
            return if (input <= .5f) (.5f - 2.0 * (.5 - input) * (.5 - input)).toFloat()
                else (.5f - Math.sqrt(((input - .5f) * (1.5f - input)).toDouble())).toFloat()
        }
    }
}
