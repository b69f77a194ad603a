/*
 * Searches a heap reference tree for a leak suspect by following each object's biggest child
 * downward, then selects the object it finds in the tree view. go() resets the shared progress
 * state and has a ThreadHandler build an ActualTask. Its constructor calls returnLeakSuspect,
 * shows a dialog when nothing is found, and otherwise either re-roots the model at a capped
 * ancestor or builds the full path with returnTreePath before scrolling to it. When hi.isHav() is
 * true, nodes are addressed by location through hi.getHav(); otherwise they are addressed by int
 * index through hi.getParent() and the hi totals. The remaining public methods walk the same
 * biggest-child chain looking for a ratio drop, a drop of a given size, or the largest drop, and
 * three of them advance the static progress counter current.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Locate a leak suspect
 */
public class LeakTask {
	//To inform progress monitors of progress
	private int lengthOfTask;
	/**
	 * Static, so every LeakTask shares one progress count; go(), ActualTask and isThereLeakSuspect
	 * reset it to zero, and isThereLeakSuspect, returnOneDrop and returnBigDrop add one per level
	 * descended.
	 */
	private static int current = 0;
	private int overall = 0; 
	
	
	private boolean done = false;
	private boolean canceled = false;
	private String statMessage;
	private HeapInfo hi; 
	
	/**
	 * Shared formatter for the counts and byte totals shown in the leak suspect dialogs.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public HeapAnalyzer ha = null;
	public File file = null;

	private JDialogProgress jp = null;
	HeapInfo heapinfo;
	Node node;
	/**
	 * Set by returnBigDrop: the lowered margin when the start node's total did not exceed the
	 * requested margin, or -1 when the margin was used as given.
	 */
	int adjustedThreshold = -1;
	TreePath tpath;
	private HeapTree ht;
	/**
	 * Written by the two returnBiggestDrop overloads that return a long: the parent at which the
	 * largest drop was found.
	 */
	private Node  newNode;
	/**
	 * Set by returnOneDrop together with nextNode: the matched path extended by one level to the
	 * biggest child below the drop.
	 */
	private TreePath nextPath;
	private Node nextNode;

	/**
	 * Only stores the tree, analyzer, heap data and start node; nothing is searched until go() is
	 * called, and lengthOfTask is fixed at 1000 as the progress maximum.
	 */
	public LeakTask(HeapTree ht, HeapAnalyzer ha, HeapInfo hi, Node node, TreePath tpath) {
		this.ht = ht;
		this.ha = ha;
		this.hi = hi;
		this.node = node;
		this.tpath = tpath;
		lengthOfTask = 1000;
	}
	
	/**
	 * Returns the static count, so it reflects whichever task last moved it.
	 */
	public int getCurrent() {
		return current;
	}

	public int getLengthOfTask() {
		return lengthOfTask;
	}

    public String getMessage() {
        return statMessage;
    }
    
	public int getOverall() {
		return overall;
	}


	/**
	 * The flags and message are cleared before the ActualTask is built, so progress readers never
	 * see the previous run's state.
	 */
	public void go() {
		new ThreadHandler() {
			public Object construct() {
				current = 0;
				done = false;
				canceled = false;
				statMessage = null;
				return new ActualTask();
			}
		}.start();
	}

