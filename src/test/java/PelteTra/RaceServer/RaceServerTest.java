/*
 * Tests a race server end to end. Before each test, setUp writes a two-user list and a two-map
 * list, then starts the server from its Swing window on a free port. Each test then either clicks
 * window controls on the event thread or talks to the server over sockets through Client, and
 * checks the replies, the saved files and the server's lists. Messages are writeUTF strings of
 * semicolon-separated fields, and the first field names the kind. Two tests build
 * RaceWithMultCar_Server tracks directly, without sockets. tearDown stops every loop and thread a
 * test may have started and closes every socket and window, so no test leaks into the next.
 */
package PelteTra.RaceServer;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import PelteTra.CarObject.Car;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs in target/testwork (see pom.xml), on _DATA files that it writes itself. */
public class RaceServerTest {
	/**
	 * Both paths are relative to the working directory, and setUp rewrites both files before every
	 * test.
	 */
	static final String USERS = "_DATA/userlist.csv", MAPS = "_DATA/maplist.csv";
	/** "pw" as the user list saves it */
	static final String PW = "pbkdf2$c2FsdA==$uQE319jgCWio3cIKAqrmh78Byq/Hkyqh/Y55pfQWOQs=";
	/**
	 * frame and sv are set in setUp; the tests and tearDown reach the server's lists through sv.
	 */
	MainFrame frame;
	Server sv;
	/**
	 * Every Client adds itself here so tearDown can close its socket even when a test fails
	 * halfway.
	 */
	Vector<Client> clients = new Vector<Client>();

	/**
	 * Lets a lambda throw checked exceptions, which Runnable cannot.
	 */
	interface Step { void run() throws Exception; }

