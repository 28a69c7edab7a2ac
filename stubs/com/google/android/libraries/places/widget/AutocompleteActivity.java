/*
 * Replacement of the Google Places SDK's AutocompleteActivity (not usable here): a plain search screen over
 * stubs' place list. Typing lists the places whose name or address holds the text; tapping one returns it
 * with RESULT_OK. Needs its entry in the app's manifest.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    /**
     * Only RESULT_OK is ever set on this screen, where the real screen returns RESULT_ERROR when a
     * request fails.
     */
    public static final int RESULT_ERROR = 2;

    private final List<PlaceList.Entry> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("Search");
        search.setSingleLine();
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        layout.addView(search, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                found.clear();
                adapter.clear();
                if (s.toString().trim().isEmpty()) {
                    return;
                }
                // Matches come only from the fixed list PlaceList.PLACES, where the real screen
                // asks the Places service for predictions.
                for (PlaceList.Entry place : PlaceList.PLACES) {
                    if (place.matches(s.toString())) {
                        found.add(place);
                        adapter.add(place.name + "\n" + place.formatAddress());
                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlaceList.Entry place = found.get(position);
                setResult(RESULT_OK, new Intent().putExtra("place_id", place.id).putExtra("place_name", place.name)
                        .putExtra("place_latitude", place.latitude).putExtra("place_longitude", place.longitude));
                finish();
            }
        });
    }
}
