/*
 * Keeps all users in memory, loaded from _DATA/userlist.csv when created; changes reach the file
 * only when Update rewrites it.
 */
package PelteTra.RaceServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class UserInfo {
	public Vector<User> ul;
	public UserInfo() {
		Load();
	}
	public synchronized void Load() {
		ul = new Vector<User>();
		try {
			// The path is relative to the working directory; a missing file leaves the list empty.
			File f = new File("_DATA/userlist.csv");
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			String s = null;
			while ((s = br.readLine())!=null){
				// a broken line is skipped, so the users after it are still loaded and saved
				try {
					User u = new User(s);
					// no client is connected at load time; a saved Connected would refuse its login
					if (u.State.equals("Connected")) u.State = "DisConnect";
					ul.add(u);
				} catch (Exception e) {}
			}
			br.close();
			fr.close();
			} catch (Exception e) {}		
	}
	public synchronized User Add(String Name,String Pass,String Group,String AIname,String Level,String State){
		// The new ID is one more than the last user's, or 1 for an empty list; names are not
		// checked for duplicates.
		int ID = 1;
		if(ul.size()>0){
			ID = ul.get(ul.size()-1).ID+1;
		}
		User u = new User(ID,Name,Pass,Group,AIname,Level,State);
		ul.add(u);
		return u;
	}
	/**
	 * Returns the first exact, case-sensitive name match, or null.
	 */
	public synchronized User Find(String Name){
		int i =0;
		for (i = 0; i<ul.size(); i++){
			User u = ul.get(i);
			if(u.Name.compareTo(Name)==0) break;			
		}
		if (i<ul.size())
			return ul.get(i);
		else
			return null;
	}	
	public synchronized void Update(){
		try{
			File f = new File("_DATA/userlist.csv");
			// Overwrites the whole file with one line per user; on an error "Save error" is
			// printed.
			FileWriter fw = new FileWriter(f,false);
			BufferedWriter bw = new BufferedWriter(fw);
			for (int i=0; i<ul.size();i++){
				bw.write(ul.get(i).Conv2String()+"\n");
				}
			bw.close();
			fw.close();
			}
		catch (Exception e){System.out.println("Save error");}
	}
}
