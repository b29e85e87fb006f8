/*
 * Shows a centred window where an operator enters a new user's name, password, group, AI name and
 * level. Pressing ADD checks the fields in order and shows the first problem in a red status
 * label. If there is no problem, it adds the user through main.server.ui in the DisConnect state
 * and refreshes that list. CANCEL disposes the window.
 */
package PelteTra.RaceServer;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

class AddForm extends JFrame implements ActionListener{
	JLabel lbname,lbpass,lbgroup,lbainame,lblevel,lbthongbao;
	JTextField tfname,tfpass,tfgroup,tfainame,tflevel;
	JButton btADD,btCANCEL;
	MainFrame main;
	public AddForm(MainFrame main) {
		this.main = main;
		setSize(250,300);
		setTitle("AddForm");
		Toolkit toolkit=Toolkit.getDefaultToolkit();
		// Centres the 250x300 window: on a 1920x1080 screen it lands at (835, 390).
		setLocation(((int)toolkit.getScreenSize().getWidth()-250)/2
				  ,((int)toolkit.getScreenSize().getHeight()-300)/2);
		// With a null layout, every component below is placed only by its setBounds call.
		setLayout(null);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		lbname = new JLabel("User Name:");
		lbname.setBounds(10, 10, 80, 30);
		
		lbpass = new JLabel("Password:");
		lbpass.setBounds(10, 50, 80, 30);
		
		lbgroup = new JLabel("Group:");
		lbgroup.setBounds(10, 90, 80, 30);
		
		lbainame = new JLabel("AI Name:");
		lbainame.setBounds(10, 130, 80, 30);
		
		lblevel = new JLabel("Level:");
		lblevel.setBounds(10, 170, 80, 30);
		
		
		
		tfname = new JTextField();
		tfname.setBounds(80, 10, 150, 30);
		
		tfpass = new JTextField();
		tfpass.setBounds(80, 50, 150, 30);
		
		tfgroup = new JTextField();
		tfgroup.setBounds(80, 90, 150, 30);
		
		tfainame = new JTextField();
		tfainame.setBounds(80, 130, 150, 30);
		
		tflevel = new JTextField();
		tflevel.setBounds(80, 170, 150, 30);
		
		lbthongbao = new JLabel("");
		lbthongbao.setBounds(45, 205, 100, 20);
		
		btADD = new JButton("ADD");
		btADD.setBounds(35, 230, 80, 30);
		btADD.addActionListener(this);
		btCANCEL = new JButton("CANCEL");
		btCANCEL.setBounds(120, 230, 80, 30);
		btCANCEL.addActionListener(this);
		
		add(lbname);add(lbpass);add(lbgroup);add(lbainame);add(lblevel);
		add(tfname);add(tfpass);add(tfgroup);add(tfainame);add(tflevel);
		add(lbthongbao);
		add(btADD);add(btCANCEL);
		setVisible(true);
	}
	public void actionPerformed(ActionEvent e) {
		// Buttons are told apart by their action command, which defaults to the button text, so
		// renaming a button changes this dispatch.
		if (e.getActionCommand().equals("ADD")) {
			// -1 means valid. Checks stop at the first failure, so a duplicate name is reported
			// before any empty field, and the empty-name check is reached only when Find returned
			// null for that text.
			int error = -1;
			if (main.server.ui.Find(tfname.getText()) != null) error = 0;
			else if (tfname.getText().equals("")) error = 1;
			else if (tfpass.getText().equals("")) error = 2;
			else if (tfgroup.getText().equals("")) error = 3;
			else if (tfainame.getText().equals("")) error = 4;
			else if (tflevel.getText().equals("")) error = 5;
			switch (error) {
			case -1 :
				// New users start in DisConnect, the only state in which a client login is
				// accepted.
				main.server.ui.Add(tfname.getText(), tfpass.getText(), tfgroup.getText(),
						tfainame.getText(), tflevel.getText(), "DisConnect");
				main.server.ui.Update();
				lbthongbao.setText("<html><font color='red'>Successful</font></html>");
				break;
			case 0 : lbthongbao.setText("<html><font color='red'>This User Name already exists</font></html>");break;
			case 1 : lbthongbao.setText("<html><font color='red'>Let's fill User Name</font></html>");break;
			case 2 : lbthongbao.setText("<html><font color='red'>Let's fill Password</font></html>");break;
			case 3 : lbthongbao.setText("<html><font color='red'>Let's fill Group</font></html>");break;
			case 4 : lbthongbao.setText("<html><font color='red'>Let's fill AI Name</font></html>");break;
			case 5 : lbthongbao.setText("<html><font color='red'>Let's fill Level</font></html>");break;
			}
		}
		if (e.getActionCommand().equals("CANCEL")) {
			dispose();
		}
	}
}
