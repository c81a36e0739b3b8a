package unnamed;

import java.util.Vector;

/**
 * Ordered list of menu items with a cursor; index is -1 while the list is empty, otherwise a
 * position in items.
 */
public final class Sequence {
  public Vector items;
  private Sequence child;
  private Sequence returnTo;
  private int index;
  private boolean looping = false;

  public Sequence() {
    this.items = new Vector();
    this.child = null;
    this.returnTo = null;
    this.index = -1;
  }

  public final void enableLooping(boolean lpLooping) {
    this.looping = lpLooping;
  }

  /**
   * Registers this sequence as the item's listener; the first append puts the cursor on item 0.
   */
  public final void append(MenuItem menuItem) {
    this.items.addElement(menuItem);
    menuItem.setMenu(this);
    if (this.index == -1) {
      this.index = 0;
    }
  }

  /**
   * Wraps the target sequence in a TableCard so that it can be appended like any other item.
   */
  public final void append(Listener listener, int id, Sequence sequence) {
    TableCard tableCard;
    (tableCard = new TableCard(listener, id, null)).setSequence(sequence);
    this.append(tableCard);
  }

  public final void clear() {
    this.child = null;
    this.items.removeAllElements();
    this.index = -1;
  }

  public final void setReturnTo(Sequence sequence) {
    this.returnTo = sequence;
  }

  public final void setChild(Sequence sequence) {
    this.child = sequence;
  }

  /**
   * Explicitly setting the cursor also closes the sequence opened on top of this one.
   */
  public final void setIndex(int index) {
    this.child = null;
    this.index = index;
  }

  /**
   * Moves the cursor by n. Out-of-range results leave it unchanged unless looping is on. With
   * looping, only a step to -1 or to size wraps. For example, size 3 with index 2 and n=1 gives 0.
   */
  private void move(int n) {
    if (this.items.size() == 0) {
      return;
    }
    int target;
    if ((target = this.index + n) >= 0 && target < this.items.size()) {
      this.items.elementAt(target);
    }
    if (target >= 0 && target < this.items.size()) {
      this.index = target;
    } else if (this.looping) {
      if (target == -1) {
        this.index = this.items.size() - 1;
      }
      if (target == this.items.size()) {
        this.index = 0;
      }
    }
  }

  /**
   * Navigation always moves the cursor of the active sequence, the last one opened, not this one.
   */
  public final void next() {
    Sequence sequence = this;

    while (sequence.child != null) {
      sequence = sequence.child;
    }

    sequence.move(1);
  }

  public final void previous() {
    Sequence sequence = this;

    while (sequence.child != null) {
      sequence = sequence.child;
    }

    sequence.move(-1);
  }

  public final Sequence active() {
    Sequence sequence;
    for (sequence = this; sequence.child != null; sequence = sequence.child) {
    }
    return sequence;
  }

  public final int getIndex() {
    return this.index;
  }

  /**
   * Delegates down to the active sequence, which then closes itself in the sequence it returns to.
   */
  public final void reset() {
    if (this.child != null) {
      this.child.reset();
      return;
    }

    if (this.returnTo != null) {
      this.returnTo.child = null;
    }
  }

  /**
   * Returns an empty vector rather than null when nothing is selected. A type-2 command is
   * appended whenever there is a sequence to return to.
   */
  public final Vector getCommands() {
    Vector actions = null;
    if (this.index >= 0) {
      MenuItem menuItem = (MenuItem) this.items.elementAt(this.index);
      actions = menuItem.getActions();
    }
    if (actions == null) {
      actions = new Vector(0, 1);
    }

    if (this.returnTo != null) {
      actions.addElement(new IntValue(2));
    }

    return actions;
  }

  /**
   * A type-2 command resets instead of reaching the item. Other commands need a valid index.
   */
  public final void handleCommand(IntValue command) {
    if (command.getValue() == 2) {
      this.reset();
      return;
    }

    ((MenuItem) this.items.elementAt(this.index)).onAction(command);
  }
}
