/*
 * Keeps the server's rooms in a list; newRoom appends a room, and Find returns the first room
 * whose name matches exactly and case-sensitively, or null.
 */
package PelteTra.RaceServer;

import java.util.Vector;

public class RoomInfo {
	public Vector<Room> rl;
	Server sv;
	
	public RoomInfo(Server sv){
		this.sv = sv;
		rl = new Vector<Room>();
	}
	
	public synchronized void newRoom(boolean Mode, String Name, boolean modeAI, int speed_car, boolean toPene, int max_player, int min_level, int indexUpLevel, Map map) {
		Room r = new Room(sv,Mode,Name,modeAI,speed_car,toPene,max_player,min_level,indexUpLevel,map);
		rl.add(r);
	}
	public synchronized Room Find(String Name) {
		int i =0;
		for (i=0; i<rl.size(); i++) {
			Room r = rl.get(i);
			if (r.Name.compareTo(Name)==0) 
				break;
		}
		if (i<rl.size()) 
			return rl.get(i);
		return null;
	}

}
