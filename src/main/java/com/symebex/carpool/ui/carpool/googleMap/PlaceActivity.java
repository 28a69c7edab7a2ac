/*
 * Lets the user choose a place in one of two ways and hands the choice back to whoever started
 * this screen. onCreate registers this activity as click listener on two views: one starts
 * PickPointActivity with request code 23288, the other starts the Places SDK full-screen
 * autocomplete with request code 12189. onActivityResult branches on those same codes to forward
 * the returned Intent and finish. The caller can tell the two flows apart by result code:
 * RESULT_OK means autocomplete, 23288 means the point picker.
 */
package com.symebex.carpool.ui.carpool.googleMap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BaseActivity;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

public class PlaceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout pickPlaceLayout;
    private TextView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_place);
        pickPlaceLayout = findViewById(R.id.ll_pick_place);
        pickPlaceLayout.setOnClickListener(this);
        searchView = findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Autocomplete result: only RESULT_OK forwards the data and closes this screen; an
            // error or cancel just shows a toast and leaves this screen open so the user can try
            // either option again.
            case 12189:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    ToastUtils.INSTANCE.show2("google service error");
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.INSTANCE.show2("place search cancel");
                }
                break;
            case 23288:
                // Any result other than RESULT_OK from the picker is ignored silently, with no
                // toast, and this screen stays open.
                if (resultCode == RESULT_OK) {
                    // The picked place is passed back with the request code as result code.
                    setResult(23288, data);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pick_place: {
                Intent intent = new Intent(getApplicationContext(), PickPointActivity.class);
                // Uses the same request code that onActivityResult matches in its second case;
                // changing one without the other would drop the picked point.
                startActivityForResult(intent, 23288);
                break;
            }
            case R.id.tv_search: {

                // Set the fields to specify which types of place data to return.
                List<Place.Field> fields =
                        Arrays.asList(
                                Place.Field.ID,
                                Place.Field.NAME,
                                Place.Field.LAT_LNG);

                // Start the autocomplete intent.
                Intent intent =
                        new Autocomplete
                                .IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                                .build(this);

                // Uses the same request code that onActivityResult matches in its first case; the
                // returned Intent is forwarded unchanged, so the caller must read the ID, name and
                // LatLng fields requested above from it.
                startActivityForResult(intent, 12189);
                break;
            }
        }
    }
}
