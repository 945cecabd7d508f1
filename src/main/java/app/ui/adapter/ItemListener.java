package app.ui.adapter;

/**
 * The spinner listener type the parameter bindings keep.
 */
public interface ItemListener extends app.ui.spinner.ItemListener {

}
