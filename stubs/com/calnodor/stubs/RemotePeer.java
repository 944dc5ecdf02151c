/*
 * Stand-in for the remote peer of the SocketCom screen: it listens on a loopback port; when the
 * app connects it sends a Generate_OTP request, prints the decoded answer, then sends Exit.
 * Run: java com.calnodor.stubs.RemotePeer PORT
 */
package com.calnodor.stubs;

import com.calnodor.mobileToken.communication.SocketUtil;
import com.calnodor.mobileToken.constant.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RemotePeer {
	private final ServerSocket server;

	public RemotePeer(int port) throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Serves one connection and returns the password the app answered. */
	public String serve() throws IOException {
		try (Socket socket = server.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			out.println(SocketUtil.Encode(request(Constant.ACTION_OTP_EXEC)));
			String otp = SocketUtil.Decode(in.readLine());
			out.println(SocketUtil.Encode(request(Constant.ACTION_EXIT)));
			return otp;
		}
	}

	private static String request(String action) {
		return "<Message><" + Constant.FUNCTION_TYPE + ">" + Constant.FUNCTION_USER + "</"
				+ Constant.FUNCTION_TYPE + "><" + Constant.ACTION_TYPE + ">" + action + "</"
				+ Constant.ACTION_TYPE + "></Message>";
	}

	public static void main(String[] args) throws IOException {
		RemotePeer peer = new RemotePeer(Integer.parseInt(args[0]));
		System.out.println("Waiting for the app on 127.0.0.1:" + peer.getPort());
		System.out.println("OTP: " + peer.serve());
	}
}
