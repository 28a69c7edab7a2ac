/*
 * Lets the user post empty seats as a trip: a start and end from PlaceActivity or from one of the
 * two latest history trips, a departure time within the next 15 days and a seat count from 1 to
 * 10, sent through CarPoolPresenter.joinTrip. Each change of start or end goes through
 * updateRouteInfo. It marks both points and shows a straight-line distance at once, then asks
 * Google directions for the driving route, whose length and time replace that estimate. The
 * presenter answers through onDataReceived: a list fills the history shortcuts, and a String is
 * the post result, which is toasted before the screen closes.
 */
package com.symebex.carpool.ui.carpool.googleMap

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.widget.Autocomplete
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import com.alibaba.fastjson.JSON
import com.symebex.carpool.ActivityAddEmptyGoogleMapBinding
import com.symebex.carpool.R
import com.symebex.carpool.base.ApiConstant
import com.symebex.carpool.bean.GoogleMapRoadLineBean
import com.symebex.carpool.bean.HistoryTripBeanV2
import com.symebex.carpool.bean.SeatBean
import com.symebex.carpool.ui.carpool.CarPoolPresenter
import com.symebex.carpool.ui.carpool.CarPoolView
import com.symebex.carpool.utils.DateUtils
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.base.BoolCallback
import com.example.jacky.http.HttpClient
import com.example.jacky.http.callback.StringCallback
import com.example.jacky.http.model.Response
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import java.util.Calendar
import java.util.Date

/**
 * Google twin of AddEmptySeatActivityV2: start and end come from PlaceActivity, the seat count
 * from an options picker, and the seat is posted as a wall trip with map_type 1.
 */
