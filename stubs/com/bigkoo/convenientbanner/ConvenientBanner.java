/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served), the paged picture banner:
 * a RelativeLayout, so that the app's layouts inflate and its bindings can hold it.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConvenientBanner<T> extends RelativeLayout {
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