	/**
	 * Called to find the leak suspect
	 */
	class ActualTask {
		/**
		 * The whole search and view update run inside this constructor; returnLeakSuspect yields
		 * -2 when there is no suspect, otherwise the location or index to show.
		 */
		ActualTask() {
			current = 0;
			
			
			ha.dp.setProgressText("   Traversing trees...");
			ha.dp.setTitle("Searching for a leak suspect");
			long index = returnLeakSuspect(node);
			done = true;
			
			if (index == -2) {
				ha.dp.hide();
				JOptionPane.showMessageDialog(ha, "Cannot locate any leak suspect", "Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (returnTreeDepth(index) > HeapAnalyzer.MAX_VIEW_SIZE) {
				// Reached when the suspect lies more than MAX_VIEW_SIZE levels below the top:
				// instead of expanding from the root, the model is re-rooted at an ancestor, and
				// the menu items that widen the view are enabled.
				ht.moreParentsMenuItem.setEnabled(true);
				ht.showFromRootsMenuItem.setEnabled(true);
				
				Vector v = new Vector();
				int cntr = 0;
				Node subNode = null;
				long currentTime = System.currentTimeMillis();
				long ii = 0;
				// Collects the suspect and up to MAX_VIEW_SIZE + 1 of its ancestors, since cntr
				// runs from 0 through MAX_VIEW_SIZE inclusive; the next ancestor above them
				// becomes subNode, the new model root. With MAX_VIEW_SIZE at 10 and a depth of 50,
				// eleven ancestors are added and the twelfth becomes subNode.
				if (hi.isHav()) {
					v.add(0, new Node(true, index));
					
					do {
						if ((ii = hi.getHav().getParent(index)) < 0) break;
						if (cntr <= HeapAnalyzer.MAX_VIEW_SIZE) {
							v.add(0, new Node(true, ii));
							index = ii;
							cntr++;
						} else {
							subNode = new Node(true, ii, (int)HeapAnalyzer.MAX_SUBTREE);
							break;
						}
					} while (true);
					
					// Covers a chain whose parents run out (negative ii) once the cap is reached,
					// so subNode is built from that negative value.
					if (subNode == null)
						subNode = new Node(true, ii, (int)HeapAnalyzer.MAX_SUBTREE);
				} else {
					// Same collection by int index through the parent array; here index stops at
					// the topmost collected ancestor, so subNode is built from that ancestor's
					// parent.
					v.add(0, new Node((int)index));
					
					do {
						if (hi.getParent()[(int)index] < 0) break;
						if (cntr <= HeapAnalyzer.MAX_VIEW_SIZE) {
							v.add(0, new Node(hi.getParent()[(int)index]));
							index = hi.getParent()[(int)index];
							cntr++;
						} else { break; }
					} while (true);
					
					subNode = new Node(hi.getParent()[(int)index], (int)HeapAnalyzer.MAX_SUBTREE);
				}
				
				// subNode heads the path so that the path starts at the same node as the model
				// root set below.
				v.add(0, subNode);
				Object [] objarray = v.toArray();
				Node [] na = new Node[objarray.length];			

				for (int k=0; k<objarray.length; k++) {
					na[k] = (Node)objarray[k];
				}
				
				TreePath tpath = new TreePath(na);
				if (tpath == null) return;
				
				// Swapping rootPerson and firing the structure change makes the view reload from
				// subNode; the path is scrolled to and selected only after this reload.
				Node oldNode = ((HeapModel)ht.getModel()).rootPerson;
				((HeapModel)ht.getModel()).rootPerson = subNode;
				((HeapModel)ht.getModel()).fireTreeStructureChanged(oldNode);
				
				currentTime = System.currentTimeMillis();
				ht.scrollPathToVisible(tpath);
				ht.setSelectionPath(tpath);
				ha.dp.hide();
			} else {
				// The depth fits the view, so the full tree is shown and the widening menu items
				// are disabled.
				ht.moreParentsMenuItem.setEnabled(false);
				ht.showFromRootsMenuItem.setEnabled(false);
				
				// A root index other than -1 means an earlier run left a re-rooted subtree; it is
				// replaced with a -1 root, because returnTreePath starts its path from the first
				// node of the view's top row.
				if ( ((HeapModel)ht.getModel()).rootPerson.getIndex() != -1) {
					Node newRootPerson = new Node(-1, (int)HeapAnalyzer.MAX_SUBTREE);
					Node oldNode = ((HeapModel)ht.getModel()).rootPerson;
					((HeapModel)ht.getModel()).rootPerson = newRootPerson;
					((HeapModel)ht.getModel()).fireTreeStructureChanged(oldNode);
				}
				
				TreePath tpath = returnTreePath(index);
				if (tpath == null) return;
				
				ht.scrollPathToVisible(tpath);
				ht.setSelectionPath(tpath);
				ha.dp.hide();
			}
		}
	}
	
	
	/**
	 * Descends from node along the biggest real child and returns one of three results. The first
	 * is the first child whose total falls sharply below its parent's. The second is the top of a
	 * run of same-class objects whose total shrinks sharply over the run. The third is -2 when
	 * neither is met. A sharp fall needs child/parent <= RATIO and parent minus child >
	 * MIN_DROP_LIMIT. For example, a child holding 100,000 of its parent's 1,000,000 bytes gives a
	 * ratio of 0.1 and a difference of 900,000.
	 */
	public long returnLeakSuspect(Node node) {
		int count = 0;
		boolean firstTime = true;
		long leakingIndex = -1;
		long lastIndex = -1;
		HeapModel hm = ((HeapModel)ht.getModel());
		long maxindex = 0;
		long currentTime = System.currentTimeMillis();  
		
		long biggestChild = -1;
		
		// HAV data: nodes are addressed by location, and the biggest child comes back as a
		// HeapCache carrying its total, location and name address.
		if (node.isHav()) {
			Node n = new Node(true, node.getLocation());
			maxindex = n.getLocation();
			long maxTotal = hi.getHav().getTotal(maxindex);
			long nameAddress = hi.getHav().getNameAddress(maxindex); 
			HeapCache biggerChild = null;

			// maxindex, maxTotal and nameAddress follow n down the tree, so every child is measured
			// against its own parent's total, and runs are matched against the parent's class name.
			do {
				if ( (biggerChild = hm.getBiggestRealChildHavObjectFirstChild(n)) == null) break;
				
				// A maxindex of -1 stands for the top of the tree, which has no total to compare,
				// so it passes through without a ratio check or run tracking; otherwise the
				// descent stops once the parent's total is below MIN_TOTAL_LIMIT.
				if (maxindex == -1 || maxTotal >= HeapAnalyzer.MIN_TOTAL_LIMIT) {
					if (maxindex != -1) {
						float cc = (float)biggerChild.getTotalSize()/maxTotal;
						if (cc <= HeapAnalyzer.RATIO && 
							maxTotal - biggerChild.getTotalSize() > HeapAnalyzer.MIN_DROP_LIMIT) {
							return biggerChild.getLocation();
						}
					}

				} else {
					break;
				}
				
				
				// A run starts when the biggest child has its parent's class name.
				// leakingIndex marks where the run began, lastIndex holds the latest matching
				// child, and count holds the number of matches.
				if (maxindex != -1 && nameAddress == biggerChild.getNameLocation())
					if (!firstTime) {
						lastIndex = biggerChild.getLocation();
						count++;
					} else {
						firstTime = false;
						count = 1;
						lastIndex = biggerChild.getLocation();
						leakingIndex = maxindex; 

					}
				else if (maxindex != -1 && !firstTime) {
					// The run just ended at a child of another class. It is reported only when
					// lastIndex's total is at most RATIO of leakingIndex's total. A run that began
					// at 800,000 bytes and ends at 80,000 gives 0.1, and the dialog reports
					// 720,000 bytes. Otherwise the run is dropped and counting restarts.
					if ((float)hi.getHav().getTotal(lastIndex)/hi.getHav().getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
						JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
															"\n" + hi.getHav().getNameHeap(leakingIndex) + " ( count : " + numberFormatter.format(count) 
															+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
															"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
						return leakingIndex;
					}
					firstTime = true;
					count = 0;
				}
				// Advance to the child, so the next pass measures its children against its own
				// total and class name.
				n.setLocation(biggerChild.getLocation());
				if (biggerChild == null) n.setIndex(-1);
				maxindex = biggerChild.getLocation();
				maxTotal = biggerChild.getTotalSize();
				nameAddress = biggerChild.getNameLocation();
			} while (true);
			
			// A run still open when the descent ends is judged by the ratio of lastIndex's total
			// to leakingIndex's total.
			if (!firstTime) {
				if ((float)hi.getTotal(lastIndex)/hi.getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
					JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
														"\n" + hi.getHav().getNameHeap(leakingIndex) + " ( count : " + numberFormatter.format(count) 
														+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
														"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
					return leakingIndex;
				}
			} 
			
		} else {
			// Index data: getBiggestRealChild returns the child's index, or -1 when there is none.
			maxindex = node.getIndex();
			
			do {
				if ( (biggestChild = hm.getBiggestRealChild((int)maxindex)) == -1) break;
				
				
				// Unlike the HAV branch, an open run (!firstTime) keeps the descent going even
				// after totals fall below MIN_TOTAL_LIMIT, so a long run of small objects can
				// still be measured.
				if (maxindex == -1 || hi.getTotal(maxindex)>= HeapAnalyzer.MIN_TOTAL_LIMIT || !firstTime) {
					if (maxindex != -1) {
						float cc = (float)hi.getTotal(biggestChild)/hi.getTotal(maxindex);
						if (cc <= HeapAnalyzer.RATIO && 
							hi.getTotal(maxindex) - hi.getTotal(biggestChild) > HeapAnalyzer.MIN_DROP_LIMIT) {
							return biggestChild;
						}
					}

				} else {
					break;
				}
				
				// Runs are matched here by name key rather than by name address.
				if (maxindex != -1 && hi.getNameKey((int)maxindex) == hi.getNameKey((int)biggestChild))
					if (!firstTime) {
						lastIndex = biggestChild;
						count++;
					} else {
						firstTime = false;
						count = 1;
						lastIndex = biggestChild;
						leakingIndex = maxindex; 

					}
				else if (maxindex != -1 && !firstTime) {
					if ((float)hi.getTotal(lastIndex)/hi.getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
						JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
															"\n" + hi.getName((int)leakingIndex) + " ( count : " + numberFormatter.format(count) 
															+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
															"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
						return leakingIndex;
					}
					firstTime = true;
					count = 0;
				}
				maxindex = biggestChild;
			} while (true); 
			
			if (!firstTime) {
				if ((float)hi.getTotal(lastIndex)/hi.getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
					JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
														"\n" + hi.getName((int)leakingIndex) + " ( count : " + numberFormatter.format(count) 
														+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
														"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
					return leakingIndex;
				}
			}
		}
		
		// -2 marks "no suspect" and is what ActualTask tests for; -1 is already used as the top of
		// the tree.
		return -2;
	}

