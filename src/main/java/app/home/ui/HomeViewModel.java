package app.home.ui;

import b.o.p;
import b.o.x;

/**
 * Holds one fixed placeholder text, set once at construction.
 */
public class HomeViewModel extends x {

    public p<String> text;

    public HomeViewModel() {
        text = new p<>();
        text.h("This is home fragment");
    }
}
