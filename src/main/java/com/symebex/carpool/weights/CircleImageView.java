package com.symebex.carpool.weights;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像: the round image view of the hdodenhof library under the app's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