	/**
	 * Earlier variant of returnLeakSuspect that walks the biggest child by address/index
	 */
	public long returnLeakSuspectORG(Node node) {
		// Same drop and run tests as returnLeakSuspect, but in HAV mode the biggest child comes
		// back as a bare location from getBiggestRealChild(n), and its total and name are looked
		// up through hi.getHav() on each pass.
		int count = 0;
		boolean firstTime = true;
		long leakingIndex = -1;
		long lastIndex = -1;
		HeapModel hm = ((HeapModel)ht.getModel());
		long maxindex = 0;
		long lastTotal;
		long currentTime = System.currentTimeMillis();  
		
		long biggestChild = -1;
		
		if (node.isHav()) {
			Node n = new Node(true, node.getLocation());
			maxindex = n.getLocation();
			long maxTotal = hi.getHav().getTotal(maxindex);
			long nameAddress = hi.getHav().getNameAddress(maxindex); 

			// Only n's location advances in this loop; maxindex, maxTotal and nameAddress keep the
			// starting node's values throughout.
			do {
				if ( (biggestChild = hm.getBiggestRealChild(n)) == -1) break;
				
				
				// Each pass interrupts hi.backgroundThread when one is set and not yet
				// interrupted.
				if (hi.backgroundThread != null) {
					if (!hi.backgroundThread.isInterrupted()) hi.backgroundThread.interrupt();
				}

				lastTotal = hi.getHav().getTotal(biggestChild);
				
				if (maxindex == -1 || maxTotal >= HeapAnalyzer.MIN_TOTAL_LIMIT) {
					if (maxindex != -1) {
						float cc = (float)lastTotal/maxTotal;
						if (cc <= HeapAnalyzer.RATIO && 
							maxTotal - lastTotal > HeapAnalyzer.MIN_DROP_LIMIT) {
							return biggestChild;
						}
					}

				} else {
					break;
				}
				
				
				if (maxindex != -1 && nameAddress == hi.getHav().getNameAddress(biggestChild))
					if (!firstTime) {
						lastIndex = biggestChild;
						count++;
					} else {
						firstTime = false;
						count = 1;
						lastIndex = biggestChild;
						leakingIndex = maxindex; 

					}
				else if (maxindex != -1 && !firstTime) {
					if ((float)hi.getHav().getTotal(lastIndex)/hi.getHav().getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
						JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
															"\n" + hi.getHav().getNameHeap(leakingIndex) + " ( count : " + numberFormatter.format(count) 
															+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
															"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
						return leakingIndex;
					}					
					firstTime = true;
					count = 0;
				}
				n.setLocation(biggestChild);
				if (biggestChild == -1) n.setIndex(-1);
			} while (true);
			
			if (!firstTime) {
				if ((float)hi.getTotal(lastIndex)/hi.getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
					JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
														"\n" + hi.getHav().getNameHeap(leakingIndex) + " ( count : " + numberFormatter.format(count) 
														+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
														"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
					return leakingIndex;
				}
			} 
			
			return -2;
		}

		// Index data: the walk moves one Node's index to each biggest child, and here the
		// MIN_TOTAL_LIMIT stop applies even while a run is open.
		Node n = new Node(node.getIndex());
		maxindex = n.getIndex();
		
		do {
			if ( (biggestChild = hm.getBiggestRealChild(n)) == -1) break;
			
			if (maxindex == -1 || hi.getTotal(maxindex) >= HeapAnalyzer.MIN_TOTAL_LIMIT) {
				if (maxindex != -1) {
					float cc = (float)hi.getTotal(biggestChild)/hi.getTotal(maxindex);
					if (cc <= HeapAnalyzer.RATIO && 
						hi.getTotal(maxindex) - hi.getTotal(biggestChild) > HeapAnalyzer.MIN_DROP_LIMIT) {
						return biggestChild;
					}
				}

			} else {
				break;
			}
			
			if (maxindex != -1 && hi.getNameKey((int)maxindex) == hi.getNameKey((int)biggestChild))
				if (!firstTime) {
					lastIndex = biggestChild;
					count++;
				} else {
					firstTime = false;
					count = 1;
					lastIndex = biggestChild;
					leakingIndex = maxindex; 

				}
			else if (maxindex != -1 && !firstTime) {
				if ((float)hi.getTotal(lastIndex)/hi.getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
					JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
														"\n" + hi.getName((int)leakingIndex) + " ( count : " + numberFormatter.format(count) 
														+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
														"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
					return leakingIndex;
				}
				firstTime = true;
				count = 0;
			}
			n.setIndex((int)biggestChild);
		} while (true); 
		
		if (!firstTime) {
			if ((float)hi.getTotal(lastIndex)/hi.getTotal(leakingIndex) <= HeapAnalyzer.RATIO) {
				JOptionPane.showMessageDialog(ha, "Located a leak suspect" + 
													"\n" + hi.getName((int)leakingIndex) + " ( count : " + numberFormatter.format(count) 
													+ " )" + "\n" + "is responsible for " + numberFormatter.format(hi.getTotal(leakingIndex) - hi.getTotal(lastIndex)) + " bytes", 
													"Locate a leak suspect", JOptionPane.INFORMATION_MESSAGE	);	
				return leakingIndex;
			}
		}
		
		return -2;
	}

