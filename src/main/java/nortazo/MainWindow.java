/*
 * Main frame of a microwave link planning tool. It builds four tool tabs that share three fonts,
 * plus File and Help menus whose items all go to actionPerformed. Save and print run in two steps:
 * save() or print() records the mode in status, and popup() checks the selected tab and opens a
 * notes dialog. Later, notepadCallback closes that dialog and reads status to choose between
 * writing the tab's exported HTML lines to a file and showing them in a print preview sent to a
 * PrinterJob. Because status is read only in the callback, it must be set before popup runs.
 */
package nortazo;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class MainWindow extends JFrame implements ActionListener, Resizable{

    private static final long serialVersionUID = 1L;
    /**
     * PRINTING and SAVING are the only values status takes. A field defaults to 0, so status means
     * PRINTING until save or print sets it.
     */
    private static final short PRINTING = 0;
    private static final short SAVING = 1;
    private JMenuItem aboutMenuOption;
    private JMenuItem exitMenuOption;
    private JMenu fileMenu;
    private JMenu helpMenu;
    private JMenuItem instructionsMenuOption;
    private JMenuBar mainMenu;
    private JMenuItem printMenuOption;
    private JMenuItem saveMenuOption;
    private JTabbedPane theTabPanel;
    private PathLoss pathLossTab;
    private AntennaCalculation antCalcTab;
    private Conversions convTab;
    private LinkBudget linkBudgetTab;
    /**
     * The file from the last approved save, used to open the next save dialog in its folder. It
     * stays null until the first save.
     */
    private File lastFile;
    private Image icon;
    private Font ui, bold, mono;
    private short status;
    /**
     * Created on the first About click and kept, so later clicks reuse the same dialog.
     */
    private About about;
    
    public MainWindow() {
        theTabPanel = new JTabbedPane();
        mainMenu = new JMenuBar();
        fileMenu = new JMenu();
        saveMenuOption = new JMenuItem();
        printMenuOption = new JMenuItem();
        exitMenuOption = new JMenuItem();
        helpMenu = new JMenu();
        instructionsMenuOption = new JMenuItem();
        aboutMenuOption = new JMenuItem();
        mono = new Font(Font.MONOSPACED, Font.PLAIN, 16);
        ui = new Font(Font.SANS_SERIF, Font.BOLD, 12);
        // The TrueType file path is relative to the working directory. On any failure the fallback
        // below still leaves bold non-null for the tabs.
        try{
        	bold = Font.createFont(Font.TRUETYPE_FONT, new File("resources/BELLGT.TTF"))
                    .deriveFont(Font.PLAIN, 16f);
        }catch(Exception e){
        	bold = new Font(Font.SANS_SERIF, Font.BOLD, 14);
        	System.out.println("Error loading system typefaces");
        }
        // All four tabs receive the same three Font instances.
        linkBudgetTab = new LinkBudget(ui, mono, bold);
        convTab = new Conversions(ui, mono, bold);
        pathLossTab = new PathLoss(ui, mono, bold);
        antCalcTab = new AntennaCalculation(ui, mono, bold);
        theTabPanel.setFont(ui);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        fileMenu.setText("File");
        fileMenu.setFont(ui);
        saveMenuOption.setText("Save");
        saveMenuOption.setFont(ui);
        saveMenuOption.addActionListener(this);
        fileMenu.add(saveMenuOption);
        printMenuOption.setText("Print");
        printMenuOption.setFont(ui);
        printMenuOption.addActionListener(this);
        fileMenu.add(printMenuOption);
        exitMenuOption.setText("Exit");
        exitMenuOption.setFont(ui);
        exitMenuOption.addActionListener(this);      
        fileMenu.add(exitMenuOption);
        mainMenu.add(fileMenu);
        helpMenu.setText("Help");
        helpMenu.setFont(ui);
        instructionsMenuOption.setText("Instructions");
        instructionsMenuOption.setFont(ui);
        instructionsMenuOption.addActionListener(this);
        helpMenu.add(instructionsMenuOption);
        aboutMenuOption.setText("About Nortazo");
        aboutMenuOption.addActionListener(this);
        aboutMenuOption.setFont(ui);
        helpMenu.add(aboutMenuOption);
        mainMenu.add(helpMenu);
        setJMenuBar(mainMenu);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(theTabPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(theTabPanel, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
        );
        // Each tab added here is later cast to Tab, so every component placed in theTabPanel
        // has to implement it.
        theTabPanel.addTab("Path Loss and RSL", pathLossTab);
        theTabPanel.addTab("Antenna Calculations", antCalcTab);
        theTabPanel.addTab("Conversions", convTab);
        theTabPanel.addTab("Link Budget", linkBudgetTab);
        pack();
        // pack() runs first so the frame is displayable and getInsets returns real border sizes.
        // The content area is then 740x400 plus the borders.
        Insets ins = getInsets();
        setSize(710 + 30 + ins.left + ins.right, 400 + ins.top + ins.bottom);
        setResizable(false);
        icon = Toolkit.getDefaultToolkit().getImage("resources/print.gif");
        setIconImage(icon);
        setTitle("Nortazo Microwave Link Planner");
        Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // Shifting by half the frame size centers it on screen. With a screen center of (960,540)
        // and a 760x440 frame, the location is (580,320).
        center.translate(-(getWidth() / 2), -getHeight() / 2);
        setLocation(center);
    }

    public static void main(String[] args) {
        MainWindow window = new MainWindow();
        window.setVisible(true);
    }

    public void actionPerformed(ActionEvent event) {
        // Menu items are matched by identity of the event source. Events from any other source
        // fall through and are ignored.
        if (event.getSource().equals(saveMenuOption))
            save();
        else if (event.getSource().equals(printMenuOption))
            print();
        else if (event.getSource().equals(exitMenuOption))
            System.exit(0);
        else if (event.getSource().equals(instructionsMenuOption))
            instructions();
        else if (event.getSource().equals(aboutMenuOption))
            about();
    }

    private void save() {
        status = SAVING;
        popup("saved");
    }

    private void print() {
        status = PRINTING;
        popup("printed");
    }
    
    /**
     * format is used only in dialog titles and messages. Whether there is anything to save or
     * print is decided by the selected tab's valid().
     */
    private void popup(String format) {
        Tab tab = (Tab) theTabPanel.getSelectedComponent();
        if (tab.valid()) {
            Popup notes = new Popup(ui, mono, this);
            notes.setLocation(new Point(getX(), getY() + 20));
            notes.setIconImage(icon);
            notes.setTitle("Add notes to the " + format + " document?");
            Insets in = getInsets();
            int width = 640 + in.left + in.right;
            notes.setSize(width, 180);
            notes.setResizable(false);
            notes.setVisible(true);
        } else {
            String verb;
            if (status == PRINTING)
                verb = "print";
            else
                verb = "save";
            Point location = getLocation();
            location.translate(getWidth() / 2, getHeight() / 2);
            Error dialog = new Error("There are no results to " + verb, location, icon, ui);
            // Centers the error dialog on this window using the size it reports after
            // construction. With the window at (100,100), 760x440, and a 300x100 dialog, this
            // gives (330,270).
            location.translate(-(dialog.getWidth() / 2), -(dialog.getHeight() / 2));
            dialog.setLocation(location);
            dialog.setVisible(true);
        }
    }

    public void notepadCallback(String notes, Popup popupWindow) {
        popupWindow.setVisible(false);
        popupWindow.dispose();
        // Reads the tab selected now, not the one checked in popup.
        Tab tab = (Tab) theTabPanel.getSelectedComponent();
        ArrayList <String> data = tab.export();
        // The Notes section is added only when text was entered, and the text goes into the
        // paragraph as is.
        if (!notes.equals("")) {
            data.add("<h3>Notes</h3>");
            data.add("<p>" + notes + "</p>");
        }
        LocalDateTime date = LocalDateTime.now();
        String username = System.getProperty("user.name");
        // The footer says "Printed by" for saved files too. The date is month/day/year without
        // zero padding, so month 3, day 7 gives 3/7/ followed by the year.
        data.add("<br><br><br><br><p>Printed by " + username + ", " + date.getMonthValue() + "/"
               + date.getDayOfMonth() + "/" + date.getYear() + "</p>");
        // The closing tag is added last, after the notes and the footer.
        data.add("</html>");
        if (status == SAVING) {
            JFileChooser picker = new JFileChooser();
            // lastFile holds the last file chosen, not a folder. JFileChooser uses the parent of a
            // non-directory, so the next dialog opens in that folder.
            if (lastFile != null) {
                picker.setCurrentDirectory(lastFile);
            }
            picker.setFileSelectionMode(JFileChooser.FILES_ONLY);
            picker.setMultiSelectionEnabled(false);
            int returnVal = picker.showSaveDialog(getParent());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // newName guarantees an .html name. lastFile is updated before writing, so it
                // changes even if the write fails.
                File selected = newName(picker.getSelectedFile());
                lastFile = selected;
                try{
                	BufferedWriter output = new BufferedWriter(new FileWriter(selected));
                	// Each entry of data is written on its own line. Any exception is only printed
                	// to standard output.
                	for (int i=0; i <data.size(); i++) {
                		output.write(data.get(i));
                		output.newLine();
                	}
                	output.close();
                } catch(Exception e){
                	System.out.println("Error saving file" + e.toString());
                }
            }
        } else {
            // The preview window stays visible while the print dialog is open. It is hidden and
            // disposed afterwards, whether or not printing happened.
            Print doc = new Print(data);
            doc.setTitle("Print Preview");
            doc.setIconImage(icon);
            doc.setLocation(new Point(getX() + 2, getY() + 20));
            doc.setVisible(true);
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintable(doc);
            // printDialog returns false when the user cancels, which skips job.print().
            boolean doPrint = job.printDialog();
            if (doPrint) {
                try {
                    job.print();
                } catch (PrinterException e) {
                    System.out.println("Printer error");
                }
            }
            doc.setVisible(false);
            doc.dispose();
        }
    }

    private void instructions() {
        // A new HelpDialog is built on each click. Its location is computed before run() and
        // before it is shown, so the centering uses its size at that moment.
        HelpDialog help = new HelpDialog();
        help.setLocation(centerRelative(help));
        help.run();
        help.setIconImage(icon);
        help.setVisible(true);
    }

    private void about() {
        // An existing About dialog is shown again and re-centered. A new one is not positioned
        // here.
        if (about != null) {
            about.setVisible(true);
            about.setLocation(centerRelative(about));
        } else {
            about = new About(this);
            about.setIconImage(icon);
            about.setVisible(true);
        }
    }
    
    public Point centerRelative(Component component) {
        // Computes the top-left point that centers component on this window. If that point lies
        // outside the usable screen area, it falls back to this window's own top-left. For
        // example, with the window at (0,0), 760x440, and a 1000x600 component, the point is
        // (-120,-80), which is off screen, so (0,0) is returned.
        Rectangle rect = GraphicsEnvironment.getLocalGraphicsEnvironment()
                         .getMaximumWindowBounds();
        Point location = getLocation();
        location.translate(getWidth() / 2, getHeight() / 2);
        location.translate(-(component.getWidth() / 2), -(component.getHeight() / 2));
        if (rect.contains(location)) {
            return location;
        }
        return getLocation();
    }

    // Appends the .html extension unless the chosen name already has it
    private File newName(File oldName) {
    	String name = oldName.getName();
    	int length = name.length();
    	// The suffix check ignores case, so "report.HTML" is kept while "report" becomes
    	// "report.html". A name that is exactly ".html" has length 5 and gets the extension added
    	// again.
    	if(length > 5 && name.substring(length - 5, length).equalsIgnoreCase(".html"))
    		return oldName;
        return new File(oldName.getParent() + File.separator + name + ".html");
    }
}
