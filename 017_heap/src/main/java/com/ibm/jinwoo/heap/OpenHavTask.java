/*
 * Opens a HeapAnalyzer archive, shows its dump information in a new frame, then builds in-memory
 * cache arrays from the archive and hands them to a HeapInfo. go resets the progress state and
 * starts a ThreadHandler whose construct builds an ActualTask, and that constructor does all the
 * work. It opens the file, shows the frame, and calls loadEverything, which allocates the arrays
 * and runs loadFile's ordered Hav stages. Finally it remaps bookmarks and suspects from archive
 * locations to cached addresses. current, done and statMessage are written here and exposed
 * through getCurrent, isDone and getMessage.
 */
package com.ibm.jinwoo.heap;

import java.beans.PropertyVetoException;
import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/*
 *The purpose of this class is to provide a separate thread
 *for opening IBM own HeapAnalyzer Archive format
 *
 */
public class OpenHavTask {
	Hav hav = null;
	/*
	 * Length of the task
	 */
	private int lengthOfTask;

	/**
	 * Count of elements read; go and loadFile reset it to 0, and setCurrent updates it. It is
	 * measured against lengthOfTask.
	 */
	private int current = 0;

	private int overall = 0;

	/**
	 * Set true when the archive cannot be opened or when caching completes; if caching fails it
	 * stays false.
	 */
	private boolean done = false; //true if task is completed

	/*
	 * canceled status
	 */
	private boolean canceled = false;//true if canceled

	private String statMessage; //status between stages

	// create format to print number with comma
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public HeapAnalyzer ha = null;

	public File file = null;

	private FileProcessDialog jp = null;

	private HeapInfo hi = null;

	public OpenHavTask(HeapAnalyzer ha, File file, FileProcessDialog jp,
			HeapInfo hi) {
		this.file = file;
		this.ha = ha;
		this.jp = jp;
		this.hi = hi;
		// Fixed at 100, the same value the progress bar is set to once the archive has opened.
		lengthOfTask = 100;

	}

	/*
	 * @Returns current stage 
	 */
	public int getCurrent() {
		return current;
	}

	//Return this's lengthoftask
	public int getLengthOfTask() {
		return lengthOfTask;
	}

	/*
	 * Get status in between stages
	 * @Return statMessage
	 */
	public String getMessage() {
		return statMessage;
	}

	public int getOverall() {
		return overall;
	}

	/*
	 * Start running the thread
	 */
	public void go() {
		final ThreadHandler worker = new ThreadHandler() {
			public Object construct() {
				// Progress state is reset before the task is built, so values from an earlier run
				// are not reported.
				current = 0;
				done = false;
				canceled = false;
				statMessage = null;
				return new ActualTask();
			}
		};
		worker.start();
	}

	//Returns "done" as boolean
	public boolean isDone() {
		return done;
	}

	//stop the thread
	public void stop() {
		canceled = true;
		statMessage = null;
	}

