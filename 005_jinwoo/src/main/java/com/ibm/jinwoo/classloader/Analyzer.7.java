package com.ibm.jinwoo.classloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map.Entry;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Reads class loader output from javacore and trace files into AnalysisRecord trees and flags
 * classes found in more than one source.
 */
public class Analyzer {

	static SimpleDateFormat formatter = new SimpleDateFormat("yyyy'/'MM'/'dd 'at' HH:mm:ss");
	public AnalysisRecord addRecord(File f, ZipEntry ze, long entryCount, Hashtable<String, String> classJarTable, AnalysisRecord rec, int numberOfRecord) {
		// With no class sources and no loaders there is nothing to show, so the caller gets null.
		if (classJarTable.size() == 0 && rec.classLoaderTable.size() == 0) {
			return null;
		}
		if (ze == null) {
			rec.fileName = f.getName();
			rec.lastModified = f.lastModified();
			rec.absolutePath = f.getAbsolutePath();
		} else {
			rec.lastModified = ze.getTime();
			rec.fileName = rec.absolutePath = ze.getName();
		}

		// A record number of 7 appends " 00007", keeping names from the same file apart.
		if (numberOfRecord > 0) {
			rec.fileName += String.format(" %05d", numberOfRecord);
		}
		ArrayList<Entry<String, String>> sortedJarTable = new ArrayList<Entry<String, String>>(classJarTable.entrySet());

		Collections.sort(sortedJarTable, new Comparator<Entry<String, String>>(){
			public int compare(Entry<String, String> o1, Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}});

		rec.classJarTable = classJarTable;


		ArrayList<String> suspectList = new ArrayList<String>();

		// a class whose value lists more than one source was loaded more than once
		for (Entry<String, String> entry : sortedJarTable) {
			String value = entry.getValue();
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}

		if (suspectList.size() > 0) {
			rec.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		rec.classes = entryCount;
		rec.sortedJarTable = sortedJarTable;
		rec.suspectTableModel = new SuspectTableModel(rec);
		return rec;
	}

	// returns 1 for class loading output, 2 when the environment banner is found, 0 otherwise
	private int detectFileType(InputStream is)
	{
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("class load: ")) {
					// Closing the reader also closes the given stream.
					br.close();
					return 1;
				} else if (line.startsWith("************ Start Display Current Environment ************")) {
					br.close();
					return 2;
				} else if (line.startsWith("[Loaded ")) {
					br.close();
					return 1;
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * A .jar name alone gives 3 without opening the file; -1 means the file could not be opened.
	 */
	private int detectFileType(File f) {

		if (f.getName().toLowerCase().endsWith(".jar")) {
			return 3;
		}

		try {
			return detectFileType(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Builds loader and class trees from a trace file, taking class sources from loadClass lines.
	 */
	private AnalysisRecord parseWAS(File f) {

		String s;
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();
		AnalysisRecord rec = new AnalysisRecord();
		rec.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String>();
		rec.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		rec.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");

		try {
			BufferedReader br = new BufferedReader(new FileReader(f));
			boolean putBack;

			s = null;
			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine = null;
			DefaultMutableTreeNode libraryClassLoader = null;
			putBack = false;

			String processingClass = null;
			String source = null;

			// When the inner loop below reads one line too far, it sets putBack so this loop
			// handles s again instead of reading a new line.
			while (true) {
				if (putBack == false)
					s = br.readLine();
				else
					putBack = false;

				if (s == null) {
					break;
				}

				// 2CLTEXTCLLOADER also starts with 2CLTEXTCLLOAD, so the longer prefix must be
				// tested first or loader definitions would be taken as loader selections.
				if (s.startsWith("2CLTEXTCLLOADER")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null) {
						continue;
					}

					DefaultMutableTreeNode parentNode;

					// loaders without a parent go directly under the top node
					if (tokens.length == 5 || (tokens.length >= 7 && tokens[6].equalsIgnoreCase("*none*"))) {
						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.top.add(treeNode);
						rec.classLoaderTable.put(tokens[4], treeNode);

					} else {
						parentNode = rec.classLoaderTable.get(tokens[7]);

						// An unseen parent gets a node with an empty type so the child can be
						// attached now.
						if (parentNode == null) {
							parentNode = new DefaultMutableTreeNode(new Record(tokens[7], tokens[6], ""));
							rec.classLoaderTable.put(tokens[7], parentNode);
						} else {
							hasEmptyType(parentNode);
						}

						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.classLoaderTable.put(tokens[4], treeNode);
						parentNode.add(treeNode);
					}

					classNameHashSet.add(tokens[3]);

				} else if (s.startsWith("2CLTEXTCLLOAD")) {
					String[] tokens = s.split("[()\t, ]+");

					// Clearing the loader makes any following class lines stop the scan.
					if (tokens == null || tokens.length < 4) {
						classLoader = null;
						continue;
					}

					classLoader = rec.classLoaderTable.get(tokens[3]);
				} else if (s.startsWith("3CLTEXTCLASS")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null || tokens.length < 3) {
						continue;
					}

					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(tokens[2], tokens[1], 1));

					if (classLoader == null) {
						// A class line with no loader selected ends the whole scan, not just this
						// line.
						break;
					}
					classNameHashSet.add(tokens[1]);

					classLoader.add(treeNode);

					rec.classes++;
				} else {
					int foundIn = s.indexOf(" CompoundClass <  loadClass ");
					if (foundIn > 0) {
						// <class name> loader=<loader name>@<address>[...] source=<source>
						String substring = s.substring(foundIn + " CompoundClass <  loadClass ".length());
						if (substring != null) {
							String[] tokens = substring.split("[()\t, ]+");
							if (tokens != null && tokens.length >= 2 && tokens[0] != null && tokens[1] != null && tokens[1].startsWith("loader=")) {
								String clname = tokens[0];
								// For loader=com/x/Foo@0x10[0x20] the name is com/x/Foo and the
								// key is 0x10; the bracketed part is dropped.
								int at = tokens[1].indexOf('@');
								if (at >= 0) {
									String address = tokens[1].substring(at + 1);
									int b = address.indexOf('[');
									if (b >= 0) {
										address = address.substring(0, b);
									}
									String name = tokens[1].substring("loader=".length(), at);
									classLoader = rec.classLoaderTable.get(address);
									if (classLoader == null) {
										classLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
										rec.classLoaderTable.put(address, classLoader);
										classNameHashSet.add(name);
									}

									// A class already under this loader by name is not added or
									// counted again, and its source is not appended, so repeats
									// under one loader never make it a suspect.
									boolean found = false;
									for (int i = 0, size = classLoader.getChildCount(); i < size; i++) {
										Object child = classLoader.getChildAt(i);
										if (child instanceof DefaultMutableTreeNode) {
											Object uobject = ((DefaultMutableTreeNode) child).getUserObject();
											if (uobject instanceof Record) {
												if (((Record) uobject).name.equals(tokens[0])) {
													found = true;
													break;
												}
											}
										}
									}
									if (!found) {
										DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record("", tokens[0], 1));
										classLoader.add(treeNode);
										classNameHashSet.add(tokens[0]);

										rec.classes++;
										if (tokens.length >= 3 && tokens[2].startsWith("source=")) {
											String jarName = tokens[2].substring("source=".length());
											String currentJarName = classJarTable.get(clname);
											if (currentJarName == null) {
												classJarTable.put(clname, jarName);
											} else {
												// Sources are joined with a single space, which is
												// what the suspect scan later tests for.
												classJarTable.put(clname,  currentJarName + " " + jarName);
											}
										} else if(
												(processingClass != null) &&(processingClass.equals(clname)) &&
												(source != null)){
											// use the source remembered from the preceding class line
											String currentJarName = classJarTable.get(clname);

											if (currentJarName == null) {
												classJarTable.put(clname, source);
											} else {
												classJarTable.put(clname, currentJarName + " " + source);
											}
											// Cleared so the remembered source applies to one
											// class line only.
											processingClass = null;
											source = null;
										}
									}
								}
							}
						}
					} else {
						if ((foundIn = s.indexOf(" class loader: ")) > 0 && (s.contains(" application class loader: ") ||
								s.contains(" module class loader: "))) {

							//3         48 KB   1.28% class loader: jdk/internal/loader/ClassLoaders$AppClassLoader@0x00000007C0008E78[0x00007F953BCDBCFC]
							//[                          Parent: jdk/internal/loader/ClassLoaders$PlatformClassLoader@0x00000007C00094D8[0x00007F953B8685CC]]

							DefaultMutableTreeNode parentClassLoader = null, currentClassLoader = null;

							while ((s = br.readLine()) != null) {
								s = s.trim();
								if (s.startsWith("Parent: ")) {
									int at = s.indexOf('@');
									if (at > 0) {
										String address = s.substring(at + 1);
										int b = address.indexOf('[');
										if (b >= 0) {
											address = address.substring(0, b);
										}
										String name = s.substring("Parent: ".length(), at);
										parentClassLoader = rec.classLoaderTable.get(address);
										if (parentClassLoader == null) {
											parentClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											rec.classLoaderTable.put(address, parentClassLoader);
											classNameHashSet.add(name);
										}
										// The loader is attached only if its own line came before
										// the Parent line.
										if (currentClassLoader != null) {
											parentClassLoader.add(currentClassLoader);
										}

										break;
									}
								} else {
									int at = s.indexOf('@');
									if (at > 0) {
										String address = s.substring(at + 1);
										int b = address.indexOf('[');
										if (b >= 0) {
											address = address.substring(0, b);
										}
										String name = s.substring(0, at);
										currentClassLoader = rec.classLoaderTable.get(address);
										if (currentClassLoader == null) {
											currentClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											rec.classLoaderTable.put(address, currentClassLoader);
											classNameHashSet.add(name);
										}
									}
								}
								// the next entry begins here; process this line again
								if (s.startsWith("[")) {
									putBack = true;
									break;
								}
							}
						}
						// s can be null here when the inner loop used up the stream.
						if (s != null && (foundIn = s.indexOf(" CompoundClass 3   class ")) > 0) {
							// remember the class and the source named in square brackets
							String substring = s.substring(foundIn + " CompoundClass 3   class ".length());
							if (substring != null) {
								String[] tokens = substring.split("[()\t, ]+");
								if (tokens != null && tokens.length >= 4) {
									processingClass = tokens[0];
									// For a fourth token x[/a/b.jar] the source is /a/b.jar; a
									// bracket at index 0 is not taken.
									int openb = tokens[3].indexOf('[');
									if (openb > 0) {
										String name = tokens[3].substring(openb + 1);
										int closeb = name.indexOf(']');
										if (closeb > 0) {
											name = name.substring(0, closeb);
										}
										source = name;
									}
								}
							}
						}
					}
				}
			}
			br.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// The TreeSet makes the stored names sorted and unique.
		rec.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;

		processClassName(rec);

		// Loaders never attached to a parent, such as those made from loader= or Parent: lines,
		// end up under the top node.
		for (DefaultMutableTreeNode treeNode : rec.classLoaderTable.values()) {
			if (treeNode.getParent() == null) {
				rec.top.add(treeNode);
			}
		}

		ArrayList<Entry<String, String>> sortedJarTable = new ArrayList<Entry<String, String>>(classJarTable.entrySet());

		Collections.sort(sortedJarTable, new Comparator<Entry<String, String>>(){
			public int compare(Entry<String, String> o1, Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}});

		rec.classJarTable = classJarTable;

		ArrayList<String> suspectList = new ArrayList<String>();

		for (Entry<String, String> entry : sortedJarTable) {
			String value = entry.getValue();
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}

		if (suspectList.size() > 0) {
			rec.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		rec.sortedJarTable = sortedJarTable;
		rec.suspectTableModel = new SuspectTableModel(rec);
		return rec;
	}

	/**
	 * Reads header fields up to the class loader summary, then loaders, classes and libraries;
	 * returns null if no loader or class names were found.
	 */
	private AnalysisRecord parseJavacore(File f, InputStream inputStream, ZipFile zipFile, ZipEntry ze) {
		AnalysisRecord rec = new AnalysisRecord();

		if(ze == null) {
			rec.fileName  = f.getName();
			rec.lastModified = f.lastModified();
			rec.absolutePath = f.getAbsolutePath();
		} else {
			try {
				// Entries of a zip are read from the zip itself; the given stream is used only for
				// plain files.
				inputStream = zipFile.getInputStream(ze);
			} catch (IOException e) {
				e.printStackTrace();
			}
			rec.lastModified = ze.getTime();
			rec.fileName = rec.absolutePath = ze.getName();
		}

		String s;
		rec.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String>();
		rec.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		rec.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new ProgressMonitorInputStream(getJFrame(), "Analyzing " + (ze != null ? ze.getName() : f.getName()), inputStream)));
			while ((s = br.readLine()) != null) {

				if (s.startsWith("1TIDATETIME")) {
					//1TIDATETIME    Date: 2017/12/26 at 15:58:16
					String converted = s.replace('<', ' ');
					s = converted.replace('>', ' ');

					// keep the text after the first colon
					int start = s.indexOf(':');
					if (start > 0) {
						rec.timeString = s.substring(start+1).trim();
					} else {
						rec.timeString = s.substring("1TIDATETIME".length()).trim();
					}

					// For "Date: 2017/12/26 at 15:58:16" the first colon follows "Date", so
					// "2017/12/26 at 15:58:16" is parsed with the formatter pattern.
					int i = s.indexOf(":");

					if (i != -1) {
						Date dt = null;
						try {
							dt = formatter.parse(s.substring(1 + i).trim());
						} catch (ParseException e) {
							// an unparsable date leaves the time stamp unset
						}
						if (dt != null) {
							rec.timeStamp = dt.getTime();
						}
					}

				} else if (s.startsWith("1CIJAVAVERSION")) {
					//Java Version
					rec.javaVersion = s.substring("1CIJAVAVERSION".length()).trim();
				}
				// This test runs on every header line; the second loop continues with the same
				// reader.
				if (s.startsWith("1CLTEXTCLLOS") && s.contains("Classloader summaries")) {
					break;
				}
			}

			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine = null;
			DefaultMutableTreeNode libraryClassLoader = null;

			while ((s = br.readLine()) != null) {
				if (s.startsWith("1CLTEXTCLLSS")) {
					// The split also breaks on '=', and only tokens 3, 5, 7 and so on are kept;
					// with 9 tokens the array has 8 slots and the first 3 are filled.
					String[] tokens = s.split("[()\t, =]+");
					int numberOfType = tokens.length - 1;

					if (numberOfType > 0) {
						rec.types = new String[numberOfType];
						int j = 0;

						for (int i = 3; i < tokens.length; i+=2) {
							rec.types[j++] = tokens[i];
						}
					}

				} else if (s.startsWith("2CLTEXTCLLOADER")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null) {
						continue;
					}

					DefaultMutableTreeNode parentNode;

					// loaders without a parent go directly under the top node
					if (tokens.length == 5 || (tokens.length >= 7 && tokens[6].equalsIgnoreCase("*none*"))) {
						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.top.add(treeNode);
						rec.classLoaderTable.put(tokens[4], treeNode);

					} else {
						parentNode = rec.classLoaderTable.get(tokens[7]);

						if (parentNode == null) {
							parentNode = new DefaultMutableTreeNode(new Record(tokens[7], tokens[6], ""));
							rec.classLoaderTable.put(tokens[7], parentNode);
						} else {
							hasEmptyType(parentNode);
						}

						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.classLoaderTable.put(tokens[4], treeNode);
						parentNode.add(treeNode);
					}

					classNameHashSet.add(tokens[3]);

				} else if (s.startsWith("2CLTEXTCLLOAD")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null || tokens.length < 4) {
						classLoader = null;
						continue;
					}

					classLoader = rec.classLoaderTable.get(tokens[3]);
				} else if (s.startsWith("3CLTEXTCLASS")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null || tokens.length < 3) {
						continue;
					}

					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(tokens[2], tokens[1], 1));

