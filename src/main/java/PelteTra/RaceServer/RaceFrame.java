/*
 * A race result window: a 600x600 HideMap of the room on the left and a numbered winner list on
 * the right. Closing the window calls closethread on the map and then disposes of the frame.
 */
package PelteTra.RaceServer;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RaceFrame extends JFrame {
	public HideMap hidemap;
	public JLabel Lresult, Ltb;
	public JFrame frame;

	public RaceFrame(String title, final Room room) {

		setSize(900, 600);
		setResizable(false);
		setTitle(title);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		setLocation(
				((int) toolkit.getScreenSize().getWidth() - 700) / 2,
				((int) toolkit.getScreenSize().getHeight() - 700) / 2);
		setLayout(null);
		// frame holds this window so that the close listener below can dispose of it.
		frame = this;
		hidemap = new HideMap(room, 0, 0, 600, 600);

		Ltb = new JLabel("--- List Winner ---");
		Ltb.setBounds(700, 10, 200, 30);
		Lresult = new JLabel("");
		Lresult.setVerticalAlignment(SwingConstants.TOP);
		Lresult.setBounds(620, 50, 300, 400);
		Lresult.setAlignmentX(10);
		this.add(hidemap);
		this.add(Ltb);
		this.add(Lresult);
		// The default close action is switched off, so only the listener handles closing, and
		// closethread always runs before dispose.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent) {
				hidemap.closethread();
				frame.dispose();
			}
		});
		setVisible(true);

		String text = "<html>";
		// listFinishU and listFinishTime are matched by index, and each entry becomes a line such
		// as "1 --- name --- time". The list is built once, after the window is shown.
		for (int j = 0; j < room.listFinishU.size(); j++) {
			text += (j + 1) + " --- " + room.listFinishU.get(j).Name + " --- "
					+ room.listFinishTime[j] + "<br>";
		}
		text += "</html>";
		Lresult.setText(text);
	}
}
