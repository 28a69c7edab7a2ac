/*
 * Contract a chart view offers to its helpers: progress-driven animation, access to its data,
 * computator and renderer, redrawing, stopping animation and setting the current viewport.
 */
package com.symebex.carpool.weights.hellocharts.view;

import com.symebex.carpool.weights.hellocharts.renderer.ChartRenderer;
import com.symebex.carpool.weights.hellocharts.model.Viewport;
import com.symebex.carpool.weights.hellocharts.model.ChartData;

public interface ChartView {

	void animateProgress(float progress);

	com.symebex.carpool.weights.hellocharts.computator.ChartComputator getChartComputator();

	ChartRenderer getChartRenderer();

	ChartData getChartData();

	void invalidateChart();

	void stopAnimation();

	void setCurrentViewport(Viewport currentViewport);
}
