package adapter;

/**
 * Holds the row listener shared by the list screens.
 */
public class ItemAdapter {

    /**
     * Row callbacks. Every method needs a default: EmptyListener implements none.
     */
    public interface Listener {
    }
}
