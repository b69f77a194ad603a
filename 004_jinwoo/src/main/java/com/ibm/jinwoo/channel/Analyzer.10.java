package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.channel.core.TraceSetTableModel;
import com.ibm.jinwoo.channel.core.VariableTable;
import com.ibm.jinwoo.util.CounterFilterInputStream;
import com.ibm.jinwoo.util.FileProgressDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

public class Analyzer {
	
    private JTable fileTable;
	static final DateFormat timeStampFormat;

    
    private AnalysisRecord parseWAS(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		Hashtable <String, String> classJarTable = new Hashtable <String, String> ();
		AnalysisRecord record = new AnalysisRecord();
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode> ();
		TreeSet <String> classNameHashSet = new TreeSet <String> ();
		BufferedReader br;
		boolean rewind; 
		record.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");
    	try {
			br = new BufferedReader(new FileReader(file));
			String line = null;
			String bline; 
			DefaultMutableTreeNode classLoader = null, libraryClassLoader = null;
			rewind = false;
			String cpname = null;
			String jar = null;
			while (true) {
				// on rewind the line that ended a class loader block is processed again
				if(!rewind) {
					line = br.readLine();
				} else {
					rewind = false;
				}
				if (line == null) break;
				if (line.startsWith("2CLTEXTCLLOADER")) {
					String node[] = line.split("[()\t, ]+");
					if (node == null) continue;
					// Either five fields or a "*none*" parent marks a root loader. Otherwise
					// node[7] holds the parent address and node[6] its name.
					if (node.length == 5 || (node.length >= 7 && node[6].equalsIgnoreCase("*none*"))) {
						DefaultMutableTreeNode dn;
						dn =  new DefaultMutableTreeNode(new Record(node[4], node[3], node[1]));
						record.top.add(dn);
						record.classLoaderTable.put(node[4], dn);
					} else {
						// A parent that has not been seen yet gets a node with an empty type,
						// keyed by its address.
						DefaultMutableTreeNode parent = record.classLoaderTable.get(node[7]);
						if (parent == null) {
							parent = new DefaultMutableTreeNode(new Record(node[7], node[6],""));
							record.classLoaderTable.put(node[7], parent);
						} else {
							hasEmptyType(parent);
						}
						DefaultMutableTreeNode dn = new DefaultMutableTreeNode(new Record(node[4], node[3], node[1]));
						record.classLoaderTable.put(node[4], dn);
						parent.add(dn);
					}
					classNameHashSet.add(node[3]);
				} else if (line.startsWith("2CLTEXTCLLOAD")) {
					String node[] = line.split("[()\t, ]+");
					if (node == null || node.length < 4) {
						classLoader = null;
						continue;
					}
					classLoader = record.classLoaderTable.get(node[3]);
					
				} else if (line.startsWith("3CLTEXTCLASS")) {
					String node[] = line.split("[()\t, ]+");
					if (node == null || node.length < 3) continue;
					DefaultMutableTreeNode dn =  new DefaultMutableTreeNode(new Record(node[2], node[1], 1));
					// Class lines are dropped when no current loader is known, for example after a
					// short 2CLTEXTCLLOAD line.
					if (classLoader != null) {
						classNameHashSet.add(node[1]);
						classLoader.add(dn);
						record.classes++;
					}
				} else {
					int ind;
					int i;
					ind = line.indexOf(" CompoundClass <  loadClass ");
					if (ind > 0) {
						// After the marker, node[0] is the class name and node[1] is
						// "loader=Name@address[...]". For example, "loader=Foo@1a2b[x]" gives
						// address "1a2b" and name "Foo"; offset 7 is the length of "loader=".
						String l = line.substring(ind+" CompoundClass <  loadClass ".length());
						if (l != null) {
							String node[] = l.split("[()\t, ]+");
							if (node == null || node.length < 2) continue;
							if (node[0] == null || node[1] == null || !node[1].startsWith("loader=")) continue;
							String className = node[0];
							int atSign = node[1].indexOf('@');
							if (atSign < 0) continue;
							String classLoaderAddress = node[1].substring(atSign+1);
							int firstBracket = classLoaderAddress.indexOf('[');
							if (firstBracket >= 0) classLoaderAddress = classLoaderAddress.substring(0, firstBracket);
							String classLoaderName = node[1].substring(7, atSign);
							classLoader = record.classLoaderTable.get(classLoaderAddress);
							if (classLoader == null) {
								classLoader = new DefaultMutableTreeNode(new Record(classLoaderAddress, classLoaderName, ""));
								record.classLoaderTable.put(classLoaderAddress, classLoader);
								classNameHashSet.add(classLoaderName);
							}
							boolean duplicated = false;
							// A class name already under this loader is not added or counted
							// again. Only its first load contributes a tree node and a source.
							for (i = 0; i < classLoader.getChildCount(); i++) {
								Object o = classLoader.getChildAt(i);
								if (o instanceof DefaultMutableTreeNode) {
									Object uobject = ((DefaultMutableTreeNode) o).getUserObject();
									if (uobject instanceof Record && ((Record)uobject).name.equals(node[0])) {
										duplicated = true;
										break;
									}
								}
							}
							if (!duplicated) {
								DefaultMutableTreeNode dn =  new DefaultMutableTreeNode(new Record("", node[0], 1));
								classLoader.add(dn);
								classNameHashSet.add(node[0]);
								record.classes++;
								// Each source is appended with a space separator, so a class
								// loaded from two places ends up as "a.jar b.jar". The space is
								// what later marks it as a leak suspect.
								if (node.length >= 3 && node[2].startsWith("source=")) {
									String component = node[2].substring("source=".length());
									String jarT = classJarTable.get(className);
									if (jarT == null) {
										classJarTable.put(className, component);
									} else {
										classJarTable.put(className, jarT + " " + component);
									}
								} else {
									// The jar remembered from an earlier "CompoundClass 3 class"
									// line applies only when its class name matches. It is cleared
									// after use so it cannot attach to a later class.
									if (cpname != null && cpname.equals(className) && jar != null) {
										String jarT = classJarTable.get(className);
										if (jarT == null) {
											classJarTable.put(className, jar);
										} else {
											classJarTable.put(className, jarT + " " + jar);
										}
										cpname = null;
										jar = null;
									}
								}
							}
						}
					} else {
						int ind0;
						ind0 = line.indexOf(" class loader: ");
						// A loader block is a run of "Name@address" lines closed by a "Parent:
						// Name@address" line. Only the most recent loader line before "Parent:" is
						// attached to that parent.
						if (ind0 > 0 && (line.contains(" application class loader: ") || 
								line.contains(" module class loader: "))) {
							DefaultMutableTreeNode mclClassLoader = null;
							DefaultMutableTreeNode currentClassLoader = null;
							while (true) {
								bline = br.readLine();
								if (bline == null) break;
								line = bline.trim();
								// The loader name runs from offset 8, the length of "Parent: ", up
								// to the '@'.
								if (line.startsWith("Parent: ")) {
									int atSign = line.indexOf('@');
									if (atSign > 0) {
										String classLoaderAddress = line.substring(atSign+1);
										int firstBracket = classLoaderAddress.indexOf('[');
										if (firstBracket >= 0) classLoaderAddress = classLoaderAddress.substring(0, firstBracket);
										String classLoaderName = line.substring(8, atSign);
										mclClassLoader = record.classLoaderTable.get(classLoaderAddress);
										if (mclClassLoader == null) {
											mclClassLoader = new DefaultMutableTreeNode(new Record(classLoaderAddress, classLoaderName, ""));
											record.classLoaderTable.put(classLoaderAddress, mclClassLoader);
											classNameHashSet.add(classLoaderName);
										}
										if (currentClassLoader != null) {
												mclClassLoader.add(currentClassLoader);
										}
										break;
									}
								} else {
									int atSign = line.indexOf('@');
									if (atSign > 0) {
										String classLoaderAddress = line.substring(atSign+1);
										int firstBracket = classLoaderAddress.indexOf('[');
										if (firstBracket >= 0) classLoaderAddress = classLoaderAddress.substring(0, firstBracket);
										String classLoaderName = line.substring(0, atSign);
										currentClassLoader = record.classLoaderTable.get(classLoaderAddress);
										if (currentClassLoader == null) {
											currentClassLoader = new DefaultMutableTreeNode(new Record(classLoaderAddress, classLoaderName, ""));
											record.classLoaderTable.put(classLoaderAddress, currentClassLoader);
											classNameHashSet.add(classLoaderName);
										}
									}
								}
								if (line.startsWith("[")) {
									rewind = true;
									break;
								}
							}
						}
						ind0 = line.indexOf(" CompoundClass 3   class ");
						if (ind0 > 0) {
							String l = line.substring(ind0+" CompoundClass 3   class ".length());
							if (l != null) {
								String node[] = l.split("[()\t, ]+");
								if (node == null || node.length < 4) continue;
								cpname = node[0];
								// The component is taken between '[' and ']' of node[3]. For
								// example, "x[foo.jar]" gives "foo.jar"; with no ']' the rest
								// after '[' is kept.
								int startRb = node[3].indexOf('[');
								if (startRb > 0) {
									String component = node[3].substring(startRb+1);
									int endRb = component.indexOf(']');
									if (endRb > 0) {
										component = component.substring(0,  endRb);
									}
									jar = component;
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
    	String[] classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
    	record.classNames = classNames;
    	classNameHashSet.clear();
    	classNameHashSet = null;
    	processClassName(record);
    	// Loaders created only as parents or from loadClass and block lines have no parent yet.
    	// They are hung under the top node so that none are lost. Roots from line 71 already have
    	// a parent and are skipped.
    	Iterator it = record.classLoaderTable.values().iterator();
    	while (it.hasNext()) {
    		DefaultMutableTreeNode dn = (DefaultMutableTreeNode) it.next();
    		if (dn.getParent() == null) {
    			record.top.add(dn);
    		}
    	}

    	ArrayList<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(classJarTable.entrySet());
    	// The list is sorted by class name, so the leak suspects come out in class-name order.
    	Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
    	});
    	record.classJarTable = classJarTable;
    	ArrayList<String> longList = new ArrayList<String>();
    	Iterator<Map.Entry<String, String>> maps = list.iterator();
    	while (maps.hasNext()) {
    		Map.Entry<String, String> map = maps.next();
    		String jarFiles = map.getValue();
    		int ind0 = jarFiles.indexOf(' ');
    		if (ind0 > 0) {
    			String className = map.getKey();
    			if (className != null) longList.add(className);
    		}
    	}
    	// leakSuspects is left untouched when no class has more than one source.
    	if (longList.size() > 0) record.leakSuspects = longList.toArray(new String[longList.size()]);
    	record.sortedJarTable = list;
    	record.suspectTableModel = new SuspectTableModel(record);
    	return record;
    }
    
    private VariableTable createVariableTable(ZipEntry ze, ZipFile zf,String name) {
    	Hashtable <String, String> table = new Hashtable <String, String> ();
		BufferedReader br;
    	try {
			br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String line;
	    	// Only lines with a non-empty symbolicName are kept. The value is searched only after
	    	// the key and defaults to "". A repeated key keeps the last value.
	    	while ((line = br.readLine()) != null) {
	    		String keyString = " symbolicName=\"";
	    		int ind = line.indexOf(keyString);
	    		if (ind <= 0) continue; 
	    		line = line.substring(ind+keyString.length());
	    		int ind0 = line.indexOf("\"");
	    		if (ind0 <= 0) continue;
	    		String key = line.substring(0, ind0);
	    		String value = "";
	    		keyString = " value=\"";
	    		ind = line.indexOf(keyString);
	    		if (ind > 0) {
	    			line = line.substring(ind+keyString.length());
	    			ind0 = line.indexOf("\"");
	    			if (ind0 > 0) {
	    				value = line.substring(0, ind0);
	    			}
	    		}
	    		table.put(key, value);
	    		System.out.println("name:"+key+"\tvalue:"+value);
	    	}
	    	br.close();
	    	VariableTable vt = new VariableTable(ze, name, table);
	    	return vt;
    	} catch (IOException e) {
    		e.printStackTrace();
		}
    	return null;
    }

    private String getClusterXMLFilePath(String clusterVariableFileName, ZipFile zf) {
		// The cluster.xml file is looked up in the same directory as the variable file.
		String parentPath = getParentDirectoryPath(clusterVariableFileName);
		if (parentPath != null) {
			return (parentPath + "cluster.xml");
		}
    	return null;
    }
    
    private String[] getServerPathsInCluster(ZipEntry ze, ZipFile zf) {
    	final String memberNamePrefix = " memberName=\"";
    	final String nodeNamePrefix = " nodeName=\"";
    	ArrayList <String> list = new ArrayList <String> ();
    	try {
			BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String line;
	    	// Each members line must have a non-empty memberName and nodeName. It yields
	    	// "/node/server", for example "/n1/s1".
	    	while ((line = br.readLine()) != null) {
	    		line = line.trim();
	    		if (!line.startsWith("<members ")) continue;
	    		int ind = line.indexOf(" memberName=\"");
	    		if (ind <= 0) continue;
	    		String appServerName = line.substring(ind+memberNamePrefix.length());
	    		int ind0 = appServerName.indexOf("\"");
	    		if (ind0 <= 0) continue;
	    		appServerName = appServerName.substring(0, ind0);
	    		ind = line.indexOf(nodeNamePrefix);
	    		if (ind <= 0) continue;
	    		String nodeName = line.substring(ind+nodeNamePrefix.length());
	    		ind0 = nodeName.indexOf("\"");
	    		if (ind0 <= 0) continue;
	    		nodeName = nodeName.substring(0, ind0);
	    		list.add("/"+nodeName+"/"+appServerName);
	    	}
	    	br.close();
	    } catch (IOException e) {
    		e.printStackTrace();
		}
    	// null is returned instead of an empty array when no member was found.
    	if (list.size() > 0) {
    		return list.toArray(new String[list.size()]);
    	} else {
    		return null;
    	}
    }

    public String getParentDirectoryPath(String entryPath) {
    	// The trailing slash is kept, so "a/b/c.xml" gives "a/b/". A path with no '/' after
    	// position 0 gives null. entryPath must not be null.
    	int ind = entryPath.lastIndexOf('/');
    	if (ind > 0) {
    		return (entryPath.substring(0, ind+1));
    	}
    	return null;
    }
    
	/**
	 * wanted[0] and current[0] are one-element in/out holders. The result is 1 when the line
	 * starts with a wanted timestamp-tid, -1 when the line is past the last group, and 0
	 * otherwise.
	 */
	private int isWantedOld(String line, SignatureValue signatureValue, ArrayList<String>[] wanted, Date[] current) {
		// On the first call, the first parseable entry in list order plus the following entries
		// with the same time form the group. Grouping is only right if timestampTid is in
		// ascending time order.
		if (wanted[0] == null) {
			Date previous = null;
			for (String tstid:signatureValue.timestampTid) {
				Date next  = null;
				try {
					next = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (next != null) {
					if (previous == null) {
						wanted[0] = new ArrayList<String> ();
						wanted[0].add(tstid);
						previous = next;
						current[0] = next;
					} else if (!previous.equals(next)) {
							break;
					} else {
						wanted[0].add(tstid);
					}
				}
			}
		}
		for (String tstid:wanted[0]) {
			if (line.startsWith(tstid)) return 1;
		}
		Date newLine = null;
		try {
			// DateFormat.parse(String) reads from the start and ignores trailing text, so a full
			// log line can be parsed for its timestamp.
			newLine = timeStampFormat.parse(line);
		} catch (ParseException e) {
		}
		// A line later than the current group moves the window to the next group of entries after
		// current[0].
		if (newLine != null && newLine.after(current[0])) {
			Date previous = null;
			for (String tstid:signatureValue.timestampTid) {
				Date next  = null;
				try {
					next = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (next != null && next.after(current[0])) {
					if (previous == null) {
						wanted[0].clear();
						wanted[0].add(tstid);
						previous = next;
					} else if (!previous.equals(next)) {
						break;
					} else {
						wanted[0].add(tstid);
					}
				}
			}	
			if (previous != null) {
				current[0] = previous;
				for (String tstid:wanted[0]) {
					if (line.startsWith(tstid)) return 1;
				}
			} else {
				return -1;
			}
		}
		return 0;
	}

	
	/**
	 * Entries whose values compare equal collapse to one, so the set can be smaller than the map.
	 */
	public static <K, V extends Comparable<? super V>> SortedSet<Map.Entry<K, V>> getSortedSetByValues(
	        Map<K, V> map) {
	    SortedSet<Map.Entry<K, V>> sortedSet = new TreeSet<Map.Entry<K, V>>(
	        new Comparator<Map.Entry<K, V>>() {
				@Override
	            public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
	                return e1.getValue().compareTo(e2.getValue());
	            }
	        }
	    );
	    sortedSet.addAll(map.entrySet());
	    return sortedSet;
	}

	void openFile(final File[] files) {
		SwingWorker worker = new SwingWorker<Void, Void>() {
		@Override
		protected Void doInBackground() throws Exception {
			// The exception scan must run second, because it reads the last model entry that
			// openFileSingleThread adds.
			openFileSingleThread(files);
			scanExceptionSingleThread(files);
			return null;
		}
		};

		worker.execute();
	}
	
	void scanExceptionSingleThread(final File[] files) {
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		// The last entry is the file set most recently added by openFileSingleThread.
		int lastModel = model.taskLengthList.size() - 1;
		long taskLength = model.taskLengthList.get(lastModel);
		FileProgressDialog dialog = new FileProgressDialog(getJFrame(), "Chasing excpetions", taskLength);
		dialog.setVisible(true);
		
		SortedSet<Map.Entry<File, Date>> fileSet = model.list.get(lastModel);
		Hashtable<String, String> tspidSignatureMap = model.tspidSignatureMap;
		Hashtable<String, SignatureValue> signatureMap = model.model.get(fileSet);
		
		int i = 0;
		int totalExceptions = 0;
		for (Map.Entry<File, Date> map:fileSet) {
			final File file = map.getKey();
			dialog.subMessage.setText("Scanning " + file.getName());
			dialog.mainMessage.setText("Chasing exceptions in file #" + (++i) + " of " + files.length);
			totalExceptions += scanException(file, signatureMap, dialog, tspidSignatureMap);
		}
		// The stored exception count is only replaced when at least one exception was found.
		if (totalExceptions > 0) {
			model.numberOfExceptions.set(lastModel, totalExceptions);
		}
		model.update();
		dialog.dispose();
	}
    
	private int scanException(File file, Hashtable<String, SignatureValue> signatureMap, FileProgressDialog dialog, Hashtable<String, String> tspidSignatureMap) {
		FileInputStream fis = null;
		CounterFilterInputStream pmis = null;
		int exceptionCount = 0;
		final String sigAccepted = " NBAcceptChann 1   SocketChannel accepted, local: /";
		long totalLinesRead = 0;
		try {
			fis = new FileInputStream(file);
			pmis = new CounterFilterInputStream(fis);
			dialog.setCurrentTaskMaximum(pmis.getStreamSize());
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				dialog.setCurrentTaskValue(pmis.getTotalBytesRead());
				// A line counts only if its timestamp-tid key maps to a signature that is present
				// in signatureMap.
				if (line.contains("Exception") || line.contains("exception")) {
					String ttid = getTimestampTid(line);
					if (ttid != null) {
						String signature = tspidSignatureMap.get(ttid);
						if (signature != null) {
							SignatureValue signatureValue = signatureMap.get(signature);
							if (signatureValue != null) {
								signatureValue.exceptions++;
								exceptionCount++;
							}
						}
					}
				}
				totalLinesRead++;
			}
			br.close();
			isr.close();
			pmis.close();
			fis.close();
		} catch (InterruptedIOException e) {
			return exceptionCount;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pmis != null) dialog.setCurrentTaskCompleted(pmis.getStreamSize());
		return exceptionCount;
	}

	void openFileSingleThread(final File[] files) {
		int i = 0;
		long taskLength = 0;
		// The progress total is the sum of all file sizes in bytes.
		for (i = 0; i < files.length; i++) {
			taskLength += files[i].length();
		}
		FileProgressDialog dialog = new FileProgressDialog(getJFrame(), "Parsing traces", taskLength);
		dialog.setVisible(true);
		SortedSet<Map.Entry<File, Date>> fileSet = sortFiles(files);
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		Hashtable<String, String> tspidSignatureMap = new Hashtable<String, String> ();
		Hashtable<String, SignatureValue> signatureMap = new Hashtable<String, SignatureValue>();
		i = 0;
		boolean canceled = false;
		for (Map.Entry<File, Date> map:fileSet) {
			final File file = map.getKey();
			dialog.subMessage.setText("Scanning " + file.getName());
			dialog.mainMessage.setText("Analyzing connections in file #" + (++i) + " of " + files.length);
			canceled = scanSignature(file, signatureMap, dialog, tspidSignatureMap);
			// After a cancel, the model is still given the partial results gathered so far.
			if (canceled) {
				break;
			}
		}
		dialog.dispose();
		model.add(fileSet, signatureMap, dialog.taskLength, tspidSignatureMap);
	}

}
