/*
 * Supplies a tab indicator and its ViewPager with pages. Page i is the fragment at list index i,
 * and its tab is a text view showing titles[i], widened to fit that title. The page count comes
 * from the fragment list while titles use the same index, so titles needs at least as many entries
 * as there are fragments.
 */
package com.symebex.carpool.adapter;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.example.jacky.base.JackBaseApplication;
import com.example.jacky.common_utils.DensityUtils;

import java.util.List;

public class TabFragmentAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {
    List<Fragment> fragments;
    private LayoutInflater inflater;
    private String[] titles;
    private String extraKey;
    private String extraTag;
    public TabFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments,String extraKey,String extraTag) {
        super(fm);
        // The inflater is bound to the activity on top when the adapter is created.
        inflater = LayoutInflater.from(MyApplication.getInstance().getTopActivity());
        this.fragments=fragments;
        this.titles=titles;
        this.extraTag=extraTag;
        this.extraKey=extraKey;
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused as is; its text and width are set again below either way.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        // Width is 1.3 times the measured text width plus 8 dp; for example, text measuring 100 px
        // at density 2 gives 130 + 16 = 146 px.
        textView.setWidth((int)(measureTextWidth(textView)*1.3F)+ DensityUtils.dp2px(JackBaseApplication.getInstance().getTopActivity(),8.0F));
        return convertView;
    }

    private int measureTextWidth(TextView view){
        if(view != null){
            Rect r = new Rect();
            String words = view.getText().toString();
            TextPaint textPaint = view.getPaint();
            textPaint.getTextBounds(words, 0, words.length(), r);
            // left plus width is the right edge of the text bounds, so any offset at the start of
            // the bounds is counted too.
            return r.left + r.width(); //返回textview 里文字的宽度
        }else{
            // A null view measures as 0.
            return 0;
        }
    }
}
