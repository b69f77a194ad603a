package com.ibm.jinwoo.channel;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.tree.DefaultMutableTreeNode;

public class Analyzer {
	/**
	 * Pattern for the text after the colon on a 1TIDATETIME line: literal slashes in the date and
	 * the word "at" before the time.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("yyyy'/'MM'/'dd 'at' HH:mm:ss");

	/**
	 * Only the ".jar" check uses the name; it returns 3 without opening the file. Any other file
	 * goes to the stream overload, and -1 means the file could not be opened.
	 */
	private int detectFileType(File file) {
		if (file.getName().toLowerCase().endsWith(".jar")) {
			return 3;
		}
		try {
			return detectFileType(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Reads a text log line by line into a loader tree. classJarTable maps each class name to the
	 * sources it was loaded from, separated by spaces. A class with more than one source becomes a
	 * leak suspect.
	 */
	private AnalysisRecord parseWAS		(File f) {
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		String line = null;
		AnalysisRecord record = new AnalysisRecord();
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String> ()	;
		
		record.top = new DefaultMutableTreeNode			("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode	("Total Name (Address)");
		try {
			BufferedReader br = new BufferedReader(new FileReader(f));

			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine 		= null;
			DefaultMutableTreeNode libraryClassLoader = null;
			
			// when set, the line that ended a class loader block is processed again
			boolean rewind	= false;
			String 	processingClass = null;
			String 	source = null;
			
			while (true) {
				if (!rewind)		line = br.readLine();
				else				rewind = false;
				
				if (line==null) 	break;

				if (line.startsWith("2CLTEXTCLLOADER")) {
					// Runs of parentheses, tabs, commas and spaces count as one separator. A
					// loader with 5 fields or a "*none*" parent is a root. Otherwise s[7] is the
					// parent address and s[6] the parent name.
					String s[] = line.split("[()\t, ]+");
					if (s!=null) {
						if (s.length == 5 || 
							(s.length >= 7 && s[6].equalsIgnoreCase("*none*"))
						) {
							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.top.add(node);
							record.classLoaderTable.put(s[4], node);
						}
						else {
							DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[7]);
							
							if (parentNode == null) {
								// The parent may appear after its child, so a placeholder with an
								// empty type is keyed by address. If the real line comes later, it
								// replaces the table entry, but the placeholder keeps the
								// children.
								parentNode = new DefaultMutableTreeNode(new Record(s[7], s[6], ""));
								record.classLoaderTable.put		(s[7], parentNode);
							}
							else hasEmptyType(parentNode);

							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.classLoaderTable.put		(s[4], node);
							parentNode.add(node);
						}
						
						classNameHashSet.add(s[3]);
					}
				}
				else if (line.startsWith("2CLTEXTCLLOAD")) {
					String s[] = line.split("[()\t, ]+");
					if (s!=null && s.length >= 4) {
						DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[3]);
						classLoader = parentNode;
					}
					else {
						classLoader = null;
					}
				}
				else if (line.startsWith("3CLTEXTCLASS")) {
					String s[] = line.split("[()\t, ]+");
					if (s==null || s.length < 3) continue;
					
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[2], s[1], 1));

					if (classLoader != null) {
						classNameHashSet.add(s[1]);
						
						classLoader.add(node);
						record.classes++;
					}
					else {
						// A class line with no current loader ends parsing of the whole file, not
						// just the block.
						break;
					}
				}
				else {
					int idx = line.indexOf(" CompoundClass <  loadClass ");
					// A match at position 0 also counts as no match.
					if (idx <= 0) {
						idx = line.indexOf(" class loader: ");
						
						// In a loader dump block, each line is "name@address[...]". The last child
						// seen is attached to the loader on the "Parent: " line, and that line
						// ends the block.
						if (idx > 0 &&
								(line.contains(" application class loader: ") ||
 								 line.contains(" module class loader: "))) {
							DefaultMutableTreeNode pClassLoader = null;
							DefaultMutableTreeNode cChildClassLoader = null;
							while ((line = br.readLine())!=null) {
								line = line.trim();
								
								if (line.startsWith("Parent: ")) {
									int pos = line.indexOf('@');
									if (pos > 0) {
										// The address runs from after '@' up to '['. For example,
										// "Foo@1a2b[x]" gives address "1a2b" and name "Foo".
										String address = line.substring(pos+1);
										int pos2 = address.indexOf('[');
										if (pos2>=0) {
											address = address.substring(0, pos2);
										}
										String name 	= line.substring("Parent: ".length(), pos);
										
										pClassLoader = record.classLoaderTable.get(address);

										if (pClassLoader == null) {
											pClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											record.classLoaderTable.put(address, pClassLoader);
											classNameHashSet.add(name);
										}
										if (cChildClassLoader != null) pClassLoader.add(cChildClassLoader);
										break;
									}
								}
								else {
									int pos = line.indexOf('@');
									if (pos > 0) {
										String address = line.substring(pos+1);
										int pos2 = address.indexOf('[');
										if (pos2>=0) {
											address = address.substring(0, pos2);
										}
										String name 	= line.substring(0, pos);
	
										cChildClassLoader =  record.classLoaderTable.get(address);
	
										if (cChildClassLoader == null) {
											cChildClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											record.classLoaderTable.put(address, cChildClassLoader);
											classNameHashSet.add(name);
										}
									}
								}
								
								// A line starting with '[' belongs to the outer loop, so the outer
								// loop reads it again.
								if (line.startsWith("[")) {
									rewind = true;
									break;
								}
							}
						}
						
						// Remembers the class and the bracketed source of s[3] (for example
						// "x[lib.jar]" gives "lib.jar"). These are used only if the next new load
						// of that same class has no source= field.
						idx = line.indexOf(" CompoundClass 3   class ");

						if (idx > 0) {
							String className1 = line.substring(idx + " CompoundClass 3   class ".length());
							if (className1 != null) {
								String s[] = className1.split("[()\t, ]+");
								if (s!=null && s.length >= 4) {
									processingClass = s[0];
									int sPos = s[3].indexOf('[');
									if (sPos > 0) {
										String sName = s[3].substring(sPos+1);
										int 	ePos = sName.indexOf(']');
										if (ePos > 0) sName = sName.substring(0, ePos);
										source = sName;
									}
								}
							}
						}

						continue;
					}
					
					// Fields are s[0] the class name, s[1] "loader=Type@address[...]" and an
					// optional s[2] "source=...".
					String className = line.substring(idx + " CompoundClass <  loadClass ".length());
					if (className != null) {
						String s[] = className.split("[()\t, ]+");
						if (s!=null && s.length >= 2 && s[0] != null && s[1] != null) {
							if (s[1].startsWith("loader=")) {
								String cName = s[0];
								int pos1 = s[1].indexOf('@');
								if (pos1 >= 0) {
									String clName = s[1].substring(pos1+1);
									int pos3 = clName.indexOf('[');
									if (pos3 >= 0) {
										clName = clName.substring(0, pos3);
									}
									// Skips the 7 characters of "loader=".
									String clTypeName = s[1].substring(7, pos1);

									classLoader = record.classLoaderTable.get(clName);
									
									if (classLoader == null) {
										classLoader = new DefaultMutableTreeNode(new Record(clName, clTypeName, ""));
										record.classLoaderTable.put(clName, classLoader);
										classNameHashSet.add(clTypeName);
									}
									// A class name is recorded only once per loader. Only that
									// first load adds a node, counts the class and stores a
									// source.
									boolean found = false;
									for (int i=0, size=classLoader.getChildCount(); i<size; i++) {
										Object o = classLoader.getChildAt(i);
										if (!(o instanceof DefaultMutableTreeNode)) 		continue;

										Object o2 = ((DefaultMutableTreeNode)o).getUserObject();
										if (!(o2 instanceof Record)) 						continue;
										
										if (((Record)o2).name.equals(s[0])) {
											found = true;
											break;
										}
									}
									if (!found) {
										DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record("", s[0], 1));
										classLoader.add(node);
										classNameHashSet.add(s[0]);
										record.classes++;
										
										if (s.length >= 3 && s[2].startsWith("source=")) {
											String sourceName = s[2].substring("source=".length());
											
											String content = classJarTable.get(cName);
											if (content == null) {
												classJarTable.put(cName, sourceName);
											}
											else {
												// Sources are joined with a single space. Split
												// tokens never contain spaces, so a space always
												// means two or more sources.
												classJarTable.put(cName, content + " " + sourceName);
											}
										}
										else if (processingClass != null && processingClass.equals(cName) && source != null) {
											String content = classJarTable.get(cName);
											if (content == null) {
												classJarTable.put(cName, source);
											}
											else {
												classJarTable.put(cName, content + " " + source);
											}

											// The pending source is used once, then cleared.
											processingClass = null;
											source 			= null;
										}
									}
								}
							}
						}
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// TreeSet order keeps classNames sorted, which processClassName needs for binarySearch.
		record.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;
		
		processClassName(record);

		// Runs after processClassName, so it does not change the counts. Loaders that never got a
		// parent become roots; those already under top are skipped.
		for (DefaultMutableTreeNode dm : record.classLoaderTable.values()) {
			if (dm.getParent() == null) {
				record.top.add(dm);
			}
		}
		
		ArrayList<Map.Entry<String, String>> sortedJarTable = new ArrayList<Map.Entry<String, String>>(classJarTable.entrySet());
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
			
		});
		// Stores the unsorted table; the sorted view goes in sortedJarTable.
		record.classJarTable = classJarTable;

		ArrayList<String> suspectList = new ArrayList<String>();

		for (Map.Entry<String, String> e : sortedJarTable) {
			String value = e.getValue();
			// For example, "a.jar b.jar" marks its class as a suspect.
			if (value.indexOf(' ') > 0) {
				String key = e.getKey();
				if (key != null) suspectList.add(key);
			}
		}
		
		if (suspectList.size() > 0) record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		
		record.sortedJarTable 		= sortedJarTable;
		record.suspectTableModel 	= new SuspectTableModel(record);
		
		return record;
	}
	/**
	 * When zipEntry is set, the entry's stream replaces is and names the record. If that stream
	 * cannot be opened, the passed stream is read instead.
	 */
	private AnalysisRecord parseJavacore(File file, InputStream is, ZipFile zipFile, ZipEntry zipEntry) {
		String line;
		AnalysisRecord record = new AnalysisRecord();
		
		if (zipEntry == null) {
			record.fileName 	= file.getName();
			record.lastModified = file.lastModified();
			record.absolutePath = file.getAbsolutePath();
		}
		else {

			try {
				is = zipFile.getInputStream(zipEntry);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			record.lastModified = zipEntry.getTime();
			record.absolutePath = zipEntry.getName();
			record.fileName 	= zipEntry.getName();
		}
		
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> 	classNameHashSet = new TreeSet<String> ()	;
		
		record.top = new DefaultMutableTreeNode			("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode	("Total Name (Address)");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new ProgressMonitorInputStream(
							getJFrame(),
							"Analyzing " + ((zipEntry != null ? zipEntry.getName() : file.getName())), 
							is)));

			// The first pass reads header fields only, up to the "Classloader summaries" line. The
			// second pass starts right after it.
			while ((line = br.readLine()) != null) {
				if (line.startsWith("1TIDATETIME")) {
					// Angle brackets become spaces, and the time is the text after the first
					// colon. If parsing fails, timeStamp stays unchanged.
					line = line.replace('<', ' ');
					line = line.replace('>', ' ');

					int pos = line.indexOf(':');
					if (pos > 0) {
						record.timeString = line.substring(pos+1).trim();
					}
					else {
						record.timeString = line.substring("1TIDATETIME".length()).trim();
					}
					
					int ix = line.indexOf(":");
					Date dt = null;
					if (ix != -1) {
						try {
							dt = formatter.parse(line.substring(1+ix).trim());
						}
						catch (ParseException e) {
						}
						if (dt != null) record.timeStamp = dt.getTime();
					}
				}
				else if (line.startsWith("1CIJAVAVERSION")) {
					record.javaVersion = line.substring("1CIJAVAVERSION".length()).trim();
				}
				
				if (line.startsWith("1CLTEXTCLLOS") && line.contains("Classloader summaries")) {
					break;
				}
			}

			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine 		= null;
			DefaultMutableTreeNode libraryClassLoader = null;

			while ((line = br.readLine()) != null) {
				if (line.startsWith("1CLTEXTCLLSS")) {
					// '=' is also a separator here. Types are taken from index 3, then every
					// second token. With 7 tokens, types gets 6 slots: s[3] and s[5] fill two and
					// the rest stay null.
					String s[] = line.split("[()\t, =]+");
					
					int length = s.length;
					
					int numberOfType = length - 1;
					
					if (numberOfType > 0) {
						record.types = new String[numberOfType];
						for (int i=3, t=0; i<s.length; t++, i+=2) {
							record.types[t] = s[i];
						}
					}
				}
				else if (line.startsWith("2CLTEXTCLLOADER")) {
					String s[] = line.split("[()\t, ]+");
					if (s!=null) {
						if (s.length == 5 || 
							(s.length >= 7 && s[6].equalsIgnoreCase("*none*"))
						) {
							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.top.add(node);
							record.classLoaderTable.put(s[4], node);
						}
						else {
							DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[7]);
							
							if (parentNode == null) {
								parentNode = new DefaultMutableTreeNode(new Record(s[7], s[6], ""));
								record.classLoaderTable.put		(s[7], parentNode);
							}
							else hasEmptyType(parentNode);

							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.classLoaderTable.put		(s[4], node);
							parentNode.add(node);
						}
						
						classNameHashSet.add(s[3]);
					}
				}
				else if (line.startsWith("2CLTEXTCLLOAD")) {
					String s[] = line.split("[()\t, ]+");
					if (s!=null && s.length >= 4) {
						DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[3]);
						classLoader = parentNode;
					}
					else {
						classLoader = null;
					}
				}
				else if (line.startsWith("3CLTEXTCLASS")) {
					String s[] = line.split("[()\t, ]+");
					if (s==null || s.length < 3) continue;
					
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[2], s[1], 1));

					if (classLoader != null) {
						classNameHashSet.add(s[1]);
						
						classLoader.add(node);
						record.classes++;
					}
					else {
						break;
					}
				}
				else if (line.startsWith("2CLTEXTCLLIB")) {
					classLoaderLibraryLine 		= line;
					libraryClassLoader 			= null;
				}
				else if (line.startsWith("3CLTEXTLIB")) {
					if (classLoaderLibraryLine != null) {
						if (libraryClassLoader == null) {
							String s[] = classLoaderLibraryLine.split("[()\t, ]+");
							if (s!=null && s.length >= 4) {
								libraryClassLoader =  new DefaultMutableTreeNode(new Record(s[3], s[2], 0));
								record.libraryTop.add(libraryClassLoader);
							}
						}
					}
					if (libraryClassLoader != null) {
						String libraryName = line.substring("3CLTEXTLIB".length());
						if (libraryName != null) {
							libraryName = libraryName.trim();
							libraryClassLoader.add(new DefaultMutableTreeNode(new Record(null, libraryName, 2)));
							increaseDescendant(libraryClassLoader);
							record.libraries ++;
						}
					}
				}
			}
			
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A file with no loader or class names gives null, not an empty record.
		if (classNameHashSet.size() == 0) {
			return null;
		}

		record.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;
		
		processClassName(record);

		return record;
		
	}
	
	/**
	 * Non-Record nodes count as not empty.
	 */
	private boolean hasEmptyType(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).empty;
		}
		return false;
	}
	
	public String getName(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).name;
		}
		return "";
	}
	
	public void increaseDescendant(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			((Record) o).numberOfDescendant ++;
		}
	}

	/**
	 * Groups loaders by name, not address. classCount sums child counts over loaders sharing a
	 * name, and classLoaderClasses unions their child names.
	 */
	private void processClassName(final AnalysisRecord record) {
		Hashtable<String, Integer> patternHashtable = new Hashtable<String, Integer>();
		record.classLoaderClasses = new Hashtable<String, TreeSet<String>>();
		
		int pos;

		StringBuilder sb = new StringBuilder();
		TreeSet<String> nameSet = new TreeSet<String> ();
		Hashtable<String, Long> classCount = new Hashtable<String, Long>();
		
		for (DefaultMutableTreeNode node : record.classLoaderTable.values()) {
			String classLoader = getName(node);
			Long l = classCount.get(classLoader);
			if (l == null)			classCount.put(classLoader, (long) node.getChildCount());
			else					classCount.put(classLoader, node.getChildCount() + l);
			
			if (node.getChildCount() > 0) {
				nameSet.clear();
				
				Enumeration<DefaultMutableTreeNode> e = node.children();
				while(e.hasMoreElements()) {
					DefaultMutableTreeNode n = e.nextElement();
					Object o = n.getUserObject();
					if (o instanceof Record) {
						nameSet.add(((Record) o).name);
					}
				}
				
				TreeSet<String> classset = record.classLoaderClasses.get(classLoader);
				
				if (classset == null) 		record.classLoaderClasses.put(classLoader, new TreeSet<String> (nameSet));
				else {
					classset.addAll(nameSet);
					record.classLoaderClasses.put(classLoader, classset);
				}
				
				// pattern key: index of the loader name followed by the indexes of its class names
				sb.setLength(0);
				Object o = node.getUserObject();
				if (o instanceof Record) {
					// The key is the loader's index, then the sorted child indexes, for example "4
					// 0 7 ". A name missing from classNames gives a negative index. Loaders with
					// the same key are counted together.
					pos = Arrays.binarySearch(record.classNames, ((Record) o).name);
					sb.append(pos);
					sb.append(" ");
					
					for (String name : nameSet) {
						pos = Arrays.binarySearch(record.classNames, name);
						sb.append(pos);
						sb.append(" ");
					}
					String pattern = sb.toString();
					Integer count = patternHashtable.get(pattern);
					if (count == null) {
						patternHashtable.put(pattern, 1);
					}
					else {
						patternHashtable.put(pattern, 1 + count);
					}
				}
			}
		}
		
		record.patternList 	= new ArrayList<Map.Entry<String, Integer>>(patternHashtable.entrySet());
		// Most frequent pattern first.
		Collections.sort	(record.patternList, new Comparator<Map.Entry<?, Integer>> () {
			@Override
			public int compare(Map.Entry<?, Integer> o1, Map.Entry<?, Integer> o2) {
				return o2.getValue().compareTo(o1.getValue());
			}
		});

		record.countList  	= new ArrayList<Map.Entry<String, Long>>   (classCount    .entrySet());
		// Largest class count first.
		Collections.sort	(record.countList, new Comparator<Map.Entry<?, Long>> () {
			@Override
			public int compare(Map.Entry<?, Long> o1, Map.Entry<?, Long> o2) {				
				return o2.getValue().compareTo(o1.getValue());
			}
		});

	}

	private void calculateNumberOfDescendants(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> e = top.children();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode n = e.nextElement();
			calculateDescendants (n, top);
		}
	}

	/**
	 * Depth-first order visits children before parents. Each node adds its own total plus one to
	 * its parent's count. Nodes directly under top are skipped, so top gets no total. Counts add
	 * to existing values, so run this once per tree.
	 */
	public void calculateDescendants(DefaultMutableTreeNode rootChild, DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = rootChild.depthFirstEnumeration();
		while(en.hasMoreElements()) {
			DefaultMutableTreeNode n = en.nextElement();

			DefaultMutableTreeNode parentNode = ((DefaultMutableTreeNode)n.getParent());
			if (parentNode == top)		continue;
			
			long p = getNumberOfDescendant(parentNode);
			long n1 = getNumberOfDescendant(n);
			
			int childCount = n.getChildCount();
			
			if (n1 == 0 && childCount>0) {
				setNumberOfDescendant(n, childCount);				
				n1 = childCount;
			}
			
			setNumberOfDescendant(parentNode, n1 + p + 1);
		}
	}

	/**
	 * Non-Record nodes give "".
	 */
	public String getAddress(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).address;
		}
		return "";
	}

}
