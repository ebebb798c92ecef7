package torrivo.panels;

/**
 * Identifies an item that connectors join; items are equal by name.
 */
public class rsCPSSInfo {

    String name;

    public boolean equals (Object o) {
        return ((o instanceof rsCPSSInfo) && name != null && name.equals (((rsCPSSInfo) o).name));
    }
}
