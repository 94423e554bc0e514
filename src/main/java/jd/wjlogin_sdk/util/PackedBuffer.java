/*
 * Accumulates values as text in a StringBuffer: each write method appends the decimal text of a
 * byte, short, int or long, and a string goes in as its byte length followed by its characters.
 * Read methods copy leading characters back out, turn them into bytes with the platform default
 * charset and convert them through ByteUtil, while offset counts what short and string reads have
 * consumed.
 */
package jd.wjlogin_sdk.util;

public final class PackedBuffer {
	private StringBuffer buffer;
	
	/**
	 * Characters consumed by readShort and readString; starts at zero and only grows.
	 */
	private int offset;

	public PackedBuffer() {
		offset = 0;
		buffer = new StringBuffer();
	}
	
	//读一个字节
	@SuppressWarnings("unused")
	private byte readByte() {
		char[] tmp = new char[1];
		buffer.getChars(0, 1, tmp, 0);
		String str=new String(tmp);
		return str.getBytes()[0];
	}
	
	//写一个字节
	private void writeByte(byte v){
		buffer.append(v);
	}

	//写一个Int型数据
	private void writeInt(int v){
		buffer.append(v);
	}
	
	//写一个Long型数据
	private void writeLong(long v){
		buffer.append(v);
	}
	//写一个字符串
	private void writeString(String str){
		// Length is the default-charset byte count cast to short, appended as decimal text before
		// the characters, so "abc" becomes "3abc".
		short len=(short) str.getBytes().length;
		buffer.append(len);
		buffer.append(str);
	}

	//写一个Short型数据
	private void writeShort(short v){
		buffer.append(v);
	}
	//读一个Short型数据
	private short readShort() {
		char[] tmp = new char[2];
		buffer.getChars(0, 2, tmp, offset);
		String str=new String(tmp);
		offset+=2;		//偏移量往后移
		return ByteUtil.byteToShort(str.getBytes());
	}

	//读一个Int型数据
	private int readInt() {
		char[] tmp = new char[4];
		buffer.getChars(0, 4, tmp, 0);
		String str=new String(tmp);
		return ByteUtil.byteToInt(str.getBytes());
	}
	//读一个Long型数据
	@SuppressWarnings("unused")
	private long readLong() {
		char[] tmp = new char[8];
		buffer.getChars(0, 8, tmp, 0);
		String str=new String(tmp);
		return ByteUtil.byteToLong(str.getBytes());
	}

	//读一个字符串
	private String readString() {
		char[] tmp1 = new char[2];
		buffer.getChars(0, 2, tmp1, offset);
		offset+=2;		//偏移量往后移
		short strLen=ByteUtil.byteToShort(new String(tmp1).getBytes());
		char[] tmp2 = new char[strLen];
		buffer.getChars(0, strLen, tmp2, 0);
		offset+=strLen;		//偏移量往后移
		return new String(tmp2);
	}
}
