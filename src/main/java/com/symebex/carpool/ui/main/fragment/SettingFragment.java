/*
 * Shows the signed-in user's settings page: avatar, name, carbon and distance totals, point
 * balance, rows that open other screens, and a logout flow. It reads the cached User and Integral
 * when the view is created, then asks MainPresenter for user info, points and mall config. Every
 * reply comes back through SuccessCallback, which picks a branch from the runtime type of the
 * first argument. Avatar changes go through a menu that either picks one compressed gallery image
 * through TakePhoto, delivered to takeSuccess, or takes a camera shot through Album. Both paths
 * send the file to UpLoadPic with the same module parameter. TakePhoto must be fed the fragment's
 * create, save-state, activity-result and permission callbacks for its flow to work.
 */
package com.symebex.carpool.ui.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CoAccountBean;
import com.symebex.carpool.bean.Integral;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.bean.PointInfo;
import com.symebex.carpool.bean.TokenBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.bean.UserInfo;
import com.symebex.carpool.service.MainService22;
import com.symebex.carpool.ui.login.LoginActivityIndex;
import com.symebex.carpool.ui.main.AboutActivity;
import com.symebex.carpool.ui.main.AccountSafeActivity;
import com.symebex.carpool.ui.main.CoAccountActivity;
import com.symebex.carpool.ui.main.MainPresenter;
import com.symebex.carpool.ui.main.MainView;
import com.symebex.carpool.ui.main.UserInfoActivity;
import com.symebex.carpool.ui.mall.MallMainActivity;
import com.symebex.carpool.ui.mall.history.MyPointHistory;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.IntentWrapper;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.mvp.view.AbstractFragment;
import com.example.jacky.utils.takephoto.app.TakePhoto;
import com.example.jacky.utils.takephoto.app.TakePhotoImpl;
import com.example.jacky.utils.takephoto.compress.CompressConfig;
import com.example.jacky.utils.takephoto.model.InvokeParam;
import com.example.jacky.utils.takephoto.model.TContextWrap;
import com.example.jacky.utils.takephoto.model.TResult;
import com.example.jacky.utils.takephoto.permission.InvokeListener;
import com.example.jacky.utils.takephoto.permission.PermissionManager;
import com.example.jacky.utils.takephoto.permission.TakePhotoInvocationHandler;
import com.netease.nim.uikit.common.ui.dialog.MenuDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter instance comes from the CreatePresenter annotation. The fragment acts as the
 * MainView, as TakePhoto's result listener and as its permission-invoke listener.
 */
