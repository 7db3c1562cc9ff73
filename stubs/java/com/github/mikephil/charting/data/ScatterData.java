/*
 * Stand-in for MPAndroidChart v3's scatter data.
 */
package com.github.mikephil.charting.data;

public class ScatterData extends ChartData {
}
