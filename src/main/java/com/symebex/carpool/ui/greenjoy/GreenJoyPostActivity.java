/*
 * Runs the form for publishing a second-hand item: title, description, photos, a category, a
 * location and either a price or the negotiable flag. Photos are picked from the gallery through
 * TakePhoto or shot with Album's camera, then uploaded one at a time through the presenter. Each
 * UpLoadImageBean that returns in SuccessCallback is added to listimage and starts the next upload
 * queued in listChooseImage. Confirm validates the form, builds params and signed headers, and
 * calls PostSecondHand; a String arriving in SuccessCallback ends the screen with RESULT_OK.
 * Category and city come back through onActivityResult, and a one-shot AMap fix can fill the city
 * on start.
 */
package com.symebex.carpool.ui.greenjoy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.symebex.carpool.ActivityGreenJoyPostBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.PostPicAdapter;
import com.symebex.carpool.bean.CategoriesBean;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.PostPicBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.utils.StringUtils;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.example.jacky.utils.citythreelist.CityBean;
import com.example.jacky.utils.citythreelist.ProvinceActivity;
import com.example.jacky.utils.takephoto.app.TakePhoto;
import com.example.jacky.utils.takephoto.app.TakePhotoImpl;
import com.example.jacky.utils.takephoto.compress.CompressConfig;
import com.example.jacky.utils.takephoto.model.InvokeParam;
import com.example.jacky.utils.takephoto.model.TContextWrap;
import com.example.jacky.utils.takephoto.model.TImage;
import com.example.jacky.utils.takephoto.model.TResult;
import com.example.jacky.utils.takephoto.model.TakePhotoOptions;
import com.example.jacky.utils.takephoto.permission.InvokeListener;
import com.example.jacky.utils.takephoto.permission.PermissionManager;
import com.example.jacky.utils.takephoto.permission.TakePhotoInvocationHandler;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.dialog.MenuDialog;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(GreenJoyPresenter.class)
public class GreenJoyPostActivity extends AbstractMvpAppCompatActivity<GreenJoyView,GreenJoyPresenter>implements GreenJoyView
,OnBottomDragListener,TakePhoto.TakeResultListener, InvokeListener, AMapLocationListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates takePhoto through getTakePhoto before anything else, because
        // showYiXinManagerMenu and onActivityResult read the takePhoto field directly and rely on
        // it being set here.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_joy_post, this);
        // binding must be set before initView, which wires binding.picList to the image adapter.
        binding=(ActivityGreenJoyPostBinding)getBaseBinding();
        // Order matters: initEvent uses imageApapter made in initView, and the gallery choice uses
        // the config built in initData.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tvBaseTitle.setText("绿享市场");
        right_btn=(TextView)findView(R.id.right_btn);
        mData=new ArrayList<>();
        params=new HashMap<>();
        fileList=new ArrayList<>();
        listimage=new ArrayList<>();
        listChooseImage=new ArrayList<>();
        listimage.clear();
        // listimage is only changed in place, and every change is followed by
        // notifyDataSetChanged, so the list shown and the list checked on confirm stay the same.
        imageApapter=new PostPicAdapter(listimage);
        binding.picList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        binding.picList.setNestedScrollingEnabled(false);
        binding.picList.setAdapter(imageApapter);
        // The fix is requested once, but onLocationChanged writes its result into localCity
        // whenever it arrives, so it can replace a city already chosen in the picker.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    ActivityGreenJoyPostBinding binding;
    List<GreenJoyBean.ListBean> mData;
    PostPicAdapter imageApapter;
    Map<String,Object> params;
    TextView right_btn;
    List<File>fileList;
    List<PostPicBean>listimage;
    /**
     * Holds the last upload reply; only SuccessCallback reads it.
     */
    UpLoadImageBean upLoadImageBean;
    CompressConfig config;
    /**
     * Null until the category screen returns one; confirm refuses to post while it is null.
     */
    CategoriesBean.ListBean ChooseCategories;
    /**
     * Shared by every upload; each call puts the same module key and value, so the map keeps one
     * entry.
     */
    Map<String, Object> UpImageparams = new HashMap<>();
    /**
     * The file most recently handed to UpLoadPic, overwritten each time an upload starts.
     */
    File file;
    @Override
    public void initData() {
        super.initData();
        //压缩控件初始化
        CompressConfig.Builder builder =new CompressConfig.Builder();
        // Worked values: maxSize 100 gives 100 * 1024 = 102400 for setMaxSize, both sides are 800
        // so maxPixel is 800, and enableReserveRaw gets false.
        int maxSize = 100;
        int height = 800;
        int width = 800;
        boolean OnlyLargesImgge = false;
        int maxPixel = width > height ? width : height;
        config =builder.setMaxSize(maxSize * 1024)
                .setMaxPixel(maxPixel)
                .enableReserveRaw(OnlyLargesImgge)
                .create();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.addPic.setOnClickListener(v -> showYiXinManagerMenu());
        binding.Categories.setOnClickListener(v->{
            intent=new Intent(this,GreenJoyCategoriesActivity.class);
            // The chosen category comes back in onActivityResult under RequestCategories.
            startActivityForResult(intent, RequestCategories);
        });
        binding.localCity.setOnClickListener(v->{
           intent = new Intent(this,ProvinceActivity.class);
           // 1001 is the city picker's request code; onActivityResult reads province, city and
           // area for it.
           startActivityForResult(intent, 1001);
        });
        //删除图片
        imageApapter.setOnDeleteClickListener((Position)->{
            // No request is made here; the image just drops out of the JSON sent on confirm.
            listimage.remove(Position);
            imageApapter.notifyDataSetChanged();
        });
        binding.checkAsk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked means negotiable: the price row hides, and confirm skips the price check.
            if(isChecked){
                binding.llPrice.setVisibility(View.GONE);
            }else{
                binding.llPrice.setVisibility(View.VISIBLE);
            }
        });
        binding.confirmBtn.setOnClickListener((click)->{
            // Checks run in this order, and the first failure shows its toast and stops; nothing
            // is sent until all of them pass.
            if (StringUtils.isEmpty(binding.titleTv.getText().toString().trim())){
                showShortToast("请输入标题");
                return;
            }
            // The length is counted after trimming, so 14 characters fail and 15 pass.
            if (binding.descTv.getText().toString().trim().length()<15){
                showShortToast("商品描述不少于15个字哟");
                return;
            }
            // This fails even while uploads are still queued, because only finished uploads are in
            // listimage.
            if (listimage.size()==0){
                showShortToast("最少传一张照片");
                return;
            }
            if (ChooseCategories==null){
                showShortToast("请选择商品种类");
                return;
            }
            if (StringUtils.isEmpty(binding.localCity.getText().toString().trim())){
                showShortToast("请选择地址");
                return;
            }
            if (binding.checkAsk.isChecked()){
                //面议

            }else if (StringUtils.isEmpty(binding.price.getText().toString().trim())){
                showShortToast("请输入价钱");
                return;
            }
            // A fresh map on each click, separate from the params field, so a rejected or repeated
            // click carries no old keys.
            Map<String,Object>params=new HashMap<>();
            params.put("title",binding.titleTv.getText().toString().trim());
            params.put("desc",binding.descTv.getText().toString().trim());
            // All images go as one JSON string that Gson builds from the PostPicBean list, in
            // listimage order.
            params.put("images",new Gson().toJson(listimage));
            HttpHeaders headers;
            // The price signed into the headers is the same value sent as price, either the typed
            // text or "0" when negotiable, and is_seller is set to 1 or 0 to match.
            if (!binding.checkAsk.isChecked()){
                params.put("price",binding.price.getText().toString().trim());
                params.put("is_seller","1");
                headers= HttpHeaderUtils.signedHeaders(binding.titleTv.getText().toString().trim(),binding.price.getText().toString().trim());
            }else{
                params.put("price","0");
                params.put("is_seller","0");
                headers= HttpHeaderUtils.signedHeaders(binding.titleTv.getText().toString().trim(),"0");
            }
            // The request takes a list, but only the one chosen category id goes in.
            List<Integer>CategoriesList=new ArrayList<>();
            CategoriesList.add(ChooseCategories.getId());
            params.put("categories",CategoriesList);
            params.put("location",binding.localCity.getText().toString().trim());
            // On success the presenter's reply comes to SuccessCallback as a String, which closes
            // the screen.
            getPresenter().PostSecondHand(params,headers);
        });
    }

    /**
     * Request code for the category screen, checked in onActivityResult.
     */
    static final  int RequestCategories=10086;
    @Override
    public void SuccessCallback(Object... data) {
        if (data[0] instanceof UpLoadImageBean){
            upLoadImageBean=(UpLoadImageBean)data[0];
            PostPicBean item=new PostPicBean();
            item.setId(upLoadImageBean.getId());
            item.setExtra_info(upLoadImageBean.getExtra_info());
            item.setPath(upLoadImageBean.getPath());
            listimage.add(item);
            imageApapter.notifyDataSetChanged();
            // FailCallback also starts the next queued pick, so a failed upload does not stop
            // this chain.
            if(listChooseImage.size()>0){
                // Takes the head of the queue, starts its upload and then drops it, so uploads run
                // one after another, each started by the previous reply.
                file=new File(listChooseImage.get(0).getCompressPath());
                UpImageparams.put("module","content/idle");
                getPresenter().UpLoadPic(UpImageparams,file);
                listChooseImage.remove(0);
            }
        }else if (data[0] instanceof  String){
            showShortToast(data[0].toString());
            // RESULT_OK tells the opening screen that a listing was posted.
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }

    }

    @Override
    public void FailCallback(String msg) {
        // msg is not shown here, and when the queue is empty this does nothing.
        if(listChooseImage.size()>0){
            file=new File(listChooseImage.get(0).getCompressPath());
            UpImageparams.put("module","content/idle");
            getPresenter().UpLoadPic(UpImageparams,file);
            listChooseImage.remove(0);
        }
    }
    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a drag with rightToLeft false closes the screen.
        if (!rightToLeft) {
            finish();
        }
    }
    /**
     * 授权
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means the permission request is still open, so the param is kept for
        // onRequestPermissionsResult to resume the call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private InvokeParam invokeParam;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam saved by invoke; if invoke never returned WAIT it is still null
        // here.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state before super, so a recreated activity can restore it in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs RESULT_OK, so a cancelled category screen keeps the earlier choice.
        if ((requestCode == RequestCategories && resultCode == Activity.RESULT_OK)){
            ChooseCategories = (CategoriesBean.ListBean) data.getSerializableExtra("categories");
            if (ChooseCategories!=null){
                binding.Categories.setText(ChooseCategories.getName());
            }
        }else if (requestCode==1001){
            if (resultCode==Activity.RESULT_OK){
                if (data==null) return;
                CityBean province = data.getParcelableExtra("province");
                CityBean city = data.getParcelableExtra("city");
                CityBean area = data.getParcelableExtra("area");
                // The text is province, city and area joined by single spaces, the same shape the
                // location callback writes.
                binding.localCity.setText(province.getName()+" "+city.getName()+" "+area.getName());
            }
        }else {
            Log.e("----", "activityResult:"+requestCode+"  "+resultCode+"  "+data);
            // Every other request code goes to takePhoto, so any codes it uses must differ from
            // RequestCategories and 1001.
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }
                // super runs after every branch.
                super.onActivityResult(requestCode, resultCode, data);
    }

    private TakePhoto takePhoto;
    /**
     * Built once on the first call: TakePhotoImpl gets this activity as its context and
     * TakeResultListener, and TakePhotoInvocationHandler.of(this) binds it with this activity as
     * the InvokeListener whose invoke checks permissions.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
    private MenuDialog teamMessageDialog;
    //选择页面监听
    private void showYiXinManagerMenu() {
        // Built once and reused; the choice is matched by button text, so the three strings must
        // differ.
        if (teamMessageDialog == null) {
            List<String> btnNames = new ArrayList<>();
            btnNames.add(getResources().getString(R.string.choose_photo));
            btnNames.add(getResources().getString(R.string.choose_camera));
            btnNames.add(getResources().getString(R.string.choose_cancel));
            teamMessageDialog = new MenuDialog(context, btnNames, name -> {
                if (name.equals(getResources().getString(R.string.choose_photo))) {
                    // Gallery path: images are compressed with config, up to 9 can be picked, and
                    // the results arrive in takeSuccess.
                    takePhoto.onEnableCompress(config, true);
                    takePhoto.onPickMultiple(9);
                } else if (name.equals(getResources().getString(R.string.choose_camera))) {
                    //拍照上传
                    Album.camera(context).image().onResult(result -> {
                        file=new File(result);
                        UpImageparams.put("module","content/idle");
                        getPresenter().UpLoadPic(UpImageparams,file);
                    }).start();
                } else if (name.equals(getResources().getString(R.string.choose_cancel))) {
                    teamMessageDialog.dismiss();
                }
                // Any choice closes the menu.
                teamMessageDialog.dismiss();
            });
        }
        teamMessageDialog.show();
    }
    /**
     * Picked images still waiting to upload, in pick order; takeSuccess fills it and both
     * callbacks take from index 0.
     */
    List<TImage>listChooseImage;
    @Override
    public void takeSuccess(TResult result) {
        // A new pick replaces anything still queued from the previous one; the first image starts
        // uploading here and the rest follow through the callbacks, and result must hold at least
        // one image because index 0 is read.
        listChooseImage.clear();;
        listChooseImage.addAll(result.getImages());
        Log.e("----", "result"+result.getImage().getCompressPath());
        file=new File(listChooseImage.get(0).getCompressPath());
        UpImageparams.put("module","content/idle");
        getPresenter().UpLoadPic(UpImageparams,file);
        listChooseImage.remove(0);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }
    private void configCompress(TakePhoto takePhoto) {
        takePhoto.onEnableCompress(null, false);
    }
    /**
     * 高德定位
     */
    public AMapLocationClient mlocationClient;
    /**
     * Null until initView sets it; used only to configure mlocationClient.
     */
    public AMapLocationClientOption mLocationOption = null;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means success; stopping the client here ends the request once a fix is
            // in.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mlocationClient.stopLocation();
                binding.localCity.setText(amapLocation.getProvince()+" "+amapLocation.getCity()+" "+amapLocation.getDistrict());
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initView never ran; the client is stopped first,
        // then released.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
