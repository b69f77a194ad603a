package com.ibm.jinwoo.gc;

import java.io.BufferedReader;
import java.io.IOException;

/*
 * Parsing helpers that read numeric values out of GC log lines and a reader
 * that joins log entries split across lines.
 */
public class FileTask {
	long fileLocation;
	long lineNumber;

	private String statMessage;

	/**
	 * Reads the text between the last "K [" and the next comma, e.g. "4096K [0x1000, 0x2000)"
	 * gives 0x1000, prefixed with 0x when absent; 0 when either mark is missing.
	 */
	public long readBase(String line) {
		int i = line.lastIndexOf("K [");
		if (i >= 0) {
			int j = line.substring(i).indexOf(",");

			if (j >= 0) {
				String t = line.substring(i + "K [".length(), j + i);

				if (t == null) {
					return 0L;
				}
				if (!t.startsWith("0x")) {
					t = "0x" + t;
				}

				return getStringToLong(t);
			}
		}
		return 0L;
	}

	public String nextLine = null;

	public String readLine(BufferedRandomAccessFile in) throws IOException {
		// A line held back by an earlier split is returned first, without changing lineNumber or
		// fileLocation.
		if (this.nextLine != null) {
			String b = this.nextLine;
			this.nextLine = null;
			return b;
		}

		String buffer = in.readLineBuffered();
		this.lineNumber += 1L;
		if (buffer != null) {
			// Counts characters only; line terminators are not included.
			this.fileLocation += buffer.length();
		}

		if ((buffer != null) && (buffer.indexOf("[Unloading class ") > 0)) {
			String temp = in.readLineBuffered();
			this.lineNumber += 1L;
			if (temp != null) {
				this.fileLocation += temp.length();
			}
			while ((temp != null) && (temp.indexOf("[Unloading class ") >= 0)) {
				temp = in.readLineBuffered();
				this.lineNumber += 1L;
				if (temp != null) {
					this.fileLocation += temp.length();
				}
			}
			// Joins the text before the first marker with the first later line that has no marker,
			// so a run of class-unloading lines vanishes from the entry.
			return buffer.substring(0, buffer.indexOf("[Unloading class ")) + temp;
		}

		if ((buffer != null) && (buffer.indexOf("GC[Full GC") > 0)) {
			int idx = buffer.lastIndexOf("[Full GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLineBuffered()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						// The text before the split point is kept and joined to the next line,
						// unless that line starts its own GC entry; then the text is dropped.
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		} else if ((buffer != null) && (buffer.indexOf("GC[GC") > 0)) {
			int idx = buffer.lastIndexOf("[GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLineBuffered()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		}

		return buffer;
	}

	/**
	 * Same joining rules as the BufferedRandomAccessFile variant.
	 */
	public String readLine(BufferedReader in) throws IOException {
		if (this.nextLine != null) {
			String b = this.nextLine;
			this.nextLine = null;
			return b;
		}

		String buffer = in.readLine();
		this.lineNumber += 1L;
		if (buffer != null) {
			this.fileLocation += buffer.length();
		}

		if ((buffer != null) && (buffer.indexOf("[Unloading class ") > 0)) {
			String temp = in.readLine();
			this.lineNumber += 1L;
			if (temp != null) {
				this.fileLocation += temp.length();
			}
			while ((temp != null) && (temp.indexOf("[Unloading class ") >= 0)) {
				temp = in.readLine();
				this.lineNumber += 1L;
				if (temp != null) {
					this.fileLocation += temp.length();
				}
			}
			return buffer.substring(0, buffer.indexOf("[Unloading class ")) + temp;
		}

		if ((buffer != null) && (buffer.indexOf("GC[Full GC") > 0)) {
			int idx = buffer.lastIndexOf("[Full GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLine()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		} else if ((buffer != null) && (buffer.indexOf("GC[GC") > 0)) {
			int idx = buffer.lastIndexOf("[GC");
			if (idx >= 0) {
				String temp;
				if ((temp = in.readLine()) != null) {
					if ((temp.startsWith("[Full GC")) || (temp.startsWith("[GC"))) {
						this.nextLine = temp;
					} else {
						this.nextLine = (buffer.substring(0, idx) + temp);
					}
				}
				return buffer.substring(idx);
			}
		}

		return buffer;
	}

	/**
	 * Reads between the last ", " and the last ")", e.g. 0x2000 from "[0x1000, 0x2000)".
	 */
	public long readMax(String line) {
		int i = line.lastIndexOf(", ");
		int j = line.lastIndexOf(")");
		if ((i >= 0) && (j >= 0)) {
			String t = line.substring(i + ", ".length(), j);
			if (t == null) {
				return 0L;
			}
			if (!t.startsWith("0x")) {
				t = "0x" + t;
			}

			return getStringToLong(t);
		}
		return 0L;
	}

	/**
	 * Long.decode, then KB to bytes: "total 512K" gives 524288; non-numeric text throws
	 * NumberFormatException.
	 */
	public long readTotal(String line) {
		String id = "total ";
		int i = line.lastIndexOf(id);
		if (i >= 0) {
			int j = line.substring(i).indexOf("K");

			if (j >= 0) {
				String t = line.substring(i + id.length(), j + i);

				if (t == null) {
					return 0L;
				}

				return Long.decode(t).longValue() * 1024L;
			}
		}
		return 0L;
	}

	/**
	 * Same as readTotal for the value after the last "used ".
	 */
	public long readUsed(String line) {
		String id = "used ";
		int i = line.lastIndexOf(id);
		if (i >= 0) {
			int j = line.substring(i).indexOf("K");

			if (j >= 0) {
				String t = line.substring(i + id.length(), j + i);

				if (t == null) {
					return 0L;
				}

				return Long.decode(t).longValue() * 1024L;
			}
		}
		return 0L;
	}

	/**
	 * Only the first entry with the exact timestamp is used; no match or a null list gives "".
	 */
	String returnPolicy(Attribute[] list, long timestamp) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i].getTimestamp() == timestamp) {
					return "<BR><BR><B>Configuration</B><BR>" + list[i].getAttributes();
				}
			}
			return "";
		}
		return "";
	}

	private boolean canceled = false;

	public void stop() {
		this.canceled = true;
		this.statMessage = null;
	}
}
