/*
 * Drives a real MainWindow through its menus as a user would: a menu item is clicked on the event
 * thread, Fields.showing() waits for the window it opens, and that window's text, size or place is
 * checked. Save and print both use the Link Budget tab, and exiting is checked in a child JVM that
 * runs main().
 */
package nortazo;

import static nortazo.Fields.get;
import static nortazo.Fields.set;
import static nortazo.Fields.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The File and Help menus of the main window, used the way a user uses them. */
class MainWindowTest {

    private final MainWindow window = new MainWindow();

    @AfterEach
    void close() {
        // showing() searches every showing window, so a popup or error left open by one test could
        // otherwise be found by the next.
        Fields.disposeAll();
    }

    private void click(String menuItem) throws Exception {
        // invokeAndWait returns only after the item's listeners have run on the event thread.
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) get(window, menuItem)).doClick());
    }

    private void selectLinkBudget(boolean withResults) {
        Object tab = get(window, "linkBudgetTab");
        // With results, the four other inputs stay at "0": RSL is 30 - 92.45 = -62.45 dBm and the
        // fade margin -62.45 + 80 = 17.55 dB. Without results, path loss and threshold stay "0",
        // which the tab rejects.
        if (withResults) {
            set(tab, "txPower", "30");
            set(tab, "pathLoss", "92.45");
            set(tab, "rxThreshold", "-80");
        }
        ((JTabbedPane) get(window, "theTabPanel")).setSelectedComponent((Component) tab);
    }

    @Test
    void saveWritesTheTabWithNotesAndFooter(@TempDir Path folder) throws Exception {
        window.setVisible(true);
        selectLinkBudget(true);
        click("saveMenuOption");
        Popup popup = showing(Popup.class);
        Fields.find(popup, JTextArea.class).setText("Hop one");
        // Posted without waiting, so this thread can go on to find the file chooser that the click
        // opens.
        SwingUtilities.invokeLater(() -> Fields.button(popup, "OK").doClick());
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // Given without an extension, but the test expects the page at report.html.
            chooser.setSelectedFile(folder.resolve("report").toFile());
            chooser.approveSelection();
        });
        File saved = folder.resolve("report.html").toFile();
        // Polls for up to five seconds until the file exists and ends with its closing tag, so a
        // partly written page is never read.
        for (int i = 0; i < 100 && !(saved.exists() && read(saved).endsWith("</html>\n")); i++) {
            Thread.sleep(50);
        }
        String page = read(saved);
        assertTrue(page.startsWith("<html>\n<title> Link Budget </title>"), page);
        assertTrue(page.contains("Fade Margin: </td><td> 17.55 dB"), page);
        assertTrue(page.contains("<h3>Notes</h3>\n<p>Hop one</p>"), page);
        assertTrue(page.contains("<p>Printed by " + System.getProperty("user.name") + ", "), page);
        assertTrue(page.endsWith("</p>\n</html>\n"), page);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    void printPreviewDrawsOnePage() throws Exception {
        selectLinkBudget(true);
        Tab tab = (Tab) get(window, "linkBudgetTab");
        // If valid() failed, export() would hold the cleared 0.0 results.
        assertTrue(tab.valid());
        ArrayList<String> data = tab.export();
        // export() stops after the results table; the save test shows MainWindow appending the
        // closing tag after the footer.
        data.add("</html>");
        Print doc = new Print(data);
        doc.setVisible(true);
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 612, 792);
        // A default PageFormat is letter paper with one-inch margins, so the printable area starts
        // at 72 points and is 468 wide.
        PageFormat format = new PageFormat();
        int[] answers = new int[2];
        // The printer job calls print() on the thread that started it, the event thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                answers[0] = doc.print(g, format, 0);
                answers[1] = doc.print(page.createGraphics(), format, 1);
            } catch (PrinterException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(Printable.PAGE_EXISTS, answers[0]);
        assertEquals(Printable.NO_SUCH_PAGE, answers[1]);
        // The page is laid out inside the margins, 468 points of the letter page's 612.
        assertEquals(468, Fields.find(doc, JTextPane.class).getWidth());
        int dark = 0;
        // Counts pixels in the upper printable area, 72 to 540 across, whose blue byte is under
        // 128. The white fill leaves 0 such pixels, so more than 500 means text was drawn.
        for (int y = 72; y < 300; y++) {
            for (int x = 72; x < 540; x++) {
                dark += (page.getRGB(x, y) & 0xFF) < 128 ? 1 : 0;
            }
        }
        assertTrue(dark > 500, "page left blank: " + dark);
    }

    @Test
    void nothingToSaveOrPrintShowsCentredError() throws Exception {
        window.setVisible(true);
        selectLinkBudget(false);
        for (String verb : new String[] {"save", "print"}) {
            click(verb + "MenuOption");
            Error error = showing(Error.class);
            JLabel message = Fields.find(error, JLabel.class);
            assertEquals("There are no results to " + verb, message.getText());
            assertTrue(error.getWidth() > message.getPreferredSize().width, "message cut off");
            // The expected spot is the main window's corner moved by half the size difference on
            // each axis, with integer division.
            Point centre = window.getLocation();
            centre.translate(window.getWidth() / 2 - error.getWidth() / 2,
                window.getHeight() / 2 - error.getHeight() / 2);
            assertEquals(centre, error.getLocation());
            // OK disposes the box, so it stops being displayable.
            SwingUtilities.invokeAndWait(() -> Fields.button(error, "OK").doClick());
            assertFalse(error.isDisplayable());
        }
    }

    @Test
    void instructionsShowEachTabAndTheFileMenu() throws Exception {
        window.setVisible(true);
        click("instructionsMenuOption");
        HelpDialog help = showing(HelpDialog.class);
        JEditorPane page = Fields.find(help, JEditorPane.class);
        String text = page.getDocument().getText(0, page.getDocument().getLength());
        for (String heading : new String[] {"Path Loss and RSL", "Antenna Calculations",
            "Conversions", "Link Budget", "File menu"}) {
            assertTrue(text.contains(heading), heading);
        }
        assertEquals(640, help.getWidth());
        assertEquals(480, help.getHeight());
    }

    @Test
    void aboutIsSizedToTheBannerAndCentred() throws Exception {
        window.setVisible(true);
        click("aboutMenuOption");
        About about = showing(About.class);
        for (int i = 0; i < 100 && about.getContentPane().getHeight() != 120; i++) {
            Thread.sleep(50);
        }
        // A strip of the banner arriving while it loads leaves the frame at the banner's size.
        about.imageUpdate((Image) get(about, "banner"), ImageObserver.SOMEBITS, 0, 40, 400, 8);
        // An empty task waited for on the event thread returns once the events queued before it,
        // such as a resize from imageUpdate, are handled.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(400, about.getContentPane().getWidth());
        assertEquals(120, about.getContentPane().getHeight());
        assertEquals(window.centerRelative(about), about.getLocation());
    }

    /** Starts the program in its own process and leaves it by the menu or by closing it. */
    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MainWindow program = new MainWindow();
            program.setVisible(true);
            // main() needs one argument: "menu" clicks Exit, and anything else sends the close
            // event that a title-bar click would.
            if (args[0].equals("menu")) {
                ((JMenuItem) get(program, "exitMenuOption")).doClick();
            } else {
                program.dispatchEvent(new WindowEvent(program, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    @Test
    void exitAndClosingEndTheProgram() throws Exception {
        for (String way : new String[] {"menu", "close"}) {
            Process program = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), MainWindowTest.class.getName(), way)
                .start();
            // Either way, the child must end within 20 seconds with exit status 0.
            assertTrue(program.waitFor(20, TimeUnit.SECONDS), way + " left the program running");
            program.destroyForcibly();
            assertEquals(0, program.exitValue());
        }
    }
}
