package unnamed;

public final class Slot extends MenuItem {
    /**
     * Kind code 4 identifies a Slot among MenuItem subclasses.
     */
    public final int getKind() {
        return 4;
    }
}
