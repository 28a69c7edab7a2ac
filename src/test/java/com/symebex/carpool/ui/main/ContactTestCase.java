package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symebex.carpool.R;


import java.time.Duration;

/**
 * Steps of the chat and contact tests: the main screen's tabs,
 * and clicks on list rows and popups.
 */
public abstract class ContactTestCase extends MainTestCase {

    /** Taps the main screen's tab; returns its fragment. */
    protected Fragment tab(MainActivity main, int index, int title) throws InterruptedException {
        return tab(main, index).getCurrentTab() == index ? main.getSupportFragmentManager().findFragmentByTag(main.getString(title)) : null;
    }

    /** Lets pending replies arrive and the next frames lay the views out. */
    protected void frames() throws InterruptedException {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the row of a list once it is laid out. */
    protected void clickRow(RecyclerView list, int position) throws InterruptedException {
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
        settle();
    }

    /** The first view under root (depth first) of the class, or showing the text. */
    protected static View find(View root, Object classOrText) {
        if (classOrText instanceof Class ? ((Class<?>) classOrText).isInstance(root)
                : root instanceof TextView && classOrText.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), classOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Asserts that the view shows each text. */
    protected void assertShows(View view, String... shown) throws InterruptedException {
        frames();
        for (String text : shown) {
            assertTrue(texts(view), texts(view).contains("[" + text + "]"));
        }
    }

    /** The view of the popup window shown last. */
    protected View popup(int id) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView().findViewById(id);
    }
}
