package PelteTra.RaceServer;

import java.util.Vector;

class User {
	public int ID;
	public String Name;
	public String Pass;
	public String Group;
	public String AIname;
	public String Level;
	public String State;
	public User(String s){
		String[] temp = s.split(",");
		int count = 0;
		this.ID = Integer.parseInt(temp[count++]);
		this.Name = temp[count++];
		this.Pass = temp[count++];
		this.Group = temp[count++];
		this.AIname = temp[count++];
		this.Level = temp[count++];
		this.State = temp[count++];
	}
	public User(int ID, String Name, String Pass, String Group, String AIname, String Level, String State){
		this.ID = ID;
		this.Name = Name;
		this.Pass = Pass;
		this.Group = Group;
		this.AIname = AIname;
		this.Level = Level;
		this.State = State;
	}
	public Vector<String> Conv2Vector(){
		Vector<String> v  = new Vector<String>();
		v.add(""+ID);
		v.add(Name);
		v.add(Pass);
		v.add(Group);
		v.add(AIname);
		v.add(Level);
		v.add(State);
		return v;
	}
	public String Conv2String(){
		return ""+ID+","+Name+","+Pass+","+Group+","+AIname+","+Level+","+State;
	}
}