@BindPresenter(CarPoolPresenter::class)
class AddEmptySeatGoogleMapActivity : AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(),
    CarPoolView, BoolCallback {

    private lateinit var binding: ActivityAddEmptyGoogleMapBinding
    private var googleMap: GoogleMap? = null
    private var timePicker: TimePickerView? = null
    private var seatPicker: OptionsPickerView<Any>? = null
    /**
     * Starts at the moment the screen opens, so posting without touching the picker uses that
     * time.
     */
    private var selectedDate: Date = Calendar.getInstance().time
    /**
     * Null until a seat count is picked or taken from history; btnConfirm refuses to submit while
     * it is null.
     */
    private var seatCount: String? = null
    private var startLatLng: LatLng? = null
    private var endLatLng: LatLng? = null
    /**
     * Google place ids, left null for points chosen by coordinates only; seatBean sends those as
     * "-1".
     */
    private var startPlaceId: String? = null
    private var endPlaceId: String? = null
    /**
     * Filled by onDataReceived; only its first two entries are used, by the llStart and llEnd
     * shortcuts.
     */
    private val historyTrips = ArrayList<HistoryTripBeanV2>()
    /**
     * Picker rows "1" to "10"; the picked row index maps straight to its text, so row 0 gives "1".
     */
    private val seatOptions = (1..10).map { it.toString() }
    /**
     * Request codes for PlaceActivity; onActivityResult uses them to decide whether a result sets
     * the start or the end, and ignores any other code.
     */
    private val startRequestCode = 2121
    private val endRequestCode = 1124

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_empty_google_map, this)
        binding = baseBinding as ActivityAddEmptyGoogleMapBinding
        binding.mapView.onCreate(savedInstanceState)
        // googleMap stays null until this callback, so earlier map calls through ?. are skipped;
        // calling updateRouteInfo here draws any start and end chosen in the meantime.
        binding.mapView.getMapAsync {
            googleMap = it
            updateRouteInfo()
        }
        initView()
        initEvent()
        // The history reply is handled in onDataReceived.
        presenter.loadTripsHistoryV2("1")
    }

    override fun initView() {
        super.initView()
        binding.tvTime.text = DateUtils.formatMillisToDateTime(selectedDate.time)
        // The finish lambda reads timePicker only when tapped, after build has assigned the field,
        // and returnData makes the picker report its wheels to the listener above. The range runs
        // from now to 15 days ahead, and the flags show year through minute but no seconds.
        timePicker = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            selectedDate = date
            binding.tvTime.text = DateUtils.formatMillisToDateTime(date.time)
        }).setDate(Calendar.getInstance()).setRangDate(Calendar.getInstance(), Calendar.getInstance().apply { add(Calendar.DATE, 15) })
            .setLayoutRes(R.layout.pickerview_custom_time, pickerButtons { timePicker?.returnData(); timePicker?.dismiss() })
            .setType(booleanArrayOf(true, true, true, true, true, false)).build()
        // options1 is the row index into seatOptions; only one wheel is set, so the other indexes
        // are ignored.
        seatPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            seatCount = seatOptions[options1]
            binding.tvTitle.text = seatCount
        }).setLayoutRes(R.layout.pickerview_custom_options, pickerButtons { seatPicker?.returnData(); seatPicker?.dismiss() }).build<Any>()
        seatPicker?.setNPicker(seatOptions, null, null)
    }

    /** The custom picker layouts: tv_finish runs finish, tv_cancel closes both pickers. */
    private fun pickerButtons(finish: () -> Unit) = CustomListener { v ->
        v.findViewById<TextView>(R.id.tv_finish).setOnClickListener { finish() }
        v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { timePicker?.dismiss(); seatPicker?.dismiss() }
    }

    override fun initEvent() {
        super.initEvent()
        binding.tvTime.setOnClickListener { timePicker?.show() }
        binding.tvTitle.setOnClickListener { seatPicker?.show() }
        // Both fields open the same PlaceActivity; only the request code tells onActivityResult
        // which end to fill.
        binding.tvHint.setOnClickListener { toActivity(Intent(context, PlaceActivity::class.java), startRequestCode) }
        binding.tvSubtitle.setOnClickListener { toActivity(Intent(context, PlaceActivity::class.java), endRequestCode) }
        // History row 0 fills the llStart shortcut and row 1 fills the llEnd one, matching what
        // onDataReceived shows there.
        binding.llStart.setOnClickListener { useHistory(0) }
        binding.llEnd.setOnClickListener { useHistory(1) }
        binding.ivIcon1.setOnClickListener {
            val text = binding.tvHint.text
            binding.tvHint.text = binding.tvSubtitle.text
            binding.tvSubtitle.text = text
            // Swaps in one statement: the receiver endLatLng is read first, also then sets
            // endLatLng to the old start, and the old end is assigned to startLatLng. Place ids
            // swap the same way, so each id stays with its coordinates.
            startLatLng = endLatLng.also { endLatLng = startLatLng }
            startPlaceId = endPlaceId.also { endPlaceId = startPlaceId }
            updateRouteInfo()
        }
        binding.btnConfirm.setOnClickListener {
            // These three checks are what make the !! in submitTrip hold; the time always has a
            // value.
            if (startLatLng != null && endLatLng != null && seatCount != null) {
                submitTrip()
            } else {
                ToastUtils.show2("input message can't be null")
            }
        }
    }

    private fun useHistory(index: Int) {
        // A tap before the history has loaded, or on a row that does not exist, does nothing.
        if (historyTrips.size > index) {
            val history = historyTrips[index]
            startPlaceId = history.startpid.toString()
            endPlaceId = history.endpid.toString()
            startLatLng = LatLng(history.from_latitude, history.from_longitude)
            endLatLng = LatLng(history.to_latitude, history.to_longitude)
            binding.tvHint.text = history.from_address
            binding.tvSubtitle.text = history.to_address
            // Reuses the seat count of the old trip, replacing any value picked before.
            seatCount = history.seat_count.toString()
            binding.tvTitle.text = seatCount
            updateRouteInfo()
        }
    }

    private fun submitTrip() {
        val gson = Gson()
        val params = HashMap<String, Any>()
        // The server time is in seconds.
        params["time"] = selectedDate.time / 1000
        // Start and end go as JSON strings of SeatBean, each with its place id, the shown address
        // text and its coordinates.
        params["seat_count"] = seatCount!!
        params["map_type"] = 1
        params["start"] = gson.toJson(seatBean(startPlaceId, binding.tvHint.text.toString().trim(), startLatLng!!), SeatBean::class.java)
        params["end"] = gson.toJson(seatBean(endPlaceId, binding.tvSubtitle.text.toString().trim(), endLatLng!!), SeatBean::class.java)
        // The reply comes back to onDataReceived as a String, which closes the screen.
        presenter.joinTrip("wall", params)
    }

    private fun seatBean(placeId: String?, name: String, latLng: LatLng): SeatBean {
        val bean = SeatBean()
        // A point with no place id is sent with "-1" as its address id.
        bean.setAddressid(placeId ?: "-1")
        bean.setAddressname(name)
        bean.setLatitude(latLng.latitude)
        bean.setLongitude(latLng.longitude)
        return bean
    }

    /** Marks both ends and shows the straight-line km once start and end are set. */
    private fun updateRouteInfo() {
        // Nothing is drawn until both ends are known; if either is null the method returns at
        // once.
        val start = startLatLng ?: return
        val end = endLatLng ?: return
        // Clearing removes the old markers and route before the new ones are added.
        googleMap?.clear()
        googleMap?.addMarker(MarkerOptions().position(start).title(binding.tvHint.text.toString()))
        googleMap?.addMarker(MarkerOptions().position(end).title(binding.tvSubtitle.text.toString()))
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 12f))
        val distance = FloatArray(1)
        // Straight-line metres go into distance[0] and are shown as km with one decimal, for
        // example 2345 m gives "2.3 km". requestRoute later replaces this text.
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, distance)
        binding.llPrice.visibility = View.VISIBLE
        binding.tvPrice.text = String.format("%.1f km", distance[0] / 1000)
        requestRoute(start, end)
    }

    /** Draws the driving route from Google directions, whose distance and time replace the estimate. */
    private fun requestRoute(start: LatLng, end: LatLng) {
        // Origin and destination are sent as "lat,lng" pairs.
        HttpClient.get(ApiConstant.GoogleMapRoad + "origin=" + start.latitude + "," + start.longitude + "&destination=" + end.latitude + "," + end.longitude +
                "&mode=driving&language=en&key=YOUR_GOOGLE_MAPS_API_KEY").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // The body is parsed with fastjson; if it holds no route, the method returns here
                // and the straight-line estimate stays shown.
                val route = JSON.parseObject(response.body(), GoogleMapRoadLineBean::class.java)?.routes?.firstOrNull() ?: return
                googleMap?.addPolyline(PolylineOptions().addAll(PolyUtil.decode(route.overview_polyline.points))
                        .color(resources.getColor(R.color.road_color)).jointType(JointType.ROUND).width(18f))
                // Only the first leg is read, because one origin and one destination with no
                // waypoints give a single leg.
                val metres = route.legs[0].distance.value
                val seconds = route.legs[0].duration.value
                // Above 1000 metres the length is shown in KM by division, otherwise in metres.
                // The time is shown as hours plus leftover minutes above 3600 seconds, otherwise
                // as minutes.
                binding.tvPrice.text = if (metres > 1000) "${metres / 1000}KM" else "${metres}M"
                binding.tvFee.text = if (seconds > 3600) "${seconds / 3600}H${seconds % 3600 / 60}MIN" else "${seconds / 60}MIN"
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no Intent, or for another request code, are ignored.
        if (data == null || (requestCode != startRequestCode && requestCode != endRequestCode)) return
        var name: String? = null
        var latLng: LatLng? = null
        var placeId: String? = null
        // RESULT_OK carries a Places Autocomplete place with its name, coordinates and id.
        if (resultCode == Activity.RESULT_OK) {
            val place = Autocomplete.getPlaceFromIntent(data)
            name = place.name
            latLng = LatLng(place.latLng!!.latitude, place.latLng!!.longitude)
            placeId = place.id
        } else if (resultCode == 23288) {
            name = data.getStringExtra("place_name")
            latLng = LatLng(data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng", 0.0))
        }
        // Any other result code, such as a cancel, leaves the current point unchanged.
        if (latLng == null) return
        if (requestCode == startRequestCode) {
            binding.tvHint.text = name
            startLatLng = latLng
            startPlaceId = placeId
        } else {
            binding.tvSubtitle.text = name
            endLatLng = latLng
            endPlaceId = placeId
        }
        updateRouteInfo()
    }

    /**
     * A list result is the trip history of seat posts; a String result is the post's message.
     */
    override fun onDataReceived(vararg data: Any?) {
        // The presenter's replies are told apart by the type of data[0].
        if (data[0] is ArrayList<*>) {
            historyTrips.clear()
            historyTrips.addAll(data[0] as ArrayList<HistoryTripBeanV2>)
            // The first two history trips fill the start and end shortcuts; with fewer trips, the
            // unused shortcut keeps its layout text.
            if (historyTrips.size > 0) {
                binding.tvStartName.text = historyTrips[0].from_address
                binding.tvStart.text = historyTrips[0].to_address
            }
            if (historyTrips.size > 1) {
                binding.tvEndName.text = historyTrips[1].from_address
                binding.tvEnd.text = historyTrips[1].to_address
            }
        } else if (data[0] is String) {
            // The post result ends the screen after its message is shown.
            ToastUtils.show2(data[0].toString())
            finish()
        }
    }

    /**
     * Messages from the presenter are not shown on this screen.
     */
    override fun showMessage(msg: String?) {
    }

    /**
     * The screen closes when the connection is reported lost.
     */
    override fun onStateChanged(okConnect: Boolean) {
        if (!okConnect) {
            finish()
        }
    }

    /**
     * The MapView needs the activity's lifecycle calls forwarded so it can load, draw and keep its
     * state.
     */
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }
}
