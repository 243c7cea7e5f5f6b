package app.model;

/**
 * A text label paired with the resource id of its drawable icon.
 */
public class LabelCount {
    public String label;
    public int iconId;

    public LabelCount(String label, int iconId) {
        this.label = label;
        this.iconId = iconId;
    }
}
