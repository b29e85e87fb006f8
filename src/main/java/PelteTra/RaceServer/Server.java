/*
 * Accepts game clients on a TCP port, one ClientThread per connection, and owns the user, map and
 * room registries they share. The constructor builds everything and starts the accept thread
 * itself, so the object is already serving when it returns.
 */
package PelteTra.RaceServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

public class Server extends Thread{
	public ServerSocket server;
	public Vector<ClientThread> CPs;
	public UserInfo ui ;
	public MapInfo mi ;
	public RoomInfo ri;
	public boolean Stop = false;
	public MainFrame main;
	public Server(MainFrame main,int port){		
		this.main = main;
		try {
			server = new ServerSocket(port);
			System.out.println("Server start at "+InetAddress.getLocalHost()+","+port);
			ui = new UserInfo();
			mi = new MapInfo();
			ri = new RoomInfo(this);
			CPs = new Vector<ClientThread>();
			start();
		} catch (Exception e) {
			// Any failure, including a port already in use, surfaces as IllegalStateException.
			throw new IllegalStateException("Server can not start at port "+port, e);
		}
	}	
	public void run(){
		try {
			// Stop is checked only between accepts, and any exception ends the loop without a
			// message.
			while (!Stop) {
				ClientThread c = new ClientThread(this,server.accept());
				CPs.add(c);
				c.start();
			}
		} catch (Exception e) {	}				 
	}
}
