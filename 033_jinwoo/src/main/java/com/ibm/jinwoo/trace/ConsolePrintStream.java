/*
 * Sends printed text into a Swing JTextArea and moves the caret to the end after each append, so
 * the area scrolls to the newest output. The overridden print and println methods append to text
 * directly and bypass the wrapped stream. Other writes, such as print(long), printf or raw write
 * calls, go through the OutputStream given to the constructor. Only the JTextArea constructor
 * builds a stream that also writes into the area.
 */
package com.ibm.jinwoo.trace;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

public class ConsolePrintStream extends PrintStream {
    /**
     * Target of every print and println override; only the two constructors that take a JTextArea
     * set it.
     */
    JTextArea text;
    public ConsolePrintStream(OutputStream out) {
        super(out);
    }
    public ConsolePrintStream(OutputStream out, JTextArea textArea) {
        super(out);
        text = textArea;
    }
    public ConsolePrintStream(OutputStream out, boolean flush) {
        super(out, flush);
    }
    public ConsolePrintStream(final JTextArea textArea) {
        // This stream decodes each write with the default charset and appends it, so output on
        // PrintStream's own paths lands in the same area.
        super(new OutputStream() {
            public void write(int b) {
                write(new byte[] { (byte) b }, 0, 1);
            }
            public void write(byte[] b, int off, int len) {
                textArea.append(new String(b, off, len));
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
        });
        text = textArea;
    }
    /**
     * A null array appends nothing but still scrolls.
     */
    public void print(char[] c) {
        if (c != null) text.append(new String(c, 0, c.length)); 
        scroll();
    }
    public void print(char c) {
        text.append(c+""); 
        scroll();
    }
    public void print(double c) {
        text.append(c+""); 
        scroll();
    }
    public void print(float c) {
        text.append(c+""); 
        scroll();
    }
    public void print(int c) {
        text.append(c+""); 
        scroll();
    }
    public void print(Object c) {
        if (c != null) text.append(c.toString()); else text.append("null");
        scroll();
    }
    public void print(String c) {
        if (c != null) text.append(c); else text.append("null");
        scroll();
    }
    public void print(boolean c) {
        text.append(c+""); 
        scroll();
    }

    /**
     * For a null array neither text nor newline is appended.
     */
    public void println(char[] c) {
        if (c != null) text.append(new String(c, 0, c.length)+"\n"); 
        scroll();
    }
    public void println(char c) {
        text.append(c+"\n"); 
        scroll();
    }
    public void println(double c) {
        text.append(c+"\n"); 
        scroll();
    }
    public void println(float c) {
        text.append(c+"\n"); 
        scroll();
    }
    public void println(int c) {
        text.append(c+"\n"); 
        scroll();
    }
    public void println(Object c) {
        if (c != null) text.append(c.toString()+"\n"); else text.append("null\n");
        scroll();
    }
    public void println(String c) {
        if (c != null) text.append(c+"\n"); else text.append("null\n");
        scroll();
    }
    public void println(boolean c) {
        text.append(c+"\n"); 
        scroll();
    }
    /**
     * Moving the caret to the document length makes the area scroll to its last line.
     */
    private void scroll() {
        text.setCaretPosition(text.getDocument().getLength());
    }
}
