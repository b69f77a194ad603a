package com.ibm.jinwoo.heap;

import java.io.Serializable;

/**
 * The static field values of one class in an HPROF dump: for each field its name ID, its basic
 * type and its raw value bytes (a reference is kept as the referent's 4-byte index).
 */
public class FieldValues implements Serializable {
	private long[] stringID;
	private byte[] type;
	private byte[][] value;

	public long[] getStringID() {
		return stringID;
	}

	public void setStringID(long[] stringID) {
		this.stringID = stringID;
	}

	public long getStringID(int i) {
		return stringID[i];
	}

	public void setStringID(int i, long id) {
		stringID[i] = id;
	}

	public void setType(byte[] type) {
		this.type = type;
	}

	public byte getType(int i) {
		return type[i];
	}

	public void setType(int i, byte t) {
		type[i] = t;
	}

	public void setValue(byte[][] value) {
		this.value = value;
	}

	public byte[] getValue(int i) {
		return value[i];
	}

	public void setValue(int i, byte[] v) {
		value[i] = v;
	}
}
