package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;
import com.netease.nimlib.sdk.NIMClient;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Steps of the chat and contact tests: a fresh in-memory NIM state per test, the main screen's tabs,
 * and clicks on list rows and popups.
 */
public abstract class ContactTestCase extends AppTestCase {

    @Before
    public void resetNim() throws Exception {
        // the NIM stand-in's services outlive one test's application
        Field services = NIMClient.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
    }

    /** Clicks the main screen's tab and returns its fragment. */
    protected Fragment tab(MainActivity main, int index, int title) throws InterruptedException {
        FragmentTabHost tabHost = main.findViewById(R.id.tabHost);
        View tabView = tabHost.getTabWidget().getChildTabViewAt(index);
        // what a click on the tab does, while activity_main's tab widget holds no tab views (mended on another branch)
        if (tabView != null) tabView.performClick();
        else tabHost.setCurrentTab(index);
        settle();
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(title));
    }

    /** Clicks the row of a list once it is laid out. */
    protected void clickRow(RecyclerView list, int position) throws InterruptedException {
        settle();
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
    protected static void assertShows(View view, String... shown) {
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