	/*
	 * This class is the actual body of method
	 */
	class ActualTask {
		ActualTask() {

			jp.setTitle("Load IBM HeapAnalyzer Archive format");

			jp.setMessageText("Please wait while " + file.getName()
					+ " is being loaded");
			/*
			 * Open actual file*/
			try {
				// A fresh HeapInfo replaces the one passed to the constructor. File type 7 is set
				// at open, and a successful cache switches it to 0.
				hi = new HeapInfo();
				hi.setFileType(7);
				hi.setLeakMenuReady(false);
				hav = new Hav(hi);
				hi.setHav(hav);

				hav.open(file);

			} catch (Exception e1) {

				// On any open failure the progress dialog is closed, done is set, and the method
				// returns before a frame is created.
				jp.dispose();
				ha.handleException(e1);
				done = true;
				JOptionPane.showMessageDialog(ha, "Cannot understand file :"
						+ file.getAbsoluteFile(), "File Format Error",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			jp.setMessageText(file.getName() + " was loaded succesfully");

			jp.setIndeterminate(false);

			jp.setJProgressBar1Value(100);
			jp.setOkButtonVisible(true);

			// The frame shows the dump information as soon as the archive opens; the caching below
			// runs afterwards on this same thread.
			HeapFrame internalFrame = new HeapFrame(file.getName(), hi);
			(internalFrame).fileName = file.getName();
			hi.setFile(file);

			JTextArea text = new JTextArea();
			text.setDragEnabled(true);
			text.setEditable(false);
			text.append("Heap dump file name : " + file.getAbsoluteFile()
					+ "\n");

			text.append(hi.getDumpInfo() + "\n");

			internalFrame.JScrollPaneSetViewportView(text);
			ha.getJDesktopPane1().add(internalFrame);
			ha.getJDesktopPane1().getDesktopManager().activateFrame(
					internalFrame);
			try {
				internalFrame.setSelected(true);
			} catch (PropertyVetoException exc1) {
				exc1.printStackTrace();
			}

			// Recorded while the cache is built and remapped, and set back to null on both normal
			// exits below.
			hi.backgroundThread = Thread.currentThread();

			// Caching runs at minimum priority, so other threads take precedence.
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

			long[][] addressIndex = null;

			boolean failed = false;
			try {
				// Row 0 receives archive locations and row 1 their cached addresses, one column
				// per entry. The binary searches below rely on row 0 being in ascending order. If
				// allocation fails, caching is skipped.
				addressIndex = new long[2][hi.getTotalLength()];
			} catch (OutOfMemoryError t) {
				failed = true;
				System.out.println("OOME from pointer");
			}

			if (failed != true) {
				if (loadEverything(hi, addressIndex)) {
					// The cached arrays are read like a parsed dump's, which also has parent lists.
					hi.reorg();
					hi.setLoadCompleted();
					done = true;
					ha.getProgressBar().setToolTipText(
							"Caching completed : " + file.getName());
					System.out.println("Cache completed");
					// Clears the archive file type 7 that was set when the file was opened.
					hi.setFileType(0);
				} else {
					addressIndex = null;
					System.out.println("Cache failed");
				}
			} else {
				addressIndex = null;
				System.out.println("Cache failed");
			}

			hi.setLoading(false);
			// remap bookmarks and suspects of waiting frames from archive locations to cached addresses
			if (hi != null) {
				// Remapping needs the location-to-address table and at least one frame waiting in
				// notifyList; without both, nothing is remapped, suspects included.
				if (addressIndex == null
						|| hi.getHav().notifyList.size() == 0) {
					hi.backgroundThread = null;
					return; //nothing to do, so just return
				}

				Iterator iterator = hi.getHav().notifyList.iterator();
				while (iterator.hasNext()) {
					HeapFrame heapFrame = (HeapFrame) iterator.next();
					long newpointerAddress = 0;
					String key = null;
					int index = -1; // old index
					long oldAddress = 0;
					// A leak bookmark stores an archive location. When that location is found in
					// row 0, it is replaced by the cached address at the same position: for
					// example, a location found at position 7 becomes addressIndex[1][7]. Keys
					// that are not found keep their old value.
					synchronized (heapFrame.leakBookMark) {
						Iterator lIterator = (heapFrame.leakBookMark.keySet())
								.iterator();

						while (lIterator.hasNext()) {
							key = (String) lIterator.next();
							Long lng = (Long) heapFrame.leakBookMark.get(key);
							if (lng != null) {
								oldAddress = lng.longValue();
								index = Arrays.binarySearch(addressIndex[0],
										oldAddress);
								if (index >= 0) {
									newpointerAddress = addressIndex[1][index];

									heapFrame.leakBookMark.put(key, new Long(
											newpointerAddress));
								}
							}
						}
					}

					// Bookmarks belong to hi rather than to the frame, so this pass repeats for
					// every waiting frame. setHav(false) below makes later passes skip nodes that
					// were already remapped.
					synchronized (hi.bookMark) {
						Iterator bIterator = (hi.bookMark.keySet()).iterator();
						while (bIterator.hasNext()) {
							key = (String) bIterator.next();
							Node obj = (Node) hi.bookMark.get(key); //node is old address, index is old index number
							if (obj != null && obj.isHav()) {
								synchronized (obj) {
									index = Arrays.binarySearch(addressIndex[0],
											obj.getLocation());

									System.out
											.println("Bookmark addValue index is "
													+ index
													+ " location is "
													+ obj.getLocation());
									if (index >= 0) {

										// Two lookups are made: the location is mapped to its
										// cached address, then that address to its position in
										// hi's sorted address array, which becomes the node's
										// index. For 32-bit dumps the int array is searched with
										// the address cut to int.
										newpointerAddress = -1;
										if (hi.getAddressLong() == null) {
											newpointerAddress = Arrays.binarySearch(
													hi.getAddress(),
													(int) addressIndex[1][index]);
										} else {
											newpointerAddress = Arrays.binarySearch(
													hi.getAddressLong(),
													addressIndex[1][index]);
										}
										if (newpointerAddress >= 0) {
											obj.setIndex((int) newpointerAddress); //new node
											obj.setHav(false);
											hi.bookMark.put(key, obj);

											System.out
													.println("location="
															+ obj.getLocation()
															+ " index="
															+ newpointerAddress
															+ " address="
															+ addressIndex[1][index]);
										}
									}
								}
							}
						}

					}

				}//while end

					// Suspects are remapped once, after all frames. Each location that is found
					// becomes its cached address plus the base address; for example, cached 0x200
					// with base 0x10000 gives 0x10200. Entries that are not found stay as they
					// are.
					synchronized (hi.suspectList) {

						for (int j = 0; j < hi.suspectList.length; j++) {

							int index = Arrays.binarySearch(addressIndex[0],
									hi.suspectList[j]);

							System.out.println("suspect"
									+ hi.suspectList[j] + " index is " + index);

							if (index >= 0) {

								hi.suspectList[j] = addressIndex[1][index]
										+ hi.getBaseAddress();
								System.out.println("suspect"
										+ hi.suspectList[j]);

							}

						}

					}

				if ((hi != null) && (hi.getHav() != null)) {
					// Clearing the list keeps the frames from being remapped a second time.
					hi.getHav().notifyList = null;
				}
			}
			if (hi != null) {
				hi.backgroundThread = null;
			}

		}
	}// ActualTask ends

	/**
	 * Sizes each cache array from the archive's entry and name-table counts, choosing long or int
	 * address rows as the archive reports. For long addresses address64 is set, so tables print
	 * 64-bit hex. Returns true only if loadFile completes; an OutOfMemoryError or any other
	 * Throwable gives false.
	 */
	boolean loadEverything(HeapInfo hi, long[][] addressIndex) {

		int[][] addressArray2D = null;
		long[][] addressLongArray2D = null;
		long[] addresses = null;
		long[] total = null;
		int[] size = null;
		String[] nameTable = null;
		int[] nameLength = null;
		int[] parent = null;
		int[] nameKey = null;
		int[][] child = null;
		int[] sortedAddress = null;
		int[] sortedTotal = null;

		int num = hi.getHav().getNumberOfEntries();

		try {
			if (hi.getHav().isLongAddress()) {
				addressLongArray2D = new long[2][num];
				hi.setAddress64(true);
			} else {
				addressArray2D = new int[2][num];
			}

			total = new long[num];

			size = new int[num];

			nameTable = new String[hi.getHav().getNameTableLength()];

			nameLength = new int[nameTable.length];

			parent = new int[num];

			nameKey = new int[num];

			child = new int[num][];

			int[] rootChildren = new int[hi.getHav().getRootChildrenLength()];

			loadFile(nameTable, nameLength, addressArray2D, addressLongArray2D,
					size, total, parent, nameKey, child, addressIndex,
					rootChildren);

		} catch (OutOfMemoryError t) {
			System.out.println("Could not create cache due to Java heap limitation. Processing will be slow without cache.");
			addresses = null;
			total = null;
			size = null;
			nameTable = null;
			nameLength = null;
			parent = null;
			nameKey = null;
			child = null;
			sortedAddress = null;
			sortedTotal = null;
			addressIndex = null;
			addressArray2D = null;
			addressLongArray2D = null;
			addresses = null;
			return false;
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
		return true;
	}

	/*
	 * Loads the archive entries into the cache arrays and hands them
	 * to the heap information.
	 */
	void loadFile(String[] nameTable, int[] nameLength, int[][] addressArray2D,
			long[][] addressLongArray2D, int[] size, long[] total, int[] parent,
			int[] nameKey, int[][] child, long[][] addressIndex,
			int[] rootChildLength) throws Throwable {

		// Marks the load as running; ActualTask calls setLoading(false) after both the success and
		// the failure path.
		hi.setLoading();

		current = 0; //no of element read
		done = false;
		ha.havtimer.start();

		ha.getProgressBar().setToolTipText("Caching " + file.getName());

		// The stages run in this order, each given this task: names first, then entries (which
		// also fill addressIndex), then sorting, and then the child-to-parent conversion.
		hi.getHav().loadName(this, nameTable, nameLength);

		hi.getHav().loadEntries(this, nameTable, nameLength, addressArray2D,
				addressLongArray2D, size, total, parent, nameKey, child,
				addressIndex);

		hi.getHav().sortEntries(this, nameTable, addressArray2D,
				addressLongArray2D, size, total, parent, nameKey, child,
				rootChildLength, addressIndex);

		// also change child[][] to parent[][]
		// using addressIndex as an indicator (whether index is index or address)
		hi.getHav().convertChildrenParent(this, child, parent, addressIndex,
				addressArray2D, addressLongArray2D);

		// Only row 0, the sorted addresses, is published to hi; row 1 is released.
		if (addressLongArray2D != null) {
			hi.setAddressLong(addressLongArray2D[0]); //sorted
			addressLongArray2D[1] = null;
		} else {
			hi.setAddress(addressArray2D[0]);
			addressArray2D[1] = null;
		}

		hi.setSize(size);
		hi.setTotal(total);
		hi.setParent(parent);
		hi.setChild(child);
		hi.setNameKey(nameKey);
		hi.setNameTable(nameTable);
		// One byte per entry, with size.length serving as the entry count.
		hi.setBits(new byte[size.length]);
		hi.setRootChildren(rootChildLength);

	}

	/*
	 * set current's value
	 * @param current stage
	 */
	public void setCurrent(int current) {
		this.current = current;
	}
}
