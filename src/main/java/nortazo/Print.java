package nortazo;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Prints an exported file from nortazo
 */
public class Print extends JFrame implements Printable {
    
    private static final long serialVersionUID = 1L;
    
    private JTextPane pane;

    /**
     * Creates a new print window from the given data.
     * 
     * @param data the HTML page to print
     */
    public Print(ArrayList<String> data) {
        super();
        // allow users to close the print window without issue
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // concatenate all lines of data
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            b.append(data.get(i));
        }
        // init a new preview pane to display using HTML
        this.pane = new JTextPane();
        // set the pane to treat the contents as HTML
        this.pane.setEditorKit(new HTMLEditorKit());
        this.pane.setText(b.toString());
        // add the pane with layout considerations
        this.add(this.pane);
        // init sizing variables
        Insets in = this.getInsets();
        // Insets are added so that the content area, rather than the outer frame, is 576 by 768.
        this.setSize(576 + in.left + in.right, 768 + in.top + in.bottom);
    }

    /**
     * Formats and prints the page.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int page) throws
            PrinterException {
        // only interested in the first page (potentially)
        if (page > 0) {
            // Any index above 0 reports no page, so the job is always a single page.
            return Printable.NO_SUCH_PAGE;
        }
        // g2d is the same object as g, so the translation to the printable area also applies to
        // the printAll call below.
        Graphics2D g2d = (Graphics2D)g;
        // formatting the get the print area
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        // init print sizing variables
        Insets in = this.getInsets();
        // The frame is resized to the printable area plus insets, and laid out, so that the pane
        // fits inside the page's margins before it is painted.
        int width = (int) pf.getImageableWidth() + 
            in.left + in.right;
        int height = (int) pf.getImageableHeight() + 
            in.top + in.bottom;
        // configure the size
        this.setSize(width, height);
        this.setResizable(false);
        this.validate();
        // paint the pane and its contents to the graphics context, which should
        // be the printer
        this.pane.printAll(g);
        // signal print success!
        return Printable.PAGE_EXISTS;
    }

}
