/*
 * Callback interface that reports one boolean state change to its listener.
 */
package com.example.jacky.base;

public interface BoolCallback {
    void onStateChanged(boolean bool);
}
