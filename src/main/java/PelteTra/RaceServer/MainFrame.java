/*
 * Builds and drives the race server's Swing window: a start bar with a port field and a button,
 * plus four tabs for users, maps, rooms and an offline placeholder. actionPerformed picks its
 * branch by the clicked button's text. Start Server creates the Server, starts this frame as a
 * thread that refreshes the user table every 500 ms, loads the map names into both map combo
 * boxes, and enables controls that were built disabled. The map, room and message handlers read
 * server, which only Start Server assigns, and their buttons stay disabled until then. MakeMode
 * moves the room option controls between default, custom, locked and restored states.
 */
package PelteTra.RaceServer;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame implements Runnable,ActionListener,ItemListener{
	JComboBox DRLViewMap;JComboBox DRLChooseMap;JComboBox DRLRoom;
	JLabel LPort; JLabel LStartServer;JLabel LMap;JLabel LMapName;
	JLabel LMapxl;JLabel LMapyl;JLabel LWarningMap;JLabel LWarningMap2;
	JLabel Lmode;JLabel Lmodeplay;JLabel Lspeed;
	JLabel LPene;JLabel Lmaxplayer;JLabel Lminlevel;
	JLabel Lindexuplevel;JLabel roomName;
	JLabel LChooseMap;
	JLabel LsendMes;JLabel LtbsendMes;
	JTextField Port;JTextField MapName;JTextField Mapxl;
	JTextField Mapyl;JTextField tfspeed;JTextField tfmaxplayer;
	JTextField tfminlevel;JTextField tfindexuplevel;
	JTextField tfsendMes;
	JButton StartServer;JButton SelectNextMap;JButton SelectPrevMap;JButton SetMap;
	JButton ChangeMap;JButton SaveMap;JButton AddUser;
	JButton DeleteUser;JButton DeleteMap;JButton StopRoom;
	JButton StartRoom;JButton btnsendMes;JButton btnViewRacing;
	Checkbox def;Checkbox cus; Checkbox yes;
	Checkbox no;Checkbox byAI;Checkbox byKEY;
	CheckboxGroup optionPene;CheckboxGroup mode;CheckboxGroup modeplay;
	JTable UserList;Vector<String> VTitle; Vector<Vector<String>> VData;
	DefaultTableModel MUserList;JScrollPane SUserList;GMap gmap;GMap gmap2;GMap gmap3;
	AddForm addForm; DeleteForm deleteForm; 
	/**
	 * Starts with one element so the combo boxes built from it can select index 0. It is replaced
	 * by server.mi.getListName() after Start Server and after each map save or delete.
	 */
	String strListMap[] = {""};
	/**
	 * Null until Start Server succeeds; run() keeps polling only while this is non-null.
	 */
	Server server = null;
	/**
	 * Width and height of the map the editor builds for Next, Prev and set. The defaults match the
	 * "51" text in Mapxl and Mapyl.
	 */
	int lx = 51;
	int ly = 51;
	/**
	 * Uses absolute positioning throughout, so each component's setBounds alone decides where it
	 * appears.
	 */
	public MainFrame() {
		setSize(700,700);
		setResizable(false);
		setTitle("AI Race Server!!!!");
		Toolkit kit = Toolkit.getDefaultToolkit();
		// Centers the 700x700 window. On a 1920x1080 screen that is x = (1920-700)/2 = 610 and y =
		// (1080-700)/2 = 190.
		setLocation(((int)kit.getScreenSize().getWidth()-700)/2,((int)kit.getScreenSize().getHeight()-700)/2);
		this.setLayout(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		LPort = new JLabel("Port:"); LPort.setBounds(10, 10, 50, 20);
		Port = new JTextField("2500"); Port.setBounds(70, 10, 100, 20);
		StartServer = new JButton("Start Server"); StartServer.setBounds(180,10, 150, 20); StartServer.addActionListener(this);
		LStartServer = new JLabel("<< Click to start Server");LStartServer.setBounds(340, 10, 150, 20);
		
		JTabbedPane tabbedPane = new JTabbedPane();
        // getResource resolves this relative path against MainFrame's package. If nothing is
        // found, createImageIcon returns null and the tabs are added without an icon.
        ImageIcon icon = createImageIcon("src\\_IMAGE\\cup_1st.png");

        JComponent panel1 = makeContent1();
        tabbedPane.addTab("Manager Users", icon, panel1,"Does nothing");
        // Mnemonic indexes follow the order of the addTab calls, so reordering the tabs means
        // renumbering these.
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

        JComponent panel2 = makeContent2();
        tabbedPane.addTab("Manager Map", icon, panel2,"Does twice as much nothing");
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);

        JComponent panel3 = makeContent3();
        tabbedPane.addTab("Manager Race", icon, panel3,"Still does nothing");
        tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
        
        JComponent panel4 = makeContent4();
        panel4.setPreferredSize(new Dimension(410, 50));
        tabbedPane.addTab("Create Racing Offline", icon, panel4,"Does nothing at all");
        tabbedPane.setMnemonicAt(3, KeyEvent.VK_4);

        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabbedPane.setBounds(0, 50,680,650);
        
        JPanel startbar = new JPanel(); startbar.setBounds(100, 0, 500, 50);
        startbar.setLayout(null);
        startbar.add(LPort);startbar.add(Port);
        startbar.add(StartServer);startbar.add(LStartServer);
        
        // The frame's layout is null, so the BorderLayout constraint is ignored. The start bar's
        // bounds (y 0 to 50) and the tab pane's bounds (from y 50) keep them from overlapping.
        this.add(startbar, BorderLayout.CENTER);
        this.add(tabbedPane,BorderLayout.CENTER);
		this.setVisible(true);
	}
	
	public static void main(String args[]) {
		new MainFrame();
	}
	
	@Override
	public void actionPerformed(ActionEvent ac) {
		// A JButton's action command defaults to its label, so renaming a button changes which
		// branch below it reaches.
		if(ac.getActionCommand().equals("Start Server")) {
			// The port must parse as an int and be free. If not, parseInt or Server throws, the rest
			// of this branch is skipped and the button stays enabled for another try.
			server = new Server(this,Integer.parseInt(Port.getText()));
			StartServer.setEnabled(false);
			LStartServer.setText("Server is Started!");
			// Started only after server is assigned, because run() exits at once while server is
			// still null.
			Thread s = new Thread(this);
			s.start();
            strListMap = server.mi.getListName();
            DRLViewMap.setModel(new DefaultComboBoxModel<String>(strListMap));
            // Skipped when the server has no maps, in which case the preview keeps the map it was
            // built with.
            if(server.mi.ml.size()>0)
            	gmap2.ResetMap(server.mi.ml.get(0),360, 90, 300, 300);
            gmap2.repaint();
            DRLChooseMap.setModel(new DefaultComboBoxModel<String>(strListMap));
            if(server.mi.ml.size()>0)
            	gmap3.ResetMap(server.mi.ml.get(0),330, 110, 300, 300);
            gmap3.repaint();
            SelectNextMap.setEnabled(true);
            SelectPrevMap.setEnabled(true);
            SaveMap.setEnabled(true);
            DeleteMap.setEnabled(true);
            AddUser.setEnabled(true);
            DeleteUser.setEnabled(true);
            MapName.setEnabled(true);
            Mapxl.setEnabled(true);
            Mapyl.setEnabled(true);
            SetMap.setEnabled(true);
            StartRoom.setEnabled(true);
            tfsendMes.setEnabled(true);
            btnsendMes.setEnabled(true);
            // Resets the room tab to default settings and opens the Default and Custom choice.
            MakeMode(0);
		} 
		if (ac.getActionCommand().equals("Next >>")) {
			// Next and Prev both replace the editor content with a fresh lx-by-ly map named "New
			// Map"; neither reads the saved map list.
			gmap.ResetMap(new Map(lx,ly,"New Map"), 10, 90, 300, 300);
			gmap.repaint();
		}
		if (ac.getActionCommand().equals("<< Prev")) {
			gmap.ResetMap(new Map(lx,ly,"New Map"), 10, 90, 300, 300);
			gmap.repaint();
		}
		if (ac.getActionCommand().equals("Add User")) {
			addForm = new AddForm(this);
		}
		if (ac.getActionCommand().equals("Delete User")) {
			deleteForm = new DeleteForm(this);
		}
		// Resizes only when both fields hold digits only. For example, "40" and "60" give a 40x60
		// map. Text such as "-5", "4.5" or an empty field is ignored without a message. A digit
		// string too large for an int passes the check, but parseInt then throws.
		if (ac.getActionCommand().equals("set") && isNumericOnlyNumber(Mapxl.getText()) && isNumericOnlyNumber(Mapyl.getText())) {
			lx = Integer.parseInt(Mapxl.getText());
			ly = Integer.parseInt(Mapyl.getText());
			// Locks the size fields until change is pressed, so the map being edited keeps the
			// size it was built with.
			Mapxl.setEnabled(false);
			Mapyl.setEnabled(false);
			SetMap.setEnabled(false);
			ChangeMap.setEnabled(true);
			gmap.ResetMap(new Map(lx,ly,"New Map"), 10, 90, 300, 300);
			gmap.repaint();
		}
		if (ac.getActionCommand().equals("change")) {
			Mapxl.setEnabled(true);
			Mapyl.setEnabled(true);
			SetMap.setEnabled(true);
			ChangeMap.setEnabled(false);
		}
		if (ac.getActionCommand().equals("Save this Map")) {
			// Map names must be unique. If Find returns a map with this name, nothing is saved and
			// a warning is shown.
			if(server.mi.Find(MapName.getText()) != null) {
				new WarningThread(LWarningMap,"This Name really exist").start();
			} else {
				// The name is set on the edited map before it is stored, so the saved entry and
				// the refreshed lists carry the typed name.
				gmap._map.Name = MapName.getText();
				new WarningThread(LWarningMap,"Successful").start();
				server.mi.AddAndSave(gmap._map);
				server.mi.Update();
				strListMap=server.mi.getListName();
				DRLViewMap.setModel(new DefaultComboBoxModel<String>(strListMap));
				DRLChooseMap.setModel(new DefaultComboBoxModel<String>(strListMap));
			}
		}
		if (ac.getActionCommand().equals("Delete this Map")) {
			// The first entry in the list is never removed through this button.
			if(DRLViewMap.getSelectedIndex()!=0) {
				server.mi.ml.remove(server.mi.Find(DRLViewMap.getSelectedItem().toString()));
				server.mi.Update();
				strListMap=server.mi.getListName();
				DRLViewMap.setModel(new DefaultComboBoxModel<String>(strListMap));
				DRLChooseMap.setModel(new DefaultComboBoxModel<String>(strListMap));
				// After a delete, both previews show the first remaining map, whatever was
				// selected before.
				gmap2.ResetMap(server.mi.ml.get(0),360, 90, 300, 300);
				gmap2.repaint();
				gmap3.ResetMap(server.mi.ml.get(0),330, 110, 300, 300);
				gmap3.repaint();
				new WarningThread(LWarningMap2,"Successful").start();
			}
		}
		if (ac.getActionCommand().equals("Start Room")) {
			// Reads every room option from the room tab. A non-numeric speed, player or level
			// field makes parseInt throw before any button state changes.
			server.ri.newRoom(def.getState(),DRLRoom.getSelectedItem().toString(),byAI.getState(),
					Integer.parseInt(tfspeed.getText()), yes.getState(), Integer.parseInt(tfmaxplayer.getText()),
					Integer.parseInt(tfminlevel.getText()), Integer.parseInt(tfindexuplevel.getText()), 
					server.mi.Find(DRLChooseMap.getSelectedItem().toString()));
			// Broadcasts the full room list. With two rooms the message is "Server_infoRoom;2;"
			// followed by each room's Conv2String text, sent to every client in CPs.
			String strr = "Server_infoRoom;"+server.ri.rl.size()+";";
			for(int i=0;i<server.ri.rl.size();i++)
				strr+=server.ri.rl.get(i).Conv2String();
			for(int i=0;i<server.CPs.size();i++)
				server.CPs.get(i).Send2Client(strr);
			StartRoom.setEnabled(false);
			StopRoom.setEnabled(true);
			roomName.setText(DRLRoom.getSelectedItem().toString()+" Manager(is running)");
			// Locks the option controls while the room runs.
			MakeMode(2);
		}
		if (ac.getActionCommand().equals("Stop Room")) {
			Room tmp = server.ri.Find(DRLRoom.getSelectedItem().toString());
			// A room is removed only when no clients are in it; otherwise the click changes
			// nothing.
			if(tmp.Client_inroom.size()<=0) {
				if(tmp.carrace != null)
					tmp.carrace.stop = true;
				server.ri.rl.remove(tmp);
				btnViewRacing.setEnabled(false);
				for(int i=0;i<server.CPs.size();i++) {
					// Sends the room's digit taken from its name. For "Room 3", charAt(5) is '3',
					// giving "Server_removeRoom;3;".
					server.CPs.get(i).Send2Client("Server_removeRoom;"+tmp.Name.charAt(5)+";");
				}
				StartRoom.setEnabled(true);
				StopRoom.setEnabled(false);
				roomName.setText(DRLRoom.getSelectedItem().toString()+" Manager");
				// Re-enables Default and Custom, then applies the mode matching the current radio
				// choice.
				MakeMode(3);
				System.out.println("Server remove");
			}
		}
		if (ac.getActionCommand().equals("Send")) {
			// Empty text is not sent. Any non-empty text is sent as-is between the semicolons.
			if(!tfsendMes.getText().equals("")) {
				for(int i=0;i<server.CPs.size();i++) {
					server.CPs.get(i).Send2Client("Server_SendMessage;"+tfsendMes.getText()+";");
				}
				new WarningThread(LtbsendMes,"The message have been sended to client!!!").start();
			}
		}
		else if(ac.getActionCommand().equals("View Race")){
			// Opens a RaceFrame for the selected running room and stores it in that room's
			// viewframe.
			server.ri.Find(DRLRoom.getSelectedItem().toString()).viewframe = new RaceFrame(DRLRoom.getSelectedItem().toString(),server.ri.Find(DRLRoom.getSelectedItem().toString()));
		}
	}
	@Override
	public void itemStateChanged(ItemEvent ie) {
		// Only the Default and Custom boxes change anything here. The other option boxes also
		// notify this listener, but their events are ignored.
		if(ie.getSource() == def)
			MakeMode(0);
		else if (ie.getSource() == cus) 
			MakeMode(1);
	}
	
	/**
	 * Mode 0 locks the options at their defaults: By Key, speed 5, no penetration, 5 players, min
	 * level 0, index up 3 and the first map. Mode 1 unlocks them. Mode 2 locks everything,
	 * including Default and Custom. Mode 3 unlocks Default and Custom and then reapplies 0 or 1,
	 * recursing one level.
	 */
	public void MakeMode(int tmp) {
		if(tmp==0) {
			def.setEnabled(true);
			cus.setEnabled(true);
			def.setState(true);
			byAI.setEnabled(false);
			byKEY.setEnabled(false);
			byKEY.setState(true);
			tfspeed.setEnabled(false);
			tfspeed.setText("5");
			no.setEnabled(false);
			no.setState(true);
			yes.setEnabled(false);
			tfmaxplayer.setEnabled(false);
			tfmaxplayer.setText("5");
			tfminlevel.setEnabled(false);
			tfminlevel.setText("0");
			tfindexuplevel.setEnabled(false);
			tfindexuplevel.setText("3");
			DRLChooseMap.setEnabled(false);
			DRLChooseMap.setSelectedIndex(0);
			// Shows the first map in the room preview, matching the reset combo box selection.
			gmap3.ResetMap(server.mi.ml.get(0),330, 110, 300, 300);
            gmap3.repaint();
		} else if (tmp==1) {
			def.setEnabled(true);
			cus.setEnabled(true);
			byAI.setEnabled(true);
			byKEY.setEnabled(true);
			tfspeed.setEnabled(true);
			no.setEnabled(true);
			yes.setEnabled(true);
			tfmaxplayer.setEnabled(true);
			tfminlevel.setEnabled(true);
			tfindexuplevel.setEnabled(true);
			DRLChooseMap.setEnabled(true);
		} else if (tmp == 2) {
			def.setEnabled(false);
			cus.setEnabled(false);
			byAI.setEnabled(false);
			byKEY.setEnabled(false);
			tfspeed.setEnabled(false);
			no.setEnabled(false);
			yes.setEnabled(false);
			tfmaxplayer.setEnabled(false);
			tfminlevel.setEnabled(false);
			tfindexuplevel.setEnabled(false);
			DRLChooseMap.setEnabled(false);
		} else if(tmp == 3) {
			def.setEnabled(true);
			cus.setEnabled(true);
			if(def.getState())MakeMode(0);
			else MakeMode(1);
		}
	}
	
	@Override
	public void run() {
		while(server != null){
			// The rows are refilled on the event thread, which also paints the table.
			UserInfo ui = server.ui;
			SwingUtilities.invokeLater(() -> {
				VData.clear();
				for(int i=0;i<ui.ul.size();i++) {
					VData.add(ui.ul.get(i).Conv2Vector());
				}
				MUserList.fireTableDataChanged();
			});
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				
			}
		}
	}
	
	protected JComponent makeContent1() {
        JPanel panel = new JPanel(false);
        panel.setLayout(null);
        // Each row that run() adds from Conv2Vector appears under these seven titles, in this
        // order.
        String[] title = {"ID","Name","Pass","Group","AI name","Level","State"};
        VTitle = new Vector<>();
        for(int i=0;i<title.length;i++)
        	VTitle.add(title[i]);
        VData = new Vector<>();
        // The model is built on VData, which run() rebuilds before calling fireTableDataChanged on
        // this model.
        MUserList = new DefaultTableModel(VData,VTitle);
        UserList = new JTable(MUserList);
        SUserList = new JScrollPane(UserList); SUserList.setBounds(10, 10, 650, 300); 
        
        AddUser = new JButton("Add User"); AddUser.setBounds(10, 315, 100, 30);AddUser.setEnabled(false);AddUser.addActionListener(this);
        DeleteUser = new JButton("Delete User"); DeleteUser.setBounds(560, 315, 100, 30);DeleteUser.setEnabled(false);DeleteUser.addActionListener(this);
        
        LsendMes = new JLabel("--- SEND MESSAGE TO CLIENT ---");LsendMes.setBounds(250, 400, 200, 30);
        LtbsendMes = new JLabel(""); LtbsendMes.setBounds(260,500,300,30);
        tfsendMes = new JTextField(""); tfsendMes.setBounds(10, 440, 570, 50);tfsendMes.setEnabled(false);
        btnsendMes = new JButton("Send");btnsendMes.setBounds(585, 440, 75, 50);btnsendMes.setEnabled(false);btnsendMes.addActionListener(this);
       
        panel.add(SUserList);
        panel.add(AddUser);
        panel.add(DeleteUser);
        panel.add(LsendMes);
        panel.add(LtbsendMes);
        panel.add(tfsendMes);
        panel.add(btnsendMes);
        return panel;
    }

    protected JComponent makeContent2() {
        JPanel panel = new JPanel(false);
        Map map = new Map(lx,ly,"Random Map");
        // gmap and gmap2 start on the same Map object. gmap2 has zero bounds until ResetMap places
        // it at 360,90 with a 300x300 size.
        gmap = new GMap(map, 10, 90, 300, 300);
        
        LMap = new JLabel(gmap._map.Name);LMap.setBounds(120, 410, 100, 20);
        gmap2 = new GMap(map, 0, 0, 0, 0);
        SelectNextMap = new JButton("Next >>");SelectNextMap.setBounds(220, 410, 80, 20);SelectNextMap.setEnabled(false);SelectNextMap.addActionListener(this);
        SelectPrevMap = new JButton("<< Prev");SelectPrevMap.setBounds(20, 410, 80, 20);SelectPrevMap.setEnabled(false);SelectPrevMap.addActionListener(this);
        SaveMap = new JButton("Save this Map"); SaveMap.setBounds(100, 440, 120, 20);SaveMap.setEnabled(false);SaveMap.addActionListener(this);
        DeleteMap = new JButton("Delete this Map");DeleteMap.setBounds(435, 410, 150, 20);DeleteMap.setEnabled(false);DeleteMap.addActionListener(this);
        LWarningMap = new JLabel("");LWarningMap.setBounds(90, 465, 200, 20);
        LWarningMap2 = new JLabel();LWarningMap2.setBounds(460, 440, 200, 20);
        
        LMapName = new JLabel("Name"); LMapName.setBounds(30, 40, 40 , 20);
        MapName = new JTextField("New Map"); MapName.setBounds(70, 40, 100, 20);MapName.setEnabled(false);
        LMapxl = new JLabel("X");LMapxl.setBounds(55, 65, 30, 20);
        Mapxl = new JTextField("51");Mapxl.setBounds(70, 65, 40, 20);Mapxl.setEnabled(false);
        LMapyl = new JLabel("Y"); LMapyl.setBounds(120, 65, 15, 20);
        Mapyl = new JTextField("51");Mapyl.setBounds(130, 65, 40, 20);Mapyl.setEnabled(false);
        SetMap = new JButton("set"); SetMap.setBounds(175, 65, 60, 20);SetMap.setEnabled(false);SetMap.addActionListener(this);
        ChangeMap = new JButton("change"); ChangeMap.setBounds(240, 65, 80, 20);ChangeMap.setEnabled(false);ChangeMap.addActionListener(this);
        
        JPanel lineborder = new JPanel();lineborder.setBounds(330, 0, 5, 580);lineborder.setBackground(Color.DARK_GRAY);
        JLabel lbtb1 = new JLabel("--- CREATE NEW MAP ---");lbtb1.setBounds(100, 0,200,40);
        JLabel lbtb2 = new JLabel("--- VIEW MAP ---");lbtb2.setBounds(450, 0,200,40);
        DRLViewMap = new JComboBox<String>(strListMap);DRLViewMap.setBounds(430, 45, 160, 25);DRLViewMap.setSelectedIndex(0);
        DRLViewMap.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Looks up the selected name with server.mi.Find and redraws the view preview with
				// that map.
				gmap2.ResetMap(server.mi.Find(DRLViewMap.getSelectedItem().toString()),360, 90, 300, 300);
                gmap2.repaint();
			}
        });
       
        
        panel.setLayout(null);
        panel.add(lineborder);
        panel.add(lbtb1);panel.add(lbtb2);
        panel.add(gmap); panel.add(gmap2);
        panel.add(LMap); panel.add(LWarningMap2);
        panel.add(SelectNextMap);
        panel.add(SelectPrevMap);
        panel.add(SaveMap);
        panel.add(DeleteMap);
        panel.add(LMapName);panel.add(MapName);
        panel.add(LMapxl);panel.add(Mapxl);
        panel.add(LMapyl);panel.add(Mapyl);
        panel.add(SetMap);
        panel.add(ChangeMap);
        panel.add(LWarningMap);
        panel.add(DRLViewMap);
        return panel;
    }
    
    protected JComponent makeContent3() {
        JPanel panel = new JPanel(false);
        
        // These names are the keys used by server.ri.Find, and their sixth character is the digit
        // sent when a room is removed.
        String list[] = {"Room 0","Room 1","Room 2","Room 3","Room 4","Room 5"};
        DRLRoom = new JComboBox<String>(list);DRLRoom.setBounds(270, 10, 160, 20);DRLRoom.setSelectedIndex(0);
        DRLRoom.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// View Race is enabled again only if the newly selected room is running and
				// playing.
				btnViewRacing.setEnabled(false);
				// Before Start Server there is no room yet; only the title follows the choice.
				if(server == null) {
					roomName.setText(DRLRoom.getSelectedItem().toString()+" Manager");
					return;
				}
				if(server.ri.Find(DRLRoom.getSelectedItem().toString()) !=null) {
					Room tmp = server.ri.Find(DRLRoom.getSelectedItem().toString());
					StartRoom.setEnabled(false);
					StopRoom.setEnabled(true);
					if(tmp.playing)btnViewRacing.setEnabled(true);
					roomName.setText(tmp.Name+" Manager(is running)");
					// Copies the running room's stored settings back into the controls, so
					// switching rooms shows each room's own settings.
					def.setState(tmp.Mode);
					cus.setState(!tmp.Mode);
					if(def.getState()) {
						// For a default room, the defaults are filled in first and then locked.
						MakeMode(0);
						MakeMode(2);
					}
					else {
						tfspeed.setText(tmp.speed_car+"");
						yes.setState(tmp.toPene);
						no.setState(!tmp.toPene);
						tfmaxplayer.setText(tmp.max_player+"");
						tfminlevel.setText(tmp.min_level+"");
						tfindexuplevel.setText(tmp.indexUpLevel+"");
						MakeMode(2);
					}
				} else {
					roomName.setText(DRLRoom.getSelectedItem().toString()+" Manager");
					StartRoom.setEnabled(true);
					StopRoom.setEnabled(false);
					// For a room that is not running, the controls return to defaults and the room
					// can be started.
					MakeMode(0);
				}
			}
        });
        
        JPanel panelsub = new JPanel();panelsub.setBounds(10, 35, 650, 560);panelsub.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        panelsub.setLayout(null);
        roomName = new JLabel("Room 0 Manager"); roomName.setBounds(170, 5, 500, 30);
        Font labelFont = roomName.getFont();String labelText = roomName.getText();
        int stringWidth = roomName.getFontMetrics(labelFont).stringWidth(labelText);
        // Scales the title font to fit the label. If the text measures 100 px wide, the ratio is
        // 500/100 = 5, giving 12 pt × 5 = 60. That is then capped at the 30 px label height, so a
        // 30 pt font is used.
        int componentWidth = roomName.getWidth(); double widthRatio = (double)componentWidth / stringWidth;
        int newFontSize = (int)(labelFont.getSize() * widthRatio); int componentHeight = roomName.getHeight();
        int fontSizeToUse = Math.min(newFontSize, componentHeight);roomName.setFont(new Font(labelFont.getName(), Font.PLAIN, fontSizeToUse));
        LChooseMap = new JLabel("Choose map:");LChooseMap.setBounds(350, 55, 300, 20);
        
        DRLChooseMap = new JComboBox<String>(strListMap); DRLChooseMap.setBounds(370, 80, 160, 25);DRLChooseMap.setSelectedIndex(0);DRLChooseMap.setEnabled(false);
        // Placeholder 3x3 map with zero bounds; the first ResetMap call places it at 330,110 with
        // a 300x300 size.
        gmap3 = new GMap(new Map(3,3,"Nomal"),0,0,0,0);
        DRLChooseMap.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Shows the chosen map in the room preview; Start Room passes the same selection
				// to newRoom.
				gmap3.ResetMap(server.mi.Find(DRLChooseMap.getSelectedItem().toString()),330, 110, 300, 300);
                gmap3.repaint();
			}
        });
        	
        Lmode = new JLabel("Mode:");Lmode.setBounds(150, 55, 300, 20);
        mode = new CheckboxGroup();
        def = new Checkbox("Default",mode,true); def.setEnabled(false);def.setBounds(170, 80, 60, 20);def.addItemListener(this);
        cus = new Checkbox("Custom",mode,false); cus.setEnabled(false);cus.setBounds(240, 80, 60, 20);cus.addItemListener(this);
        Lmodeplay = new JLabel("Mode Play:");Lmodeplay.setBounds(150, 110, 300, 20);
        modeplay = new CheckboxGroup();
        // Each CheckboxGroup lets only one of its boxes be checked, so setState(true) on one box
        // unchecks the other.
        byKEY = new Checkbox("By Key", modeplay,true); byKEY.setEnabled(false); byKEY.setBounds(170, 135, 60, 20);byKEY.addItemListener(this);
        byAI = new Checkbox("By AI",modeplay,false);byAI.setEnabled(false); byAI.setBounds(240, 135, 60, 20);byAI.addItemListener(this);
        Lspeed = new JLabel("Speed of car:");Lspeed.setBounds(150, 160, 300, 20);
        tfspeed = new JTextField(""); tfspeed.setEnabled(false);tfspeed.setBounds(170, 195, 100,20);
        LPene = new JLabel("To penetrate :");LPene.setBounds(150, 220, 300, 20);
        optionPene = new CheckboxGroup();
        no = new Checkbox("No",optionPene,true);no.setEnabled(false);no.setBounds(170, 245, 40, 20);no.addItemListener(this);
        yes = new Checkbox("Yes",optionPene,false);yes.setEnabled(false); yes.setBounds(240, 245, 40, 20);yes.addItemListener(this);
        Lmaxplayer = new JLabel("Max number player:");Lmaxplayer.setBounds(150, 270, 300, 20);
        tfmaxplayer = new JTextField("");tfmaxplayer.setEnabled(false);tfmaxplayer.setBounds(170, 295, 100, 20);
        Lminlevel = new JLabel("Min level allow:");Lminlevel.setBounds(150, 320, 300, 20);
        tfminlevel = new JTextField("");tfminlevel.setEnabled(false);tfminlevel.setBounds(170, 345, 100, 20);
        Lindexuplevel = new JLabel("Index up level:");Lindexuplevel.setBounds(150, 370, 300, 20);
        tfindexuplevel = new JTextField("");tfindexuplevel.setEnabled(false);tfindexuplevel.setBounds(170, 395, 100, 20);
        StartRoom = new JButton("Start Room");StartRoom.setEnabled(false);StartRoom.setBounds(180, 420, 100, 30);StartRoom.addActionListener(this);
        StopRoom = new JButton("Stop Room");StopRoom.setEnabled(false);StopRoom.setBounds(300, 420, 100, 30);StopRoom.addActionListener(this);
        btnViewRacing = new JButton("View Race");btnViewRacing.setEnabled(false);btnViewRacing.setBounds(420, 420,100,30);btnViewRacing.addActionListener(this);
        
        panel.setLayout(null);
        panelsub.add(LChooseMap);
        panelsub.add(DRLChooseMap);
        panelsub.add(gmap3);
        panelsub.add(roomName);
        panelsub.add(Lmode);
        panelsub.add(def);panelsub.add(cus);
        panelsub.add(Lmodeplay);
        panelsub.add(byKEY);panelsub.add(byAI);
        panelsub.add(Lspeed);
        panelsub.add(tfspeed);
        panelsub.add(LPene);
        panelsub.add(no);panelsub.add(yes);
        panelsub.add(Lmaxplayer);
        panelsub.add(tfmaxplayer);
        panelsub.add(Lminlevel);
        panelsub.add(tfminlevel);
        panelsub.add(Lindexuplevel);
        panelsub.add(tfindexuplevel);
        panelsub.add(StopRoom);panelsub.add(StartRoom);
        panelsub.add(btnViewRacing);
        panel.add(panelsub);
        panel.add(DRLRoom);
        return panel;
    }
    
    protected JComponent makeContent4() {
        JPanel panel = new JPanel(false);
        // A single label centered by a one-cell grid, which stretches it over the whole tab.
        JLabel filler = new JLabel("Manager Offline");
        filler.setHorizontalAlignment(JLabel.CENTER);
        panel.setLayout(new GridLayout(1, 1));
        panel.add(filler);
        return panel;
    }
    
    protected static ImageIcon createImageIcon(String path) {
        // Returns null after logging the path when the resource is missing; callers must accept a
        // null icon.
        URL imgURL = MainFrame.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
    
    /**
     * Matches one or more of the digits 0 to 9 and nothing else. So "007" is true, while "", "-1"
     * and "3.5" are false.
     */
    public static boolean isNumericOnlyNumber(String str) {
        return str.matches("\\d+");
    }
}
