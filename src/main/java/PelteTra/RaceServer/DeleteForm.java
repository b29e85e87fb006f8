/*
 * A small window for removing a user by name. DELETE checks the text field, looks the name up with
 * main.server.ui.Find, removes the match from ul, calls Update, and shows the result in the red
 * status label. CANCEL disposes of the window.
 */
package PelteTra.RaceServer;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

class DeleteForm extends JFrame implements ActionListener {
	JLabel lbname, lbthongbao;
	JTextField tfname;
	JButton btDEL, btCANCEL;

	MainFrame main;

	public DeleteForm(MainFrame main) {
		this.main = main;
		setSize(220, 150);
		setTitle("DeleteForm");
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		setLocation(((int) toolkit.getScreenSize().getWidth() - 250) / 2,
				((int) toolkit.getScreenSize().getHeight() - 300) / 2);
		// With no layout manager, every component is placed only by its setBounds call and would
		// not show without one.
		setLayout(null);
		// Closing this window with the title-bar button disposes of it, as CANCEL does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		lbname = new JLabel("Name User:");
		lbname.setBounds(10, 10, 80, 30);
		tfname = new JTextField();
		tfname.setBounds(90, 10, 100, 30);
		lbthongbao = new JLabel("");
		lbthongbao.setBounds(20, 42, 200, 20);
		btDEL = new JButton("DELETE");
		btDEL.setBounds(15, 65, 80, 30);
		btDEL.addActionListener(this);
		btCANCEL = new JButton("CANCEL");
		btCANCEL.setBounds(110, 65, 80, 30);
		btCANCEL.addActionListener(this);

		add(lbname);
		add(tfname);
		add(lbthongbao);
		add(btDEL);
		add(btCANCEL);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// The action command is the button's label, because none is set, so renaming a button's
		// text changes which branch it triggers.
		if (e.getActionCommand().equals("DELETE")) {
			if (tfname.getText().equals("")) {
				lbthongbao
						.setText("<html><font color='red'>Let's fill User Name</font></html>");
			} else if (main.server.ui.Find(tfname.getText()) == null) {
				lbthongbao
						.setText("<html><font color='red'>Cannot found User Name</font></html>");
			} else {
				// Find runs a second time here, and whatever entry it returns is what ul removes.
				main.server.ui.ul.remove(main.server.ui.Find(tfname.getText()));
				// Update is reached only after a removal, never on the two error branches.
				main.server.ui.Update();
				lbthongbao
						.setText("<html><font color='red'>Successful</font></html>");
			}
		}
		// This is a separate if and not an else, so each event is matched against both labels.
		if (e.getActionCommand().equals("CANCEL"))
			this.dispose();
	}
}
