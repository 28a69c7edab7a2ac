/*
 * Screen where the user types text for one or more ids passed in the intent and submits it through
 * CarPoolPresenter.updateTrip with signed headers. initView reads the intent extras and the cached
 * user and pre-fills the input, and initEvent wires the submit button. The presenter's result
 * comes back through onDataReceived, which closes the screen with RESULT_OK when the result is the
 * success message.
 */
package com.symebex.carpool.ui.carpool;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symebex.carpool.ActivityAddCommonBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@BindPresenter(value = CarPoolPresenter.class)
public class AddCommonActivity extends AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>
        implements CarPoolView,
        BoolCallback {
    ActivityAddCommonBinding binding;
    User user;
    private ArrayList<Integer> selectedIds;
    private String presetText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common, this);
        binding = (ActivityAddCommonBinding) getBaseBinding();
        initView();
        initEvent();
    }


    @Override
    public void initView() {
        super.initView();
        // Missing "id" and "name" extras are replaced by an empty list and an empty string, so
        // later code sees non-null values.
        selectedIds = getIntent().getIntegerArrayListExtra("id");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        presetText = getIntent().getStringExtra("name");
        if (presetText == null) {
            presetText = "";
        }
        user = CacheManager.getInstance().getObject(User.class, "User");
        binding.etInput.setText(presetText);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.tvInput.setOnClickListener(v -> {
            if (binding.etInput.getText().toString().trim().length() > 0) {
                // The whole id list is serialized as a JSON array, e.g. [3, 7] becomes "[3,7]" and
                // is sent as notice_id, while the first id alone is object_id.
                String data = new Gson().toJson(selectedIds);
                Map map = new HashMap<>();
                map.put("type", "500");
                map.put("object_id", selectedIds.get(0));
                map.put("notice_id", data);
                map.put("uid", user.getUid());
                // parent_id is added only when the caller passed a "parent" extra.
                if (getIntent().getStringExtra("parent") != null) {
                    map.put("parent_id", getIntent().getStringExtra("parent"));
                }
                // The same trimmed text also feeds the signed headers: the signature input is the
                // first id followed by the text, e.g. id 3 and "hi" give "3hi".
                map.put("content", binding.etInput.getText().toString().trim());
                ((CarPoolPresenter) getPresenter()).updateTrip(map, HttpHeaderUtils.signedHeaders(selectedIds.get(0) + binding.etInput.getText().toString().trim()));
            } else {
                // Text that is empty or only whitespace is not sent; the user gets a prompt to
                // enter content instead.
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.input_content));
            }
        });
    }

    @Override
    public void onDataReceived(Object... args) {
        // Only the exact string "评论成功" counts as success; any other result leaves the screen open.
        if (args[0] instanceof String && args[0].toString().equals("评论成功")) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.INSTANCE.show2(msg);
    }

    @Override
    public void onStateChanged(boolean isGrantAllPermissions) {
        // Closes the screen when any requested permission is refused.
        if (!isGrantAllPermissions) {
            finish();
        }
    }
}
