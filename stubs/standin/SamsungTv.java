// Stand-in for a Samsung TV (a device, not to be had here): listens on port 55000 of the address it
// is given, speaks the TV's side of the network remote protocol (grants the authentication, reads
// the key frames) and prints each key it receives.
// Run alone: java -cp target/classes standin.SamsungTv 127.0.0.5
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SamsungTv implements Runnable {
	public static final int PORT = 55000;
	public final List<String> keys = new CopyOnWriteArrayList<String>();
	private final ServerSocket server = new ServerSocket();
	private final Thread thread = new Thread(this, "stand-in TV");

	public SamsungTv(String host) throws IOException {
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(host, PORT));
	}

	/** Serves in a background thread. */
	public void start() {
		thread.setDaemon(true);
		thread.start();
	}

	/** Returns once the TV has stopped: an accept under way can still take a connection until then. */
	public void close() throws IOException, InterruptedException {
		server.close();
		thread.join();
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				serve(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
			} catch (IOException e) {
				// the remote went away, or the TV was closed
			}
		}
	}

	private void serve(DataInputStream in, OutputStream out) throws IOException {
		while (in.read() >= 0) {
			read(in);
			byte[] payload = read(in);
			if (payload.length > 2 && payload[0] == 0x64) {
				DataInputStream fields = new DataInputStream(new ByteArrayInputStream(payload, 2, payload.length - 2));
				String ip = decode(read(fields));
				read(fields);
				System.out.println("TV: remote " + decode(read(fields)) + " from " + ip + " granted");
				answer(out, new byte[] { 0x64, 0, 1, 0 });
			} else if (payload.length > 3) {
				String key = decode(read(new DataInputStream(new ByteArrayInputStream(payload, 3, payload.length - 3))));
				System.out.println("TV: " + key);
				keys.add(key);
				answer(out, new byte[] { 0, 0, 0, 0 });
			}
		}
	}

	private static String decode(byte[] base64) {
		return new String(Base64.getDecoder().decode(base64));
	}

	private static byte[] read(DataInputStream in) throws IOException {
		byte[] data = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
		in.readFully(data);
		return data;
	}

	private static void answer(OutputStream out, byte[] payload) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0);
		byte[] app = "iapp.samsung".getBytes();
		frame.write(app.length);
		frame.write(0);
		frame.write(app);
		frame.write(payload.length);
		frame.write(0);
		frame.write(payload);
		out.write(frame.toByteArray());
	}

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "127.0.0.5";
		SamsungTv tv = new SamsungTv(host);
		System.out.println("TV: listening on " + host + ":" + PORT);
		tv.run();
	}
}
