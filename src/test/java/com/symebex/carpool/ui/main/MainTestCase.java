package com.symebex.carpool.ui.main;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;

/**
 * Steps of the main screen's tests: the tab the user taps.
 */
public abstract class MainTestCase extends AppTestCase {

    /** Taps the tab's indicator in the bottom bar; returns the tab host. */
    protected FragmentTabHost tab(MainActivity main, int index) throws InterruptedException {
        FragmentTabHost tabHost = main.findViewById(R.id.tabHost);
        tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        settle();
        return tabHost;
    }

    /** Taps the view of the id under root. */
    protected void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        settle();
    }
}
