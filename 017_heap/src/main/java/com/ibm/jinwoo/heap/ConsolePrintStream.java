/*
 * Sends everything printed through the print and println overloads below to a JTextArea instead of
 * the wrapped stream. After each call it moves the caret to the end so the view follows the newest
 * output. Overloads not overridden here, such as print(long), still write to the wrapped stream.
 */
package com.ibm.jinwoo.heap;

import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

public class ConsolePrintStream extends PrintStream {
	
	/**
	 * Must be set, through one of the two constructors taking it, before any override below is
	 * called.
	 */
	JTextArea text;
	public ConsolePrintStream(OutputStream out) {
		super(out);
	}

	public ConsolePrintStream(OutputStream out, JTextArea text) {
		super(out);
		this.text = text;
	}

	public ConsolePrintStream(OutputStream out, boolean autoFlush) {
		super(out,autoFlush);
	}

	public ConsolePrintStream(JTextArea text) {
		super(new PipedOutputStream());
		this.text = text;
	}

	public void print(char[] chars) {
		if(chars!=null)
			text.append(new String(chars,0,chars.length));
		scroll();
	}

	public void print(char c) {
		text.append(c+"");
		scroll();
	}

	public void print(double value) {
		text.append(value+"");
		scroll();
	}

	public void print(float value) {
		text.append(value+"");
		scroll();
	}

	public void print(int value) {
		text.append(value+"");
		scroll();
	}

	public void print(Object obj) {
		if(obj!=null)
			text.append(obj.toString());
		else text.append("null");
		scroll();
	}

	public void print(String s) {
		if(s!=null)
			text.append(s);
		else text.append("null");
		scroll();
	}

	public void print(boolean value) {
		text.append(value+"");
		scroll();
	}

	public void println(char[] chars) {
		// A null array appends nothing, not even the newline, unlike the String and Object
		// versions, which print null.
		if(chars!=null)
			text.append((new String(chars,0,chars.length))+"\n");
		scroll();
	}

	public void println(char c) {
		text.append(c+"\n");
		scroll();
	}

	public void println(double value) {
		text.append(value+"\n");
		scroll();
	}

	public void println(float value) {
		text.append(value+"\n");
		scroll();
	}

	public void println(int value) {
		text.append(value+"\n");
		scroll();
	}

	public void println(Object obj) {
		if(obj!=null)
			text.append(obj.toString()+"\n");
		else text.append("null"+"\n");
		scroll();
			
	}

	public void println(String s) {
		if(s!=null)
			text.append(s+"\n");
		else text.append("null"+"\n");
		scroll();
			
	}

	public void println(boolean value) {
		text.append(value+"\n");
		scroll();	
	}
	private void scroll(){
		// Putting the caret at the document's length keeps an enclosing scroll pane showing the
		// last line.
		text.setCaretPosition(text.getDocument().getLength());
	}

}