	/**
 	 * Returns the tree path down to the first node whose biggest child drops dramatically
 	 */
	public TreePath returnLeakSuspect(Node newNode, TreePath nTree) {
		// v gathers the nodes descended below newNode. The first parent whose biggest child holds
		// at most RATIO of its total ends the walk. The result is nTree's path followed by v,
		// ending at that parent rather than at the child. Reaching a node without a biggest child
		// yields null.
		HeapModel hm = ((HeapModel)ht.getModel());
		long child = -1;
		Vector v = new Vector(1);
		
		while ((child = hm.getBiggestRealChild(newNode.getIndex())) != -1) {
			
			// Index -1, the top, has no total of its own, so no ratio is taken there.
			if (newNode.getIndex() != -1) {
				float cc = (float)hi.getTotal(child)/hi.getTotal(newNode.getIndex());
				if (cc <= HeapAnalyzer.RATIO) {
					// Prepending nTree's nodes keeps the result ordered from the root downward;
					// every element must be a Node, or the copy loop below throws
					// ClassCastException.
					v.addAll(0, Arrays.asList(nTree.getPath()));
					Object [] objarray = v.toArray();
					Node [] na = new Node[objarray.length];			

					for (int k=0; k<objarray.length; k++) {
						na[k] = (Node)objarray[k];
					}
					return new TreePath(na);
				}
			}
			
			newNode = new Node((int)child);
			v.addElement(newNode);
		}
		
		return null;
	}

