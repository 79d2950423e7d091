package nortazo;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import javax.swing.JFrame;

public class About extends JFrame implements ImageObserver {
	private static final long serialVersionUID = 1L;
	private final Image banner;
	private Insets ins;
	private Resizable main;

	public About(Resizable res) {
		main = res;
		banner = Toolkit.getDefaultToolkit().getImage("resources/banner.gif");
		ins = getInsets();
		setTitle("About");
		setResizable(false);
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		super.paint(g2);
		if(banner == null) {
			System.out.println("Banner not found");
		} else {
			// A paint on a window not yet ready to draw on loads nothing, so the load is started
			// here with this frame as observer, and imageUpdate still sizes the frame.
			prepareImage(banner, this);
			g2.drawImage(banner, ins.left, ins.top, this);
		}
	}

	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		// Called as the banner loads. Sizes the frame to the image plus the border insets, which
		// are re-read here because they can change once the frame is shown, then recentres on the
		// parent. The loader calls this on its own thread, so the frame is changed on the event
		// thread, in turn with its showing.
		EventQueue.invokeLater(() -> {
			ins = getInsets();
			setSize(width + ins.left + ins.right, height + ins.top + ins.bottom);
			repaint();
			setLocation(main.centerRelative(this));
		});
		return rootPaneCheckingEnabled;
	}
}
