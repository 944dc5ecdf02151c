package com.calnodor.yeskey.mobile.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteUtil {
	
	/**
	 * 获取字节数组的一部分
	 * @param bytes
	 * @param start start>=0，end>0, start<end
	 * @param end
	 * @return 子字节数组，参数不符合要求时返回null
	 * @throws Exception start或end为负数时
	 */
	public static byte[] getSubBytes(byte[] bytes,int start,int end) throws Exception{
		if (start<0 || end<0) {
			throw new Exception("start and end must > 0");
		}
		
		byte[] subBytes=null;
		if (bytes!=null && start<end && bytes.length>=start && bytes.length>=end) {
			ByteArrayOutputStream byOut=new ByteArrayOutputStream();
			byOut.write(bytes, start, end-start);
			byOut.close();
			subBytes=byOut.toByteArray();
		}
		
		return subBytes;
	}
	
	/**
	 * 添加新的字节数组到已有的字节数组
	 * @param bytes 已有的字节数组
	 * @param add	新添加的字节数组
	 * @return	添加后的字节数组
	 */
	public static byte[] appendBytes(byte[] bytes,byte[] add){
		byte[] dest=null;
		
		if (bytes==null) {
			dest=add;
		}else if (add==null) {
			dest=bytes;
		}else{
			ByteArrayOutputStream byOut=new ByteArrayOutputStream();
			try {
				byOut.write(bytes);
				byOut.write(add);
				byOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dest=byOut.toByteArray();
		}
		
		return dest;
	}
}