	public boolean isDone() {
		return done;
	}
	
	/**
 	 * Tells whether this node is the end of the tree when searching for a leak suspect
 	 */
	public boolean isEnd(Node parent) {
		// True at the bottom of the biggest-child chain: when there is no child, when the parent
		// is the top node -1, or when the biggest child's total equals its own size.
		long child = -1;
		if ( (child = ((HeapModel)ht.getModel()).getBiggestRealChild(parent)) == -1) return true;
		if (parent.getIndex() == -1) return true;
		
		if (hi.getTotal(child) == hi.getSize((int)child))
			return true;
		return false;
	}
	
	/**
 	 * Tells whether this node is responsible for a dramatic change in the tree
 	 * when moving down one level
 	 */
	public boolean isRealDrop(Node parent) {
		// True when the biggest child holds at most RATIO of the parent's total; false when there
		// is no child or the parent is the top node -1.
		long child = -1;
		if ( (child = ((HeapModel)ht.getModel()).getBiggestRealChild(parent)) == -1) return false;
		if (parent.getIndex() == -1) return false;
		
		float cc = (float)hi.getTotal(child)/hi.getTotal(parent.getIndex());
		if (cc <= HeapAnalyzer.RATIO)
			return true;
		return false;
	}
	
	/**
 	 * Compares the biggest child with the rest of the parent's total. 
 	 */
	public boolean isRealDrop(Node parent, TreePath tree) {
		long child = -1;
		if ( (child = ((HeapModel)ht.getModel()).getBiggestRealChild(parent)) == -1) return false;
		if (parent.getIndex() == -1) return false;
		
		// Compares the child with the rest of the parent rather than the whole, so a drop means
		// the child is at most a third of the parent. For a parent of 900, a child of 300 gives
		// 300/600 = 0.5, a drop, while a child of 301 gives about 0.503, not a drop. A child equal
		// to the whole gives infinity or NaN, both false.
		float cc = (float)hi.getTotal(child)/((float)hi.getTotal(parent.getIndex()) - hi.getTotal(child));
		if (cc <= 0.5)
			return true;
		return false;
	}
	
