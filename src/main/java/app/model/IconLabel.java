/*
 * Pairs a drawable icon with a text label, both set by the constructor.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class IconLabel {

    public Drawable icon;
    public String label;

    public IconLabel(Drawable icon, String label) {
        this.icon = icon;
        this.label = label;
    }
}
