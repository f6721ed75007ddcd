/*
 * Prints a fixed label to standard output and does nothing else.
 */
package ui.sdk.base;

public class Main {
    public static void main(String[] args) {

        System.out.println("Wn6.0");
    }
}
