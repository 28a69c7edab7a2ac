/*
 * Shows one market listing passed in the intent: its text, price, poster avatar, image banner and
 * comment thread, plus like and favourite toggles, and lets the viewer chat with the seller or
 * post comments and replies. initView records a footprint and sets up the comment list. initData
 * fills the views and asks the presenter for comments and for the like and favourite state.
 * initEvent wires the handlers, and it must run after initData because it uses the banner and
 * image list set there. Every presenter result comes back through SuccessCallback, which tells
 * results apart by the type and text of the first argument. The reply target is kept in NoticeId
 * and NoticeChildId from a tap on a comment until the send button, and is cleared when the input
 * panel closes or a comment succeeds.
 */
package com.symebex.carpool.ui.greenjoy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.symebex.carpool.ActivityGreenJoyDetailBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.CommonAdapter;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.FootViewBean;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.ImgPath;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.GetJson;
import com.symebex.carpool.weights.GreenDetailTopImageHolderView;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.common_utils.AppDateMgr;
import com.example.jacky.common_utils.KeyboardUtils;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.example.jacky.utils.picvisit.ImagePreview;
import com.example.jacky.utils.picvisit.bean.ImageInfo;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(GreenJoyPresenter.class)
public class GreenJoyDetailActivity extends AbstractMvpAppCompatActivity<GreenJoyView, GreenJoyPresenter>
        implements GreenJoyView, OnBottomDragListener {

    ActivityGreenJoyDetailBinding binding;
    private ConvenientBanner<ImgPath> convenientBanner;
    /**
     * Listing shown by this screen, taken from the "data" intent extra; its id is the object_id
     * for every request.
     */
    private GreenJoyBean.ListBean mData;
    CommonAdapter commonAdapter;
    /**
     * Top-level comments backing commonAdapter; SuccessCallback replaces their contents in place,
     * so the adapter keeps the same list instance.
     */
    List<CarPoolCommonList.ListBean> mCommonList;
    /**
     * params holds type and object_id for reloading comments. MyCollect holds object_id plus the
     * last status sent, and is shared by the like and favourite check and toggle calls.
     */
    Map<String, Object> params, MyCollect;
    /**
     * Uids to notify about the comment being sent, rebuilt on each send.
     */
    List<String> upString;
    List<ImgPath> imgPaths;
    /**
     * Reply target stored as string positions: NoticeId indexes mCommonList and NoticeChildId
     * indexes that comment's child comments. A null NoticeId means a new comment on the post; a
     * null NoticeChildId means a reply to the comment at NoticeId itself.
     */
    String NoticeId, NoticeChildId;
    User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_joy_detail, this);
        binding = (ActivityGreenJoyDetailBinding) getBaseBinding();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        upString = new ArrayList<>();
        params = new HashMap<>();
        MyCollect = new HashMap<>();
        NoticeId = null;
        NoticeChildId = null;
        mData = (GreenJoyBean.ListBean) getIntent().getSerializableExtra("data");
        user = CacheManager.getInstance().get(User.class, "User");
        mCommonList = new ArrayList<>();
        commonAdapter = new CommonAdapter(mCommonList, getPresenter());
        binding.commonList.setLayoutManager(new LinearLayoutManager(context));
        binding.commonList.setNestedScrollingEnabled(false);
        binding.commonList.setAdapter(commonAdapter);
        // Local map separate from the params field, so the footprint is sent alone and the field
        // keeps only the comment query keys.
        Map<String, Object> params = new HashMap<>();
        FootViewBean footViewBean = new FootViewBean();
        footViewBean.setCount(1);
        // One view, stamped with the current time, keyed by listing id plus "_100"; for example,
        // id 42 gives "42_100". 100 is the same type code sent with comment requests.
        footViewBean.setLast_time(AppDateMgr.getTime(new Date()));
        Map<String, FootViewBean> footViewBeanMap = new HashMap<>();
        footViewBeanMap.put(mData.getId() + "_100", footViewBean);
        params.put("footprint", footViewBeanMap);
        getPresenter().UpdateRoot(params);
    }

    @Override
    public void initData() {
        super.initData();
        if (mData != null) {
            // Parses the listing's image field into paths, which both the banner and the
            // full-screen preview use.
            imgPaths = GetJson.getJsonPic(mData.getImages());
            binding.name.setText(mData.getUser().getName());
            binding.desc.setText(mData.getDesc());
            binding.title.setText(mData.getTitle());
            binding.like.setText("点赞 " + mData.getStatistical().getLike_count());
            binding.visit.setText("浏览" + mData.getStatistical().getView_count());
            // The post time is parsed from its string form and shown as year, month and day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            binding.time.setText(formatter.format(AppDateMgr.string2Date(mData.getPost_time())));
            binding.local.setText("发布于 " + mData.getLocation());
            binding.price.setText("￥" + mData.getPrice());
            convenientBanner = binding.convenientBanner;
            // First loads the logged-in user's avatar into ivUserHead, then the poster's into
            // head; both show load_failed on error.
            ImageLoader.getInstance().loadImage(context,
                    "http://carpool-server.example/carpool/images/users/" + user.getImgpath(),
                    binding.ivUserHead, 0, R.drawable.load_failed);
            ImageLoader.getInstance().loadImage(context,
                    "http://carpool-server.example/carpool/images/users/" + mData.getUser().getImgpath(),
                    binding.head, 0, R.drawable.load_failed);
            // Banner pages are set only when there are images, and each holder is given the image
            // count.
            if (imgPaths.size() > 0) {
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new GreenDetailTopImageHolderView(itemView, imgPaths.size());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_index_top_pic;
                    }
                }, imgPaths).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            }
            // The comment query needs type and object_id, while the like and favourite calls
            // identify the listing by object_id alone.
            params.put("type", "100");
            params.put("object_id", mData.getId());
            MyCollect.put("object_id", mData.getId());
            getPresenter().GetCommentList(params);
            getPresenter().CheckCollect(MyCollect);
            getPresenter().CheckLike(MyCollect);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.contactSell.setOnClickListener(v -> {
            // Sellers get a toast instead of a chat with themselves; anyone else opens a
            // one-to-one session with the seller's IM id.
            if (user.getUid() != mData.getUser().getUid()) {
                NimUIKit.startP2PSession(context, mData.getUser().getIm_id());
            } else {
                showShortToast("卖家就是您自己哦");
            }
        });
        // The checkbox has already toggled when the click arrives, so its new state picks status 1
        // to add or -1 to remove. The value overwrites the status left in MyCollect by the
        // previous click.
        binding.addLike.setOnClickListener(v -> {
            if (binding.addLike.isChecked()) {
                MyCollect.put("status", "1");
                getPresenter().AddLike(MyCollect);
            } else {
                MyCollect.put("status", "-1");
                getPresenter().AddLike(MyCollect);
            }
        });
        binding.addCollect.setOnClickListener(v -> {
            if (binding.addCollect.isChecked()) {
                MyCollect.put("status", "1");
                getPresenter().AddCollect(MyCollect);
            } else {
                MyCollect.put("status", "-1");
                getPresenter().AddCollect(MyCollect);
            }
        });
        // Builds a preview list from all banner images, using each path as both original and
        // thumbnail, and opens it at the tapped position with drag-to-close.
        convenientBanner.setOnItemClickListener(position -> {
            if (imgPaths.size() > 0) {
                List<ImageInfo> imageInfoList = new ArrayList<>();
                for (ImgPath i : imgPaths) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(i.getPath());
                    imageInfo.setThumbnailUrl(i.getPath());
                    imageInfoList.add(imageInfo);
                }
                ImagePreview.getInstance()
                        .setContext(context)
                        .setImageInfoList(imageInfoList)
                        .setIndex(position)
                        .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                        .setEnableDragClose(true)
                        .setShowCloseButton(false)
                        .setShowDownButton(false)
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        .start();
            }
        });
        binding.addCommon.setOnClickListener(v -> showBottomComment(true));
        // While the send panel is open, any touch-down on the scroll view closes it. Returning
        // false lets the scroll view still handle the touch.
        binding.nvDetail.setOnTouchListener((v, event) -> {
            if (binding.rlSend.getVisibility() == View.VISIBLE) {
                //判断是否是按下事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showBottomComment(false);
                }
            }
            return false;
        });
        binding.btnBgdetailSend.setOnClickListener(v -> {
            // Recipients of the notice: with no target, the poster. A reply to a top-level comment
            // notifies its author and sets parent_id to that comment's id. A reply to a child
            // comment notifies both the top-level author and the child's author, with parent_id
            // still the top-level comment's id.
            Map<String, Object> params = new HashMap<>();
            upString.clear();
            if (NoticeId == null) {
                upString.add(mData.getUser().getUid() + "");
            } else {
                upString.add(mCommonList.get(Integer.parseInt(NoticeId)).getUser().getUid() + "");
                if (NoticeChildId != null) {
                    params.put("parent_id", mCommonList.get(Integer.parseInt(NoticeId)).getId() + "");
                    upString.add(mCommonList.get(Integer.parseInt(NoticeId)).getChlid_comments()
                            .get(Integer.parseInt(NoticeChildId)).getUser().getUid() + "");
                } else {
                    params.put("parent_id", mCommonList.get(Integer.parseInt(NoticeId)).getId() + "");
                }
            }
            // Sent as a JSON array of string uids, e.g. ["7","12"].
            String notice_id_json = new Gson().toJson(upString);
            params.put("type", "100");
            params.put("object_id", mData.getId());
            params.put("notice_id", notice_id_json);
            params.put("uid", user.getUid());
            params.put("content", binding.etBgdetail.getText().toString().trim());
            // The signed header covers the listing id followed by the trimmed content, the same
            // text sent as content.
            getPresenter().AddCommon(params, HttpHeaderUtils.signedHeaders(mData.getId() + binding.etBgdetail.getText().toString().trim()));
        });
        // A tap on a top-level comment targets it and pre-fills "@name " with a prefix that
        // differs when the viewer owns the listing. It then puts the cursor at the end and opens
        // the input.
        commonAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoticeId = position + "";
            NoticeChildId = null;
            String content;
            if (user.getUid() == mData.getUser().getUid()) {
                content = "主人回复：@" + mCommonList.get(position).getUser().getName() + " ";
            } else {
                content = "回复：@" + mCommonList.get(position).getUser().getName() + " ";
            }
            binding.etBgdetail.setText(content);
            binding.etBgdetail.setSelection(content.length());
            showBottomComment(true);
        });
        // A long-press on a child comment supplies both the parent position and the child
        // position, and both are kept as the reply target.
        commonAdapter.setOnItemLongClickListener((parentPosition, position) -> {
            NoticeId = parentPosition + "";
            NoticeChildId = position + "";
            String content;
            if (user.getUid() == mData.getUser().getUid()) {
                content = "主人回复：@" + mCommonList.get(parentPosition).getChlid_comments()
                        .get(position).getUser().getName() + " ";
            } else {
                content = "回复：@" + mCommonList.get(parentPosition).getChlid_comments()
                        .get(position).getUser().getName() + " ";
            }
            binding.etBgdetail.setText(content);
            binding.etBgdetail.setSelection(content.length());
            showBottomComment(true);
            return false;
        });
    }

    @Override
    public void SuccessCallback(Object... data) {
        // An ArrayList result is the comment list from GetCommentList, and it replaces the current
        // list.
        if (data[0] instanceof ArrayList) {
            mCommonList.clear();
            mCommonList.addAll((List<CarPoolCommonList.ListBean>) data[0]);
            commonAdapter.notifyDataSetChanged();
        }
        // String results are status messages matched exactly; an unmatched string is ignored.
        if (data[0] instanceof String) {
            if (data[0].toString().equals("评论成功")) {
                showShortToast("评论成功");
                // Reloads comments with the field params, closes the panel and clears the reply
                // target so the next send goes to the post.
                getPresenter().GetCommentList(params);
                showBottomComment(false);
                NoticeId = null;
                NoticeChildId = null;
            } else if (data[0].toString().equals("删除评论成功")) {
                showShortToast("删除评论成功");
                getPresenter().GetCommentList(params);
            } else if (data[0].toString().equals("已收藏")) {
                binding.addCollect.setChecked(true);
            } else if (data[0].toString().equals("未收藏")) {
                binding.addCollect.setChecked(false);
            } else if (data[0].toString().equals("已点赞")) {
                binding.addLike.setChecked(true);
            } else if (data[0].toString().equals("未点赞")) {
                binding.addLike.setChecked(false);
            } else if (data[0].toString().equals("添加收藏")) {
                // After AddCollect, the toast follows the checkbox state the user set, so one
                // message handles both adding and removing.
                if (binding.addCollect.isChecked()) {
                    binding.addCollect.setChecked(true);
                    showShortToast("添加收藏成功");
                } else {
                    binding.addCollect.setChecked(false);
                    showShortToast("取消收藏成功");
                }
            } else if (data[0].toString().equals("添加点赞")) {
                if (binding.addLike.isChecked()) {
                    binding.addLike.setChecked(true);
                    showShortToast("添加点赞成功");
                } else {
                    binding.addLike.setChecked(false);
                    showShortToast("取消点赞成功");
                }
            }
        }
    }

    @Override
    public void FailCallback(String msg) {
        showShortToast(msg);
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Dragging from left to right closes the screen.
        if (!rightToLeft) {
            finish();
        }
    }

    /**
     * Swaps the bottom action bar and the comment panel. The visible one slides down by its own
     * height over 500 ms, and the visibilities swap only when the animation ends.
     */
    private void showBottomComment(boolean isShow) {
        if (isShow) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, binding.linearBottom.getHeight());
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The keyboard and focus are given only after the bar has slid away; then the
                    // panel replaces the bar.
                    KeyboardUtils.showKeyboard(binding.etBgdetail, context);
                    binding.etBgdetail.requestFocus();
                    binding.linearBottom.setVisibility(View.GONE);
                    binding.rlSend.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.linearBottom.startAnimation(animation);

        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, binding.rlSend.getHeight());
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Closing also drops the reply target and the typed text, so the next send
                    // goes to the post unless a comment is tapped again.
                    KeyboardUtils.hideKeyboard(binding.etBgdetail, context);
                    NoticeId = null;
                    NoticeChildId = null;
                    binding.etBgdetail.setText("");
                    binding.linearBottom.setVisibility(View.VISIBLE);
                    binding.rlSend.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.rlSend.startAnimation(animation);
        }
    }
}
