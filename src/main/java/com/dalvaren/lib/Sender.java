package com.dalvaren.lib;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Client of the Samsung TV network remote (TCP port 55000). Each frame is a 0 byte, the
 * application's name and a payload, both behind a little-endian length. The remote first
 * authenticates with the phone's address and the app's name, then sends one frame per key name.
 */
public class Sender {
	public static final int PORT = 55000;
	private static final String APP = "iphone.iapp.samsung";
	private static final String TV_APP = "iphone..iapp.samsung";
	private static final int TIMEOUT = 3000;

	private String host;
	private String myIp;
	private String appName;

	public Sender(String host, String myIp, String appName) {
		this.host = host;
		this.myIp = myIp;
		this.appName = appName;
	}

	/**
	 * Sends the keys in one connection. One connection at a time, so keys arrive in order.
	 */
	public void sendKeys(String[] keys) throws IOException {
		synchronized (Sender.class) {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(host, PORT), TIMEOUT);
				socket.setSoTimeout(TIMEOUT);
				OutputStream out = socket.getOutputStream();
				ByteArrayOutputStream auth = new ByteArrayOutputStream();
				auth.write(0x64);
				auth.write(0);
				field(auth, base64(myIp));
				field(auth, base64(myIp));
				field(auth, base64(appName));
				out.write(frame(APP, auth.toByteArray()));
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] answer = answer(in);
				// 0x64 0 1 0: access granted
				if (answer.length < 3 || answer[0] != 0x64 || answer[2] != 1)
					throw new IOException("Refused by the TV");
				for (String key : keys) {
					ByteArrayOutputStream payload = new ByteArrayOutputStream();
					payload.write(new byte[3]);
					field(payload, base64(key));
					out.write(frame(TV_APP, payload.toByteArray()));
					answer(in);
				}
			} finally {
				socket.close();
			}
		}
	}

	private static byte[] base64(String value) {
		return Base64.encode(value.getBytes(), Base64.NO_WRAP);
	}

	private static byte[] frame(String app, byte[] payload) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0);
		field(frame, app.getBytes());
		field(frame, payload);
		return frame.toByteArray();
	}

	private static void field(ByteArrayOutputStream out, byte[] data) {
		out.write(data.length & 0xFF);
		out.write(data.length >> 8);
		out.write(data, 0, data.length);
	}

	/**
	 * Reads the TV's answer frame and returns its payload.
	 */
	private static byte[] answer(DataInputStream in) throws IOException {
		in.readByte();
		read(in);
		return read(in);
	}

	private static byte[] read(DataInputStream in) throws IOException {
		byte[] data = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
		in.readFully(data);
		return data;
	}
}