@CreatePresenter(MainPresenter.class)
public class SettingFragment extends AbstractFragment<MainView, MainPresenter> implements MainView, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Upload parameters reused for every avatar upload; only the module key is set, so repeated
     * puts overwrite the same entry.
     */
    private Map<String, Object> UpImageparams = new HashMap<>();
    /**
     * Last image file chosen for upload, from either the gallery path or the camera path.
     */
    File file;
    /**
     * Request code for opening the user edit screen; onActivityResult matches it to refresh the
     * displayed name.
     */
    private static final int EdittingUser = 10120;
    /**
     * Compression settings built in initView and handed to TakePhoto when picking from the
     * gallery.
     */
    private CompressConfig config;
    private ImageView head_image;
    private User user;
    private TakePhoto takePhoto;
    /**
     * Set only while a permission request is pending, so onRequestPermissionsResult can resume the
     * TakePhoto call that asked for it.
     */
    private InvokeParam invokeParam;
    private UserInfo userInfo;
    private Integral integral;
    /**
     * Built in initData and reused by onResume to refresh the point balance; it stays empty when
     * the cached Integral has no user.
     */
    Map<String, Object> pointParams;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        // Order matters: initView loads the cached user and finds head_image, which initData and
        // initEvent then use.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        head_image = (ImageView) view.findViewById(R.id.head_image);
        // Both beans come from the cache under fixed keys; user may be null, which initData and
        // later branches check.
        user = CacheManager.getInstance().get(User.class, "User");
        integral= CacheManager.getInstance().get(Integral.class, "Integral");
        // With these values the size limit is 100 * 1024 = 102400 bytes and the max pixel side is
        // 800, since 800 > 100; the raw file is not kept.
        int compressSize = 100;
        int compressMaxSide = 800;
        config = new CompressConfig.Builder()
                .setMaxSize(compressSize * 1024)
                .setMaxPixel(compressMaxSide > compressSize ? compressMaxSide : compressSize)
                .enableReserveRaw(false)
                .create();

    }

    @Override
    public void initData() {
        super.initData();
        if (user != null) {
            // Loads the avatar from the server using the cached image path, then shows the user's
            // name.
            ImageLoader.getInstance().loadImage(context, "http://carpool.example/carpool/images/users/" + user.getImgpath(), head_image, 10,R.mipmap.page2);
            ((TextView)view.findViewById(R.id.name_tv)).setText(user.getName());
        }
        Map<String, Object> userParams = new HashMap<>();
        pointParams = new HashMap<>();
        // Without a user the request still goes out, with an empty parameter map, and a toast
        // reports the missing info.
        if (user == null) {
            showShortToast(getResources().getString(R.string.token_error_info));
        } else {
            userParams.put("uid", user.getUid());
        }
        // Same pattern for points, but the uid comes from the Integral's own user id, not from
        // User.
        if (integral.getUser() == null) {
            showShortToast(getResources().getString(R.string.token_error_point));
        } else {
            pointParams.put("uid",integral.getUser().getId());
        }
        // Both replies arrive later in SuccessCallback, as UserInfo and PointInfo.
        getPresenter().UserInfo(userParams);
        getPresenter().GetIntegialPiont(pointParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Config and points are fetched again on each resume, so the balance follows server
        // changes and the config reply can hide the mall row.
        getPresenter().GetConfig();
        getPresenter().GetIntegialPiont(pointParams);
        // The stored flag defaults to false, so the report row shows unless the overseas flag was
        // saved as true.
        if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            findView(R.id.report_ll).setVisibility(View.GONE);
        } else {
            findView(R.id.report_ll).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state before the superclass runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's pending state so a gallery pick survives the fragment being recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // TakePhoto sees every result first so it can finish its own pick requests; the check
        // below then handles EdittingUser.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EdittingUser && resultCode == Activity.RESULT_OK) {
            // The name is reread from the cache, not from the result intent, so the edit screen
            // must have saved the updated User.
            user = CacheManager.getInstance().get(User.class, "User");
            ((TextView) view.findViewById(R.id.name_tv)).setText(user.getName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant result into a permission type and lets PermissionManager continue or
        // drop the saved invokeParam call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        // Lazily creates TakePhoto wrapped in a proxy bound to this fragment, so its calls pass
        // through invoke() for permission checks; later calls reuse the same instance.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Each row opens its screen through the shared intent field from the base class.
        view.findViewById(R.id.point_history).setOnClickListener(v -> {
            intent = new Intent(context, MyPointHistory.class);
            toActivity(intent);
        });
        view.findViewById(R.id.mall_rl).setOnClickListener(v -> {
            intent = new Intent(context, MallMainActivity.class);
            toActivity(intent);
        });

        head_image.setOnClickListener(v -> showYiXinManagerMenu());
        // Opened with the EdittingUser request code so onActivityResult can refresh the name after
        // edits.
        view.findViewById(R.id.user_edit).setOnClickListener(v -> {
            intent = new Intent(context, UserInfoActivity.class);
            toActivity(intent, EdittingUser);
        });
        view.findViewById(R.id.co_account_rl).setOnClickListener(v -> {
            // Does not open a screen directly: it fetches a CoAccountBean first, and
            // SuccessCallback then launches CoAccountActivity.
            getPresenter().GetCoAccount();
        });
        view.findViewById(R.id.report_ll).setOnClickListener(v -> {
            // The report page opens in a generic web view with a localized title and a fixed
            // report URL.
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.carpool_report));
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://carpool.example/carpool_assist/reports.html#/charts");
            toActivity(intent);
        });
        view.findViewById(R.id.about_rl).setOnClickListener(v -> {
            intent = new Intent(getActivity(), AboutActivity.class);
            toActivity(intent);
        });
        view.findViewById(R.id.account_safe).setOnClickListener(v -> {
            intent = new Intent(getActivity(), AccountSafeActivity.class);
            toActivity(intent);
        });
        view.findViewById(R.id.exit_login).setOnClickListener(v -> {
            // Runs only on confirmation. It calls relateClient, clears cached User and TokenBean,
            // logs out of the messaging service, stops MainService22, then opens login and
            // finishes the host activity.
            AlertDialog.Builder alert = new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.decide_to_logout)).setPositiveButton(getResources().getString(R.string.confirm_password), (dialog, which) -> {
                relateClient();
                CacheManager.getInstance().clear(User.class);
                CacheManager.getInstance().clear(TokenBean.class);
                NIMClient.getService(AuthService.class).logout();
                context.stopService(new Intent(context, MainService22.class));
                intent = new Intent(context, LoginActivityIndex.class);
                toActivity(intent);
                context.finish();

            }).setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            // Back presses and outside taps cannot dismiss the dialog, so the user must choose a
            // button.
            alert.setCancelable(false);
            alert.create();
            alert.show();
        });
        view.findViewById(R.id.setting_start_rl).setOnClickListener(v -> {
            // Opens the background-permission whitelist flow, labelled with the background service
            // string.
            IntentWrapper.whiteListMatters(getActivity(), context.getResources().getString(R.string.background_service));
        });
    }

    /**
     * Delegates to the presenter; logout calls it first, before the caches are cleared.
     */
    private void relateClient() {
        getPresenter().relateClient();
    }

    @Override
    public void SuccessCallback(Object... data) {
        // Only data[0] is examined. Its runtime type decides which request the reply answers, and
        // an unmatched type is ignored.
        if (data[0] instanceof UserInfo) {
            userInfo = (UserInfo) data[0];
            ((TextView) view.findViewById(R.id.man_time)).setText("" + userInfo.getTotal_carbon());
            ((TextView) view.findViewById(R.id.total_km)).setText("" + userInfo.getTotal_distance());
        } else if (data[0] instanceof PointInfo) {
            ((TextView)view.findViewById(R.id.point)).setText(""+((PointInfo)data[0]).getBalance());
        }else if (data[0] instanceof MallConfigBean) {
            // Config is cached under MallConfig. The mall row is hidden only when ordering and
            // both lottery switches are 0; switches 0, 0, 1 keep it visible. Nothing here makes it
            // visible again.
            CacheManager.getInstance().save(MallConfigBean.class, (MallConfigBean) data[0], "MallConfig");
            if(((MallConfigBean)data[0]).getOrder_switch() == 0 && ((MallConfigBean)data[0]).getLottery_integral_switch() == 0 && ((MallConfigBean)data[0]).getLottery_material_switch() == 0){
                view.findViewById(R.id.mall_rl).setVisibility(View.GONE);
            }
        } else if (data[0] instanceof UpLoadImageBean) {
            // The cached user keeps filepath_o while the display uses path; saving the updated
            // user back lets later loads show the new avatar.
            UpLoadImageBean upLoadImageBean = (UpLoadImageBean) data[0];
            if (user != null) {
                user.setImgpath(upLoadImageBean.getFilepath_o());
            }
            ImageLoader.getInstance().loadImage(context, upLoadImageBean.getPath(), head_image, 10, 0);
            if (user != null) {
                CacheManager.getInstance().save(User.class, user, "User");
            }
        } else if (data[0] instanceof CoAccountBean) {
            // Passes the name, the fetched bean and the last UserInfo to the co-account screen;
            // UserInfo is null if its reply has not arrived yet.
            CoAccountBean coAccountBean = (CoAccountBean) data[0];
            intent = new Intent(context, CoAccountActivity.class);
            intent.putExtra("Name", user != null ? user.getName() : null);
            intent.putExtra("mData", coAccountBean);
            intent.putExtra("userInfo", userInfo);
            toActivity(intent);
        }
    }

    @Override
    public void FailCallback(String msg) {
        // Every presenter failure only shows a short toast with the message.
        showShortToast(msg);
    }

    /**
     * Created on the first avatar tap and reused after that.
     */
    private MenuDialog MessageDialog;

    //相机相册
    private void showYiXinManagerMenu() {
        if (MessageDialog == null) {
            List<String> btnNames = new ArrayList<>();
            btnNames.add(getResources().getString(R.string.choose_photo));
            btnNames.add(getResources().getString(R.string.choose_camera));
            btnNames.add(getResources().getString(R.string.choose_cancel));
            // A tap is matched by comparing its label with the same string resources, so the three
            // labels must stay distinct.
            MessageDialog = new MenuDialog(context, btnNames, name -> {
                if (name.equals(getResources().getString(R.string.choose_photo))) {
                    // Gallery path: compression is on with config and one image is picked; the
                    // result arrives in takeSuccess. It uses the takePhoto field directly, which
                    // getTakePhoto sets in onCreate.
                    takePhoto.onEnableCompress(config, true);
                    takePhoto.onPickMultiple(1);
                } else if (name.equals(getResources().getString(R.string.choose_camera))) {
                    // Camera path bypasses TakePhoto and its compression, so the captured file is
                    // uploaded as it is.
                    Album.camera(context).image().onResult(result -> {
                        file = new File(result);
                        UpImageparams.put("module", "user/avatar");
                        getPresenter().UpLoadPic(UpImageparams, file);
                    }).start();
                } else if (name.equals(getResources().getString(R.string.choose_cancel))) {
                    MessageDialog.dismiss();
                }
                // Every choice closes the menu.
                MessageDialog.dismiss();
            });
        }
        MessageDialog.show();
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the TakePhoto proxy before each operation. WAIT means a permission request is
        // outstanding, so the param is saved for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed path of the single picked image; the upload reply returns to
        // SuccessCallback as an UpLoadImageBean.
        file = new File(result.getImage().getCompressPath());
        UpImageparams.put("module", "user/avatar");
        getPresenter().UpLoadPic(UpImageparams, file);
    }

    /**
     * Pick failures and cancellations do nothing, so the avatar stays unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
}
