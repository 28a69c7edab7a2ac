/*
 * Replacement of AMap search's Inputtips (the AMap service is not usable here): tips are the places of stubs'
 * place list whose name or address holds the keyword, those of the query's city only when the query is
 * limited to it; they reach the listener on the main thread, as the SDK does.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        if (!query.getCityLimit() || PlaceList.inCity(query.city)) {
            for (PlaceList.Entry place : PlaceList.PLACES) {
                if (place.matches(query.keyword)) {
                    tips.add(new Tip(place.name, place.address, new LatLonPoint(place.latitude, place.longitude)));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
