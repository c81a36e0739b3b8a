package unnamed;

/**
 * Callbacks a menu item uses for its label and value texts, and when it is selected or its value
 * changes.
 */
public interface Listener {
    String getItemLabel(MenuItem item);

    String getValueLabel(MenuItem item);

    void onItemSelected(MenuItem item);

    void onItemChanged(MenuItem item);
}
