/*
 * Evaluates a quadratic Bézier curve bent toward the control point, for use as an animator's
 * evaluator.
 */
package com.symebex.carpool.weights;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 二阶贝塞尔曲线估值器（加入购物车的抛物线动画），control 为控制点
 */
public class PointEvaluator implements TypeEvaluator<PointF> {
    private final PointF control;

    public PointEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        // The weights are (1-t)², 2t(1-t) and t², so at t = 0.5 the point is 0.25 start + 0.5
        // control + 0.25 end.
        float x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
        return new PointF(x, y);
    }
}
