/*
 * Stand-in for the AutoItX window automation library, which drives Windows' own windows: it works
 * on this JVM's own AWT/Swing windows instead. A window is matched by its exact title, a control
 * by its component name (such as Edit1 or Button4).
 */
package superman411.uitest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

public class SuperAutoItX {

    public boolean winExists(String title) {
        return findWindow(title) != null;
    }

    public void winActivate(String title) {
        Window window = findWindow(title);
        if (window != null) {
            window.toFront();
            window.requestFocus();
        }
    }

    /**
     * The text argument is ignored here, whereas AutoItX uses it to require that text in the
     * window. controlSend inserts the string literally instead of sending keystrokes, so AutoIt's
     * special key notation is not interpreted.
     */
    public void controlCommandUncheck(String title, String text, String control) {
        Component component = findControl(title, control);
        if (component instanceof AbstractButton) {
            ((AbstractButton) component).setSelected(false);
        }
    }

    public void controlSend(String title, String text, String control, String string) {
        Component component = findControl(title, control);
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).replaceSelection(string);
        }
    }

    private Window findWindow(String title) {
        for (Window window : Window.getWindows()) {
            String windowTitle = window instanceof Frame ? ((Frame) window).getTitle()
                    : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
            if (window.isShowing() && title.equals(windowTitle)) {
                return window;
            }
        }
        return null;
    }

    private Component findControl(String title, String control) {
        Window window = findWindow(title);
        return window == null ? null : findComponent(window, control);
    }

    private Component findComponent(Container container, String name) {
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
            if (component instanceof Container) {
                Component found = findComponent((Container) component, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
