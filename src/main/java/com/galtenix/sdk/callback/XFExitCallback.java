/*
 * A single notification, onExit, with no arguments and no failure path.
 */
package com.galtenix.sdk.callback;

public interface XFExitCallback {
    void onExit();
}
