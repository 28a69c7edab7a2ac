/*
 * Lays eight cells clockwise around a 3x3 square and moves a highlight one cell every 100 ms while
 * running. startLottery posts the tick runnable, stopAt records a target cell, and tick halts one
 * step after that cell, writing the label there if one was given. Detaching cancels the loop.
 */
package com.symebex.carpool.weights.luckyView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 抽奖九宫格: 8 个奖项围成一圈（中间格留给按钮），startLottery 后高亮逐个转动，
 * stopAt(index) 后转到 index 的下一格停下
 */
public class LuckyMonkeyPanelView extends ViewGroup {
    // 3x3 格子中一圈 8 格的位置（列, 行），顺时针
    private static final int[][] CELLS = {{0, 0}, {1, 0}, {2, 0}, {2, 1}, {2, 2}, {1, 2}, {0, 2}, {0, 1}};
    /**
     * items[i] is placed at CELLS[i], so the ring runs clockwise from the top-left corner.
     */
    private final PanelItem[] items = new PanelItem[CELLS.length];
    private int current = 0;
    private boolean running = false;
    private int stopIndex = -1;
    private String stopLabel = "";

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int previous = current;
            items[current].setFocus(false);
            current = (current + 1) % items.length;
            items[current].setFocus(true);
            // The check is against the cell just left. For example, with stopIndex 3 the highlight
            // lands on 4 and stays there.
            if (stopIndex == previous) {
                running = false;
                stopIndex = -1;
                if (!stopLabel.isEmpty()) {
                    items[current].setText(stopLabel);
                }
                return;
            }
            postDelayed(this, 100);
        }
    };

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < items.length; i++) {
            items[i] = new PanelItem(context);
            addView(items[i]);
        }
        items[current].setFocus(true);
    }

    /**
     * 依次设置 8 格的文字（多出的忽略）
     */
    public void setPrizeNames(List<String> names) {
        for (int i = 0; i < items.length && i < names.size(); i++) {
            items[i].setText(names.get(i));
        }
    }

    public void startLottery() {
        // A call during a spin is ignored, so a second tick chain is not posted.
        if (running) {
            return;
        }
        running = true;
        // Drops any earlier stop target, so the new spin runs until stopAt is called.
        stopIndex = -1;
        post(tick);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 转到 index 后再走一格停下，label 不为空时显示在停下的格子上
     */
    public void stopAt(int index, String label) {
        // The label is stored even when nothing is running. A null label becomes empty, which
        // leaves the stopped cell's text unchanged.
        stopLabel = label == null ? "" : label;
        if (running) {
            // Only a running spin takes a target. The modulo maps, for example, 10 to cell 2.
            stopIndex = index % items.length;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Width alone sets the size: a 900 px width gives 300 px cells and a 900x900 panel,
        // whatever height was offered.
        int cell = size / 3;
        for (PanelItem item : items) {
            item.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / 3;
        for (int i = 0; i < items.length; i++) {
            int x = CELLS[i][0] * cell;
            int y = CELLS[i][1] * cell;
            items[i].layout(x, y, x + cell, y + cell);
        }
    }

    /**
     * 一格奖项，选中时高亮
     */
    private static class PanelItem extends FrameLayout implements LuckyTextItem {
        private final TextView textView;

        PanelItem(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setFocus(false);
        }

        @Override
        public String getText() {
            return textView.getText().toString();
        }

        @Override
        public void setFocus(boolean b) {
            setBackgroundColor(b ? Color.parseColor("#FFC107") : Color.parseColor("#FFF8E1"));
        }

        @Override
        public void setText(String s) {
            textView.setText(s);
        }
    }
}
