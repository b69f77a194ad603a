/*
 * Sends PrintStream output to a Swing JTextArea. The print and println overloads for the common
 * types append their text straight to the area and then move the caret to the end of the document.
 * They never pass through the wrapped OutputStream. When the stream is built from a text area
 * alone, the wrapped stream is an anonymous OutputStream that appends bytes to that same area.
 * Calls with no override, such as print(long), println(long) or println(), therefore also land
 * there. The other constructors wrap a stream the caller supplies.
 */
package com.ibm.jinwoo.gc;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

public class ConsolePrintStream extends PrintStream{
	/**
	 * Every print and println override writes to this field. Only the constructor taking a stream
	 * and a textArea, and the constructor taking a JTextArea alone, assign it.
	 */
	JTextArea text;

	public ConsolePrintStream(OutputStream out) {
		super(out);
	}
	public ConsolePrintStream(OutputStream out, JTextArea textArea) {
		super(out);
		text = textArea;
	}
	public ConsolePrintStream(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}
	public ConsolePrintStream(final JTextArea text) {
		// The overridden methods append directly; any other write reaches this stream, which
		// appends the bytes to the same text area.
		super(new OutputStream() {
			public void write(int b) {
				text.append(String.valueOf((char) b));
				text.setCaretPosition(text.getDocument().getLength());
			}
			public void write(byte[] b, int off, int len) {
				// Decodes the byte range with the platform default charset.
				text.append(new String(b, off, len));
				text.setCaretPosition(text.getDocument().getLength());
			}
		});
		this.text = text;
	}
	/**
	 * @see java.io.PrintStream#print(char[])
	 */
	public void print(char[] c) {
		// A null array appends nothing but still scrolls; PrintStream's own print(char[]) throws
		// on null instead.
		if (c != null) {
			String str = new String(c, 0, c.length);
			text.append(str);
		}
		scroll();
	}
	/**
	 * @see java.io.PrintStream#print(char)
	 */
	public void print(char c) {
		text.append(String.valueOf(c));
		scroll();
	}
	/**
	 * @see java.io.PrintStream#print(double)
	 */
	public void print(double d) {
		text.append(String.valueOf(d));
		scroll();
	}
	/**
	 * @see java.io.PrintStream#print(float)
	 */
	public void print(float f) {
		text.append(String.valueOf(f));
		scroll();
	}
	/**
	 * @see java.io.PrintStream#print(int)
	 */
	public void print(int i) {
		text.append(String.valueOf(i));
		scroll();
	}
	/**
	 * @see java.io.PrintStream#print(Object)
	 */
	public void print(Object obj) {
		if (obj != null) {
			text.append(obj.toString());
		}
		else
			text.append("null");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#print(String)
	 */
	public void print(String str) {
		if (str != null) {
			text.append(str);
		}
		else
			text.append("null");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#print(boolean)
	 */
	public void print(boolean b) {
		text.append(String.valueOf(b));
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(char[])
	 */
	public void println(char[] c) {
		String str;
		// For a null array not even the newline is appended, unlike println(Object) and
		// println(String), which write "null".
		if (c != null) {
			str = new String(c, 0, c.length);
			text.append(str + "\n");
		}
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(char)
	 */
	public void println(char c) {
		text.append(String.valueOf(c) + "\n");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(double)
	 */
	public void println(double d) {
		text.append(String.valueOf(d) + "\n");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(float)
	 */
	public void println(float f) {
		text.append(String.valueOf(f) + "\n");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(int)
	 */
	public void println(int i) {
		text.append(String.valueOf(i) + "\n");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(Object)
	 */
	public void println(Object obj) {
		if (obj != null) {
			text.append(obj.toString() + "\n");
		}
		else
			text.append("null" + "\n");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(String)
	 */
	public void println(String str) {
		if (str != null) {
			text.append(str + "\n");
		}
		else
			text.append("null" + "\n");
		scroll();
	}
	/**
	 * @see java.io.PrintStream#println(boolean)
	 */
	public void println(boolean b) {
		text.append(String.valueOf(b) + "\n");
		scroll();
	}
	/**
	 * Setting the caret to the document length keeps it after the newest text, so a scrolled view
	 * of the area follows the latest output.
	 */
	private void scroll() {
		text.setCaretPosition(text.getDocument().getLength());
	}
}
