/*
 * One text field, started at an empty string by the constructor.
 */
package app.model;

import c.k.n;

public class TextModel {

    public final n<String> text = new n<>();

    public TextModel() {
        text.r("");
    }
}
