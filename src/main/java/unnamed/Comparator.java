/*
 * Comparison contract over two plain Objects, giving an int result.
 */
package unnamed;

public interface Comparator {
    int compare(Object one, Object two);
}
