/*
 * Checks that Main.main, run without arguments, prints only Wn6.0; System.out is swapped for a
 * buffer and restored in finally.
 */
package ui.sdk.base;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

    @Test
    public void printsVersion() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Wn6.0", buffer.toString().trim());
    }
}
