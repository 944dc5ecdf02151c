/*
 * Converts token user records to and from an XML document that has a Users root and one Message
 * element per record. It also wraps a single password in the same envelope, writes a string to a
 * file stream, and fetches one token record from a URL, AES-decoding the body before parsing it.
 * createXml and parse mirror each other: each element name written by one is matched by a listener
 * in the other, so a field added to one must be added to both. saveUsers chains createXml and
 * writeSettings on FunctionBean's user list. Every method is static and uses no Activity state.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.calnodor.mobileToken.algorithm.AES;
import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlSerializer;

/**
 * Covers the unchecked assignment in getToken, where the enumeration returned by
 * XMLElement.enumerateChildren is stored in a typed Enumeration<XMLElement>.
 */
@SuppressWarnings("unchecked")
public class FileUtility extends Activity {
	/**
	 * These values are both the element names createXml writes and the names parse listens for.
	 * Changing one changes the file format, and the matching field in files written earlier is
	 * then no longer read.
	 */
	static final String IconName = "IconName";
	static final String Counter = "Counter";
	static final String OffSet = "OffSet";
	static final String X = "X";
	static final String AppName = "AppName";
	static final String Company = "Company";
	static final String Phone = "Phone";
	static final String TokenType = "TokenType";
	static final String Website = "Website";
	static final String Note = "Note";
	static final String UserId = "UserId";

	/**
	 * LastDate is written as an attribute rather than an element. Time is used twice: as an
	 * attribute on Users and as a child element of each Message.
	 */
	static final String ExpireTime = "ExpireTime";
	static final String Message = "Message";
	static final String LastDate = "LastDate";
	static final String Seed = "Seed";
	static final String Sn = "Sn";
	static final String StartTime = "StartTime";
	static final String MobileTokenPwdLength = "MobileTokenPwdLength";
	static final String Users = "Users";
	static final String Time = "Time";
	static final String UserName = "UserName";
	static final String Ip = "Ip";
	static final String Port = "Port";

	/**
	 * writeSettings closes fo, so the caller cannot write anything more to it after this returns.
	 */
	public static void saveUsers(FileOutputStream fo)
			throws FileNotFoundException, IOException {
		writeSettings(createXml(FunctionBean.getUserList()), fo);
	}

