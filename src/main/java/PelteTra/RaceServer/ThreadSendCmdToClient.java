/*
 * Streams the race state for one car to its client in a loop, with about 1 ms between updates,
 * until runn is cleared or a send fails.
 */
package PelteTra.RaceServer;

import java.io.DataOutputStream;

class ThreadSendCmdToClient extends Thread{
	public CarRacing airs;
	public DataOutputStream dos;
	public int CcarID;
	public ClientThread tclient;
	public boolean runn;
	public ThreadSendCmdToClient(ClientThread tclient, int CcarID){
		this.tclient = tclient;
		this.CcarID = CcarID;
		runn = true;
	}
	public void run(){
		while (runn){
			// A failed send drops the client from its room and from the server's client list, then
			// ends the thread.
			if (!tclient.Send2Client("Server_Control;"+ tclient.room.carrace.RwC.CarPosConv2String(CcarID))){
				tclient.room.Client_inroom.remove(tclient);
				tclient.server.CPs.remove(tclient);
				break;
			}
			try {sleep(1);} catch (Exception e) {}
		}
	}
}