	/**
 	 * Tells whether a leak suspect exists below the given index
 	 */
	public boolean isThereLeakSuspect(int index) {
		// Same descent as returnLeakSuspect(Node, TreePath), but it only reports whether a ratio
		// drop exists; current is zeroed first and grows by one per level for the progress bar.
		long child = -1;
		
		//For progress bar
		current = 0;
		
		HeapModel hm = ((HeapModel)ht.getModel());
		
		while ((child = hm.getBiggestRealChild(index)) != -1) {
			
			if (index != -1) {
				float cc = (float)hi.getTotal(child)/hi.getTotal(index);
				if (cc <= HeapAnalyzer.RATIO)
					return true;
			}
			
			index = (int)child;
			
			//Increase values of progress bar
			current++;

		}
		
		return false;
	}
	
	/**
 	 * Returns the tree path down to the node whose drop equals the margin
 	 */
	public TreePath returnOneDrop(Node newNode, int margin, TreePath nTree) {
		// Looks for the first level where the parent's total exceeds its biggest child's by
		// exactly margin. On a match it returns nTree's path plus the walked nodes, ending at that
		// parent. Returns null when the chain ends first.
		HeapModel hm = ((HeapModel)ht.getModel());
		Object obj = null;
		long child = -1;
		Vector v = new Vector(1);
		
		while ((child = hm.getBiggestRealChild(newNode.getIndex())) != -1) {
			
			if (newNode.getIndex() != -1 && hi.getTotal(newNode.getIndex()) - hi.getTotal(child) == margin) {
				v.addAll(0, Arrays.asList(nTree.getPath()));
				Object [] objarray = v.toArray();
				Node [] na = new Node[objarray.length];			

				for (int k=0; k<objarray.length; k++) {
					na[k] = (Node)objarray[k];
				}
				nTree = new TreePath(na);
				
				obj = nTree;
				
				// nextNode and nextPath hold the child just below the matched drop and the path
				// extended to it.
				nextNode = new Node((int)child);
				v.addElement(nextNode);
				
				objarray = v.toArray();
				na = new Node[objarray.length];			

				for (int k=0; k<objarray.length; k++) {
					na[k] = (Node)objarray[k];
				}
				nextPath = new TreePath(na);
				 
				break;
			}
			else {
				// The next drop is at most this child's total, so a child total under margin ends
				// the search with null.
				if (hi.getTotal(child) < margin) { obj = null; break; }
			}
			
			newNode = new Node((int)child);
			v.addElement(newNode);
			
			current++;
		}
		
		return (TreePath)obj;
	}

