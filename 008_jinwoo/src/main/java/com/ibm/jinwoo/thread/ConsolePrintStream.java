/*
 * Redirects PrintStream output into a Swing text area. Each print and println override turns its
 * argument into text, appends it to the area, and then moves the caret to the end so the view
 * follows the newest output. The overrides use the text field, which is set only by the
 * constructors that take a JTextArea.
 */
package com.ibm.jinwoo.thread;

import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

public class ConsolePrintStream extends PrintStream {

    JTextArea text;

    public ConsolePrintStream(OutputStream out) {
        super(out);
    }

    public ConsolePrintStream(OutputStream out, JTextArea jt) {
        super(out);
        this.text = jt;
    }

    public ConsolePrintStream(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
    }

    public ConsolePrintStream(JTextArea jt) {
        // The piped stream is never connected. The overridden methods don't write to it, but
        // print(long) and the no-argument println() are not overridden, so they still go to this
        // stream.
        super(new PipedOutputStream());
        this.text = jt;
    }

    @Override
    public void print(char[] c) {
        // A null array appends nothing, while a null String or Object appends the word null.
        if (c != null) {
            text.append(new String(c, 0, c.length));
        }
        scroll();
    }

    @Override
    public void print(char c) {
        text.append(c + "");
        scroll();
    }

    @Override
    public void print(double d) {
        text.append(d + "");
        scroll();
    }

    @Override
    public void print(float f) {
        text.append(f + "");
        scroll();
    }

    @Override
    public void print(int i) {
        text.append(i + "");
        scroll();
    }

    @Override
    public void print(Object obj) {
        if (obj != null) {
            text.append(obj.toString());
        } else {
            text.append("null");
        }
        scroll();
    }

    @Override
    public void print(String str) {
        if (str != null) {
            text.append(str);
        } else {
            text.append("null");
        }
        scroll();
    }

    @Override
    public void print(boolean b) {
        text.append(b + "");
        scroll();
    }

    @Override
    public void println(char[] c) {
        if (c != null) {
            text.append(new String(c, 0, c.length) + "\n");
        }
        scroll();
    }

    @Override
    public void println(char c) {
        text.append(c + "\n");
        scroll();
    }

    @Override
    public void println(double d) {
        text.append(d + "\n");
        scroll();
    }

    @Override
    public void println(float f) {
        text.append(f + "\n");
        scroll();
    }

    @Override
    public void println(int i) {
        text.append(i + "\n");
        scroll();
    }

    @Override
    public void println(Object obj) {
        if (obj != null) {
            text.append(obj.toString() + "\n");
        } else {
            text.append("null\n");
        }
        scroll();
    }

    @Override
    public void println(String str) {
        if (str != null) {
            text.append(str + "\n");
        } else {
            text.append("null\n");
        }
        scroll();
    }

    @Override
    public void println(boolean b) {
        text.append(b + "\n");
        scroll();
    }

    private void scroll() {
        // Putting the caret at the document length lets an enclosing scroll pane show the last
        // line.
        text.setCaretPosition(text.getDocument().getLength());
    }
}
