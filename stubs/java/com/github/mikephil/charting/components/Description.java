/*
 * Stand-in for MPAndroidChart v3's chart description: only the members this app calls.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
