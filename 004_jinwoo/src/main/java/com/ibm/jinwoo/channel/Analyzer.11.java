package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.channel.core.TraceSetTableModel;
import com.ibm.jinwoo.util.CounterFilterInputStream;
import com.ibm.jinwoo.util.FileProgressDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class Analyzer {
	
	private static final String NEWLINE = System.getProperty("line.separator");
	
	public static final NumberFormat numberFormat = NumberFormat.getInstance();
	
	static {
		// Numbers formatted with this show at most two decimal places.
		numberFormat.setMaximumFractionDigits(2);
	}
	
	public static Preferences prefs = Preferences.userRoot().node("com.ibm.jinwoo.classloader");
	
	private static String MESSAGE_CONNECTION = "Establishing SSL connection";
	private static String MESSAGE_CERTIFICATE = "Retrieving security certificates";
	
	private static final Object TREE_HEADER_TRACE = "[#Classes] Name"; 
	
	public static Logger log = Logger.getLogger("SSL");
	
	private JTable fileTable;
	void openFileSingleThread2(File[] files) {
		SortedSet<Map.Entry<File, Date>> set = sortFiles(files);
		TraceSetTableModel traceSetTableModel = (TraceSetTableModel) fileTable.getModel();
		Hashtable<String, SignatureValue> signatureMap = new Hashtable<String, SignatureValue>();
		
		// Every file is scanned before the table model is filled, so the map holds signatures from
		// all files.
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			scanSignature(file, signatureMap, null, null);
		}
		
		traceSetTableModel.add(set, signatureMap, 0L, null);
		
		Set<Map.Entry<String, SignatureValue>> entrySet = signatureMap.entrySet();
		
		System.currentTimeMillis();
		// The comparator orders by parsed timestamp alone, so two entries with the same timestamp
		// compare equal and the set keeps only the first one added. An entry that fails to parse
		// also compares equal to everything.
		Set<String> allTsPid = new TreeSet<String>(new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				Date tstidTimeStamp1;
				try {
					tstidTimeStamp1 = timeStampFormat.parse(s1);
				} catch (ParseException e) {
					e.printStackTrace();
					return 0;
				}
				Date tstidTimeStamp2;
				try {
					tstidTimeStamp2 = timeStampFormat.parse(s2);
				} catch (ParseException e) {
					e.printStackTrace();
					return 0;
				}
				
				if (tstidTimeStamp1.after(tstidTimeStamp2)) {
					return 1;
				} else if (tstidTimeStamp1.before(tstidTimeStamp2)) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		SignatureValue v;
		Map.Entry<String, SignatureValue> entry;
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			entry = (Map.Entry<String, SignatureValue>) iterator.next();
			v = (SignatureValue) entry.getValue();
			allTsPid.addAll(v.timestampTid);
		}
		
		printLines(set, allTsPid);
	}
	
	public SortedSet<Map.Entry<File, Date>> sortFiles(File[] files) {
		TreeMap<File, Date> fileMap = new TreeMap<File, Date>();
		for (int i = 0; i < files.length; i++) {
			// Files with no timestamped line are left out, and the TreeMap keyed by File also
			// drops repeated files.
			Date timeStamp = readTimeStamp(files[i]);
						
			if (timeStamp == null) {
				System.out.println("Cannot find any timestamp in the file " + files[i].getName());
			} else {
				fileMap.put(files[i], timeStamp);
			}
		}
		
		SortedSet<Map.Entry<File, Date>> set = getSortedSetByValues(fileMap);
		return set;
	}
	
	public void printLines(SortedSet<Map.Entry<File, Date>> set, Set<String> tspid) {
		Iterator it = set.iterator();
		boolean abort = false;
		// One holder pair is shared by all files, so the position in the timestamp sequence
		// carries over from one file to the next.
		ArrayList<String>[] wanted = new ArrayList[1];
		Date[] current = new Date[1];
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			abort = printFile(file, tspid, wanted, current);
			if (abort) break;
		}
	}
	
	private boolean printFile(File file, Set<String> tspid, ArrayList<String>[] wanted, Date[] current) {
		boolean abort = false;
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				int r = isWanted(line, tspid, wanted, current);
				if (r >= 1) {
					if (line.contains("exception")) {
						// r is 1-based, hence r-1. Only the lowercase word is checked here.
						exceptionTimestampTid.add(wanted[0].get(r-1));
					}
				} else if (r == -1) {
					abort = true;
					break;
				}
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return abort;
	}
	
	public void printLines(SortedSet<Map.Entry<File, Date>> set, SignatureValue value) {
		Iterator it = set.iterator();
		boolean abort = false;
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			// Each call to this printFile starts with new holders, so every file restarts at the
			// earliest group, unlike the overload that takes a timestamp set.
			abort = printFile(file, value, 0L);
			if (abort) break;
		}
	}

	public void printLinesMissingEntriesBeforeSignature(SortedSet<Map.Entry<File, Date>> set, SignatureValue value) {
		Iterator it = set.iterator();
		boolean abort = false;
		boolean startParsing = false;
		
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			// This is an identity comparison, so value.file must be the same File object held in
			// the set. Files before it are skipped, and output starts at the line where the
			// signature was found.
			if (file == value.file) {
				startParsing = true;
			}
			if (!startParsing) continue;
			
			if (file == value.file) {
				abort = printFile(file, value, value.lineNumber);
			} else {
				abort = printFile(file, value, 0L);
			}
			if (abort) break;
		}
	}

	private boolean printFile(File file, SignatureValue value, long startLine) {
		boolean abort = false;
		long lineNumber = 0L;
		ArrayList<String>[] wanted = new ArrayList[1];
		Date[] current = new Date[1];
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				// lineNumber counts from 0, like the value stored by scanSignature, so the accept
				// line itself is included.
				if (lineNumber >= startLine) {
					int r = isWanted(line, value.timestampTid, wanted, current);
					if (r >= 1) {
						System.out.println(line);
					} else if (r == -1) {
						abort = true;
						break;
					}
				}	
				lineNumber++;
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return abort;
	}
	/**
	 * Returns the 1-based position in wanted[0] of the entry the line starts with. It returns 0
	 * when the line matches none, and -1 when the line has a timestamp later than current[0] and
	 * no entry in timestampTid is later. wanted[0] and current[0] are one-slot holders owned by
	 * the caller, so the group of entries and its timestamp persist between calls.
	 */
	private int isWanted(String line, Set<String> timestampTid, ArrayList<String>[] wanted, Date[] current) {
		// On the first call the group is every leading entry whose timestamp equals the first
		// parseable one in iteration order. The loop stops at the first different timestamp, so
		// equal timestamps must sit next to each other in the set.
		if (wanted[0] == null) {
			Iterator<String> iterator = timestampTid.iterator();
			String tstid;
			Date firstTimeStamp = null;
			Date tstidTimeStamp;
			while (iterator.hasNext()) {
				tstid = iterator.next();
				tstidTimeStamp = null;
				try {
					tstidTimeStamp = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (tstidTimeStamp != null) { 
					if (firstTimeStamp == null) {
						wanted[0] = new ArrayList();
						wanted[0].add(tstid);
						firstTimeStamp = tstidTimeStamp;
						
						current[0] = firstTimeStamp;
						continue;
					} else if (firstTimeStamp.equals(tstidTimeStamp)) {
						wanted[0].add(tstid);
						continue;
					} else {
						break;
					}
				}
			}
		}
		
		int count = 1;
		Iterator iterator = wanted[0].iterator();
		String wantedTid;
		while (iterator.hasNext()) {
			wantedTid = (String) iterator.next();
			if (line.startsWith(wantedTid)) {
				return count;
			}
			count++;
		}
		Date lineTimeStamp = null;
		try {
			// DateFormat.parse(String) reads only from the start of the text and ignores what
			// follows. Only lines that begin with a bracketed timestamp can therefore move the
			// group forward.
			lineTimeStamp = timeStampFormat.parse(line);
		} catch (ParseException e) {
		}
		if (lineTimeStamp != null && lineTimeStamp.after(current[0])) {
			// Moves to the first run of entries, in iteration order, whose timestamps are after
			// current[0]. The new group replaces the old one before the line is tested against it.
			Iterator<String> iterator2 = timestampTid.iterator();
			String tstid;
			Date firstTimeStamp = null;
			Date tstidTimeStamp;
			while (iterator2.hasNext()) {
				tstid = iterator2.next();
				tstidTimeStamp = null;
				try {
					tstidTimeStamp = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (tstidTimeStamp != null) { 
					if (tstidTimeStamp.after(current[0])) {
						if (firstTimeStamp == null) {
							wanted[0].clear();
							wanted[0].add(tstid);
							firstTimeStamp = tstidTimeStamp;
							continue;
						} else if (firstTimeStamp.equals(tstidTimeStamp)) {
							wanted[0].add(tstid);
							continue;
						} else {
							break;
						}
					}
				}
			}
			
			if (firstTimeStamp != null) {
				current[0] = firstTimeStamp;
				count = 1;
				Iterator iterator3 = wanted[0].iterator();
				String wantedTid2;
				while (iterator3.hasNext()) {
					wantedTid2 = (String) iterator3.next();
					if (line.startsWith(wantedTid2)) {
						return count;
					}
					count++;
				}
			} else {
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * Returns true only when an InterruptedIOException ends the read, and false otherwise, even
	 * after other I/O errors. dialog and tspidSignatureMap may be null.
	 */
	private boolean scanSignature(File file, Hashtable<String, SignatureValue> signatureMap, FileProgressDialog dialog, Hashtable<String, String> tspidSignatureMap) {
		Date d = null;
		long timestamp = 0L;
		String sigAccepted = " NBAcceptChann 1   SocketChannel accepted, local: /";
		long lineNumber = 0L;
		CounterFilterInputStream pmis = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			pmis = new CounterFilterInputStream(fis);
			if (dialog != null) {
				dialog.setCurrentTaskMaximum(pmis.getStreamSize());
			}
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				if (dialog != null) {
					dialog.setCurrentTaskValue(pmis.getTotalBytesRead());
				}
				// The accept line registers its signature before the lookup below, so the same
				// line can also add its own timestamp-tid to the new entry. A later accept with
				// the same signature replaces the earlier entry.
				if (line.contains(sigAccepted)) {
					String signature = parseSignature(line);
					if (signature != null) {
						try {
							d = timeStampFormat.parse(line);
						} catch (Exception e) {
						}
						if (d != null) timestamp = d.getTime();
						populateSignatureTable(signature, file, lineNumber, signatureMap, timestamp);
					}
				}
				
				SignatureValue value;
				if (!signatureMap.isEmpty()) {
					value = getSignatureValue(line, signatureMap);
					if (value != null) {
						String ttid = getTimestampTid(line);
						if (ttid != null) {
							if (value.timestampTid == null) {
								value.timestampTid = new TreeSet<String>();
							}
							value.timestampTid.add(ttid);
							
							if (tspidSignatureMap != null) {
								tspidSignatureMap.put(ttid, value.signature);
							}
						}
					}
				}
				lineNumber++;
			}
			br.close();
			isr.close();
			pmis.close();
			fis.close();
		} catch (InterruptedIOException e) {
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The task is marked complete even when an I/O error stopped reading early.
		if (pmis != null && dialog != null) {
			dialog.setCurrentTaskCompleted(pmis.getStreamSize());
		}
		return false;
	}

	/**
	 * Returns the line up to and including the token after "] ". With ']' at index 24 and an
	 * 8-character token, the result is characters 0 to 33, 34 in all. Returns null when no ']'
	 * follows index 0 or no space follows the token.
	 */
	public static String getTimestampTid(String line) {
		int closeBracket = line.indexOf(']');
		if (closeBracket > 0) {
			String sub = line.substring(closeBracket + 2);
			if (sub != null) {
				int space = sub.indexOf(' ');
				if (space > 0) {
					return line.substring(0, closeBracket + space + 2);
				}
			}
		}
		return null;
	}

	/**
	 * Builds the key in the same "local,remote" form as parseSignature, from the text after each
	 * '/' up to the next space. LOCAL_LENGTH is 8 and REMOTE_LENGTH is 9.
	 */
	private SignatureValue getSignatureValue(String line, Hashtable<String, SignatureValue> signatureMap) {
		int localIdx = line.indexOf(" local: ");
		if (localIdx > 0) {
			int remoteIdx = line.indexOf(" remote: ");
			if (remoteIdx > localIdx) {
				String local = retrieveSignature(line.substring(localIdx + LOCAL_LENGTH, remoteIdx));
				if (local != null) {
					String remote = retrieveSignature(line.substring(remoteIdx + REMOTE_LENGTH));
					if (remote != null) return (SignatureValue) signatureMap.get(local + "," + remote);
				}
			}
		}
		return null;
	}
	/**
	 * For "/host:port rest" this returns "host:port". Without a space after the slash it takes the
	 * rest of the string, and without a slash it returns null.
	 */
	private String retrieveSignature(String string) {
		int slash = string.indexOf('/');
		if (slash >= 0) {
			int space = string.indexOf(' ');
			if (space > slash) {
				return string.substring(slash + 1, space);
				
			} else {
				return string.substring(slash + 1);
			}
		}
		return null;
	}
	
	Set<String> exceptionTimestampTid = new TreeSet<String>();
	
	public static final String lineSeparator = System.getProperty("line.separator");
	static final int LOCAL_LENGTH = " local: ".length();
	static final int REMOTE_LENGTH = " remote: ".length();
	/**
	 * Milliseconds follow a colon and z is the zone name. SimpleDateFormat keeps mutable state, so
	 * this shared instance must not be used by several threads at once.
	 */
	static final DateFormat timeStampFormat = new SimpleDateFormat("[M/d/yy HH:mm:ss:SSS z]");
	private void populateSignatureTable(String signature, File file, long lineNumber, Hashtable<String, SignatureValue> signatureMap, long timestamp) {
		signatureMap.put(signature, new SignatureValue(file, lineNumber, signature, timestamp));
	}

	/**
	 * For "... local: /A remote: /B" this returns "A,B", with the remote part running to the end
	 * of the line. l > 0 means the marker cannot start the line.
	 */
	private String parseSignature(String line) {
		String sigLocal = "local: /";
		int lengthSigLocal = sigLocal.length();
		String sigRemote = " remote: /";
		int lengthSigRemote = sigRemote.length();
		int l = line.indexOf(sigLocal);
		if (l > 0) {
			int r = line.indexOf(sigRemote);
			if (r > 0) {
				String local = line.substring(l+lengthSigLocal, r);
				String remote = line.substring(r+lengthSigRemote);
				return local+","+remote;
			}
		}
		return null;
	}

	/**
	 * Returns the timestamp of the first line that begins with one, or null after reading the
	 * whole file or on an I/O error.
	 */
	private Date readTimeStamp(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			ProgressMonitorInputStream pmis = new ProgressMonitorInputStream(null, "Parsing timestamp in " + file.getName(), fis);
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			Date timeStamp;
			while ((line = br.readLine()) != null) {
				timeStamp = null;
				try {
					timeStamp = timeStampFormat.parse(line);
				} catch (ParseException e) {
				}
				if (timeStamp != null) {
					br.close();
					return timeStamp;
				}
			}
			br.close();
			isr.close();
			pmis.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	private JSplitPane splitPaneMain;
	private JScrollPane scrollPaneConnection;
	private JTable tableConnection;
	private JScrollPane scrollPaneEntry;
	private JTable tableEntry;
	private JSplitPane splitPaneFileConnection;
	/**
	 * This method initializes fileTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getFileTable() {
		if (fileTable == null) {
			fileTable = new JTable(new TraceSetTableModel());
			fileTable.setAutoCreateRowSorter(true);
			fileTable.setDragEnabled(true);
			
			int columnCount = fileTable.getColumnCount();
			TableColumn column = null;
			for (int i = 0; i < columnCount; i++) {
				column = fileTable.getColumnModel().getColumn(i);
				if (i == 0) {
					column.setPreferredWidth(50);
				} else if (i == 1) {
					column.setPreferredWidth(10);
				}
			}
			
			fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) return;
					// Rows can be sorted, so the selected view row must be converted before
					// indexing the model.
					int viewRow = fileTable.getSelectedRow();
					if (viewRow >= 0) {
						int modelRow = fileTable.convertRowIndexToModel(viewRow);
						
						TraceSetTableModel traceModel = (TraceSetTableModel) fileTable.getModel();
						
						getTableConnection().setModel(new ConnectionTableModel(traceModel.getFileList(modelRow), traceModel.getSignature(modelRow), traceModel.taskLengthList.get(modelRow)));
					}
				}
			});
		}
		return fileTable;
	}
	
	
	/**
	 * This method initializes splitPaneFileConnection	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplitPaneFileConnection() {
		if (splitPaneFileConnection == null) {
			splitPaneFileConnection = new JSplitPane();
			splitPaneFileConnection.setDividerLocation(100);
			splitPaneFileConnection.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitPaneFileConnection.setOneTouchExpandable(true);
			JScrollPane traceScrollPane = new JScrollPane();
			splitPaneFileConnection.setLeftComponent(traceScrollPane);
			traceScrollPane.setViewportView(getFileTable());
			splitPaneFileConnection.setRightComponent(getScrollPaneConnection());
		}
		return splitPaneFileConnection;
	}
	/**
	 * This method initializes splitPaneMain	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplitPaneMain() {
		if (splitPaneMain == null) {
			splitPaneMain = new JSplitPane();
			splitPaneMain.setOneTouchExpandable(true);
			splitPaneMain.setLeftComponent(getSplitPaneFileConnection());
			splitPaneMain.setRightComponent(getScrollPaneEntry());
		}
		return splitPaneMain;
	}
	/**
	 * This method initializes scrollPaneConnection	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPaneConnection() {
		if (scrollPaneConnection == null) {
			scrollPaneConnection = new JScrollPane();
			scrollPaneConnection.setViewportView(getTableConnection());
		}
		return scrollPaneConnection;
	}
	/**
	 * This method initializes tableConnection	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTableConnection() {
		if (tableConnection == null) {
			tableConnection = new JTable();
			tableConnection.setDragEnabled(true);
			tableConnection.setAutoCreateRowSorter(true);
			tableConnection.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) return;
					int viewRow = tableConnection.getSelectedRow();
					if (viewRow >= 0) {
						final int modelRow = tableConnection.convertRowIndexToModel(viewRow);
						
						final ConnectionTableModel traceModel = (ConnectionTableModel) tableConnection.getModel();
						SwingWorker worker = new SwingWorker<Void, Void>() {
							@Override
							protected Void doInBackground() throws Exception {
								getTableEntry().setModel(new EntryTableModel(getJFrame(), traceModel.sortedFileSet, traceModel.getSignature(modelRow), traceModel.taskLength));
								return null;
							}
						};
						worker.execute();
					}
				}
			});
		}
		return tableConnection;
	}
	/**
	 * This method initializes scrollPaneEntry	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPaneEntry() {
		if (scrollPaneEntry == null) {
			scrollPaneEntry = new JScrollPane();
			scrollPaneEntry.setViewportView(getTableEntry());
		}
		return scrollPaneEntry;
	}
	/**
	 * This method initializes tableEntry	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTableEntry() {
		if (tableEntry == null) {
			tableEntry = new JTable();
			tableEntry.setDragEnabled(true);
			tableEntry.setTransferHandler(new EntryTransferHandler());
			tableEntry.setAutoCreateRowSorter(true);
		    tableEntry.setDefaultRenderer(Object.class, new ErrorTableCellRender());
		}
		return tableEntry;
	}
	
	class EntryTransferHandler extends TransferHandler {
		protected Transferable createTransferable(JComponent c) {
		     JTable t = (JTable) c;
		     EntryTableModel model = (EntryTableModel) t.getModel();
		     int[] selected = t.getSelectedRows();
		     if (selected != null) {
		    	 StringBuffer sb = new StringBuffer();
			     for (int i = 0; i < selected.length; i++) {
			    	 // Each selected row becomes one line made of the original timestamp text,
			    	 // then columns 1 and 2, separated by spaces.
			    	 sb.append(model.timestampString.get(selected[i])).append(' ');
			    	 sb.append(model.getValueAt(selected[i], 1)).append(' ');
			    	 sb.append(model.getValueAt(selected[i], 2)).append(NEWLINE);
			     }
			     return new StringSelection(sb.toString());
		     }
		     return null;
		}
		public int getSourceActions(JComponent c) {
		     // Copy only, so dragging rows out never removes them from the table.
		     return COPY;
		}
	}

	class ErrorTableCellRender extends DefaultTableCellRenderer {
	    public Component getTableCellRendererComponent(JTable table,
	                                                   Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    	// The whole row is coloured by its column 2 text. The background is set on every call
	    	// because the renderer component is reused for every cell.
	    	if (column != 2) {
	    		String trace = (String) table.getValueAt(row, 2);
	    		if (trace.contains("Exception") || trace.contains("exception")) {
	                setBackground(Color.YELLOW);
	    		} else {
	                setBackground(Color.WHITE);
	    		}
	    	} else {
	    		if (value instanceof String) {
		    		if (((String) value).contains("Exception") || ((String) value).contains("exception")) {
		                setBackground(Color.YELLOW);
		    		} else {
		                setBackground(Color.WHITE);
		    		}
	    		} else {
	    			setBackground(Color.WHITE);
	    		}
	    	}
			// Dates are shown as the timestamp text kept by the model, not as Date.toString.
			if (value instanceof Date) {
				value = ((EntryTableModel) table.getModel()).timestampString.get(row);
			}
	    	return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}
}
