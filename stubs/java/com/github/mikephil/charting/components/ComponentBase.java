/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), which no reachable registry
 * serves: only the members this app calls. The chart's parts share this base.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /** A drawing attribute: taken and dropped, as this stand-in draws nothing. */
    public void setEnabled(boolean enabled) {
    }
}
