/*
 * Binds one line of the user's point history, chosen by the integer reason code of each entry.
 * Code 99 and -99 are admin changes; other positive codes are split into ranges 100–199, 200–299,
 * 300–399 and the rest, and other negative codes into -1, -100 to -199, -201 to -300 and the rest.
 * Each range picks an icon and a status text. Where the entry carries a non-empty extra_info JSON
 * string, its driver name, start time and passenger name fields show or hide three optional views,
 * and for trip-related ranges its "code" field picks the status text. Gains show a red "+" amount
 * and losses a negated amount.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.MyPointHistoryBean;
import com.symebex.carpool.utils.DateUtils;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class MyPointHistoryAdapter extends BaseQuickAdapter<MyPointHistoryBean.ListBean,BaseViewHolder> {

    public MyPointHistoryAdapter(@Nullable List<MyPointHistoryBean.ListBean> data) {
        super(R.layout.item_point_history, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyPointHistoryBean.ListBean listBean){
        // The view with id start serves as the entry's icon.
        ImageView imageView = baseViewHolder.getView(R.id.start);
        ImageView wrong = baseViewHolder.getView(R.id.wrong);
        // The marker and the three optional views are hidden first, because views are recycled and
        // a branch below only shows what its own entry needs.
        wrong.setVisibility(View.GONE);
        baseViewHolder.getView(R.id.carown_name).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.info_time).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.passenger_name).setVisibility(View.GONE);
        // Operand 50 is shown as a red "+50", marked with the admin-operation status.
        if (listBean.getReason() == 99) {//99增加积分
            imageView.setImageResource(R.mipmap.wheel_gain);
            baseViewHolder.setText(R.id.score, Html.fromHtml("<font color='red'>+" + listBean.getOperand() + "</font>")).setText(R.id.status, mContext.getResources().getString(R.string.administrator_operation))
                    .setText(R.id.time, mContext.getResources().getString(R.string.count_time) + listBean.getTime())
                    .setText(R.id.result, mContext.getResources().getString(R.string.credit_balance) + listBean.getResult());
            // getExtra_info must be non-null because length() is called. When it is empty, the
            // three optional views stay hidden from the reset at the top.
            if (listBean.getExtra_info().length() > 0) {
                // Each key present in the parsed object shows its view; an absent key, or a JSON
                // null, hides it.
                Map map = JSONObject.parseObject(listBean.getExtra_info());
                if (map.get("carown_name") != null) {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.carown_name, mContext.getResources().getString(R.string.driver_show) + map.get("carown_name"));
                } else {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.GONE);
                }

                if (map.get("info_time") != null) {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.VISIBLE);
                    // info_time is taken as seconds and passed through String.valueOf then
                    // Long.parseLong, so either a JSON number or a numeric string works; a
                    // non-numeric value throws NumberFormatException.
                    baseViewHolder.setText(R.id.info_time, mContext.getResources().getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(Long.parseLong(String.valueOf(map.get("info_time")))));

                } else {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.GONE);
                }

                if (map.get("passenger_name") != null) {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.passenger_name, mContext.getResources().getString(R.string.passenger2) + map.get("passenger_name"));
                } else {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.GONE);
                }
            }
        } else if (listBean.getReason() == -99) {//减少积分
            imageView.setImageResource(R.mipmap.wheel_gain);
            // The operand is negated as plain text without colour: operand 20 shows as "-20".
            baseViewHolder.setText(R.id.score, "" + -listBean.getOperand())
                    .setText(R.id.status, mContext.getResources().getString(R.string.administrator_operation))
                    .setText(R.id.time, mContext.getResources().getString(R.string.count_time) + listBean.getTime())
                    .setText(R.id.result, mContext.getResources().getString(R.string.credit_balance) + listBean.getResult());
            if (listBean.getExtra_info().length() > 0) {
                Map map = JSONObject.parseObject(listBean.getExtra_info());
                if (map.get("carown_name") != null) {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.carown_name, mContext.getResources().getString(R.string.driver_show) + map.get("carown_name"));
                } else {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.GONE);
                }
                if (map.get("info_time") != null) {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.info_time, mContext.getResources().getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(Long.parseLong(String.valueOf(map.get("info_time")))));

                } else {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.GONE);
                }
                if (map.get("passenger_name") != null) {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.passenger_name, mContext.getResources().getString(R.string.passenger2) + map.get("passenger_name"));

                } else {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.GONE);
                }
            }
        } else if (listBean.getReason() > 0) {
            // The general positive path sets score, time and balance here; status and icon are set
            // by the range checks below.
            baseViewHolder.setText(R.id.score, Html.fromHtml("<font color='red'>+" + listBean.getOperand() + "</font>"))
                    .setText(R.id.time, mContext.getResources().getString(R.string.count_time) + listBean.getTime())
                    .setText(R.id.result, mContext.getResources().getString(R.string.credit_balance) + listBean.getResult());
            if (listBean.getExtra_info().length() > 0) {
                Map map = JSONObject.parseObject(listBean.getExtra_info());
                if (map.get("carown_name") != null) {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.carown_name, mContext.getResources().getString(R.string.driver_show) + map.get("carown_name"));
                } else {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.GONE);
                }

                if (map.get("info_time") != null) {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.info_time, mContext.getResources().getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(Long.parseLong(String.valueOf(map.get("info_time")))));

                } else {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.GONE);
                }

                if (map.get("passenger_name") != null) {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.passenger_name, mContext.getResources().getString(R.string.passenger2) + map.get("passenger_name"));

                } else {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.GONE);
                }
            }

            // A positive code from 100 to 199 shows the carpool icon and the marker view.
            if (listBean.getReason() >= 100 && listBean.getReason() < 200) {//积分回退
                imageView.setImageResource(R.mipmap.carpool);
                wrong.setVisibility(View.VISIBLE);
                if (listBean.getExtra_info().length() > 0) {
                    Map map = JSONObject.parseObject(listBean.getExtra_info());
                    // The code is compared as text, so a number or a string both match; a missing
                    // code becomes "null", matches nothing listed and falls through to the message
                    // field. Codes 701 and 711, 702 and 712, up to 706 and 716, map in pairs to
                    // the same text; 717 and 718 have their own texts, and 0 has one too.
                    if (String.valueOf(map.get("code")).equals("701")||String.valueOf(map.get("code")).equals("711")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_upload_all));
                    } else if (String.valueOf(map.get("code")).equals("702")||String.valueOf(map.get("code")).equals("712")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_speed_smaller));
                    } else if (String.valueOf(map.get("code")).equals("703")||String.valueOf(map.get("code")).equals("713")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_passenger_diver));
                    } else if (String.valueOf(map.get("code")).equals("704")||String.valueOf(map.get("code")).equals("714")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_passenger_no_upload));
                    } else if (String.valueOf(map.get("code")).equals("705")||String.valueOf(map.get("code")).equals("715")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_diver_no_upload));
                    } else if (String.valueOf(map.get("code")).equals("706")||String.valueOf(map.get("code")).equals("716")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_passenger_too_slow));
                    } else if (String.valueOf(map.get("code")).equals("717")) {
                        baseViewHolder.setText(R.id.status, baseViewHolder.itemView.getContext().getResources().getString(R.string.driver_double_app));
                    } else if (String.valueOf(map.get("code")).equals("718")) {
                            baseViewHolder.setText(R.id.status, baseViewHolder.itemView.getContext().getResources().getString(R.string.passenger_double_app));
                    } else if (String.valueOf(map.get("code")).equals("0")) {
                        baseViewHolder.setText(R.id.status, baseViewHolder.itemView.getContext().getResources().getString(R.string.carpool_legitimate));
                    } else {
                        // Any other code shows the server's message field as is; a missing message
                        // shows "null".
                        baseViewHolder.setText(R.id.status, String.valueOf(map.get("message")));
                    }
                } else {
                    // Without extra_info, codes 101 and 102 both show the illegal-carpool text,
                    // and any other code in 100 to 199 shows the carpool-points text.
                    if (listBean.getReason() == 101) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.carpooling_illegal));
                    } else if(listBean.getReason() == 102){
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.carpooling_illegal));
                    }else{
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.carpooling_points));
                    }

                }

            } else if (listBean.getReason() >= 200 && listBean.getReason() < 300) {//回退商品
                imageView.setImageResource(R.mipmap.wheel_gain);
                // 200 and 201 have their own texts; 202 to 299 fall back to the admin-operation
                // text.
                if (listBean.getReason() == 200) {
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.PointHistory_CancelGoodsBonusPoints));
                } else if (listBean.getReason() == 201) {
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.Points_draw));
                } else {
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.administrator_operation));
                }
            }else if (listBean.getReason() >= 300 && listBean.getReason() < 400) {
                imageView.setImageResource(R.mipmap.wheel_gain);
                // 300 and 302 to 399 both show the admin-operation text; only 301 differs.
                if (listBean.getReason() == 300) {
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.administrator_operation));
                } else if (listBean.getReason() == 301) {
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.Consolidated_account));
                } else {
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.administrator_operation));
                }
            }else {
                imageView.setImageResource(R.mipmap.wheel_gain);
                baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.Consolidated_account));
            }
        } else if (listBean.getReason() < 0) {//减积分
            // The three optional views are set from extra_info both before and after the score
            // texts, with the same values each time.
            if (listBean.getExtra_info().length() > 0) {
                Map map = JSONObject.parseObject(listBean.getExtra_info());
                if (map.get("carown_name") != null) {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.carown_name, mContext.getResources().getString(R.string.driver_show) + map.get("carown_name"));
                } else {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.GONE);
                }
                if (map.get("info_time") != null) {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.info_time, mContext.getResources().getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(Long.parseLong(String.valueOf(map.get("info_time")))));

                } else {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.GONE);
                }
                if (map.get("passenger_name") != null) {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.passenger_name, mContext.getResources().getString(R.string.passenger2) + map.get("passenger_name"));

                } else {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.GONE);
                }
            }
            // Same negation as the -99 case: operand 15 shows as "-15".
            baseViewHolder.setText(R.id.score, "" + -listBean.getOperand())
                    .setText(R.id.time, mContext.getResources().getString(R.string.count_time) + listBean.getTime())
                    .setText(R.id.result, mContext.getResources().getString(R.string.credit_balance) + listBean.getResult());
            if (listBean.getExtra_info().length() > 0) {
                Map map = JSONObject.parseObject(listBean.getExtra_info());
                if (map.get("carown_name") != null) {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.carown_name, mContext.getResources().getString(R.string.driver_show) + map.get("carown_name"));
                } else {
                    baseViewHolder.getView(R.id.carown_name).setVisibility(View.GONE);
                }
                if (map.get("info_time") != null) {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.info_time, mContext.getResources().getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(Long.parseLong(String.valueOf(map.get("info_time")))));

                } else {
                    baseViewHolder.getView(R.id.info_time).setVisibility(View.GONE);
                }
                if (map.get("passenger_name") != null) {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.passenger_name, mContext.getResources().getString(R.string.passenger2) + map.get("passenger_name"));

                } else {
                    baseViewHolder.getView(R.id.passenger_name).setVisibility(View.GONE);
                }
            }

            // -1 is the only negative code with the old-points text.
            if (listBean.getReason() == -1) {
                imageView.setImageResource(R.mipmap.wheel_gain);
                baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.Add_Old_Point));
            } else if (listBean.getReason() <= -100 && listBean.getReason() > -200) {//行程扣分
                wrong.setVisibility(View.VISIBLE);
                if (listBean.getExtra_info().length() > 0) {
                    imageView.setImageResource(R.mipmap.carpool);
                    Map map = JSONObject.parseObject(listBean.getExtra_info());
                    // Same code-to-text table as the positive trip range.
                    if (String.valueOf(map.get("code")).equals("701")||String.valueOf(map.get("code")).equals("711")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_upload_all));
                    } else if (String.valueOf(map.get("code")).equals("702")||String.valueOf(map.get("code")).equals("712")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_speed_smaller));
                    } else if (String.valueOf(map.get("code")).equals("703")||String.valueOf(map.get("code")).equals("713")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_passenger_diver));
                    } else if (String.valueOf(map.get("code")).equals("704")||String.valueOf(map.get("code")).equals("714")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_passenger_no_upload));
                    } else if (String.valueOf(map.get("code")).equals("705")||String.valueOf(map.get("code")).equals("715")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_diver_no_upload));
                    } else if (String.valueOf(map.get("code")).equals("706")||String.valueOf(map.get("code")).equals("716")) {
                        baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.trip_passenger_too_slow));
                    }else if (String.valueOf(map.get("code")).equals("717")) {
                        baseViewHolder.setText(R.id.status, baseViewHolder.itemView.getContext().getResources().getString(R.string.driver_double_app));
                    }else if (String.valueOf(map.get("code")).equals("718")) {
                        baseViewHolder.setText(R.id.status, baseViewHolder.itemView.getContext().getResources().getString(R.string.passenger_double_app));
                    } else if (String.valueOf(map.get("code")).equals("0")) {
                        baseViewHolder.setText(R.id.status, baseViewHolder.itemView.getContext().getResources().getString(R.string.carpool_legitimate));
                    } else {
                        baseViewHolder.setText(R.id.status, String.valueOf(map.get("message")));
                    }
                } else {
                    imageView.setImageResource(R.mipmap.carpool);
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.carpooling_illegal));
                }
            } else if (listBean.getReason() < -200 && listBean.getReason() >= -300) {//商品扣分
                if (listBean.getReason() == -201) {
                    imageView.setImageResource(R.mipmap.wheel_gain);
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.Points_draw));
                } else if (listBean.getReason() == -202) {
                    // Only -202 uses the lottery icon; -201 and -203 to -300 use the default icon.
                    imageView.setImageResource(R.mipmap.lottery_cost);
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.Goods_draw));
                } else {
                    imageView.setImageResource(R.mipmap.wheel_gain);
                    baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.administrator_operation));
                }
            }else{
                // Reached for -2 to -98, for -200, and for codes below -300.
                imageView.setImageResource(R.mipmap.wheel_gain);
                baseViewHolder.setText(R.id.status, mContext.getResources().getString(R.string.Commodity_consumption));
            }
        }


    }
}
