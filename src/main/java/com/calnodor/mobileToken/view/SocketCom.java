/*
 * Runs a remote-request loop for the selected user: onCreate starts a worker thread that connects
 * out to the user's ip and port, and serve reads one encoded XML request per line. An OTP request
 * advances and saves the HOTP counter, or computes a TOTP, replies with the encoded password and
 * shows it. An Exit request, the stream ending or an error ends the loop, and the socket is always
 * closed in serve's finally block. UI changes are posted through runOnUiThread because serve runs
 * off the main thread.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnodor.mobileToken.algorithm.AlgorithmFactory;
import com.calnodor.mobileToken.algorithm.HOTP;
import com.calnodor.mobileToken.algorithm.TOTP;
import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;
import com.calnodor.mobileToken.communication.SocketUtil;
import com.calnodor.mobileToken.constant.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * Answers a remote peer's requests for the current user's one-time password.
 */
public class SocketCom extends Activity {
	TextView message;
	Button back;
	Socket socket;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socket);
		setTitle(R.string.remote);
		message = (TextView) findViewById(R.id.message);
		message.setText(R.string.waitingremote);
		back = (Button) findViewById(R.id.Back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		// Network I/O must stay off the main thread, where Android would refuse it; every later UI
		// update goes through show or runOnUiThread.
		new Thread() {
			public void run() {
				serve();
			}
		}.start();
	}

	void serve() {
		FileBean fileBean = FunctionBean.getFileBean();
		try {
			// Opens a client connection to the peer, so the peer must already be listening at the
			// stored address when this screen opens.
			socket = new Socket(fileBean.getIp(), Integer.parseInt(fileBean.getPort()));
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			String line;
			// Each request is one line; a line whose action is neither OTP nor Exit, including one
			// with no Action element, is skipped and the loop reads on.
			while ((line = in.readLine()) != null) {
				String action = action(SocketUtil.Decode(line));
				if (Constant.ACTION_OTP_EXEC.equals(action)) {
					final String otp = generateOTP(fileBean);
					// The reply is encoded the same way requests are decoded, and println flushes
					// at once because the writer has autoflush on.
					out.println(SocketUtil.Encode(otp));
					show(otp);
				} else if (Constant.ACTION_EXIT.equals(action)) {
					runOnUiThread(new Runnable() {
						public void run() {
							back();
						}
					});
					// Leaves the loop at once so the finally block closes the socket; back also
					// calls close, and a second close is harmless.
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Only the message differs between the two catch blocks; in both cases the socket is
			// still closed by finally.
			show(getString(R.string.IOEXCEPTION));
		} catch (Exception e) {
			e.printStackTrace();
			show(getString(R.string.SYSTEM_ERROR));
		} finally {
			close();
		}
	}

	/**
	 * @return the Action of a request, an XML Message
	 */
	String action(String request) throws Exception {
		// Parses the request as XML and takes the content of the child whose name matches
		// Constant.ACTION_TYPE; if several match, the last one wins.
		XMLElement xml = new XMLElement();
		xml.parseFromReader(new StringReader(request));
		String action = null;
		for (Enumeration<?> e = xml.enumerateChildren(); e.hasMoreElements();) {
			XMLElement child = (XMLElement) e.nextElement();
			if (child.getName().equals(Constant.ACTION_TYPE)) {
				action = child.getContent();
			}
		}
		return action;
	}

	/**
	 * The password as the OTP screen gives it without a challenge: HOTP with
	 * the counter advanced and saved, or TOTP.
	 */
	String generateOTP(FileBean fileBean) throws Exception {
		// Writes the raised counter to settings.dat before computing the password, so a crash
		// after the reply cannot make the same counter be used again. For example, a stored
		// counter of 5 becomes 6, is saved, and the HOTP for 6 is returned.
		if (fileBean.getTokenType().equals("0") || fileBean.getTokenType().equals("1")) {
			fileBean.setCounter(fileBean.getCounter() + 1);
			FunctionBean.setFileBean(openFileOutput("settings.dat", Context.MODE_PRIVATE), fileBean);
			return HOTP.generateOTP(AlgorithmFactory.hexToByte(fileBean.getSeed()),
					fileBean.getCounter(), fileBean.getMobileTokenPwdLength());
		} else if (fileBean.getTokenType().equals("2") || fileBean.getTokenType().equals("3")) {
			// Passes the current time in milliseconds shifted by offSet seconds; an offSet of -30
			// moves the clock back 30000 ms.
			return TOTP.generateTOTP(fileBean.getSeed(),
					new Date().getTime() + fileBean.getOffSet() * 1000L,
					fileBean.getX() == 0 ? 60 : fileBean.getX(),
					fileBean.getMobileTokenPwdLength());
		}
		throw new Exception(getString(R.string.TokenTypeError));
	}

	void show(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Runs on the main thread, since a view may only be changed there.
				message.setText(text);
			}
		});
	}

	void close() {
		try {
			// socket stays null when the connection failed before it was assigned.
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void back() {
		close();
		finish();
		// Returns to the OTP screen, closing this one first so the back stack holds no stale
		// SocketCom.
		startActivity(new Intent(this, OTP.class));
	}
}
