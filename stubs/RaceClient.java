// Stand-in for a race client, which is not part of this project: it sends each line typed on
// standard input as one writeUTF message and prints each message the server sends as one line.
// Run without the build: java stubs/RaceClient.java [host] [port]
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class RaceClient {
	public static void main(String[] args) throws IOException {
		Socket socket = new Socket(args.length > 0 ? args[0] : "localhost", args.length > 1 ? Integer.parseInt(args[1]) : 2500);
		DataInputStream dis = new DataInputStream(socket.getInputStream());
		DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
		Thread reader = new Thread() {
			public void run() {
				try {
					while (true)
						System.out.println(dis.readUTF());
				} catch (IOException e) {}
				System.exit(0);
			}
		};
		reader.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
			dos.writeUTF(line);
		socket.close();
	}
}
