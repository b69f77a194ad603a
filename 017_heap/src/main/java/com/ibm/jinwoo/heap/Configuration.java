/*
 * Holds the application's settings with their defaults as package-visible fields; being
 * Serializable, an instance can be written and read back whole by object streams.
 */
package com.ibm.jinwoo.heap;

import java.io.File;
import java.io.Serializable;

public class Configuration implements Serializable {

	int lookAndFeel = 0;
	String consoleText = "";
	/**
	 * Defaults to the JVM's current directory, read from user.dir when the object is built.
	 */
	File workingDir = new File(System.getProperty("user.dir"));

	boolean verbose = false;
	boolean save = true;
	boolean recent = true;
	boolean percentage = true;
	boolean weak = false;
	long maxsub = 20;
	long maxview=10;
	float ratio=.5f;
	long subtree = 10;
	long drop = 1000000;
	int width = 800;
	int height = 700;
	int locationX = 100;
	int locationY = 100;
	int cwidth = 700;
	int cheight = 100;
	int clocationX = 10;
	int clocationY = 500;
	
    public String toString() {
        return super.toString();
    }

}
