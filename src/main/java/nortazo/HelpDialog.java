package nortazo;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Shows the instructions page, resources/instructions.html, read-only in a scrolling window.
 */
public class HelpDialog extends JFrame {

    private static final long serialVersionUID = 1L;

    public HelpDialog() {
        super("Instructions");
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The size is set here because the caller centres the window before run() fills it.
        this.setSize(640, 480);
    }

    /**
     * Fills the window with the instructions.
     */
    public void run() {
        JEditorPane page = new JEditorPane();
        page.setContentType("text/html");
        page.setEditable(false);
        try {
            page.setText(new String(Files.readAllBytes(Paths.get("resources/instructions.html")),
                "UTF-8"));
        } catch (Exception e) {
            System.out.println("Error loading instructions");
        }
        page.setCaretPosition(0);
        this.add(new JScrollPane(page));
    }
}
