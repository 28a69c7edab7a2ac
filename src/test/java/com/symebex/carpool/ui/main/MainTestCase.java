package com.symebex.carpool.ui.main;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;

import com.symebex.carpool.AppTestCase;
import com.symebex.carpool.R;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Steps of the main screen's tests: the tab the user taps. The framework's own TabHost and TabSpec run
 * (Robolectric's shadows put the tab indicators on the host itself, piled over the content, instead of on
 * its TabWidget, so the tabs could neither be drawn in their bar nor tapped).
 */
@Config(shadows = {MainTestCase.RealTabHost.class, MainTestCase.RealTabSpec.class})
public abstract class MainTestCase extends AppTestCase {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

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
