/*
 * Holds one token user's settings and token data as a mutable bean, with one getter and setter
 * pair per field except lastDate, which has only a setter. Every String field starts as an empty
 * string rather than null, and copy gives an independent bean, so a screen can change a copy
 * without touching the one kept in the shared list.
 */
package com.calnodor.mobileToken.bean;

/**
 * A token user, as kept in settings.dat and downloaded from the token's server.
 */
public class FileBean {

	private String userName = "";
	private String iconName = "";
	private String note = "";
	/**
	 * Stored as hex; SocketCom turns it into bytes with AlgorithmFactory.hexToByte before HOTP, so
	 * any non-hex character makes that call throw.
	 */
	private String seed = "";
	/**
	 * Number of digits in the generated password, passed unchanged to HOTP and TOTP.
	 */
	private int mobileTokenPwdLength;
	/**
	 * SocketCom adds one and saves the bean before computing an HOTP, so from 0 the first password
	 * is made with counter 1.
	 */
	private long counter;
	private String appName = "";
	private String company = "";
	private String phone = "";
	/**
	 * SocketCom reads "0" or "1" as HOTP and "2" or "3" as TOTP; any other value makes generateOTP
	 * throw.
	 */
	private String tokenType = "";
	private String time = "";
	private String website = "";
	private String sn = "";
	private String startTime = "";
	private String expireTime = "";
	/**
	 * Seconds added to the device clock before TOTP; SocketCom multiplies it by 1000 to add it to
	 * a millisecond time.
	 */
	private long offSet;
	/**
	 * SocketCom uses it as the TOTP time step in seconds, with 0 standing for 60.
	 */
	private int x;
	private long lastDate;
	private String userId = "";
	private String ip = "";
	/**
	 * Kept as text; SocketCom parses it with Integer.parseInt, so a non-numeric value fails when
	 * the connection is opened.
	 */
	private String port = "";
	private String password = "";

	/**
	 * @return a new FileBean holding the same values
	 */
	public FileBean copy() {
		// Copies each of the 22 fields one by one; a new field stays at its default in the copy
		// unless a line is added here. Strings are immutable, so sharing them does not link the
		// two beans.
		FileBean bean = new FileBean();
		bean.userName = userName;
		bean.iconName = iconName;
		bean.note = note;
		bean.seed = seed;
		bean.mobileTokenPwdLength = mobileTokenPwdLength;
		bean.counter = counter;
		bean.appName = appName;
		bean.company = company;
		bean.phone = phone;
		bean.tokenType = tokenType;
		bean.time = time;
		bean.website = website;
		bean.sn = sn;
		bean.startTime = startTime;
		bean.expireTime = expireTime;
		bean.offSet = offSet;
		bean.x = x;
		bean.lastDate = lastDate;
		bean.userId = userId;
		bean.ip = ip;
		bean.port = port;
		bean.password = password;
		return bean;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSeed() {
		return seed;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public int getMobileTokenPwdLength() {
		return mobileTokenPwdLength;
	}

	public void setMobileTokenPwdLength(int mobileTokenPwdLength) {
		this.mobileTokenPwdLength = mobileTokenPwdLength;
	}

	public long getCounter() {
		return counter;
	}

	public void setCounter(long counter) {
		this.counter = counter;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public long getOffSet() {
		return offSet;
	}

	public void setOffSet(long offSet) {
		this.offSet = offSet;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setLastDate(long lastDate) {
		this.lastDate = lastDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
