package nortazo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks for optional notes before a tab's results are saved or printed. The caller sets the
 * location, icon, title and size and shows it.
 */
public class Popup extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;

    private JTextArea notes;
    private MainWindow parent;

    public Popup(Font ui, Font mono, MainWindow parent) {
        super();
        this.parent = parent;
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.notes = new JTextArea();
        this.notes.setFont(mono);
        this.notes.setLineWrap(true);
        this.notes.setWrapStyleWord(true);
        JButton done = new JButton("OK");
        done.setFont(ui);
        done.addActionListener(this);
        this.add(new JScrollPane(this.notes), BorderLayout.CENTER);
        this.add(done, BorderLayout.SOUTH);
    }

    /**
     * Hands the typed notes to the main window, which closes this popup. Empty notes give a page
     * without a Notes section.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        this.parent.notepadCallback(this.notes.getText(), this);
    }
}
