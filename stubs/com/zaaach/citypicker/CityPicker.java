// Replacement of citypicker's CityPicker (not served): a list dialog of the cities given to it, the located city
// first; picking one calls onPick, closing it onCancel. Without a located city it asks the listener to locate
// (onLocate), and locateComplete() puts the found city at the top of the list.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the located city and the hot cities appear, in a plain list dialog. The library shows a
 * full-screen picker with every city, an alphabet index and search.
 */
public class CityPicker {
    /** citypicker's LocateState.SUCCESS. */
    private static final int LOCATE_SUCCESS = 132;
    private final FragmentActivity activity;
    private boolean enableAnimation;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;
    private final List<City> cities = new ArrayList<>();
    private ArrayAdapter<String> names;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    public void show() {
        names = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        fillCities();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setAdapter(names, (d, which) -> {
                    if (onPickListener != null) onPickListener.onPick(which, cities.get(which));
                })
                .setOnCancelListener(d -> {
                    if (onPickListener != null) onPickListener.onCancel();
                })
                .show();
        if (enableAnimation) dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        if (locatedCity == null && onPickListener != null) onPickListener.onLocate();
    }

    public void locateComplete(LocatedCity location, int state) {
        if (state != LOCATE_SUCCESS) return;
        locatedCity = location;
        if (names != null) fillCities();
    }

    private void fillCities() {
        cities.clear();
        if (locatedCity != null) cities.add(locatedCity);
        cities.addAll(hotCities);
        names.clear();
        for (City city : cities) names.add(city.getName());
    }
}
