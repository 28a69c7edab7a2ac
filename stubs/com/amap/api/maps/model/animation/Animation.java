/*
 * Stand-in for AMap's marker Animation: its interpolator and duration.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/**
 * Only stores the interpolator and duration; nothing runs.
 */
public abstract class Animation {
    private Interpolator interpolator;
    private long duration;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
