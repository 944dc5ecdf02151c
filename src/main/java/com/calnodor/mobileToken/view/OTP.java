/*
 * Drives the one-time-password screen for the user entry selected by FunctionBean's index. It
 * reads that entry's token type, seed, counter or time offset, collects up to ten challenge
 * strings, and produces a code with HOTP, TOTP or OCRA. Button listeners set up in onCreate route
 * to getOTP, syncToken, nextChallenge, confirm, reset and back. The challenge list and its
 * rendered text are static, so they outlive one activity instance and are shared by every
 * instance. For counter tokens, getOTP writes the updated entry into the shared user list and
 * settings.dat, and the listener then saves the entry again through saveUser.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnodor.mobileToken.algorithm.AlgorithmFactory;
import com.calnodor.mobileToken.algorithm.HOTP;
import com.calnodor.mobileToken.algorithm.MD5;
import com.calnodor.mobileToken.algorithm.OCRA;
import com.calnodor.mobileToken.algorithm.TOTP;
import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;
import com.calnodor.yeskey.mobile.utils.ByteUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class OTP extends Activity{
	/**
	 * Challenges queued by nextChallenge and getOTP. Being static, entries survive the activity
	 * being finished and recreated until getOTP or reset clears them.
	 */
	private static Vector<String> challengeList=new Vector<String>(10);
	ArrayList<FileBean> userList=new ArrayList<FileBean>();
	Button cancelButton;
	Button getOTPButton;
	Button resetButton;
	Button confirmButton;
	Button syncButton;  
	Button nextButton;	
    Button remoteButton;
	String data="";
	public long counter=0;
	public FileBean fileBean=null;
	/**
	 * One-based position of the challenge being typed, shown in the challenge label; set back to 1
	 * after each code and by reset.
	 */
	public int number=1;
	public String otp="";
	OnClickListener getOTPButtonlistener=null;
	OnClickListener cancelButtonListener=null;
	OnClickListener syncButtonListener=null;
	OnClickListener nextButtonListener=null;
	OnClickListener resetButtonListener=null;
	OnClickListener confirmButtonListener=null;
	EditText challenge=null;
	TextView otpText=null;
	TextView message=null;
	TextView challenge_input=null;
	OnClickListener remoteButtonListener=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.otp);
		// Requires FunctionBean to hold a user list whose current index points at an existing
		// entry; otherwise get throws and the screen never finishes starting.
		fileBean=FunctionBean.getUserList().get(FunctionBean.getIndex());
		this.setTitle("OTP--"+fileBean.getUserName());
		TextView appName = (TextView) findViewById(R.id.appName);
		appName.setTextColor(Color.YELLOW);
		appName.setText(fileBean.getAppName());
		challenge = (EditText) findViewById(R.id.challege);
		message = (TextView) findViewById(R.id.Message);
		message.setTextColor(Color.RED);
		otpText = (TextView) findViewById(R.id.otplable);
		otpText.setTextColor(Color.YELLOW);
		
		challenge_input = (TextView) findViewById(R.id.challenge_input);
		challenge_input.setText(getString(R.string.CHALLENGELABLE)+ number + ":");
		remoteButton=(Button) findViewById(R.id.socket);
		remoteButton.setVisibility(View.GONE);
		cancelButtonListener =new OnClickListener(){
			 public void onClick(View v){
				 back();	        		 
	        }
		};	
		// Generating first and saving second means saveUser stores the counter that getOTP just
		// incremented.
		getOTPButtonlistener=new OnClickListener(){
			 public void onClick(View v){
				 getOTP();
				 saveUser();
			 }
		};
		// syncToken changes the counter or offset on fileBean in memory; saveUser then persists
		// that change.
		syncButtonListener=new OnClickListener(){
			 public void onClick(View v){
				 syncToken();
				 saveUser();
			 }
		};
		nextButtonListener=new OnClickListener(){
			 public void onClick(View v){
				 nextChallenge();
			 }
		};
		resetButtonListener=new OnClickListener(){
			 public void onClick(View v){
				reset();
			 }
		};
		confirmButtonListener=new OnClickListener(){
			 public void onClick(View v){
				 confirm();
			 }
		};
		remoteButtonListener=new OnClickListener(){
			public void onClick(View v){
				// Finishing before starting the next screen removes this one from the back stack,
				// as back does.
				OTP.this.finish();
				Intent i=new Intent(OTP.this,SocketCom.class);
				startActivity(i);
			}
		};
		cancelButton=(Button)this.findViewById(R.id.Cancel);
		cancelButton.setOnClickListener(cancelButtonListener);
		getOTPButton=(Button)this.findViewById(R.id.GetOTP);
		getOTPButton.setOnClickListener(getOTPButtonlistener);
		syncButton=(Button)this.findViewById(R.id.Sync);
		syncButton.setOnClickListener(syncButtonListener);
		nextButton=(Button)this.findViewById(R.id.Next);
		nextButton.setOnClickListener(nextButtonListener);
		resetButton=(Button)this.findViewById(R.id.Reset);
		resetButton.setOnClickListener(resetButtonListener);
		confirmButton=(Button)this.findViewById(R.id.Confirm);
		confirmButton.setOnClickListener(confirmButtonListener);
		remoteButton.setOnClickListener(remoteButtonListener);
	}
	/**
	 * Queues the typed challenge and advances the label number; a blank field only shows
	 * NOCHALLENGE.
	 */
	protected void nextChallenge() {
		
		if (challenge.getText().toString().trim().length()<1) {
			message.setText(R.string.NOCHALLENGE);
		} else {
			// With a fresh list, number k always pairs with k-1 queued entries. Pressing Next at
			// number 9 (8 queued) queues the ninth entry, shows label 10 and disables Next, so a
			// tenth challenge can only come from the field when getOTP runs.
			if (challengeList.size()==9||number==9) {
				nextButton.setEnabled(false);
				number=number+1;
				
			} else {
				number=number+1;
			
			}
			challengeList.addElement(challenge.getText().toString().trim());
			challenge_input.setText(getString(R.string.CHALLENGELABLE)+ number + ":");
			challenge.setText("");
			message.setText("");
		}
		
		
	}
	/**
	 * Last rendered challenge list. An empty value means nothing is shown, which is what confirm
	 * checks to decide between building and clearing.
	 */
	static String challengeListText="";
	/**
	 * Toggles the message area: the first call lists every queued challenge numbered from 1, the
	 * next call clears it. With queued a and b, the text is the ChallengeList heading, then label
	 * 1: a, then label 2: b, each on its own line.
	 */
	protected void confirm() {
		int i=1;
		if (challengeListText.length()>0) {
			challengeListText="";
		} else {
			challengeListText=getString(R.string.ChallengeList)+"\n";
			for(Enumeration<String> enumobj=challengeList.elements();enumobj.hasMoreElements();){
				challengeListText=challengeListText+getString(R.string.CHALLENGELABLE)+ i + ": "+enumobj.nextElement()+"\n";
				i=i+1;
			}
		}
		message.setText(challengeListText);
		
	}
	/**
	 * Types 0 and 1 count events, while types 2 and 3 use the clock plus the stored offset. In
	 * both branches a non-blank field is added to the queue first, and a non-empty queue switches
	 * from plain HOTP or TOTP to OCRA, with the joined challenges as a numeric question.
	 */
	protected void getOTP() {
		message.setText(null);
		if(fileBean.getTokenType().equals("0")||fileBean.getTokenType().equals("1")){
			// The counter is raised before generating, so the code uses the stored value plus one.
			fileBean.setCounter(fileBean.getCounter()+1);
			if (challenge.getText().toString()!=null && challenge.getText().toString().trim().length()!=0) {
				challengeList.addElement(challenge.getText().toString().trim());	
			}
			try {
				
				if (challengeList.size()==0) {
					// HOTP gets the seed decoded from hex to bytes, the new counter and the
					// configured digit count.
					otp=HOTP.generateOTP(AlgorithmFactory.hexToByte(fileBean.getSeed()),fileBean.getCounter(),fileBean.getMobileTokenPwdLength());
					userList = FunctionBean.getUserList();
					userList.set(FunctionBean.getIndex(), fileBean);
					data = FileUtility.createXml(userList);
				
					FunctionBean.setUserList(userList);
					// The whole user list is serialized and written with MODE_PRIVATE, which
					// replaces the file's previous contents.
					FileUtility.writeSettings(data,OTP.this.openFileOutput("settings.dat",Context.MODE_PRIVATE));
					
					otpText.setText(otp);
					challengeList.removeAllElements();
					
					
				} else {
					byte[] oldSeed = AlgorithmFactory.hexToByte(fileBean.getSeed());
					byte[] newSeed = AlgorithmFactory.hexToByte(replaceSeed(oldSeed,clientChallenge(challengeList)));
					ByteUtil.appendBytes(ByteUtil.getSubBytes(oldSeed, 0, oldSeed.length - newSeed.length), newSeed);
					String pwdLength=new StringBuilder().append(fileBean.getMobileTokenPwdLength()).toString();
					String question=clientChallenge(challengeList);
						int questionLength=question.length();
					String paddedQuestionLength =null;
					// The suite needs a two-digit question length: 7 digits give 07, and 12 give
					// 12.
					if (questionLength<10) {
						paddedQuestionLength="0"+questionLength;
					} else {
						paddedQuestionLength=""+questionLength;
					}
														
					// With 6 digits and a 7-digit question this yields OCRA-1:HOTP-SHA1-6:QN07.
					String ocraSuite="OCRA-1:HOTP-SHA1-" +pwdLength+":QN"+paddedQuestionLength;
					TOTP.generateTimeFactor(new Date().getTime() + fileBean.getOffSet() * 1000L,
							fileBean.getX() == 0 ? 60 : fileBean.getX());
					// the counter is passed to OCRA as upper-case hex
					String counterHex = new BigInteger(""+fileBean.getCounter(), 10).toString(16).toUpperCase();
					// The question's characters are hex-encoded before OCRA sees them, so
					// challenge 12 becomes 3132, because '1' and '2' are 0x31 and 0x32.
					question = asHex(question.getBytes());
					otp=OCRA.generateOCRA(ocraSuite, fileBean.getSeed(), counterHex, question, "", "", "");
					System.out.println(counterHex);
					userList = FunctionBean.getUserList();
					userList.set(FunctionBean.getIndex(), fileBean);
					data = FileUtility.createXml(userList);
				
					FunctionBean.setUserList(userList);
					FileUtility.writeSettings(data,OTP.this.openFileOutput("settings.dat",Context.MODE_PRIVATE));
					challenge.setText("");
					otpText.setText(otp);
					if (challengeList.size()==10) {
						nextButton.setEnabled(true);
					}	
					challenge.setText("");
					challengeList.removeAllElements();
					
				}
				
			} catch (Exception e) {
				// Any failure in decoding, generation or writing lands here. The counter is
				// already incremented in memory, and the listener still calls saveUser afterwards.
				message.setText(R.string.SYSTEM_ERROR);
			}
			
			
		} else if (fileBean.getTokenType().equals("2")||fileBean.getTokenType().equals("3")) {
			if (challenge.getText()!=null && challenge.getText().toString().trim().length()!=0) {
				challengeList.addElement(challenge.getText().toString().trim());
			}
			fileBean.setCounter(fileBean.getCounter()+1);
			
			try {
				if (challengeList.size() == 0) {
					// The stored offset is in seconds, so it is scaled to milliseconds before
					// being added to device time; a time step of 0 falls back to 60.
					otp = TOTP.generateTOTP(
										fileBean.getSeed(),
										new Date().getTime() + fileBean.getOffSet() * 1000L,
										fileBean.getX() == 0 ? 60 : fileBean.getX(),
										fileBean.getMobileTokenPwdLength());
	
					otpText.setText(otp);
					if (challengeList.size()==10) {
						nextButton.setEnabled(true);
					}
				} else {
					byte[] oldSeed = AlgorithmFactory.hexToByte(fileBean.getSeed());
					byte[] newSeed = AlgorithmFactory.hexToByte(replaceSeed(oldSeed,clientChallenge(challengeList)));
					byte[] mergedSeed = ByteUtil.appendBytes(ByteUtil.getSubBytes(oldSeed, 0, oldSeed.length - newSeed.length), newSeed);
					challenge.setText("");
					AlgorithmFactory.byteToHex(mergedSeed);
					
					String pwdLength=new StringBuilder().append(fileBean.getMobileTokenPwdLength()).toString();
					String question=clientChallenge(challengeList);
						int questionLength=question.length();
					String paddedQuestionLength =null;
					if (questionLength<10) {
						paddedQuestionLength="0"+questionLength;
					} else {
						paddedQuestionLength=""+questionLength;
					}
					String ocraSuite="OCRA-1:HOTP-SHA1-" +pwdLength+":QN"+paddedQuestionLength;
					question = asHex(question.getBytes());
					// Time-based entries pass an empty counter, and the suite carries no time
					// field.
					otp=OCRA.generateOCRA(ocraSuite, fileBean.getSeed(), "", question, "", 
								"", "");
					otpText.setText(otp);
					if (challengeList.size()==10) {
						nextButton.setEnabled(true);
					}
				
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				message.setText(R.string.SYSTEM_ERROR);
			}
		} else {
			message.setText(R.string.TokenTypeError);
		}

			
		// Runs after every branch, including errors and unknown types, so the next code always
		// starts from an empty queue at challenge 1.
		challengeList.removeAllElements();
			number=1;
		challenge_input.setText(getString(R.string.CHALLENGELABLE)+ number + ":");
	}
	/**
	 * Closes this screen before opening the user list.
	 */
	protected void back() {
		this.finish();
		Intent i=new Intent(OTP.this,UserList.class);
		startActivity(i);		
	}

	/**
	 * Asks the entry's website for the server value, passing the token type as M and the serial as
	 * S. A reply that does not parse as an int loses its last character before use. Counter tokens
	 * take the reply as their new counter. Time tokens treat it as server epoch seconds and store
	 * the difference from device seconds, so reply 1000 with the device at 990 stores 10. An empty
	 * reply shows NOTOKEN.
	 */
	protected void syncToken() {
			
			try {
					String result=download(fileBean.getWebsite()+"?M="+fileBean.getTokenType()+"&S="+fileBean.getSn());
					if (result!=null&&!result.equals("")) {
						// drop the trailing character when the reply is not a plain number
						try {
							Integer.parseInt(result);
						}
						catch (Exception e) {
							if (result.length() > 1)
							result = result.substring(0, result.length()-1);
						}
						if (fileBean.getTokenType().equals("0")||fileBean.getTokenType().equals("1")) {
							fileBean.setCounter(Long.parseLong(result));
						} else if (fileBean.getTokenType().equals("2")||fileBean.getTokenType().equals("3")) {
							// server time minus device time, in seconds, kept as the offset
							fileBean.setOffSet(Long.parseLong(result)-
									Integer.parseInt(String.valueOf(new Date().getTime()/1000)));
						}
						
						message.setText(getString(R.string.SYNCOK));
					} else {
						message.setText(getString(R.string.NOTOKEN));
					}
					
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
				message.setText(getString(R.string.URLError));
			} catch (IOException e) {
				e.printStackTrace();
				message.setText(getString(R.string.IOEXCEPTION));
			} catch(Exception e){
				e.printStackTrace();
				message.setText(getString(R.string.NOTOKEN));
			}
	}
	/**
	 * Clears the field and the queued challenges, re-enables Next and restarts numbering at 1. The
	 * static list is also replaced by a new empty vector with capacity 10.
	 */
	protected void reset() {
		nextButton.setEnabled(true);
		number=1;
		message.setText(null);
		challenge.setText("");
		challengeList.removeAllElements();
		challengeList=new Vector<String>(10);
		challenge_input.setText(getString(R.string.CHALLENGELABLE)+ number + ":");
		
	}
	/**
	 * Writes each byte as two lowercase hex digits. Masking with 0xff maps negative bytes to 80
	 * through ff, and a byte of 5 gets a leading zero, giving 05.
	 */
	public static String asHex  (byte buf[])
	{
	 StringBuffer strbuf = new StringBuffer(buf.length * 2);
	 int i;

	 for (i = 0; i < buf.length; i++)
	 {
	  if ((buf[i] & 0xff) < 0x10)
	   strbuf.append("0");

	  strbuf.append(Long.toString(buf[i] & 0xff, 16));
	 }
	 return strbuf.toString( );
	}
	/**
	 * Joins every line of the response with the line breaks dropped, so a reply of 12 then 34
	 * becomes 1234. Only the connect wait is limited, to 3000 ms, and errors are printed and
	 * rethrown to syncToken.
	 */
	public String download(String sourceUrl)throws MalformedURLException,IOException {
		StringBuffer content=new StringBuffer();
		URL url;
		try {
			url = new URL(sourceUrl);
			URLConnection conn=null;
			conn = url.openConnection();
			conn.setConnectTimeout(3000);
			BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				content.append(line);
			}
			br.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return content.toString();
	}
	/**
	 * Concatenates the trimmed challenges in queue order with no separator, so 12 and 345 give
	 * 12345, whose length of 5 becomes QN05.
	 */
	String clientChallenge(Vector<String> challengeList)throws Exception{
		
			 StringBuffer sb=new StringBuffer();		
			for(Enumeration<String> enumobj=challengeList.elements();enumobj.hasMoreElements();){
				sb.append(enumobj.nextElement().trim());
			}
		return sb.toString();	
	}
	/**
	 * Ignores oldSeed and returns the MD5 helper's result for the challenge string, which callers
	 * decode as hex.
	 */
	String replaceSeed(byte[] oldSeed, String challenge) {
		return MD5.toMD5(challenge);
	}
	
	/**
	 * Persists the current entry through FunctionBean into settings.dat. File errors are only
	 * printed, so a failed save leaves the screen as it was.
	 */
	void saveUser() {
		try {
			FunctionBean.setFileBean(this.openFileOutput("settings.dat",
					Context.MODE_PRIVATE), fileBean);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
