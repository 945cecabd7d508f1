package app.ui.adapters;

import app.ui.text.TextInputListener;

/**
 * The text listener type the bindings keep for their two-way text fields.
 */
public interface ToggleBinding extends TextInputListener {

}
