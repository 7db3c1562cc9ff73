/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), which no reachable registry
 * serves: only the members this app calls. It keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
