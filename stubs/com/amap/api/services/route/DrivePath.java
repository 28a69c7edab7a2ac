/*
 * Replacement of AMap search's DrivePath: a driving path, its steps, distance (m) and duration (s).
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        float distance = 0;
        for (DriveStep step : steps) {
            distance += step.getDistance();
        }
        return distance;
    }

    public long getDuration() {
        long duration = 0;
        for (DriveStep step : steps) {
            duration += step.getDuration();
        }
        return duration;
    }
}
