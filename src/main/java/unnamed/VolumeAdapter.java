/*
 * Wraps a VolumeControl so levels can be set through VolumeController, and carries a static helper
 * that sorts a Vector in place with a Comparator.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

public class VolumeAdapter implements VolumeController {
    private VolumeControl control;

    public static VolumeAdapter create(VolumeControl control) {
        return new VolumeAdapter(control);
    }

    private VolumeAdapter(VolumeControl control) {
        this.control = control;
    }

    public final int setVolume(int level) {
        return control.setLevel(level);
    }

    public VolumeAdapter() {
    }

    /**
     * Bubble sort: each pass moves the largest remaining element to index i. Equal elements keep
     * their order, because only a positive compare swaps.
     */
    public static void sortVector(Vector vector, Comparator comparator) {
        int size = vector.size();

        for (int i = size - 1; i >= 0; i--) {
            for (int j = 1; j <= i; j++) {
                Object later = vector.elementAt(j);
                Object earlier = vector.elementAt(j - 1);

                if (comparator.compare(earlier, later) > 0) {
                    vector.setElementAt(later, j - 1);
                    vector.setElementAt(earlier, j);
                }
            }
        }
    }
}