					if (classLoader == null) {
						break;
					}

					classNameHashSet.add(tokens[1]);

					classLoader.add(treeNode);

					rec.classes++;
				}
				else if (s.startsWith("2CLTEXTCLLIB")) {
					// the library loader node is created with its first library line
					classLoaderLibraryLine = s;
					libraryClassLoader = null;
				}
				else if (s.startsWith("3CLTEXTLIB")) {
					// A 2CLTEXTCLLIB line with no library lines after it adds no node.
					if (classLoaderLibraryLine != null && libraryClassLoader == null) {
						String[] tokens = classLoaderLibraryLine.split("[()\t, ]+");
						if (tokens == null || tokens.length < 4) {
							// With a short header line the node is never made, so every library
							// line of this loader is skipped.
							continue;
						} else {
							libraryClassLoader = new DefaultMutableTreeNode(new Record(tokens[3], tokens[2], 0));
							rec.libraryTop.add(libraryClassLoader);
						}
					}

					if (libraryClassLoader != null) {
						String library = s.substring("3CLTEXTLIB".length());
						if (library != null) {
							library = library.trim();

							libraryClassLoader.add(
									new DefaultMutableTreeNode(
									new Record(null, library, 2)));
							// The loader's descendant count tracks its number of libraries.
							increaseDescendant(libraryClassLoader);
							rec.libraries++;
						}
					}
				}
			}
			br.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Only files with at least one loader or class name give a record.
		if (classNameHashSet.size() == 0) {
			return null;
		}

		rec.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;

		processClassName(rec);
		return rec;
	}

	/**
	 * Nodes not holding a Record count as not empty.
	 */
	private boolean hasEmptyType(DefaultMutableTreeNode treeNode) {
		Object uobject = treeNode.getUserObject();
		if (uobject instanceof Record) {
			return ((Record) uobject).empty;
		}
		return false;
	}

	/**
	 * The top nodes hold plain strings and give an empty name.
	 */
	public String getName(DefaultMutableTreeNode treeNode) {
		Object uobject = treeNode.getUserObject();
		if (uobject instanceof Record) {
			return ((Record) uobject).name;
		}
		return "";
	}

	/**
	 * Only Record nodes are counted; other nodes are left as they are.
	 */
	public void increaseDescendant(DefaultMutableTreeNode treeNode) {
		Object uobject = treeNode.getUserObject();
		if (uobject instanceof Record) {
			((Record) uobject).numberOfDescendant++;
		}
	}

}
