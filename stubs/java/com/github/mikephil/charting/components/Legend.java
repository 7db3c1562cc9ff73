/*
 * Stand-in for MPAndroidChart v3's chart legend: only the members this app calls.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
