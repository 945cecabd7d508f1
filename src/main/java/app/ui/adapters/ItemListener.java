package app.ui.adapters;

/**
 * The spinner listener type the URL binding keeps.
 */
public interface ItemListener extends app.ui.spinner.ItemListener {

}
