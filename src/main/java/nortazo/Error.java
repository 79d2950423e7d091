package nortazo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A small window that shows an error message with a button that closes it. Its size is set here,
 * so the caller can centre it before showing it.
 */
public class Error extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;

    public Error(String message, Point location, Image icon, Font ui) {
        super("Error");
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JLabel text = new JLabel(message, SwingConstants.CENTER);
        text.setFont(ui);
        JButton close = new JButton("OK");
        close.setFont(ui);
        close.addActionListener(this);
        this.add(text, BorderLayout.CENTER);
        this.add(close, BorderLayout.SOUTH);
        this.setSize(300, 120);
        this.setResizable(false);
        this.setLocation(location);
        this.setIconImage(icon);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.dispose();
    }
}