	/**
	 * Runs the step on the Swing event thread and waits for it. A checked exception is wrapped in
	 * a RuntimeException, which invokeAndWait rethrows inside an InvocationTargetException, so the
	 * test fails instead of the error being lost on the event thread.
	 */
	static void edt(Step s) throws Exception {
		SwingUtilities.invokeAndWait(() -> { try { s.run(); } catch (Exception e) { throw new RuntimeException(e); } });
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s, then asserts once more, so a timeout fails on
	 * the condition's final value.
	 */
	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	static String read(String f) throws IOException {
		return new String(Files.readAllBytes(Paths.get(f)));
	}

	/**
	 * Field initializers run before the constructor body, so the socket is open and its streams
	 * exist before setSoTimeout and registration.
	 */
	class Client {
		/**
		 * Connects to the port the server actually bound, read from its listening socket.
		 */
		Socket s = new Socket("localhost", sv.server.getLocalPort());
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		/**
		 * The 15 s read timeout turns a reply that never comes into a SocketTimeoutException
		 * instead of a hung test.
		 */
		Client() throws IOException { s.setSoTimeout(15000); clients.add(this); }
		Client send(String m) throws IOException { out.writeUTF(m); return this; }
		String next() throws IOException { return await(""); }
		/**
		 * Reads messages until one starts with prefix and discards the rest. The deadline is
		 * checked only after a message arrives; a silent server is caught by the socket timeout
		 * instead. For example, after a join, await("Server_infoRoom") skips
		 * "Server_OKjointRoom;0;" and the infoPlayer message and returns the first infoRoom.
		 */
		String await(String prefix) throws IOException {
			long end = System.currentTimeMillis() + 15000;
			String m;
			do {
				m = in.readUTF();
				assertTrue("no " + prefix, System.currentTimeMillis() < end);
			} while (!m.startsWith(prefix) || prefix.isEmpty() && m.startsWith("Server_Control"));
			return m;
		}
	}

	@Before
	public void setUp() throws Exception {
		new File("_DATA").mkdirs();
		// Both users get the same hashed password, level 0 and DisConnect. The field order is the
		// one the later file assertions check: id, name, hash, group, AI name, level, state.
		Files.write(Paths.get(USERS), ("1,ann," + PW + ",g,bot,0,DisConnect\n2,bob," + PW + ",g,bot,0,DisConnect\n").getBytes());
		// Each map line is a name followed by its rows; Straight is three rows of five cells.
		Files.write(Paths.get(MAPS), "Straight,11111,1S0G1,11111\nOther,111111,1S00G1,111111\n".getBytes());
		// Binding port 0 makes the system pick a free port. The socket is closed at once so the
		// server can bind that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// The frame is built and the server started on the event thread. invokeAndWait has
		// returned before frame.server is read, so sv is set.
		edt(() -> { frame = new MainFrame(); frame.Port.setText("" + port); frame.StartServer.doClick(); });
		sv = frame.server;
	}

	@After
	public void tearDown() throws Exception {
		frame.server = null;
		sv.server.close();
		// Walks a copy of CPs, since the list may change while connections close.
		for (ClientThread ct : sv.CPs.toArray(new ClientThread[0]))
			if (ct.threadsend2client != null) ct.threadsend2client.runn = false;
		// Sets each room's stop flags so its race loop and view thread end.
		for (Room r : sv.ri.rl) {
			if (r.carrace != null) r.carrace.stop = true;
			if (r.viewframe != null) r.viewframe.hidemap.closethread();
		}
		for (Client c : clients) c.s.close();
		// Also disposes forms that tests opened, such as the add and delete forms.
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	Client login(String name) throws Exception {
		// Login fields are name, password, group and AI name; the plain password is compared with
		// the stored hash.
		Client c = new Client().send("Client_login;" + name + ";pw;g;bot");
		assertEquals("Server_login;LoginOK;", c.await("Server_login"));
		return c;
	}

	/** Each Ready is answered before the next is sent, as two at once may both start the race. */
	static void ready(Client... c) throws Exception {
		for (Client x : c) {
			x.send("Client_ReadyPlay;Ready");
			// The infouser round trip returns only once the server has answered on that
			// connection. The last client skips it, so the first messages it reads after this call
			// are the race-start messages.
			if (x != c[c.length - 1]) x.send("Client_infouser").await("Server_infouser");
		}
	}

	/** Logs in and joins Room 0; returns once the room list has come back. */
	Client joined(String name) throws Exception {
		// A join is answered with OKjointRoom, then infoPlayer, then infoRoom, so waiting for
		// infoRoom consumes the whole answer.
		Client c = login(name).send("Client_jointRoom;0");
		c.await("Server_infoRoom");
		return c;
	}

	/** Starts Room 0 unless it runs, joins each user to it and makes each ready. */
	Client[] race(String... names) throws Exception {
		// Room 0 is clicked into existence only if absent, so a room already started with custom
		// settings keeps them.
		if (sv.ri.Find("Room 0") == null) edt(frame.StartRoom::doClick);
		Client[] c = new Client[names.length];
		for (int i = 0; i < names.length; i++)
			c[i] = joined(names[i]);
		ready(c);
		return c;
	}

	/**
	 * Arguments are speed, penetrate, max players, min level, index up level and map index. As
	 * startRoomWithCustomSettingsTellsEveryClient shows, room 2 with max "3", min "1" and map 1 is
	 * announced as "Server_infoRoom;1;2;0;3;1;Other;false;".
	 */
	void custom(String speed, boolean pene, String max, String min, String up, int map) throws Exception {
		edt(() -> {
			frame.cus.setState(true);
			// setState on the checkbox fires no item event, so the event is passed to the frame's
			// listener by hand to switch it into custom mode.
			frame.itemStateChanged(new ItemEvent(frame.cus, ItemEvent.ITEM_STATE_CHANGED, frame.cus, ItemEvent.SELECTED));
			frame.tfspeed.setText(speed);
			(pene ? frame.yes : frame.no).setState(true);
			frame.tfmaxplayer.setText(max);
			frame.tfminlevel.setText(min);
			frame.tfindexuplevel.setText(up);
			frame.DRLChooseMap.setSelectedIndex(map);
		});
	}

	static double carX(String control, int car) {
		// Splits the text after the first ';' on ':', which gives one leading field and then three
		// fields per car, x first. Car 1's x is at index 3 * 1 + 1 = 4.
		return Double.parseDouble(control.split(";")[1].split(":")[3 * car + 1]);
	}

	/** After the countdown, sends key 1000 and returns once the car has passed x = 400. */
	static void drive(Client c, int car) throws Exception {
		// Key 1000 is sent only after the countdown, and only once. Each control message read is
		// one more chance for x to pass 400, starting from 300 and checked against a 5 s deadline.
		c.await("Server_paintGI;finish");
		c.send("Client_sendkey;1000");
		long end = System.currentTimeMillis() + 5000;
		while (carX(c.await("Server_Control;"), car) < 400)
			assertTrue(System.currentTimeMillis() < end);
	}

	static void close(JFrame f) throws Exception {
		// The event is dispatched synchronously on the event thread, so the window's close
		// handling has run before isDisplayable is checked.
		edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		assertFalse(f.isDisplayable());
	}

	static RaceWithMultCar_Server track(int cars, String... rows) {
		// Builds a race straight from the given rows. These numbers match the ones InitGame sends
		// in raceStartsOnlyWhenAllAreReadyThenCountsDownAndStreams: 40, 5, the car count twice,
		// 80.0 and 40.0.
		RaceWithMultCar_Server r = new RaceWithMultCar_Server(40, 5, cars, cars, 80.0, 40.0, rows);
		// Each car gets Seta(0.1), SetMaxdr(5) and SetDalpha(1), so the step counts below give
		// fixed results.
		for (Car c : r.cars) {
			c.Seta(0.1);
			c.SetMaxdr(5);
			c.SetDalpha(1);
		}
		return r;
	}

	@Test
	public void wallStopsACarSlowCellSlowsItSwapCellSwapsItsSteering() {
		RaceWithMultCar_Server wall = track(1, "1111", "1S01", "1111");
		for (int i = 0; i < 300; i++) wall.Go();
		// After 300 steps the car's x is past 550 but its right edge, x + 40, is short of 600, so
		// it stopped at the wall instead of crossing it.
		assertTrue(wall.Ccar.x > 550 && wall.Ccar.x + 40 < 600);
		RaceWithMultCar_Server open = track(1, "1111111", "1S00001", "1111111");
		RaceWithMultCar_Server slow = track(1, "1111111", "1S22221", "1111111");
		// Both tracks step in lockstep for 100 steps, so their distances from the start x of 300
		// can be compared.
		for (int i = 0; i < 100; i++) { open.Go(); slow.Go(); }
		// Cells marked 2 must keep the car under 70 % of the open track's distance.
		assertTrue(slow.Ccar.x - 300 < (open.Ccar.x - 300) * 0.7);
		RaceWithMultCar_Server swap = track(1, "11111", "1S301", "11111");
		// Outside the 3 cell, turning left moves alpha by -1.
		swap.TurnLeft();
		assertEquals(-1, swap.Ccar.alpha, 0);
		// Moves the car straight into the 3 cell instead of driving there.
		swap.Ccar.x = 500;
		swap.TurnLeft();
		swap.TurnLeft();
		// In that cell both turns add 1 instead: -1 + 1 + 1 = 1.
		assertEquals(1, swap.Ccar.alpha, 0);
	}

	@Test
	public void carsBlockEachOtherUnlessPenetrateIsOn() {
		for (boolean pene : new boolean[] {false, true}) {
			RaceWithMultCar_Server r = track(2, "11111", "1S001", "11111");
			if (pene) r.settoPene();
			// Car 0 is driven with the second car in its way; after 100 steps, y > 300 only when
			// penetrate lets it pass.
			r.SetNextControlCar(0);
			r.Ccar.alpha = 90;
			for (int i = 0; i < 100; i++) r.Go();
			assertEquals(pene, r.Ccar.y > 300);
		}
	}

	@Test
	public void windowOpensWithFourTabs() throws Exception {
		assertEquals("AI Race Server!!!!", frame.getTitle());
		assertTrue(frame.isShowing());
		// Index 1 of the content pane is the tab pane, so this breaks if the layout order changes.
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(1);
		String[] names = {"Manager Users", "Manager Map", "Manager Race", "Create Racing Offline"};
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++)
			assertEquals(names[i], tabs.getTitleAt(i));
		// A second frame, whose server is never started, shows that choosing a room updates the
		// room label.
		edt(() -> {
			MainFrame f = new MainFrame();
			f.DRLRoom.setSelectedIndex(2);
			assertEquals("Room 2 Manager", f.roomName.getText());
		});
	}

	@Test
	public void startServerLoadsUsersAndMapsAndEnablesControls() throws Exception {
		// Polled, because the table may fill after StartServer returns.
		waitFor(() -> frame.MUserList.getRowCount() == 2);
		assertEquals("bob", frame.MUserList.getValueAt(1, 1));
		assertEquals(2, frame.DRLViewMap.getItemCount());
		assertEquals("Other", frame.DRLChooseMap.getItemAt(1));
		// Both previews hold the first loaded map object itself, hence assertSame.
		assertSame(sv.mi.ml.get(0), frame.gmap2._map);
		assertSame(sv.mi.ml.get(0), frame.gmap3._map);
		for (JComponent c : new JComponent[] {frame.AddUser, frame.DeleteUser, frame.SetMap, frame.SaveMap,
				frame.DeleteMap, frame.StartRoom, frame.btnsendMes})
			assertTrue(c.isEnabled());
		// a broken line loses no other entry, a plain password is hashed, a saved Connected logs in
		Files.write(Paths.get(USERS), "1,ann,pw,g,bot,0,Connected\nbroken\n2,bob,pw,g,bot,0,DisConnect\n".getBytes());
		Files.write(Paths.get(MAPS), "Straight,11111,1S0G1,11111\n,\nOther,111111,1S00G1,111111\n".getBytes());
		// Load re-reads both files: the "broken" user line and the "," map line are skipped, and
		// bob's plain password is hashed.
		sv.ui.Load();
		sv.mi.Load();
		assertEquals(2, sv.ui.ul.size());
		assertEquals(2, sv.mi.ml.size());
		assertTrue(sv.ui.Find("bob").Pass.startsWith("pbkdf2$"));
		login("ann");
	}

	@Test
	public void addUserNamesEachMissingFieldAndSavesAGoodEntry() throws Exception {
		edt(frame.AddUser::doClick);
		AddForm f = frame.addForm;
		JTextField[] fields = {f.tfname, f.tfpass, f.tfgroup, f.tfainame, f.tflevel};
		// Each case has five field values and the text expected in the message label. Every
		// required field is left empty in turn after a duplicate name; the last case has a comma
		// in its group.
		String[][] cases = {{"ann", "p", "g", "a", "0", "already exists"}, {"", "p", "g", "a", "0", "fill User Name"},
				{"cat", "", "g", "a", "0", "fill Password"}, {"cat", "p", "", "a", "0", "fill Group"},
				{"cat", "p", "g", "", "0", "fill AI Name"}, {"cat", "p", "g", "a", "", "fill Level"},
				{"cat", "p", "g,1", "a", "0", "Successful"}};
		for (String[] c : cases) {
			edt(() -> { for (int i = 0; i < 5; i++) fields[i].setText(c[i]); f.btADD.doClick(); });
			assertTrue(c[5], f.lbthongbao.getText().contains(c[5]));
		}
		// Only the last case added a user.
		assertEquals(3, sv.ui.ul.size());
		// (?s) lets .* cross lines. The new user is the last line with id 3, a hash and its
		// group's comma saved as %2C, which reloads as "g,1".
		assertTrue(read(USERS).matches("(?s).*\n3,cat,pbkdf2\\$[^,]+,g%2C1,a,0,DisConnect\n"));
		sv.ui.Load();
		assertEquals("g,1", sv.ui.Find("cat").Group);
		// Logs in with the plain password p against the saved hash.
		assertEquals("Server_login;LoginOK;", new Client().send("Client_login;cat;p;g;a").next());
		close(f);
	}

	@Test
	public void deleteUserNamesEmptyAndUnknownNamesAndRemovesAKnownOne() throws Exception {
		edt(frame.DeleteUser::doClick);
		DeleteForm f = frame.deleteForm;
		assertEquals("DeleteForm", f.getTitle());
		String[][] cases = {{"", "fill User Name"}, {"zed", "Cannot found"}, {"ann", "Successful"}};
		for (String[] c : cases) {
			edt(() -> { f.tfname.setText(c[0]); f.btDEL.doClick(); });
			assertTrue(c[1], f.lbthongbao.getText().contains(c[1]));
		}
		assertNull(sv.ui.Find("ann"));
		// The file is rewritten with bob as its only line.
		assertEquals("2,bob," + PW + ",g,bot,0,DisConnect\n", read(USERS));
		close(f);
	}

	@Test
	public void sendMessageReachesEveryClientAndAnEmptyOneNothing() throws Exception {
		Client a = new Client(), b = new Client();
		waitFor(() -> sv.CPs.size() == 2);
		// The first click with an empty field sends nothing. That is why the first message each
		// client reads is "hi all".
		edt(() -> { frame.btnsendMes.doClick(); frame.tfsendMes.setText("hi all"); frame.btnsendMes.doClick(); });
		assertEquals("Server_SendMessage;hi all;", a.next());
		assertEquals("Server_SendMessage;hi all;", b.next());
	}

	@Test
	public void setDrawsAMazeOfTheTypedSizeNextAndPrevDrawAnotherChangeUnlocks() throws Exception {
		Map first = frame.gmap._map;
		// "7a" is not a number, so the map stays the same object.
		edt(() -> { frame.Mapxl.setText("7a"); frame.SetMap.doClick(); });
		assertSame(first, frame.gmap._map);
		edt(() -> { frame.Mapxl.setText("7"); frame.Mapyl.setText("9"); frame.SetMap.doClick(); });
		// A drawn size locks the size fields until ChangeMap.
		assertFalse(frame.Mapxl.isEnabled() || frame.Mapyl.isEnabled());
		for (JButton b : new JButton[] {frame.SelectNextMap, frame.SelectPrevMap}) {
			Map before = frame.gmap._map;
			edt(b::doClick);
			Map m = frame.gmap._map;
			assertNotSame(before, m);
			// 9 rows of width 7; S is at row 1, column 1, and G at row 7, column 5, one cell
			// inside the bottom-right corner.
			assertEquals(9, m.map.length);
			assertEquals(7, m.map[0].length());
			assertEquals('S', m.map[1].charAt(1));
			assertEquals('G', m.map[7].charAt(5));
		}
		edt(frame.ChangeMap::doClick);
		assertTrue(frame.Mapxl.isEnabled() && frame.Mapyl.isEnabled() && frame.SetMap.isEnabled());
	}

	@Test
	public void saveMapRefusesATakenNameAndAddsANewOne() throws Exception {
		edt(() -> { frame.MapName.setText("Straight"); frame.SaveMap.doClick(); });
		// A taken name leaves the list at two maps.
		assertEquals(2, sv.mi.ml.size());
		edt(() -> { frame.MapName.setText("Mine"); frame.SaveMap.doClick(); });
		assertTrue(read(MAPS).contains("\nMine,"));
		assertEquals("Mine", frame.DRLViewMap.getItemAt(2));
		assertEquals("Mine", frame.DRLChooseMap.getItemAt(2));
	}

	@Test
	public void choosingASavedMapDrawsIt() throws Exception {
		edt(() -> frame.DRLViewMap.setSelectedIndex(1));
		assertSame(sv.mi.Find("Other"), frame.gmap2._map);
	}

	@Test
	public void deleteMapRemovesTheChosenMapButNeverTheFirst() throws Exception {
		// With the first map selected, as by default, delete does nothing.
		edt(frame.DeleteMap::doClick);
		assertEquals(2, sv.mi.ml.size());
		edt(() -> { frame.DRLViewMap.setSelectedIndex(1); frame.DeleteMap.doClick(); });
		assertEquals("Straight,11111,1S0G1,11111\n", read(MAPS));
		assertEquals(1, frame.DRLViewMap.getItemCount());
		assertEquals(1, frame.DRLChooseMap.getItemCount());
	}

	@Test
	public void startRoomWithCustomSettingsTellsEveryClient() throws Exception {
		Client c = new Client();
		waitFor(() -> sv.CPs.size() == 1);
		edt(() -> frame.DRLRoom.setSelectedIndex(2));
		custom("7", true, "3", "1", "2", 1);
		edt(() -> { frame.byAI.setState(true); frame.StartRoom.doClick(); });
		// The room takes the settings that were on screen when StartRoom was clicked.
		Room r = sv.ri.Find("Room 2");
		assertFalse(r.Mode);
		assertTrue(r.modeAI && r.toPene);
		assertEquals(7, r.speed_car);
		assertEquals(2, r.indexUpLevel);
		assertEquals("Server_infoRoom;1;2;0;3;1;Other;false;", c.next());
	}

	@Test
	public void stopRoomRemovesOnlyAnEmptyRoom() throws Exception {
		edt(frame.StartRoom::doClick);
		Client a = joined("ann");
		// Refused while ann is in the room.
		edt(frame.StopRoom::doClick);
		assertNotNull(sv.ri.Find("Room 0"));
		a.send("Client_BackRoom").await("Server_infoRoom");
		edt(frame.StopRoom::doClick);
		assertNull(sv.ri.Find("Room 0"));
		// Once the room is empty, stopping removes it and every client is told with removeRoom.
		assertEquals("Server_removeRoom;0;", a.next());
		assertTrue(frame.StartRoom.isEnabled());
	}

	@Test
	public void viewRaceShowsTheMapTheNamedCarsAndTheWinners() throws Exception {
		Client a = race("ann")[0];
		a.await("Server_StartGame");
		// Polled, because the button is enabled only while a race runs.
		waitFor(frame.btnViewRacing::isEnabled);
		edt(frame.btnViewRacing::doClick);
		Room r = sv.ri.Find("Room 0");
		RaceFrame v = r.viewframe;
		assertTrue(v.isShowing());
		assertSame(r.map, v.hidemap._map);
		assertEquals(1, v.hidemap.cars.size());
		assertEquals("ann", v.hidemap.Names[0]);
		a.await("Server_paintGI;finish");
		// Finishing the race fills the result label, which lists place, name and time.
		a.send("Client_sendkey;1000").await("Server_winerlist");
		assertTrue(v.Lresult.getText().contains("1 --- ann --- "));
	}

	@Test
	public void loginStoresGroupAndAINameAndRefusesUnknownWrongPasswordAndConnected() throws Exception {
		new Client().send("Client_login;ann;pw;team;ai7");
		waitFor(() -> "Connected".equals(sv.ui.Find("ann").State));
		assertEquals("team", sv.ui.Find("ann").Group);
		assertEquals("ai7", sv.ui.Find("ann").AIname);
		assertEquals("Server_login;LoginNO;", new Client().send("Client_login;zed;pw;g;a").next());
		assertEquals("Server_login;LoginNO;", new Client().send("Client_login;bob;no;g;a").next());
		// A user already Connected is refused with Loginning, not LoginNO.
		assertEquals("Server_login;Loginning;", new Client().send("Client_login;ann;pw;g;a").next());
	}

	@Test
	public void infoRoomListsEveryRoom() throws Exception {
		edt(frame.StartRoom::doClick);
		assertEquals("Server_infoRoom;1;0;0;5;0;Straight;false;", new Client().send("Client_infoRoom").next());
	}

	@Test
	public void infouserGivesNameAndLevel() throws Exception {
		assertEquals("Server_infouser;bob;0;", login("bob").send("Client_infouser").next());
	}

	@Test
	public void jointRoomAnswersTellsTheRoomAndEveryClient() throws Exception {
		edt(frame.StartRoom::doClick);
		// This client never logged in, so its join is not answered. The next message is the
		// infoRoom it asked for, still showing 0 players.
		Client other = new Client().send("Client_jointRoom;0").send("Client_infoRoom");
		assertEquals("Server_infoRoom;1;0;0;5;0;Straight;false;", other.next());
		Client a = login("ann").send("Client_jointRoom;0");
		assertEquals("Server_OKjointRoom;0;", a.next());
		assertEquals("Server_infoPlayer;1;ann;0;g;false;", a.next());
		assertEquals("Server_infoRoom;1;0;1;5;0;Straight;false;", a.next());
		// The updated player count is also sent to clients outside the room.
		assertEquals("Server_infoRoom;1;0;1;5;0;Straight;false;", other.next());
	}

	@Test
	public void raceStartsOnlyWhenAllAreReadyThenCountsDownAndStreams() throws Exception {
		edt(frame.StartRoom::doClick);
		Client a = joined("ann"), b = joined("bob");
		a.send("Client_ReadyPlay;Ready");
		assertEquals("Server_infoPlayer;2;ann;0;g;true;bob;0;g;false;", b.await("Server_infoPlayer;2;ann;0;g;true"));
		b.send("Client_ReadyPlay;NoneReady");
		// NoneReady resends the same player list, with bob still not ready.
		assertEquals("Server_infoPlayer;2;ann;0;g;true;bob;0;g;false;", b.next());
		b.send("Client_ReadyPlay;Ready");
		assertEquals("Server_infoPlayer;2;ann;0;g;true;bob;0;g;true;", b.next());
		// Once all players are ready, the room flag turns true and the race messages follow.
		assertEquals("Server_infoRoom;1;0;2;5;0;Straight;true;", b.next());
		assertEquals("Server_StartGame;false;", b.next());
		// The last field is the car the receiver drives: bob joined second, so he gets 1.
		assertEquals("Server_InitGame;3:?????:?????:?????:40:5:2:80.0:40.0:1;", b.next());
		for (String n : new String[] {"4", "3", "2", "1", "finish"})
			assertEquals("Server_paintGI;" + n + ";", b.next());
		// Bob's car starts at x = 300.
		assertEquals(300, carX(b.await("Server_Control;"), 1), 0);
	}

	@Test
	public void sendkeyDrivesThePlayersCar() throws Exception {
		drive(race("ann")[0], 0);
	}

	@Test
	public void finishersGetTheWinnerListAndOnlyTheFirstIndexUpLevelGainALevel() throws Exception {
		// Index up level 1 means only the first finisher gains a level. race then finds Room 0
		// already there and does not click StartRoom again.
		custom("5", false, "5", "0", "1", 0);
		edt(frame.StartRoom::doClick);
		Client[] c = race("ann", "bob");
		for (Client x : c) x.await("Server_paintGI;finish");
		c[0].send("Client_sendkey;1000");
		// One finisher: ann, group g, now level 1, then the time.
		assertTrue(c[0].await("Server_winerlist").matches("Server_winerlist;1;ann;g;1;0:0:\\d+'\\d+\";1;"));
		assertEquals("Server_infouser;ann;1;", c[0].next());
		assertEquals("Server_infoRoom;1;0;1;5;0;Straight;true;", c[0].next());
		c[1].send("Client_sendkey;1000");
		// Bob finishes second and stays at level 0.
		assertTrue(c[1].await("Server_winerlist").matches("Server_winerlist;2;ann;g;1;[^;]+;bob;g;0;[^;]+;1;"));
		assertEquals("Server_infouser;bob;0;", c[1].next());
		// Both levels are saved to the user file.
		assertTrue(read(USERS).contains("1,ann," + PW + ",g,bot,1,") && read(USERS).contains("2,bob," + PW + ",g,bot,0,"));
	}

	@Test
	public void backRoomTellsTheRoomAndEveryClient() throws Exception {
		edt(frame.StartRoom::doClick);
		Client a = joined("ann"), b = joined("bob");
		b.send("Client_BackRoom");
		// After bob leaves, ann's player list holds only her.
		assertEquals("Server_infoPlayer;1;ann;0;g;false;", a.await("Server_infoPlayer;1;"));
		assertEquals("Server_infoRoom;1;0;1;5;0;Straight;false;", a.next());
		assertEquals("Server_infoRoom;1;0;1;5;0;Straight;false;", b.next());
	}

	@Test
	public void playerWhoLeftAndCameBackDrivesTheCarItIsTold() throws Exception {
		edt(frame.StartRoom::doClick);
		Client a = joined("ann"), b = joined("bob");
		a.send("Client_BackRoom").await("Server_infoRoom");
		// After ann leaves and joins again, bob comes first in the room.
		a.send("Client_jointRoom;0").await("Server_OKjointRoom");
		ready(a, b);
		// So bob is told he drives car 0, and drive checks that key 1000 moves that car.
		assertTrue(b.await("Server_InitGame").endsWith(":0;"));
		drive(b, 0);
	}

	@Test
	public void exitAnswersAndSavesTheUserDisconnected() throws Exception {
		Client a = login("ann");
		// Deleting the file first proves that exit writes it again.
		new File(USERS).delete();
		assertEquals("Exit", a.send("Client_exit").next());
		// After "Exit" the server closes the connection, so read returns -1.
		assertEquals(-1, a.in.read());
		assertTrue(read(USERS).startsWith("1,ann," + PW + ",g,bot,0,DisConnect\n"));
	}

	@Test
	public void droppedConnectionSetsTheUserDisconnected() throws Exception {
		edt(frame.StartRoom::doClick);
		// Closes the socket without sending Client_exit.
		joined("ann").s.close();
		waitFor(() -> sv.ui.Find("ann").State.equals("DisConnect"));
		// The dropped user is also taken out of the room, and logging in again works.
		assertTrue(sv.ri.Find("Room 0").Client_inroom.isEmpty());
		login("ann");
	}
}
