/*
 * A single boolean query, isAllAdEnable, answered by the implementing class.
 */
package com.obdatra.app.lib.ads.listener;

public interface OnAllAdEnableControlListener {
    boolean isAllAdEnable();
}
