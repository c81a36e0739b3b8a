package unnamed;

/**
 * Callbacks a menu item uses for its title and hint text and for show and hide events.
 */
public interface Listener {
    String getTitle(MenuItem item);

    String getHint(MenuItem item);

    void onShow(MenuItem item);

    void onHide(MenuItem item);
}
