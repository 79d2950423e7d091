package nortazo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** Reaches the program's private fields and windows from the tests. */
final class Fields {

    private Fields() {
    }

    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types text into a text field, or selects an entry of a unit box. */
    static void set(Object owner, String name, String value) {
        Object component = get(owner, name);
        if (component instanceof JTextField) {
            ((JTextField) component).setText(value);
        } else {
            ((JComboBox<?>) component).setSelectedItem(value);
        }
    }

    static String text(Object owner, String name) {
        Object component = get(owner, name);
        return component instanceof JTextField ? ((JTextField) component).getText()
            : ((JLabel) component).getText();
    }

    /** The first component of the given type inside container, or null. */
    static <T> T find(Container container, Class<T> type) {
        return find(container, type, component -> true);
    }

    /** The button labelled text inside container, or null. */
    static JButton button(Container container, String text) {
        return find(container, JButton.class, button -> button.getText().equals(text));
    }

    private static <T> T find(Container container, Class<T> type, Predicate<T> wanted) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && wanted.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits up to five seconds for a showing window that holds or is of the given type. */
    static <T> T showing(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    T found = type.isInstance(window) ? type.cast(window) : find(window, type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window with " + type.getSimpleName());
    }

    static void disposeAll() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }
}
