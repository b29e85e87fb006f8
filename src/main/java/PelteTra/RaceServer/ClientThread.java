/*
 * Serves one connected client on its own thread. It reads UTF messages whose fields are separated
 * by semicolons, dispatches on the first field, and replies through Send2Client. It handles login
 * against server.ui, room listing, user info, joining a room, readiness, key input, leaving a room
 * and exit, and broadcasts player and room lists as they change. Send2Client is synchronized
 * because other threads, such as the race loop, also write to this client. Any exception while
 * reading or handling closes the socket and releases the client's room place and user state.
 */
package PelteTra.RaceServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

class ClientThread extends Thread {
	public Server server;
	public Socket socket;
	private DataInputStream _dis;
	private DataOutputStream _dos;
	public User u = null;
	public boolean ready;
	public boolean stop;
	public boolean atGoal;
	/**
	 * Index of this client's car in its room, set on joining; it stays -1 until then.
	 */
	public int CcarID = -1;
	/**
	 * Four '0'/'1' flags that the race loop reads as forward, back, left and right.
	 */
	public String key = "0000";
	public Room room;
	public ThreadSendCmdToClient threadsend2client;
	
	public ClientThread(Server server,Socket socket) {
		this.server = server;
		this.socket = socket;
		try {
			_dis = new DataInputStream(this.socket.getInputStream());
			_dos = new DataOutputStream(this.socket.getOutputStream());
		} catch (IOException e) { }
		ready = false;
		stop = false;
		atGoal = false;
	}
	public void close() {
		try {
			socket.close();
		} catch (IOException e) { }
		// Leaves the server's client list so later broadcasts skip this client.
		server.CPs.remove(this);
	}
	public void CreateThreadSend() {
		threadsend2client = new ThreadSendCmdToClient(this, CcarID);
		threadsend2client.start();
	}
	public void StopThreadSend() {
		// Only clears the flag; the sender thread is not joined here.
		threadsend2client.runn = false;
	}
	public synchronized boolean Send2Client(String str) {
		try {
			_dos.writeUTF(str);
			return true;
		} catch (IOException e) {
			System.out.println("Error! Can not send command to client "+CcarID);
			return false;
		}
	}
	public void run() {
		while (true) {
			try {
				String Msg = _dis.readUTF();
				// Fields after the tag are positional: Client_login;name;pass;group;ai; splits
				// into five parts.
				String[] MsgTemp = Msg.split(";");
				if (MsgTemp[0].compareTo("Client_login") == 0) {					
					int count = 1;
					String Name = MsgTemp[count++];
					String Pass = MsgTemp[count++];
					String Group = MsgTemp[count++];
					String AIname = MsgTemp[count++];
					// An unknown name or wrong password gets LoginNO, and a user not in DisConnect
					// gets Loginning. Only a DisConnect user logs in and becomes Connected. After
					// the unknown-name close the loop continues, and the next read on the closed
					// socket falls into the catch.
					u = server.ui.Find(Name);
					if (u == null) {
						Send2Client("Server_login;LoginNO;");
						close();
					}
					else {
						if (!u.CheckPass(Pass)) {
							Send2Client("Server_login;LoginNO;");
							close();
							break;
						}
						else if (u.State.compareTo("DisConnect") != 0) {
							Send2Client("Server_login;Loginning;");
							close();
							break;
						}
						else if (u.State.compareTo("DisConnect") == 0) {
							u.Group = Group;
							u.AIname = AIname;
							u.State = "Connected";
							try {
								Send2Client("Server_login;LoginOK;");
							} catch (Exception e) {
								close();
								break;
							}
						}
					}	
				}
				
				else if (MsgTemp[0].compareTo("Client_infoRoom") == 0) {
					String strr = "Server_infoRoom;"+server.ri.rl.size()+";";
					for (int i = 0; i < server.ri.rl.size(); i++) {
						strr += server.ri.rl.get(i).Conv2String();
					}
					Send2Client(strr);
					System.out.println("Server nhan duoc va gui ve nee----");
				}
				else if (MsgTemp[0].compareTo("Client_infouser") == 0) {
					Send2Client("Server_infouser;" + u.Name + ";" + u.Level + ";");
				}
				else if (MsgTemp[0].compareTo("Client_jointRoom") == 0) {
					int numb_Room = Integer.parseInt(MsgTemp[1]);
					// Rooms are looked up by the name "Room " plus the number, so a message
					// carrying 3 finds "Room 3".
					room = server.ri.Find("Room " + numb_Room);
					// only a logged-in client joins, as every player list reads its user
					if (room != null && u != null) {
						// A client joins only while the room has space and no race is running.
						if (room.Client_inroom.size() < room.max_player && room.playing == false) {
							Send2Client("Server_OKjointRoom;" + numb_Room + ";");
							room.Client_inroom.add(this);
							// The car index is the join position: the third client to join gets
							// car 2.
							CcarID = room.Client_inroom.size() - 1;
							Thread.sleep(15);
							// Send to Clients in room
							String str = "Server_infoPlayer;" + room.Client_inroom.size() + ";";
							for (int i = 0; i < room.Client_inroom.size(); i++) {
								str += room.Client_inroom.get(i).u.Name + ";" + room.Client_inroom.get(i).u.Level
										+ ";" + room.Client_inroom.get(i).u.Group + ";"
										+ room.Client_inroom.get(i).ready + ";";
							}
							for (int i = 0; i < room.Client_inroom.size(); i++) {
								room.Client_inroom.get(i).Send2Client(str);
							}
							Thread.sleep(15);
							// Send new RoomList to Client
							String strr = "Server_infoRoom;"+server.ri.rl.size()+";";
							for (int i = 0; i < server.ri.rl.size(); i++) {
								strr += server.ri.rl.get(i).Conv2String();
							}
							for (int i = 0; i < server.CPs.size(); i++) {
								server.CPs.get(i).Send2Client(strr);
							}
						}
					}
				}
				else if (MsgTemp[0].compareTo("Client_ReadyPlay") == 0) {
					if (MsgTemp[1].compareTo("Ready") == 0) {
						ready = true;
						
						// Send ready infomation to Clients in room
						String str = "Server_infoPlayer;" + room.Client_inroom.size() + ";";
						for (int i = 0; i < room.Client_inroom.size(); i++) {
							str += room.Client_inroom.get(i).u.Name + ";" + room.Client_inroom.get(i).u.Level
									+ ";" + room.Client_inroom.get(i).u.Group + ";"
									+ room.Client_inroom.get(i).ready + ";";
						}
						for (int i = 0; i < room.Client_inroom.size(); i++) {
							room.Client_inroom.get(i).Send2Client(str);
						}
						
						// startRacing is called on every Ready message; Room decides whether a
						// race actually begins.
						room.startRacing();
					}
					else if (MsgTemp[1].compareTo("NoneReady") == 0) {
						ready = false;
						
						// Send no-ready infomation to Clients in room
						String str = "Server_infoPlayer;" + room.Client_inroom.size() + ";";
						for (int i = 0; i < room.Client_inroom.size(); i++) {
							str += room.Client_inroom.get(i).u.Name + ";" + room.Client_inroom.get(i).u.Level
									+ ";" + room.Client_inroom.get(i).u.Group + ";"
									+ room.Client_inroom.get(i).ready + ";";
						}
						for (int i = 0; i < room.Client_inroom.size(); i++) {
							room.Client_inroom.get(i).Send2Client(str);
						}
					}
				}
				else if (MsgTemp[0].compareTo("Client_sendkey") == 0) {
					// Keys shorter than four characters are ignored, since the race loop reads the
					// first four.
					if (MsgTemp[1].length() >= 4) {
						key = MsgTemp[1];
					}
				}
				else if (MsgTemp[0].compareTo("Client_exit") == 0) {
					if (room != null) {
						room.Client_inroom.remove(this);
					}
					Send2Client("Exit");
					// Setting the user back to DisConnect lets the same name log in again.
					server.ui.Find(u.Name).State = "DisConnect";
					server.ui.Update();
					close();
				}
				else if (MsgTemp[0].compareTo("Client_BackRoom") == 0) {
					// Leaves the room, tells the remaining players, then refreshes every client's
					// room list because the room's player count changed.
					room.Client_inroom.remove(this);
					String str = "Server_infoPlayer;" + room.Client_inroom.size() + ";";
					for (int i = 0; i < room.Client_inroom.size(); i++) {
						str += room.Client_inroom.get(i).u.Name + ";" + room.Client_inroom.get(i).u.Level
								+ ";" + room.Client_inroom.get(i).u.Group + ";"
								+ room.Client_inroom.get(i).ready + ";";
					}
					for (int i = 0; i < room.Client_inroom.size(); i++) {
						room.Client_inroom.get(i).Send2Client(str);
					}

					Thread.sleep(15);
					// Send new RoomList to Client
					String strr = "Server_infoRoom;"+server.ri.rl.size()+";";
					for (int i = 0; i < server.ri.rl.size(); i++) {
						strr += server.ri.rl.get(i).Conv2String();
					}
					for (int i = 0; i < server.CPs.size(); i++) {
						server.CPs.get(i).Send2Client(strr);
					}
				}
			} catch (Exception e) {
				close();
				// a dropped player leaves its room, so it holds no place there
				if (room != null) {
					room.Client_inroom.remove(this);
				}
				// no user is set when the connection drops before a successful lookup
				if (u != null) {
					server.ui.Find(u.Name).State = "DisConnect";
				}
				break;
			}
		}
		
	}
}
