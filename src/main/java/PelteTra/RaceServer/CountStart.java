/*
 * Counts down for a room: sends paintGI with 4, 3, 2 and 1 one second apart, then finish, then
 * starts the race thread and creates the room timer.
 */
package PelteTra.RaceServer;

class CountStart extends Thread {
	private Room r;
	int i = 4;
	public CountStart(Room r) {
		this.r = r;
	}
	public void run() {
		while (i > 0) {
			for (int j = 0; j < r.Client_inroom.size(); j++) {
				r.Client_inroom.get(j).Send2Client("Server_paintGI;"+ i +";");
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {}
			i--;
		}
		for (int j = 0; j < r.Client_inroom.size(); j++) {
			r.Client_inroom.get(j).Send2Client("Server_paintGI;finish;");
		}
		r.carrace.start();
		r.timer = new TimerClass();
	}
}