	/**
 	 * Locate a big drop
 	 */
	public TreePath returnBigDrop(Node newNode, int margin, TreePath nTree) {
		// Returns nTree's path plus the walked nodes, ending at the first parent whose drop to its
		// biggest child is at least margin, or null.
		HeapModel hm = ((HeapModel)ht.getModel());
		Object obj = null;
		long child = -1;
		Vector v = new Vector(1);
		
		
		// A drop cannot exceed the start node's total, so when that total is at most margin,
		// margin is lowered to the largest power of ten not above it. For example, 45,000 gives
		// log10 4.65, truncated to 4, so margin becomes 10,000; adjustedThreshold records the
		// lowered value.
		if (newNode.getIndex() != -1 && hi.getTotal(newNode.getIndex()) <= margin) {
		    margin = (int)Math.pow(10, (int)(Math.log(hi.getTotal(newNode.getIndex()))/Math.log(10)));
		    adjustedThreshold = margin;
		} else {
		    adjustedThreshold = -1;
		}

		// This descent calls the Node overload of getBiggestRealChild, whereas returnOneDrop
		// passes an index.
		while ((child = hm.getBiggestRealChild(newNode)) != -1) {
			
			if (newNode.getIndex() != -1 && hi.getTotal(newNode.getIndex()) - hi.getTotal(child) >= margin) {
			    v.addAll(0, Arrays.asList(nTree.getPath()));
			    Object [] objarray = v.toArray();
			    Node [] na = new Node[objarray.length];			
			    
			    for (int k=0; k<objarray.length; k++) {
				na[k] = (Node)objarray[k];
			    }
			    nTree = new TreePath(na);
			    
			    obj = nTree;
			    
			    break;
			}
			
			// If the child's total is below the margin, no drop can be found further down
			else {
			    if (hi.getTotal(child) < margin) { obj = null; break; }
			}

			newNode = new Node((int)child);
			v.addElement(newNode);
			
			current++;
		}

		return (TreePath)obj;
	}

	/**
 	 * Walks the biggest children and measures the biggest drop, without building a path
 	 */
	public TreePath returnBiggestDrop(Node newNode, int margin, TreePath nTree) {
 		// Walks to the bottom of the biggest-child chain and always returns null.
 		long total = 0;
 		long child = -1;
		HeapModel hm = ((HeapModel)ht.getModel());
		
		while ((child = hm.getBiggestRealChild(newNode)) != -1) {
			
			if (newNode.getIndex() != -1 && hi.getTotal(newNode.getIndex()) - hi.getTotal(child) > total) {
				total = hi.getTotal(newNode.getIndex()) - hi.getTotal(child);
			}
	
			newNode = new Node((int)child);
		}
		
		return null;
	}
	
