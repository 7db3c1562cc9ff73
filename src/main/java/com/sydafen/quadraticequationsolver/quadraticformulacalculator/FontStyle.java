/*
 * Three text sizes, each pairing a theme style resource that activities apply to their theme, an
 * item id from 0 to 2 and a display title.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

public enum FontStyle{
    Small(R.style.FontStyle_Small, 0, "Small"),
    Medium(R.style.FontStyle_Medium, 1, "Medium"),
    Large(R.style.FontStyle_Large, 2, "Large");

    private int resId;
    private int itemId;
    private String title;

    public int getResId() {
        return resId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    FontStyle(int resId, int itemId, String title){
        this.resId = resId;
        this.itemId = itemId;
        this.title = title;
    }

}
