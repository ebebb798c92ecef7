/*
 * Keeps one process-wide duty cycle value in a static field, with a static setter and getter.
 */
package lorreVan;

/**
 * Generic TORRIVO utility class.
 */
public class LorreVan {

    private static int dutycycle;

    public static void setDutyCycle(int dcycle) {
        dutycycle = dcycle;
    }

    public static int getDutyCycle() {
        return dutycycle;
    }

}
