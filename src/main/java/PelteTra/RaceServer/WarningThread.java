/*
 * Shows a message in red on a label for three seconds, then clears it; the label is changed only
 * on the Swing event thread, while this thread does the waiting.
 */
package PelteTra.RaceServer;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class WarningThread extends Thread{
	JLabel tmp;
	String str;
	public WarningThread(JLabel tmp, String str){
		this.tmp = tmp;
		this.str = str;
	}
	public void run(){
		SwingUtilities.invokeLater(() -> tmp.setText("<html>"+"<font color='red'>"+str+"</font></html>"));
		try {
			sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// This clears the label even if a newer warning was set during the wait.
		SwingUtilities.invokeLater(() -> tmp.setText(""));
	}
}
