/*
 * A named option tied to a seat through a public field, with the handling of a selection left to
 * subclasses. The value constructor argument is not kept.
 */
package unnamed;

public abstract class Option {
    public String name;
    public Hand seat;

    protected Option(String name, int value) {
        this.name = name;
    }

    public abstract void select(int option);

    public String toString() {
        return this.getClass().getName() + "[" + "" + "name" + "=" + this.name + "]";
    }
}
