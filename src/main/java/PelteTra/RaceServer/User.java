/*
 * Holds one user record, read from and written to a comma-separated line of seven fields. The
 * password is kept only as a salted PBKDF2 hash, which CheckPass compares against.
 */
package PelteTra.RaceServer;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

class User {
	public int ID;
	public String Name;
	public String Pass;
	public String Group;
	public String AIname;
	public String Level;
	public String State;
	public User(String s){
		// The -1 limit keeps trailing empty fields; fewer than seven fields or a non-numeric ID
		// throws.
		String[] temp = s.split(",", -1);
		int count = 0;
		this.ID = Integer.parseInt(temp[count++]);
		this.Name = Unescape(temp[count++]);
		this.Pass = Unescape(temp[count++]);
		this.Group = Unescape(temp[count++]);
		this.AIname = Unescape(temp[count++]);
		this.Level = Unescape(temp[count++]);
		this.State = Unescape(temp[count++]);
		// a password saved in plain text is hashed, and saved so on the next Update
		if (!this.Pass.startsWith("pbkdf2$")) this.Pass = Hash(this.Pass);
	}
	public User(int ID, String Name, String Pass, String Group, String AIname, String Level, String State){
		this.ID = ID;
		this.Name = Name;
		this.Pass = Hash(Pass);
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
		return ""+ID+","+Escape(Name)+","+Escape(Pass)+","+Escape(Group)+","+Escape(AIname)+","+Escape(Level)+","+Escape(State);
	}
	// A comma inside a field is saved as %2C and a % as %25, so each line splits back into its fields.
	static String Escape(String f) {
		// % is escaped first, so a literal "%2C" becomes "%252C" and does not unescape into a
		// comma; Unescape undoes the steps in reverse order.
		return f.replace("%", "%25").replace(",", "%2C");
	}
	static String Unescape(String f) {
		return f.replace("%2C", ",").replace("%25", "%");
	}
	// Pass holds "pbkdf2$<salt>$<PBKDF2 hash>", never the password itself.
	static String Hash(String pass) {
		byte[] salt = new byte[16];
		// 16 random bytes, Base64 encoded; Base64 has no '$' or ',', so the stored string splits
		// back into salt and hash.
		new SecureRandom().nextBytes(salt);
		return Hash(pass, Base64.getEncoder().encodeToString(salt));
	}
	static String Hash(String pass, String salt) {
		try {
			byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(pass.toCharArray(), salt.getBytes(), 600000, 256)).getEncoded();
			return "pbkdf2$" + salt + "$" + Base64.getEncoder().encodeToString(h);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
	public boolean CheckPass(String pass) {
		// Rehashes the given password with the stored salt and compares the whole strings in
		// constant time.
		return MessageDigest.isEqual(Pass.getBytes(), Hash(pass, Pass.split("\\$")[1]).getBytes());
	}
}
