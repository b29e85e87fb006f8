package PelteTra.RaceServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class MapInfo {
	public Vector<Map> ml;

	public MapInfo() {
		Load();
	}

	/**
	 * Reads one map per line until end of file or the first empty line, skipping a line that is no
	 * map. If the file cannot be read, ml keeps whatever was read so far.
	 */
	public synchronized void Load() {
		ml = new Vector<Map>();
		try {
			File f = new File("_DATA/maplist.csv");
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			String s = br.readLine();
			while (s != null && !s.equals("")) {
				// a broken line is skipped, so the maps after it are still loaded and saved
				try {
					Map u = new Map(s);
					ml.add(u);
				} catch (Exception e) {}
				s = br.readLine();
			}
			br.close();
			fr.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Exact, case-sensitive match that returns the first map with that name, or null.
	 */
	public synchronized Map Find(String Name) {
		int i = 0;
		for (i = 0; i < ml.size(); i++) {
			Map u = ml.get(i);
			if (u.Name.compareTo(Name) == 0) {
				break;
			}
		}
		if (i < ml.size()) {
			return ml.get(i);
		} else {
			return null;
		}
	}

	/**
	 * Rewrites the whole file from ml.
	 */
	public synchronized void Update() {
		try {
			File f = new File("_DATA/maplist.csv");
			FileWriter fw = new FileWriter(f, false);
			BufferedWriter bw = new BufferedWriter(fw);
			for (int i = 0; i < this.ml.size(); i++) {
				bw.write(this.ml.get(i).Conv2String() + "\n");
			}
			bw.close();
			fw.close();
		} catch (Exception e) {
			System.out.println("Save error");
		}
	}

	/**
	 * Adds to memory only; nothing is written until Update.
	 */
	public synchronized void AddAndSave(Map m) {
		ml.add(m);
	}

	/**
	 * With no maps this returns one empty string, because "".split yields [""].
	 */
	public synchronized String[] getListName() {
		String ListName = "";
		for (int i = 0; i < ml.size(); i++) {
			ListName += ml.get(i).Name + ",";
		}
		return ListName.split(",");
	}
}