	/**
	 * 解析XML
	 * 
	 * @param file
	 * @return List<FileBean> 用户列表
	 * @throws FileNotFoundException
	 */
	public static ArrayList<FileBean> parse(FileInputStream file)
			throws FileNotFoundException {
		// One scratch FileBean is reused for every Message and is never reset. Each snapshot
		// therefore holds the most recent value seen for each field, including values set by an
		// earlier Message.
		final FileBean user = new FileBean();
		RootElement root = new RootElement(Users);
		final ArrayList<FileBean> userList = new ArrayList<FileBean>();
		Element message = root.getChild(Message);
		// Child listeners fire at each child's closing tag, which comes before Message's own end.
		// All fields are therefore set by the time this copy is appended.
		message.setEndElementListener(new EndElementListener() {
			public void end() {
				userList.add(user.copy()); // copy to prevent from weird pointer
			}
		});
		message.getChild(UserName).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setUserName(body);
					}
				});

		message.getChild(IconName).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setIconName(body);
					}
				});

		message.getChild(Seed).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setSeed(body);
					}
				});
		// A non-numeric or empty value makes parseInt throw NumberFormatException inside the
		// parse. The catch below absorbs it, and the list holds only the records whose Message
		// closed earlier.
		message.getChild(MobileTokenPwdLength).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setMobileTokenPwdLength(Integer.parseInt(body));
					}
				});

		// Counter and OffSet are read as long and MobileTokenPwdLength and X as int, matching the
		// String.valueOf output in createXml.
		message.getChild(Counter).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setCounter(Long.parseLong(body));
					}
				});

		message.getChild(AppName).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setAppName(body);
					}
				});

		message.getChild(Company).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setCompany(body);
					}
				});

		message.getChild(Phone).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setPhone(body);
					}
				});

		message.getChild(TokenType).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setTokenType(body);
					}
				});

		message.getChild(Time).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setTime(body);
					}
				});

		message.getChild(Website).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setWebsite(body);
					}
				});

		message.getChild(Sn).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setSn(body);
					}
				});

		message.getChild(StartTime).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setStartTime(body);
					}
				});

		message.getChild(ExpireTime).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setExpireTime(body);
					}
				});

		message.getChild(OffSet).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setOffSet(Long.parseLong(body));
					}
				});

		message.getChild(X).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setX(Integer.parseInt(body));
					}
				});

		message.getChild(Note).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setNote(body);
					}
				});

		// LastDate is written as an attribute of Message
		message.setStartElementListener(
				new StartElementListener() {
					public void start(Attributes attributes) {
						// The start listener fires when Message opens, before any child element.
						// If the attribute is absent, lastDate keeps the previous record's value.
						// A present but non-numeric value throws and ends the parse.
						if (attributes.getValue(LastDate) != null) {
							user.setLastDate(Long.parseLong(attributes.getValue(LastDate)));
						}
					}
				});

		message.getChild(UserId).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setUserId(body);
					}
				});

		message.getChild(Ip).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setIp(body);
					}
				});

		message.getChild(Port).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setPort(body);
					}
				});

		// Any parse failure is printed and swallowed. The caller gets the records completed so
		// far, which may be an empty list.
		try {
			Xml.parse(file, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userList;
	}
	
	/**
	 * Reads the envelope written by createPwdXml. If several Password elements occur, the last one
	 * wins. Errors are swallowed, so the result is whatever the scratch bean holds when parsing
	 * stops.
	 */
	public static String parsePwd(FileInputStream file)
			throws FileNotFoundException {
		final FileBean user = new FileBean();
		RootElement root = new RootElement(Users);
		Element message = root.getChild(Message);
		
		message.getChild("Password").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						user.setPassword(body);
					}
				});
		
		try {
			Xml.parse(file, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user.getPassword();
	}

	/**
	 * 创建XML字符串
	 * 
	 * @param users
	 * @return String XML 字符串
	 */
	public static String createXml(List<FileBean> users) {
		// The document is built in memory in a StringWriter and returned as a string; nothing is
		// written to a file here.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			// <Users number="...">
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", Users);

			// number is the record count and Time is the current epoch milliseconds. parse
			// registers no listener for either attribute.
			serializer.attribute("", "number", String.valueOf(users.size()));
			serializer.attribute("", Time, String.valueOf(new Date().getTime()));

			for (FileBean user : users) {
				// <Message>
				serializer.startTag("", Message);
				// LastDate is stamped with the time of serialization, not with the record's stored
				// lastDate, so every save refreshes it for every record.
				serializer.attribute("", LastDate, String.valueOf(new Date()
						.getTime()));

				// The element order here differs from the order in which parse registers
				// listeners. This is harmless because the SAX listeners match by name.
				serializer.startTag("", UserName);
				serializer.text(user.getUserName());
				serializer.endTag("", UserName);

				serializer.startTag("", IconName);
				serializer.text(user.getIconName());
				serializer.endTag("", IconName);

				serializer.startTag("", Note);
				serializer.text(user.getNote());
				serializer.endTag("", Note);

				serializer.startTag("", Seed);
				serializer.text(user.getSeed());
				serializer.endTag("", Seed);

				serializer.startTag("", MobileTokenPwdLength);
				serializer.text(String.valueOf(user.getMobileTokenPwdLength()));
				serializer.endTag("", MobileTokenPwdLength);

				serializer.startTag("", Counter);
				serializer.text(String.valueOf(user.getCounter()));
				serializer.endTag("", Counter);

				serializer.startTag("", AppName);
				serializer.text(user.getAppName());
				serializer.endTag("", AppName);

				serializer.startTag("", Company);
				serializer.text(user.getCompany());
				serializer.endTag("", Company);

				serializer.startTag("", Phone);
				serializer.text(user.getPhone());
				serializer.endTag("", Phone);

				serializer.startTag("", TokenType);
				serializer.text(user.getTokenType());
				serializer.endTag("", TokenType);

				serializer.startTag("", Time);
				serializer.text(user.getTime());
				serializer.endTag("", Time);

				serializer.startTag("", Website);
				serializer.text(user.getWebsite());
				serializer.endTag("", Website);

				serializer.startTag("", Sn);
				serializer.text(user.getSn());
				serializer.endTag("", Sn);

				serializer.startTag("", StartTime);
				serializer.text(user.getStartTime());
				serializer.endTag("", StartTime);

				serializer.startTag("", ExpireTime);
				serializer.text(user.getExpireTime());
				serializer.endTag("", ExpireTime);

				serializer.startTag("", OffSet);
				serializer.text(String.valueOf(user.getOffSet()));
				serializer.endTag("", OffSet);

				serializer.startTag("", X);
				serializer.text(String.valueOf(user.getX()));
				serializer.endTag("", X);

				serializer.startTag("", UserId);
				serializer.text(user.getUserId());
				serializer.endTag("", UserId);

				serializer.startTag("", Ip);
				serializer.text(user.getIp());
				serializer.endTag("", Ip);

				serializer.startTag("", Port);
				serializer.text(user.getPort());
				serializer.endTag("", Port);

				// </Message>
				serializer.endTag("", Message);
			}
			// </Users>
			serializer.endTag("", Users);
			serializer.endDocument();

			return writer.toString();
		} catch (Exception e) {
			// Serializer errors are wrapped in a RuntimeException, so callers of createXml and
			// createPwdXml see an unchecked failure.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Uses the same Users/Message envelope as createXml, but with a single Password child and no
	 * number or Time attributes. Password is the only element parsePwd listens for.
	 */
	public static String createPwdXml(String pwd) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", Users);

				serializer.startTag("", Message);

				serializer.startTag("", "Password");
				serializer.text(pwd);
				serializer.endTag("", "Password");
				
				serializer.endTag("", Message);
			serializer.endTag("", Users);
			serializer.endDocument();

			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 写用户信息，同步到文件中
	 * 
	 * @param data
	 * @param fo
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void writeSettings(String data, FileOutputStream fo)
			throws FileNotFoundException, IOException {
		try {
			// getBytes uses the platform default charset, which is UTF-8 on Android and so matches
			// the encoding declared by the serializers.
			fo.write(data.getBytes());
			fo.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;

		} catch (IOException e) {
			e.printStackTrace();
			throw e;

		} finally {
			// The finally block runs on success and on failure alike, so fo is always closed.
			// Closing it a second time after the close in the try is harmless.
			if (fo != null)
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 根据Url向服务器请求令牌信息（AES解密后解析）
	 * 
	 * @param url
	 * @return 令牌信息
	 * @throws MalformedURLException
	 * @throws XMLParseException
	 * @throws IOException
	 */
	public static FileBean getToken(String url) throws MalformedURLException,
			XMLParseException, IOException, NegativeArraySizeException {

		// Opens the URL, passes the raw stream to AES.decode, and reads the decoded bytes with the
		// platform default charset. NanoXML then parses them, and matching children of the root
		// fill a new FileBean.
		try {
			URL u;
			try {
				u = new URL(url);
			} catch (Exception e) {
				// Any failure while building the URL is rethrown as MalformedURLException, keeping
				// only the original message.
				throw new MalformedURLException(e.getMessage());
			}
			InputStream is = u.openStream();
			byte[] t = AES.decode(is);
			InputStreamReader isr = new InputStreamReader(
					new ByteArrayInputStream(t));

			XMLElement xml = new XMLElement();
			xml.parseFromReader(isr); // 解析XML

			// Only direct children of the root are visited. Nested elements and unrecognised names
			// are skipped, and the fields they would set keep their defaults.
			Enumeration<XMLElement> e = xml.enumerateChildren();
			XMLElement temp;
			FileBean fb = new FileBean();

			while (e.hasMoreElements()) {

				temp = e.nextElement();
				if (temp.getName().equals("Seed")) {
					fb.setSeed(temp.getContent());
				} else if (temp.getName().equals("MobileTokenPwdLength")) {
					// NumberFormatException from parseInt or parseLong is not caught below, so it
					// propagates to the caller unchecked.
					fb.setMobileTokenPwdLength(Integer.parseInt(temp
							.getContent()));
				} else if (temp.getName().equals("AppName")) {
					fb.setAppName(temp.getContent());
				} else if (temp.getName().equals("Counter")) {
					fb.setCounter(Long.parseLong(temp.getContent()));
				} else if (temp.getName().equals("Company")) {
					fb.setCompany(temp.getContent());
				} else if (temp.getName().equals("Phone")) {
					fb.setPhone(temp.getContent());
				} else if (temp.getName().equals("TokenType")) {
					fb.setTokenType(temp.getContent());
				} else if (temp.getName().equals("Time")) {
					fb.setTime(temp.getContent());
				} else if (temp.getName().equals("Website")) {
					fb.setWebsite(temp.getContent());
				} else if (temp.getName().equals("Sn")) {
					fb.setSn(temp.getContent());
				} else if (temp.getName().equals("StartTime")) {
					fb.setStartTime(temp.getContent());
				} else if (temp.getName().equals("ExpireTime")) {
					fb.setExpireTime(temp.getContent());
				} else if (temp.getName().equals("offSet")) {
					fb.setOffSet(Long.parseLong(temp.getContent()));
				} else if (temp.getName().equals("X")) {
					fb.setX(Integer.parseInt(temp.getContent()));
				} else if (temp.getName().equals("UserId")) {
					fb.setUserId(temp.getContent());
				} else if (temp.getName().equals("Ip")) {
					fb.setIp(temp.getContent());
				} else if (temp.getName().equals("Port")) {
					fb.setPort(temp.getContent());
				}
			}
			return fb;
		} catch (NegativeArraySizeException e) {
			throw e;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		} catch (XMLParseException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
}
