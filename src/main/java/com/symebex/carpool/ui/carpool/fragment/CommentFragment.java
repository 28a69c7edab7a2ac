/*
 * Shows the comment thread for the carpool trip held by the hosting CarpoolDetailFragmentActivity,
 * and lets the user post comments or replies through AddCommonActivity. commentIds holds the trip
 * id at index 0, which loadData sends as the object id. After that come the uids of the users
 * being replied to, and onResume cuts the list back to the trip id alone. Each post or reply is
 * launched with request code 134, and a successful result reloads the list, which onDataReceived
 * copies into the shared comments list.
 */
package com.symebex.carpool.ui.carpool.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.CarPoolDetailListAdapter;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.ui.carpool.AddCommonActivity;
import com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivity;
import com.symebex.carpool.ui.carpool.CarPoolPresenter;
import com.symebex.carpool.ui.carpool.CarPoolView;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.BaseRecyclerTranFragment;
import com.example.jacky.recycler.AdapterBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(value = CarPoolPresenter.class)
public class CommentFragment extends BaseRecyclerTranFragment<CarPoolCommonList.ListBean, CarPoolDetailListAdapter, CarPoolView, CarPoolPresenter> implements CarPoolView {

    /**
     * Backing list for the adapter; onDataReceived clears and refills this same object instead of
     * assigning a new one.
     */
    private List<CarPoolCommonList.ListBean> comments;
    /**
     * Ids passed to AddCommonActivity: index 0 is the trip id, and later entries are uids of reply
     * targets, appended by the click listeners in setList.
     */
    private ArrayList<Integer> commentIds;
    CarpoolDetailFragmentActivity tripActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The init steps run after super has built rootView, so initView can look up views in it.
        initView();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        comments = new ArrayList<>();
        commentIds = new ArrayList<>();
        // The cast throws ClassCastException under any other host activity; the reference is kept
        // so onResume can read carpoolId.
        tripActivity = (CarpoolDetailFragmentActivity) getActivity();
        boolean history = tripActivity.isHistory;
        // The add-comment button is hidden when the host marks the trip as history.
        if (history){
            rootView.findViewById(R.id.fab).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.fab).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here drops reply targets collected by an earlier tap, so a plain post after
        // returning from AddCommonActivity goes to the trip alone: for example, [12, 7] becomes
        // [12].
        commentIds.clear();
        commentIds.add(tripActivity.carpoolId);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A null adapter means nothing has been shown yet, so the fetch happens on the first
        // visible load only.
        if (adapter == null){
            loadData(0);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        rootView.findViewById(R.id.fab).setOnClickListener(view -> {
            intent = new Intent(context, AddCommonActivity.class);
            // From the button, the extra carries just the trip id, which makes a top-level
            // comment.
            intent.putIntegerArrayListExtra("id", commentIds);
            toActivity(intent, 134);
        });
    }

    @Override
    public void onDataReceived(Object... obj) {
        // Only a list payload is taken as comments, and other results on the shared CarPoolView
        // callback are ignored. Pull-to-refresh and load-more stay off because the whole thread
        // arrives at once.
        if (obj[0] instanceof ArrayList) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            comments.clear();
            comments.addAll((Collection<? extends CarPoolCommonList.ListBean>) obj[0]);
            onLoadSucceed(0, comments);
        }
    }

    @Override
    public void showMessage(String error) {
        // On an error, the comments already held, possibly none, are shown again and both refresh
        // indicators are stopped.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        onLoadSucceed(0, comments);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carpool_common;
    }

    @Override
    public void loadData(int page) {
        // The page argument is unused, and the request is keyed by type "500" and the trip id.
        // commentIds must already hold the trip id at index 0, which onResume puts there.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "500");
        map.put("object_id", commentIds.get(0));
        ((CarPoolPresenter) getPresenter()).getCommentList(map);

    }

    @Override
    public void setList(List<CarPoolCommonList.ListBean> items) {
        // The adapter is built over the comments field, not the items argument, so new data
        // arrives through that list and refreshAdapter only has to notify.
        bindAdapter(new AdapterBinder() {

            @Override
            public CarPoolDetailListAdapter createAdapter() {
                return new CarPoolDetailListAdapter(comments);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }

        });
        adapter.setEmptyView(R.layout.item_my_schedule_empty, (ViewGroup) refreshLayout.getParent());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            intent = new Intent(context, AddCommonActivity.class);
            // Tapping a comment by user 7 on trip 12 sends ids [12, 7], the comment's id as
            // parent, and "@name:" as the prefilled text.
            commentIds.add(comments.get(position).getUser().getUid());
            intent.putIntegerArrayListExtra("id", commentIds);
            intent.putExtra("parent", "" + comments.get(position).getId());
            intent.putExtra("name", "@" + comments.get(position).getUser().getName() + ":");
            toActivity(intent, 134);
        });

        // The first argument indexes the top-level comment and the second its child reply. Both
        // authors' uids are appended, for example [12, 7, 9], and the parent stays the top-level
        // comment so the reply joins that thread.
        adapter.setOnItemLongClickListener((parent, position) -> {
            intent = new Intent(context, AddCommonActivity.class);
            commentIds.add(comments.get(parent).getUser().getUid());
            commentIds.add(comments.get(parent).getChlid_comments().get(position).getUser().getUid());
            intent.putIntegerArrayListExtra("id", commentIds);
            intent.putExtra("parent", "" + comments.get(parent).getId());
            intent.putExtra("name", "@" + comments.get(parent).getChlid_comments().get(position).getUser().getName() + ":");
            toActivity(intent, 134);
            return false;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from one of the AddCommonActivity launches above triggers a
        // reload.
        if (requestCode == 134 && resultCode == Activity.RESULT_OK) {
            loadData(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference once the fragment is destroyed.
        tripActivity = null;
    }
}
