package android.databinding;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.ViewGroup;

import com.symebex.carpool.CarpoolDetailMainBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.databinding.LineViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The trip detail screen's layout, set on an activity through DataBindingUtil, gets the binding class that
 * CarpoolDetailActivity casts to, with its views and the bindings of its two included line_view layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void setContentViewBindsTheLayoutAndItsIncludes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.AppTheme);
        Activity activity = controller.setup().get();

        ViewDataBinding base = DataBindingUtil.setContentView(activity, R.layout.activity_carpool_detail_main);

        assertTrue(base instanceof CarpoolDetailMainBinding);
        CarpoolDetailMainBinding binding = (CarpoolDetailMainBinding) base;
        ViewGroup root = (ViewGroup) binding.getRoot();
        assertSame(root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity.findViewById(R.id.map), binding.amapView);
        assertSame(activity.findViewById(R.id.gmap), binding.googleMap);
        assertSame(activity.findViewById(R.id.department), binding.headText);
        assertSame(activity.findViewById(R.id.sexIcon), binding.sexIcon);
        assertSame(activity.findViewById(R.id.recycleView), binding.recyclerView);
        assertEquals(R.id.finish, binding.extraText.getId());
        // the tags were only for finding the views
        assertEquals(null, root.getTag());
        assertEquals(null, binding.appbar.getTag());

        // one line_view inside the app bar, one straight under the root: each gets a binding of its own
        AppBarLayout appbar = binding.appbar;
        ViewDataBinding inAppbar = ViewDataBinding.getBinding(appbar.getChildAt(appbar.getChildCount() - 1));
        ViewDataBinding inRoot = ViewDataBinding.getBinding(root.getChildAt(1));
        assertTrue(inAppbar instanceof LineViewBinding);
        assertTrue(inRoot instanceof LineViewBinding);
        assertNotSame(inAppbar, inRoot);
        assertSame(binding, ViewDataBinding.getBinding(root));
        assertTrue(!binding.hasPendingBindings());
    }
}