	/**
 	 * There is more than one drops. Select the biggest drop
 	 */
	public long returnBiggestDrop(Node newNode) {
 		// Returns the largest parent-minus-child drop on the biggest-child chain and stores the
 		// parent where it occurs in the newNode field. Ties keep the upper parent because the test
 		// is strict. Totals 1000, 900, 300, 250 give drops 100, 600 and 50, so 600 is returned
 		// with the 900 node recorded. Returns 0 and leaves the field as it was when no drop is
 		// positive.
 		long total = 0;
 		long child = -1;
		HeapModel hm = ((HeapModel)ht.getModel());
		
		while ((child = hm.getBiggestRealChild(newNode)) != -1) {
			
			if (newNode.getIndex() != -1 && hi.getTotal(newNode.getIndex()) - hi.getTotal(child) > total) {
				total = hi.getTotal(newNode.getIndex()) - hi.getTotal(child);
				
				this.newNode = newNode;
			}
	
			newNode = new Node((int)child);
		}
		
		return total;
	}

	public long returnBiggestDrop(Node newNode, TreePath ntree) {
 		// Same computation as returnBiggestDrop(Node); ntree does not affect the result.
 		long total = 0;
 		long child = -1;
		HeapModel hm = ((HeapModel)ht.getModel());
		
		while ((child = hm.getBiggestRealChild(newNode)) != -1) {
			
			if (newNode.getIndex() != -1 && hi.getTotal(newNode.getIndex()) - hi.getTotal(child) > total) {
				total = hi.getTotal(newNode.getIndex()) - hi.getTotal(child);
				
				this.newNode = newNode;
			}
	
			newNode = new Node((int)child);
		}
		
		return total;
	}


	
	/**
 	 * Returns the number of ancestors above the given object.
 	 */
	public long returnTreeDepth(long data) {
		// Counts parent links until a parent is negative. If 7's parent is 3, 3's parent is 0 and
		// 0's parent is -1, the depth of 7 is 2. A negative start shows an error dialog and
		// returns -1.
		long currentTime = System.currentTimeMillis();
		long depth = 0;
		
		if (data < 0) {
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + data, "Address not found", JOptionPane.ERROR_MESSAGE	);

			return -1;
		}
		
		if (hi.isHav()) {
			long ndata = 0;
			while ( (ndata = hi.getHav().getParent(data)) >= 0) {
				depth++;
				data = ndata;
			}
		} else {
			while (hi.getParent()[(int)data] >= 0) {
				depth++;
				data = hi.getParent()[(int)data];
			}
		}
		
		return depth;
	}
	
	/**
 	 * Returns treepath for parent heap object for HAV, index for console mode.
 	 */
	public TreePath returnTreePath(long data) {
		// Builds the path top-down by prepending each parent, then prepends the first node of the
		// view's top row, so the path starts where the view does. A negative data value shows an
		// error dialog and returns null.
		if (data < 0) {
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + data, "Address not found", JOptionPane.ERROR_MESSAGE	);

			return null;
		}
		
		Vector v = new Vector();
		
		if (hi.isHav()) {
			v.add(0, new Node(true, data));

			long ndata = 0;
			while ( (ndata = hi.getHav().getParent(data)) >= 0) {
				v.add(0, new Node(true, ndata));
				data = ndata;
			}
		} else {
			v.add(0, new Node((int)data));
			while ((data = hi.getParent()[(int)data]) >= 0) {
				v.add(0, new Node((int)data));		
			}
		}
		
		v.add(0, ht.getPathForRow(0).getPath()[0]);
		Object [] objarray = v.toArray();
		Node [] na = new Node[objarray.length];			
		
		
		for (int k=0; k<objarray.length; k++) {
			na[k] = (Node)objarray[k];
		}
		return new TreePath(na);	
	}

	public void stop() {
		// Marks the task canceled and clears the status message.
		canceled = true;
		statMessage = null;
	}
}
