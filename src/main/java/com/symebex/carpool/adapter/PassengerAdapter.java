/*
 * Binds each passenger seat of a trip: avatar, name, department, a sex icon and, when present, a
 * check message taken from the CheckResultBean given at construction. Each row wires three
 * actions. Kick-out forwards the item's id to an optional listener, chat opens a NIM peer-to-peer
 * session, and phone places a direct call when the CALL_PHONE permission is held. The check result
 * is set only by the constructor, so every bind compares against that same result.
 */
package com.symebex.carpool.adapter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.PassengerBean;
import com.symebex.carpool.utils.PermissionUtils;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.List;
import java.util.Locale;

public class PassengerAdapter extends BaseQuickAdapter<PassengerBean.ListsBean, BaseViewHolder> {
    /**
     * May be null, or hold a null list; convert then hides the reason view on every row.
     */
    CheckResultBean checkResult;
    OnKickOutClickListener kickOutListener;
    public PassengerAdapter(@Nullable List<PassengerBean.ListsBean> data,CheckResultBean checkResult) {
        super(R.layout.item_passenger_seat, data);
        this.checkResult=checkResult;
    }

    public void setOnKickOutClickListener(PassengerAdapter.OnKickOutClickListener listener) {
        this.kickOutListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PassengerBean.ListsBean item) {
        // show the check message of this passenger, localized
        if(checkResult!=null&&checkResult.getList()!=null){
            // Every check entry whose passenger id matches writes the reason, so with several
            // matches the last one wins. When no entry matches, the reason view stays hidden, also
            // on a recycled row that showed another passenger's reason.
            helper.getView(R.id.reason_tv).setVisibility(View.GONE);
            for(int i=0;i<checkResult.getList().size();i++){
                if(checkResult.getList().get(i).getPassengers_id()==item.getP_uid()){
                    helper.getView(R.id.reason_tv).setVisibility(View.VISIBLE);
                    // The language code zh selects message; every other language selects
                    // message_vi.
                    if(Locale.getDefault().getLanguage().equals("zh")){
                        helper.setText(R.id.reason_tv,checkResult.getList().get(i).getMessage());
                    }else{
                        helper.setText(R.id.reason_tv,checkResult.getList().get(i).getMessage_vi());
                    }
                }
            }
            }else{
                helper.getView(R.id.reason_tv).setVisibility(View.GONE);
            }
        ImageView head_image = (ImageView) helper.getView(R.id.head_image);
        ImageLoader.getInstance().loadImage(MyApplication.getInstance(), "http://images.example/carpool/images/users/" + item.getP_imgpath(), head_image, 0, R.mipmap.ic_launcher_round);
        helper.setText(R.id.name, item.getP_name()).
                setText(R.id.department, item.getP_department());
        // p_sex "1" picks the male icon and "2" the female icon; for any other value the icon is
        // left as it was.
        if (item.getP_sex().equals("1")) {
            helper.setImageResource(R.id.sexIcon, R.drawable.icon_male_black);
        }else if(item.getP_sex().equals("2")){
            helper.setImageResource(R.id.sexIcon, R.drawable.icon_female_black);
        }
        ImageView chat = (ImageView) helper.getView(R.id.chat);
        ImageView phone = (ImageView) helper.getView(R.id.phone);
        ImageView kickOut = (ImageView) helper.getView(R.id.kickOut);

        // The callback gets the item's record id rather than the row position, so it names the
        // same passenger even if the list shifts before the tap.
        kickOut.setOnClickListener((v) -> {
            if (kickOutListener != null)
                kickOutListener.onKickOut(item.getId());
        });
        // The IM id is lower-cased before the session is started.
        chat.setOnClickListener(v -> NimUIKit.startP2PSession(context, item.getP_im_id().toLowerCase()));
        phone.setOnClickListener(v -> {
            // Only checks the permission and never requests it; without the permission a toast is
            // shown and no call is placed.
            if (PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                Intent in = new Intent();
                in.setAction(Intent.ACTION_CALL);
                // ACTION_CALL with this tel: URI dials the passenger's number at once, unlike
                // ACTION_DIAL, which only opens the dialer.
                Uri data = Uri.parse("tel:" + item.getP_phone());
                in.setData(data);
                context.startActivity(in);
            } else {
                ToastHelper.showToast(context, "小助手觉得您还没开启打电话权限");
            }
        });
    }

    public interface OnKickOutClickListener {
        void onKickOut(Integer id);
    }
}
