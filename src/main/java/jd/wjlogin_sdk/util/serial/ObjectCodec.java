/*
 * Converts a Serializable object to a String and back: serialize runs standard Java object
 * serialization into a byte array and hands the bytes to StringCodec.decodeToString, and
 * deserialize reverses this with StringCodec.decodeBytes and an ObjectInputStream. Both methods
 * print and swallow any exception and return null when encoding or decoding fails, so callers must
 * check for null.
 */
package jd.wjlogin_sdk.util.serial;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import jd.wjlogin_sdk.util.StringCodec;

/**
 *         将可传输的Object编码成String，解码成Object
 */
public final class ObjectCodec {

	/**
	 * 将可传输的Object编码成String
	 */
	public static String serialize(Serializable serializable) {

		String result = null;
		// 要写入ByteArrayOutputStream字节流对象中
		ObjectOutputStream oos = null;
		// ByteArrayOutputStream字节流对象
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(out);
			oos.writeObject(serializable);
			result = StringCodec.decodeToString(out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将String解码成Object
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T deserialize(String serialized) {
		Serializable result = null;
		ObjectInputStream ois = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try {
			// Input must be in the StringCodec form that serialize produces, or decoding and
			// readObject fail and null is returned.
			byteArrayInputStream = new ByteArrayInputStream(StringCodec.decodeBytes(serialized));
			ois = new ObjectInputStream(new BufferedInputStream(byteArrayInputStream));
			result = (Serializable) ois.readObject();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Unchecked cast: because of erasure, an object of another type only fails with
		// ClassCastException at the caller's assignment.
		return (T) result;
	}
}
