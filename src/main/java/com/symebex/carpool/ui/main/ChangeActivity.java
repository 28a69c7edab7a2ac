/*
 * Edits one profile field. The type extra names the field and sets the screen title, and the
 * button sends the trimmed input to the presenter's updateField under the matching key. On
 * success, the same text goes back to the caller as the result extra with RESULT_OK.
 */
package com.symebex.carpool.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.symebex.carpool.R;
import com.symebex.carpool.utils.KeyboardUtil;
import com.example.jacky.common_utils.KeyboardUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

@BindPresenter(MainPresenter.class)
public class ChangeActivity extends AbstractMvpAppCompatActivity<MainView, MainPresenter> implements MainView {

    String type = "";
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        type = getIntent().getStringExtra("type");
        input = (EditText) findView(R.id.et_input);
        tvBaseTitle.setText(type);
        findView(R.id.input, v -> {
            KeyboardUtils.hideKeyboard(input, context);
            Map<String, Object> map = new HashMap<>();
            // type is compared with localized strings, so the caller must pass one of these same
            // resource strings; a type that matches none sends nothing. Example: the update_car
            // string sends a map holding carnumber mapped to the input, with field name carnumber.
            if (type.equals(getResources().getString(R.string.update_name))) {
                map.put("name", input.getText().toString().trim());
                getPresenter().updateField(map, "name", "");
            } else if (type.equals(getResources().getString(R.string.update_car))) {
                map.put("carnumber", input.getText().toString().trim());
                getPresenter().updateField(map, "carnumber", "");

            } else if (type.equals(getResources().getString(R.string.update_color))) {
                map.put("carcolor", input.getText().toString().trim());
                getPresenter().updateField(map, "carcolor", "");
            }

        });
        // Focus is requested first so that the keyboard opens for this field.
        input.requestFocus();
        KeyboardUtil.INSTANCE.showKeyboard(input);
    }


    @Override
    public void SuccessCallback(Object... objects) {
        // The field is read again rather than taking a value from the presenter, so the result is
        // whatever the box holds when the update succeeds.
        intent = new Intent();
        intent.putExtra("result", input.getText().toString().trim());
        setResult(RESULT_OK, intent);
        KeyboardUtils.hideKeyboard(input, context);
        finish();
    }

    @Override
    public void FailCallback(String error) {

    }
}
