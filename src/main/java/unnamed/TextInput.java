/*
 * Callbacks T9Handler uses to read and edit a text field and switch its input mode.
 */
package unnamed;

public interface TextInput {
    public void appendChar(char character);

    public void replaceLastChar(char character);

    public String getText();

    public int getCapacity();

    public boolean isActive();

    public int getInputMode();

    public void setInputMode(int mode);

    public boolean canCycleMode();
}
