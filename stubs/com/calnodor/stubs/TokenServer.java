/*
 * Stand-in for the token issuer's server, which can't be had: a small HTTP server on loopback.
 * GET /NAME answers NAME.xml of its folder in the format that AES.decode reads: a fresh random
 * 16-byte key, then the XML padded with spaces to whole 16-byte blocks and encrypted with that
 * key (AES, ECB, no padding). GET /ANY?M=TYPE&S=SN, the OTP screen's sync request, answers the
 * Counter of the token whose Sn is SN for types 0 and 1, and the server's time in seconds for
 * types 2 and 3; an unknown Sn gets an empty answer.
 * Run: java com.calnodor.stubs.TokenServer PORT FOLDER
 */
package com.calnodor.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TokenServer extends Thread {
	private final ServerSocket server;
	private final File folder;

	public TokenServer(int port, File folder) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.folder = folder;
		setDaemon(true);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				answer(socket);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String path = in.readLine().split(" ")[1];
		while (!in.readLine().isEmpty()) {
			// the request's headers
		}
		String status = "200 OK";
		byte[] body;
		try {
			int query = path.indexOf('?');
			body = query < 0 ? token(path.substring(1)) : sync(path.substring(query + 1)).getBytes();
		} catch (NoSuchFileException e) {
			status = "404 Not Found";
			body = new byte[0];
		}
		socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes());
		socket.getOutputStream().write(body);
		socket.getOutputStream().flush();
	}

	private byte[] token(String name) throws IOException {
		StringBuilder xml = new StringBuilder(read(new File(folder, name + ".xml")));
		while (xml.toString().getBytes("UTF-8").length % 16 != 0) {
			xml.append(' ');
		}
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			reply.write(key);
			reply.write(cipher.doFinal(xml.toString().getBytes("UTF-8")));
			return reply.toByteArray();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private String sync(String query) throws IOException {
		String type = parameter(query, "M"), sn = parameter(query, "S");
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
		for (File file : files) {
			String xml = read(file);
			if (sn.equals(element(xml, "Sn"))) {
				if (type.equals("0") || type.equals("1")) {
					return element(xml, "Counter");
				}
				return String.valueOf(System.currentTimeMillis() / 1000);
			}
		}
		return "";
	}

	private static String parameter(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	public static void main(String[] args) throws IOException {
		TokenServer server = new TokenServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Token server on http://127.0.0.1:" + server.getPort() + "/NAME");
		server.run();
	}
}
