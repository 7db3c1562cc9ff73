/*
 * Stand-in for MPAndroidChart v3's highlight: the touched point, handed to the marker view with
 * its entry.
 */
package com.github.mikephil.charting.highlight;

/**
 * Holds no coordinates, unlike the library's highlight.
 */
public class Highlight {
}
