/*
 * Repaints hm about five times a second until hm.runn turns false.
 */
package PelteTra.RaceServer;

class repaintThread extends Thread{
	HideMap hm;
	public repaintThread(HideMap hm){
		this.hm = hm;
	}
	public void run(){
		while (hm.runn){
			hm.repaint();
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
