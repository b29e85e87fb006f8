/*
 * Holds one room's settings, the ClientThreads that joined it and its race state. startRacing
 * turns the room into a running race once every client is ready. It builds CarRacing and refreshes
 * the room list for all connected clients. Then it gives each client its car index, the start and
 * init messages and its own send thread, and finally starts the CountStart countdown.
 */
package PelteTra.RaceServer;

import java.util.Vector;

class Room {
	public String Name;
	public boolean toPene;
	public boolean Mode;
	public boolean modeAI;
	public int speed_car;
	public int max_player;
	public int min_level;
	public int indexUpLevel;	
	public Map map;
	public Vector<ClientThread> Client_inroom;
	public boolean playing;
	public CarRacing carrace;
	public Vector<User> listFinishU;
	public String[] listFinishTime;
	Server sv;
	public String[] Names; // for show on mainframe
	public TimerClass timer;
	public RaceFrame viewframe;
	
	public Room(Server sv, boolean Mode, String Name, boolean modeAI, int speed_car, boolean toPene, int max_player, int min_level, int indexUpLevel, Map map){
		this.sv = sv;
		this.Mode = Mode;
		this.Name = Name;
		this.modeAI = modeAI;
		this.speed_car = speed_car;
		this.toPene = toPene;
		this.max_player = max_player;
		this.min_level = min_level;
		this.indexUpLevel = indexUpLevel;
		this.map = map;
		Client_inroom = new Vector<ClientThread>();
		listFinishU = new Vector<User>();
		listFinishTime = new String[10];
		playing = false;
	}
	// Bat dau thuc hien cuoc dua neu tat ca nguoi choi trong phong da san sang
	public void startRacing(){
		// Starts only when the room is not already playing and holds at least one client; any
		// client that is not ready stops it.
		if (!playing && Client_inroom.size()>=1){
			boolean check = true;			
			for (int i=0;i<Client_inroom.size();i++){
				if (Client_inroom.get(i).ready == false){
					check = false;
				}
			}
			if (check){
				carrace = new CarRacing(this);
				playing = true;
				// Names keeps the players in join order, which is also the car index each one gets
				// below.
				Names = new String[Client_inroom.size()];
				for (int i=0; i<Client_inroom.size();i++)
					Names[i] = Client_inroom.get(i).u.Name;
				if (sv.main.DRLRoom.getSelectedItem().toString().equals(Name)){
					sv.main.btnViewRacing.setEnabled(true);					
				}
				
				// Every connected client, not only this room's, gets the refreshed room list,
				// which now shows this room as playing.
				String strr = "Server_infoRoom;" + sv.ri.rl.size()+";";
				for (int i=0;i<sv.ri.rl.size();i++) 
					strr = strr + sv.ri.rl.get(i).Conv2String();
				for (int i=0; i<sv.CPs.size(); i++) 
					sv.CPs.get(i).Send2Client(strr);
				try {Thread.sleep(10);} catch (InterruptedException e) {}
				for (int i=0;i<Client_inroom.size();i++){
					// A client's car index is its position in Client_inroom; InitGame ends with
					// that index so the client knows which car is its own.
					Client_inroom.get(i).CcarID = i;
					Client_inroom.get(i).Send2Client("Server_StartGame;"+modeAI+";");
					try {Thread.sleep(10);} catch (InterruptedException e) {}
					Client_inroom.get(i).Send2Client("Server_InitGame;"+carrace.RwC.InitConv2String()+i+";");
					Client_inroom.get(i).CreateThreadSend();					
				}
				new CountStart(this).start();
			}
		}		
	}
	public void sendMsg2OtherPlayer(String Msg , int ID){
		// Skips clients whose CcarID is -1 and the client whose ID matches the sender's.
		for (int i=0;i<Client_inroom.size();i++)
			if (Client_inroom.get(i).CcarID!=-1&&Client_inroom.get(i).CcarID!=ID)
				Client_inroom.get(i).Send2Client(Msg);
	}
	public String Conv2String(){
		String str = "";
		// Only the sixth character of Name is sent; a Name shorter than six characters throws.
		str = str+this.Name.charAt(5)+";";
		str = str+this.Client_inroom.size()+";";
		str = str+this.max_player+";";
		str = str+this.min_level+";";
		str = str+this.map.Name +";";		
		str = str+this.playing+";";
		return str;
	}
}
