package com.ibm.jinwoo.classloader;

import com.ibm.jinwoo.classloader.core.VariableTable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.tree.DefaultMutableTreeNode;

public class Analyzer {

	private final static Object TREE_HEADER_TRACE;

	protected AnalysisRecord parseVerboseClassSingle(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		String fileName = null;
		// Prefix lengths used to cut the fields, e.g. "[Loaded a.B from x.jar]" gives class from
		// index 8 to " from " and source from that index plus 6 up to "]".
		int ol = "[Loaded ".length();
		int il = "class load: ".length();
		int or = " from ".length();
		int ir = " from: ".length();
		long entryCount = 0;

		AnalysisRecord record = new AnalysisRecord();
		record.top = new DefaultMutableTreeNode(TREE_HEADER_TRACE);
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		if (ze != null) {
			try {
				is = zf.getInputStream(ze);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			String line;
			BufferedReader br = new BufferedReader(new InputStreamReader(new ProgressMonitorInputStream(getJFrame(), "Analyzing " + (ze == null ? file.getName(): ze.getName()), is)));
			while ((line = br.readLine()) != null) {
				int from, bracket;
				String className;
				if (line.startsWith("[Loaded ")) {
					from = line.indexOf(" from ");
					bracket = line.lastIndexOf(']');
					entryCount++;

					if (from > 0) {
						className = line.substring(ol, from);
						if (bracket > 0) {
							fileName = line.substring(from + or, bracket);
						} else {
							// A "[Loaded" line with " from " but no closing "]" is reported as
							// coming from "System".
							fileName = "System";
						}
					} else {
						className = line.substring(ol);
					}
				} else if (line.startsWith("class load: ")) {
					from = line.indexOf(" from: ");
					entryCount++;
					if (from > 0) {
						className = line.substring(il, from);
						fileName = line.substring(from + ir);
					} else {
						className = line.substring(il);
						fileName = "System";
					}
				} else {
					continue;
				}
				if (className != null) {
					String value = classJarTable.get(className);
					if (value == null) {
						classJarTable.put(className, fileName);
					} else {
						// A class seen again keeps every source, joined by a space; the suspect
						// scan below relies on that separator.
						classJarTable.put(className, value + " " + fileName);
					}

					DefaultMutableTreeNode node = record.classLoaderTable.get(fileName);
					if (node == null) {
						node = new DefaultMutableTreeNode(fileName);
						record.classLoaderTable.put(fileName, node);
						record.top.add(node);
					}
					node.add(new DefaultMutableTreeNode(className));
				}
			}

			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Null tells the caller that nothing in the input matched either verbose format.
		if (classJarTable.size() == 0 && record.classLoaderTable.size() == 0) {
			return null;
		}

		if (ze == null) {
			record.fileName = file.getName();
			record.lastModified = file.lastModified();
			record.absolutePath = file.getAbsolutePath();
		} else {
			record.lastModified = ze.getTime();
			record.fileName = record.absolutePath = ze.getName();
		}

		ArrayList<Map.Entry<String,String>> sortedJarTable = new ArrayList<Map.Entry<String,String>>(classJarTable.entrySet());
		// Hashtable order is arbitrary; sorting by class name keeps the suspect list alphabetical.
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String,String>>(){

			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		record.classJarTable = classJarTable;
		ArrayList<String> suspectList = new ArrayList<String>();
		for (Map.Entry<String,String> entry : sortedJarTable) {
			String value = entry.getValue();
			// A space means the class was recorded with more than one source, so it is listed as a
			// suspect.
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		record.classes = entryCount;
		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(record);
		return record;
	}

	private AnalysisRecord parseWAS(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		AnalysisRecord record = new AnalysisRecord();
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String>();

		record.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");
		try {
			String line = null;
			BufferedReader br = new BufferedReader(new FileReader(file));
			String[] token;
			DefaultMutableTreeNode current = null, loader, parent, node, libraryClassLoader = null;
			// Set when the loader-block reader below has already consumed a line starting with
			// "[", so the next pass handles that line instead of reading a new one.
			boolean rewind = false;
			String processingClass = null;
			String source = null;
			String classLoaderLibraryLine = null;
			while (true) {
				if (!rewind) {
					line = br.readLine();
				} else {
					rewind = false;
				}
				if (line == null) {
					break;
				}
				// This test must stay ahead of the "2CLTEXTCLLOAD" branch, because that prefix
				// also matches every "2CLTEXTCLLOADER" line.
				if (line.startsWith("2CLTEXTCLLOADER")) {
					token = line.split("[()\t, ]+");
					if (token != null) {
						// Five tokens, or "*none*" in slot 6, marks a loader with no parent, so it
						// goes straight under the root; otherwise token[7] is the parent's key.
						if (token.length == 5 || (token.length >= 7 && token[6].equalsIgnoreCase("*none*"))) {
							node = new DefaultMutableTreeNode(new Record(token[4], token[3], token[1]));
							record.top.add(node);
							record.classLoaderTable.put(token[4], node);
						} else {
							parent = record.classLoaderTable.get(token[7]);
							if (parent == null) {
								// The parent may appear later in the dump, so a placeholder is
								// keyed now; it is attached to the tree by the orphan pass after
								// parsing.
								parent = new DefaultMutableTreeNode(new Record(token[7], token[6], ""));
								record.classLoaderTable.put(token[7], parent);
							} else {
								hasEmptyType(parent);
							}
							node = new DefaultMutableTreeNode(new Record(token[4], token[3], token[1]));
							record.classLoaderTable.put(token[4], node);
							parent.add(node);
						}
						classNameHashSet.add(token[3]);
					}
				} else if (line.startsWith("2CLTEXTCLLOAD")) {
					token = line.split("[()\t, ]+");
					if (token != null && token.length >= 4) {
						current = record.classLoaderTable.get(token[3]);
					} else {
						current = null;
					}
				} else if (line.startsWith("3CLTEXTCLASS")) {
					token = line.split("[()\t, ]+");
					if (token == null || token.length < 3) {
						continue;
					}
					node = new DefaultMutableTreeNode(new Record(token[2], token[1], 1));
					if (current != null) {
						classNameHashSet.add(token[1]);
						current.add(node);
						record.classes++;
						continue;
					}
					// a class line without a known loader ends the parsing
					break;
				} else {
					int at, bracket;
					int cli;
					int foundIn, closeB, openB;
					String ap, value, name, className, subLine;
					if ((at = line.indexOf(" CompoundClass <  loadClass ")) > 0) {
						line = line.substring(at + " CompoundClass <  loadClass ".length());
						if (line != null) {
							token = line.split("[()\t, ]+");
							if (token != null && token.length >= 2 && token[0] != null && token[1] != null && token[1].startsWith("loader=")) {
								className = token[0];
								at = token[1].indexOf('@');
								if (at >= 0) {
									ap = token[1].substring(at + 1);
									bracket = ap.indexOf('[');
									if (bracket >= 0) {
										ap = ap.substring(0, bracket);
									}
									// Skips the 7 characters of "loader="; e.g. "loader=a.L@1f[x]"
									// gives name "a.L" and key "1f".
									name = token[1].substring(7, at);
									current = record.classLoaderTable.get(ap);
									if (current == null) {
										current = new DefaultMutableTreeNode(new Record(ap, name, ""));
										record.classLoaderTable.put(ap, current);
										classNameHashSet.add(name);
									}
									boolean found = false;
									int cn = current.getChildCount();
									Object o;
									// Linear scan so the same class is not added twice under one
									// loader.
									for (int i = 0; i < cn; i++) {
										o = current.getChildAt(i);
										if (o instanceof DefaultMutableTreeNode) {
											o = ((DefaultMutableTreeNode) o).getUserObject();
											if (o instanceof Record && ((Record) o).name.equals(token[0])) {
												found = true;
												break;
											}
										}
									}
									if (!found) {
										node = new DefaultMutableTreeNode(new Record("", token[0], 1));
										current.add(node);
										classNameHashSet.add(token[0]);
										record.classes++;
	
										// An explicit source= token wins; otherwise the source
										// remembered from an earlier "CompoundClass 3   class"
										// line is used, but only for the same class name.
										if (token.length >= 3 && token[2].startsWith("source=")) {
											ap = token[2].substring("source=".length());
											value = classJarTable.get(className);
											if (value == null) {
												classJarTable.put(className, ap);
											} else {
												classJarTable.put(className, value + " " + ap);
											}
										} else {
											if (processingClass != null && processingClass.equals(className)) {
												if (source != null) {
													value = classJarTable.get(className);
													if (value == null) {
														classJarTable.put(className, source);
													} else {
														classJarTable.put(className, value + " " + source);
													}
													// Cleared only once consumed, so a pending source
													// survives unrelated lines.
													processingClass = null;
													source = null;
												}
											}
										}
									}
								}
							}
						}
						continue;
					}
					cli = line.indexOf(" class loader: ");
					if (cli > 0 && (line.contains(" application class loader: ")
							|| line.contains(" module class loader: "))) {
						parent = loader = null;
						while ((line = br.readLine()) != null) {
							line = line.trim();
							if (line.startsWith("Parent: ")) {
								at = line.indexOf('@');
								if (at > 0) {
									ap = line.substring(at + 1);
									bracket = ap.indexOf('[');
									if (bracket >= 0) {
										ap = ap.substring(0, bracket);
									}
									// Skips the 8 characters of "Parent: ".
									name = line.substring(8, at);
									parent = record.classLoaderTable.get(ap);
									if (parent == null) {
										parent = new DefaultMutableTreeNode(new Record(ap, name, ""));
										record.classLoaderTable.put(ap, parent);
										classNameHashSet.add(name);
									}
									// The loader is linked to its parent only if a loader line
									// came before the Parent line.
									if (loader != null) {
										parent.add(loader);
									}
									break;
								}
							} else {
								at = line.indexOf('@');
								if (at > 0) {
									ap = line.substring(at + 1);
									bracket = ap.indexOf('[');
									if (bracket >= 0) {
										ap = ap.substring(0, bracket);
									}
									name = line.substring(0, at);
									loader = record.classLoaderTable.get(ap);
									if (loader == null) {
										loader = new DefaultMutableTreeNode(new Record(ap, name, ""));
										record.classLoaderTable.put(ap, loader);
										classNameHashSet.add(name);
									}
								}
								// A line starting with "[" ends the loader block; rewind hands it
								// back to the outer loop unprocessed.
								if (line.startsWith("[")) {
									rewind = true;
									break;
								}
							}
						}
					}
					if ((foundIn = line.indexOf(" CompoundClass 3   class ")) > 0) {
						subLine = line.substring(foundIn + " CompoundClass 3   class ".length());
						if (subLine != null) {
							token = subLine.split("[()\t, ]+");
							if (token != null && token.length >= 4) {
								processingClass = token[0];
								// The source is the text inside the first "[...]" of the fourth
								// token; it must not start at index 0.
								if ((openB = token[3].indexOf('[')) > 0) {
									name = token[3].substring(openB + 1);
									if ((closeB = name.indexOf(']')) > 0) {
										name = name.substring(0, closeB);
									}
									source = name;
								}
							}
						}
						continue;
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// TreeSet keeps these names sorted and free of duplicates.
		record.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;
		processClassName(record);

		// Attaches every loader still lacking a parent; loaders already added under top at the
		// start have top as parent and are skipped.
		for (DefaultMutableTreeNode node : record.classLoaderTable.values()) {
			if (node.getParent() == null) {
				record.top.add(node);
			}
		}

		ArrayList<Map.Entry<String,String>> sortedJarTable = new ArrayList<Map.Entry<String,String>>(classJarTable.entrySet());
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String,String>>(){

			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		record.classJarTable = classJarTable;
		ArrayList<String> suspectList = new ArrayList<String>();
		for (Map.Entry<String,String> entry : sortedJarTable) {
			String value = entry.getValue();
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(record);
		return record;
	}

	private VariableTable createVariableTable(ZipEntry ze, ZipFile zf, String name) {
		Hashtable<String, String> vHashtable = new Hashtable<String, String>();
		try {
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String key, value, line;
			int s, e;
			while ((line = br.readLine()) != null) {
				s = line.indexOf(" symbolicName=\"");
				if (s > 0) {
					line = line.substring(s + " symbolicName=\"".length());
					// Requires a non-empty name; an empty or missing value attribute is stored as
					// "".
					e = line.indexOf("\"");
					if (e > 0) {
						key = line.substring(0, e);
						value = "";
						s = line.indexOf(" value=\"");
						if (s > 0) {
							line = line.substring(s + " value=\"".length());
							e = line.indexOf("\"");
							if (e > 0) {
								value = line.substring(0, e);
							}
						}
						// A repeated symbolic name overwrites the earlier value.
						vHashtable.put(key, value);
						System.out.println("name:" + key+"\tvalue:" + value);
					}
				}
			}
			br.close();
			return new VariableTable(ze, name, vHashtable);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getClusterXMLFilePath(String clusterVariableFileName, ZipFile zf) {
		String parent = getParentDirectoryPath(clusterVariableFileName);
		if (parent != null) {
			return parent + "cluster.xml";
		}
		return null;
	}

	private String[] getServerPathsInCluster(ZipEntry ze, ZipFile zf) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String serverName, nodeName, line;
			int s, e;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("<members ")) {
					s = line.indexOf(" memberName=\"");
					if (s > 0) {
						serverName = line.substring(s + " memberName=\"".length());
						e = serverName.indexOf("\"");
						if (e > 0) {
							serverName = serverName.substring(0, e);
							s = line.indexOf(" nodeName=\"");
							if (s > 0) {
								nodeName = line.substring(s + " nodeName=\"".length());
								e = nodeName.indexOf("\"");
								if (e > 0) {
									nodeName = nodeName.substring(0, e);
									// Entries need both memberName and nodeName, e.g. node "n1",
									// server "s1" gives "/n1/s1".
									list.add("/" + nodeName + "/" + serverName);
								}
							}
						}
					}
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null rather than an empty array when no members were found.
		if (list.size() > 0) {
			return list.toArray(new String[list.size()]);
		}
		return null;
	}

	public String getParentDirectoryPath(String name) {
		// Keeps the trailing slash, e.g. "a/b/c.xml" gives "a/b/"; a name whose only slash is at
		// index 0 gives null.
		int last = name.lastIndexOf('/');
		if (last > 0) {
			return name.substring(0, last + 1);
		}
		return null;
	}
}
