package app.model;

/**
 * A text label paired with an integer count.
 */
public class LabelCount {
    public String label;
    public int count;

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
