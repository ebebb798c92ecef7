// Stand-in for the installer framework's UserInputField: a field of a UserInputPanel (a label, a
// text or a choice).
package com.installshield.wizardx.panels;

public class UserInputField {
    private String name;
    private int type;
    private String value = "";
    private UserInputFieldChoice[] choices = new UserInputFieldChoice[0];
    private boolean[] selected = new boolean[0];

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public UserInputFieldChoice[] getChoices() { return choices; }

    /** The field's margins in a graphical panel; the console has none. */
    public void setInsets(String insets) {
    }

    public void setChoices(UserInputFieldChoice[] choices) {
        this.choices = choices;
        selected = new boolean[choices.length];
    }

    public boolean isChoiceSelected(int index) {
        return selected[index];
    }

    public void setChoiceSelected(int index, boolean on) {
        selected[index] = on;
    }
}
