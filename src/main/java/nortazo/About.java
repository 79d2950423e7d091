package nortazo;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;

import javax.swing.JFrame;

public class About extends JFrame implements ImageObserver {
	private static final long serialVersionUID = 1L;
	private final Image banner;
	private Insets ins;
	private Resizable main;

	public About(Resizable res) {
		main = res;
		// getImage never returns null, so a missing file is caught here for paint() to report.
		banner = new File("resources/banner.gif").isFile()
				? Toolkit.getDefaultToolkit().getImage("resources/banner.gif") : null;
		ins = getInsets();
		setTitle("About");
		setResizable(false);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if(banner == null) {
			System.out.println("Banner not found");
		} else {
			// A paint on a window not yet ready to draw on loads nothing, so the load is started
			// here with this frame as observer, and imageUpdate still sizes the frame.
			prepareImage(banner, this);
			g.drawImage(banner, ins.left, ins.top, this);
		}
	}

	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		// Called as the banner loads. Sizes the frame to the image plus the border insets, which
		// are re-read here because they can change once the frame is shown, then recentres on the
		// parent. The width and height passed in are those of a strip while the image loads and
		// -1 if the load fails, so the image's own full size is used once it is known. The loader
		// calls this on its own thread, so the frame is changed on the event thread, in turn with
		// its showing.
		int fullWidth = img.getWidth(null);
		int fullHeight = img.getHeight(null);
		if (fullWidth < 0 || fullHeight < 0) {
			return true;
		}
		EventQueue.invokeLater(() -> {
			ins = getInsets();
			setSize(fullWidth + ins.left + ins.right, fullHeight + ins.top + ins.bottom);
			repaint();
			setLocation(main.centerRelative(this));
		});
		return true;
	}
}
