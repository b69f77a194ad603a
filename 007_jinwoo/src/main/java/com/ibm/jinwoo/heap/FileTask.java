/*
 * Loads a text heap dump into a HeapInfo by reading the file three times, then derives roots,
 * totals and a summary table from it. The first pass counts node lines (those starting with 0x)
 * and finds the lowest and highest address; these size the address arrays and choose 32- or 64-bit
 * address storage. The second pass fills and sorts the addresses and gathers the distinct type
 * names. The third binary-searches those sorted arrays to record each node's size, type key and
 * child indexes, taken from the tab-indented lines that follow the node. Afterwards the roots are
 * collected, the dump comments and counters go into both the dump-info text and a Property/Value
 * table model, and SuspectTask runs on the result. The worker updates current, overall,
 * statMessage and done so a progress display can poll them through the getters.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.file.DataInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

//scan heap 
public class FileTask {

    /**
     * Holds the exception text plus a formatted stack trace that ActualTask stores when the run
     * throws; it stays null after a successful run.
     */
    private String errorMessage = null;
    /**
     * When true, the flow skips dialogs, the progress bar and the analysis view and prints results
     * to standard output instead; FileTask(File) and setHeadless() turn it on.
     */
    private boolean isHeadless;
    /**
     * Set to 1000 by the two-argument constructors and 100 by the dialog constructor; it is only
     * read back through getLengthOfTask.
     */
    private int lengthOfTask;
    /**
     * Per-stage progress counter, reset at each stage: in pass 1 it is the percentage of the file
     * read, in later stages a count of nodes or roots handled.
     */
    private int current = 0;
    /**
     * Whole-run percentage: 0 to 10 in pass 1, 10 to 28 in pass 2, 28 to 30 while sorting, 30 to
     * 70 in pass 3, 73 to 90 for roots and statistics, and 100 when finished.
     */
    private int overall = 0;
    /**
     * Set true at the end of a run, and also on a GUI-mode failure so a poller stops waiting.
     */
    private boolean done = false;
    private boolean canceled = false;
    /**
     * Text of the current stage, exposed by getMessage; go() and stop() reset it to null.
     */
    private String statMessage;
    /**
     * Set at the start of processHeapDump; getElapsed measures from it.
     */
    long startTime = 0L;
    /**
     * Shared formatter that adds locale digit grouping to every count and size printed or shown in
     * the table.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    public HeapAnalyzer ha = null;
    public File file = null;
    /**
     * Optional progress dialog from the three-argument constructor; it receives the path, format,
     * time and size of the file, and its bar maximum is reset at each stage.
     */
    private JDialogProgress jp = null;
    /**
     * Replaced with a fresh HeapInfo at the start of each processHeapDump, so a repeated run does
     * not reuse earlier arrays.
     */
    private HeapInfo hi = null;
    private String fileTime;
    /**
     * File length in bytes; pass 1 divides by it to turn characters read into a percentage.
     */
    long fileSize;
    public String fileFormat;
    /**
     * Count of node lines accepted in pass 1, shown as "Total Entries"; processHeapDump declares a
     * local of the same name that shadows it.
     */
    long totalNodes;
    /**
     * Node counters filled in pass 2 from the type prefix of each node line; heapUsage sums node
     * sizes in pass 3 and refCount sums stored child references.
     */
    protected long classCount;
    protected long primitiveArrayCount;
    protected long objectCount;
    protected long objectArrayCount;
    protected long heapUsage;
    protected long refCount;

    /**
     * Constructing an instance runs the whole analysis in its constructor, so a caller gets the
     * result by building one.
     */
    class ActualTask {

        /**
         * Runs the three file passes, then root analysis and statistics; each pass returns early
         * on a read failure, leaving HeapInfo partly filled.
         */
        void processHeapDump() {

            int index;
            Boolean found;
            long lineNumber;
            long fileLocation;
            int pp;

            //Instantiate(Resource allocation)
            startTime = System.currentTimeMillis();
            // Becomes true when any line starts with //; the truncation warning at the end is only
            // given for dumps that had such a header.
            boolean hasHead = false;
            // Lowest and highest node address seen in pass 1; min becomes the base address and max
            // - min decides whether addresses need 64-bit storage.
            long max = 0;
            long min = 0;
            found = null;
            lineNumber = 0;
            fileLocation = 0;
            // File type 0 is set on the new HeapInfo before any pass.
            setHeapInfo(new HeapInfo());
            getHeapInfo().setFileType(0);
            index = 0;
            pp = 0;
            getHeapInfo().setDumpInfo("Heap dump comments :\n");
            // Collects Property/Value rows through the run; it is attached to HeapInfo and shown
            // in the analysis view at the end.
            DefaultTableModel tm = new DefaultTableModel();
            tm.addColumn("Property");
            tm.addColumn("Value");
            try {
                // getCanonicalPath can throw IOException, in which case the plain absolute file is
                // listed instead.
                HeapInfo.addRow2TableModel("Heap dump file name", "" + file.getAbsoluteFile().getCanonicalPath(), tm);
            } catch (IOException ex1) {
                HeapInfo.addRow2TableModel("Heap dump file name", "" + file.getAbsoluteFile(), tm);
            }
            if (jp != null) {
                jp.setPath(file.getAbsolutePath());
            }
            fileFormat = "IBM TEXT Heap Dump";
            if (jp != null) {
                jp.setFileFormat(fileFormat);
            }
            // lastModified is formatted as a long date plus a medium time, joined by " ,".
            Date fileDate = new Date(file.lastModified());
            fileTime = DateFormat.getDateInstance(DateFormat.LONG).format(fileDate) + " ,"
                    + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(fileDate);
            if (jp != null) {
                jp.setFileTime(fileTime);
            }

            // Local count that shadows the field; it sizes the address arrays after pass 1 and is
            // reset before pass 2 and again before the root stage.
            long totalNodes = 0L; // address array size
            String line = new String(); // line being processed
            // Reused buffer of Integer child indexes for the node being read in pass 3; cleared
            // before each node's reference lines.
            Vector cv = new Vector(1);
            int i = 0;
            int j = 0;
            int k = 0;
            int result = 0;
            int progress = 0;
            Enumeration e = null;
            int p = 0;
            progress = 0;
            overall = 0;
            current = 0;
            statMessage = "Loading heap dump file";

            //Stage 1 : Read entires for the first time. This is to find out the memory size we need to allocate            
            try {
                //read in the first line
                fileSize = file.length();
                if (jp != null) {
                    jp.setFileSize(fileSize);
                }
                // Pass 1 only counts nodes and tracks the address range, so the arrays can be
                // allocated once at their exact size.
                DataInputStream in = new DataInputStream(file);
                line = in.readLine();
                lineNumber += 1;
                if (line != null) {
                    // fileLocation sums line lengths as an estimate of how far into the file the
                    // reader is.
                    fileLocation += line.length();
                }
                while (line != null) {
                    // Lines are classified by prefix: // is a comment, a leading tab is a
                    // reference line, 0x starts a node line, and anything else is ignored.
                    if (line.startsWith("//")) {
                        hasHead = true;
                    } else if (!line.startsWith("\t")) {
                        if (line.startsWith("0x")) {

                            //get rid of the addresses in hex
                            try {
                                // The address ends at the first space; a node line with no space
                                // is treated as malformed.
                                i = line.indexOf((int) ' ');
                                if (i == -1) {
                                    throw new Exception();
                                }

                                long temp = 0;
                                // A doubled 0x0x prefix is cut back by two characters so the text
                                // passed on starts with a single 0x.
                                if (line.startsWith("0x0x")) {
                                    temp = FindAddressView
                                            .getStringToLong(line.substring(2, i));
                                } else {
                                    temp = FindAddressView
                                            .getStringToLong(line.substring(0, i));
                                }

                                //get min and max boundary
                                if (totalNodes == 0) {
                                    min = temp;
                                    max = temp;
                                } else {
                                    if (temp < min) {
                                        min = temp;
                                    }
                                    if (temp > max) {
                                        max = temp;
                                    }
                                }

                            } catch (Exception ex) {
                                Calendar cal = new GregorianCalendar();
                                if (cal != null) {
                                    System.out.print("["
                                            + cal.getTime()
                                            + "] ");
                                }
                                System.out.println("Exception while parsing "
                                        + "line " + numberFormatter.format(lineNumber)
                                        + " : " + line);
                                ex.printStackTrace();
                                line = in.readLine();
                                lineNumber += 1;
                                continue;
                            }

                            totalNodes += 1;
                            // Both counters advance: the local one sizes the arrays, and the field
                            // survives for the "Total Entries" row.
                            FileTask.this.totalNodes += 1;

                            //update current progress and percentage(out of 10%)
                            current = (int) ((float) fileLocation * 100 / (float) fileSize);
                            overall = (int) ((float) fileLocation * 10 / (float) fileSize);
                        }
                    }

                    // After a node line, all following tab-indented reference lines are skipped in
                    // this pass because only node lines matter here.
                    line = in.readLine();
                    lineNumber += 1;
                    if (line != null) {
                        fileLocation += line.length();
                    }
                    while ((line != null) && line.startsWith("\t")) {
                        line = in.readLine();
                        lineNumber += 1;
                        if (line != null) {
                            fileLocation += line.length();
                        }
                    }

                }

                in.close();
            } catch (Exception e1) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println("Exception while parsing "
                        + "line " + numberFormatter.format(lineNumber)
                        + " : " + line);
                if (!isHeadless) {
                    ha.handleException(e1);
                    jp.dispose();
                    done = true;
                } else {
                    e1.printStackTrace();
                }
                return;
            }


            // Node positions are stored in int arrays and int indexes, so a dump with more nodes
            // than Integer.MAX_VALUE is refused before any allocation.
            if (totalNodes > Integer.MAX_VALUE) {
                if (!isHeadless) {
                    JOptionPane.showMessageDialog(ha,
                            "Cannot process more than "
                            + numberFormatter.format(Integer.MAX_VALUE)
                            + " nodes", "Error", JOptionPane.WARNING_MESSAGE);
                    jp.dispose();
                    done = true;
                } else {
                    System.out.println("Cannot process more than "
                            + numberFormatter.format(Integer.MAX_VALUE)
                            + " nodes");
                }
                return;
            }
            statMessage = "Loading address of heap node";
            overall = 10;
            if (!isHeadless) {
                // The bar maximum becomes the node count because pass 2 advances current once per
                // node.
                jp.getJProgressBar1().setMaximum((int) totalNodes);
                jp.getJProgressBar1().setStringPainted(true);
            }
            current = 0;

            //Now we know the size
            if (!isHeadless && ha.verbose) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println(
                        "[" + (new Date()) + "] Requesting " + numberFormatter.format(totalNodes * 8) + " bytes of "
                        + "Java heap.");
            }
            // If the address span does not fit an int, addresses are kept as longs. Example: min
            // 0x10000000 and max 0x90000000 give a span of 2,147,483,648, which exceeds
            // 2,147,483,647, so 64-bit mode is chosen.
            if (max - min > Integer.MAX_VALUE) {
                getHeapInfo().setAddress64(true);
            }

            // The address array is sized from the pass-1 count, and min is recorded as the base
            // that pass 3 subtracts before every lookup.
            getHeapInfo().allocateAddress((int) totalNodes);
            getHeapInfo().setBaseAddress(min);
            // Used as a set: each distinct type name is stored once as a key, with a Boolean value
            // that is never read.
            Hashtable names = new Hashtable();
            getHeapInfo().setFile(file);

            //Stage 2 : Read entires for the second time. This time we load all the addresses and type names
            totalNodes = 0;
            index = 0;
            pp = 0;
            progress = 0;
            lineNumber = 0;
            try {
                DataInputStream in = new DataInputStream(file);
                line = in.readLine();
                lineNumber += 1;
                while (line != null) {
                    // Comment lines are appended to the dump-info text, which is searched later
                    // for "Classes: ", "J9" and the end-of-dump markers.
                    if (line.startsWith("//")) {
                        //remember heap dump comments
                        getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + line + "\n");
                        HeapInfo.addRow2TableModel("Comment", "" + line, tm);
                    } else if (!line.startsWith("\t")) {
                        if (line.startsWith("0x")) {
                            try {
                                i = line.indexOf((int) ' ');
                                if (i == -1) {
                                    throw new Exception();
                                }
                                //get rid of the addresses in hex
                                if (line.startsWith("0x0x")) {
                                    long addr = FindAddressView
                                            .getStringToLong(line.substring(2, i));
                                    // Addresses are stored in file order through index++; they are
                                    // sorted once pass 2 ends.
                                    getHeapInfo().setAddress(index++, addr);
                                } else {
                                    long addr = FindAddressView
                                            .getStringToLong(line.substring(0, i));
                                    getHeapInfo().setAddress(index++, addr);
                                }
                                //get rid of sizes
                                String str = line.substring(line
                                        .indexOf((int) ']', i) + 2);
                                // Only prefixes at position 0 count. "class " or "CLS " marks a
                                // class, "array of " an object array; otherwise an optional "OBJ "
                                // is removed and the rest counts as a primitive array or an
                                // ordinary object.
                                int cl = str.indexOf("class ");
                                //note the extra space. This is to prevent more than
                                //1 type of a class from getting added into the name
                                if(cl == 0){
                                    str = str.substring("class ".length());
                                    classCount++;
                                }else{
                                    int ar = str.indexOf("array of ");
                                    if(ar == 0){
                                        str = str.substring("array of ".length());
                                        objectArrayCount++;
                                    }else{
                                        int CLS = str.indexOf("CLS ");
                                        if (CLS == 0) {
                                            str = str.substring("CLS ".length());
                                            classCount++;
                                        }else{
                                            int OBJ = str.indexOf("OBJ ");
                                            if (OBJ == 0) {
                                                str = str.substring("OBJ ".length());
                                            }
                                            
                                            //check if this node is primitive array
                                            if(str.indexOf("primitive array") == 0){
                                                primitiveArrayCount++;
                                            }else{
                                                objectCount++;
                                            }
                                        }
                                    }
                                }

                                //add the type name to table
                                found = (Boolean) names.get(str);
                                if (found == null) {
                                    names.put(str, new Boolean(true));
                                }
                            } catch (Exception ex) {
                                Calendar cal = new GregorianCalendar();
                                if (cal != null) {
                                    System.out.print("["
                                            + cal.getTime()
                                            + "] ");
                                }
                                System.out.println("Exception while parsing "
                                        + "line " + numberFormatter.format(lineNumber)
                                        + " : " + line);
                                ex.printStackTrace();
                                line = in.readLine();
                                lineNumber += 1;
                                continue;
                            }

                            totalNodes += 1;

                            progress += 1;
                            current++;
                            // Pass 2 fills 10 to 28 percent. Example: 500 of 1,000 nodes gives 10
                            // + 18 * 0.5 = 19.
                            overall = 10 + (int) (18 * ((float) current
                                    / getHeapInfo().getAddressLength()));

                        }
                    }

                    // Reference lines are not needed yet, so all tab-indented lines after a node
                    // are skipped.
                    line = in.readLine();
                    lineNumber += 1;
                    while ((line != null) && line.startsWith("\t")) {
                        line = in.readLine();
                        lineNumber += 1;
                    }
                }
                in.close();
            } catch (Exception e2) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println("Exception while parsing "
                        + "line " + numberFormatter.format(lineNumber)
                        + " : " + line);
                if (!isHeadless) {
                    ha.handleException(e2);
                    jp.dispose();
                    done = true;
                } else {
                    e2.printStackTrace();
                }
                return;
            }


            // Ascending order is required by the binary searches in pass 3, and each address's
            // position in the sorted array becomes that node's index in every per-node array.
            statMessage = "Sorting nodes by address";
            overall = 28;
            if (getHeapInfo().isAddress64()) {
                Arrays.sort(getHeapInfo().getAddressLong());
            } else {
                Arrays.sort(getHeapInfo().getAddress());
            }
            // The name table is filled from the Hashtable keys, whose order is arbitrary, so it is
            // sorted next.
            getHeapInfo().setNameTable(new String[names.size()]);
            pp = 0;
            e = names.keys();
            while (e.hasMoreElements()) {
                getHeapInfo().setNameTable(pp++, (String) e.nextElement());
            }
            names.clear();
            names = null;

            overall = 29;
            // The sorted name table lets pass 3 turn a type name into a key by binary search; the
            // key is the name's position in this table.
            Arrays.sort(getHeapInfo().getNameTable());

            //Mark the reference flag for all the references
            getHeapInfo().markReferences();

            if (!isHeadless && ha.verbose) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println(
                        "[" + (new Date()) + "] Requesting " + numberFormatter.format(getHeapInfo()
                        .getAddressLength() * 4) + " bytes of Java heap.");
            }
            // The per-node arrays (name key, size, type, children) are all sized to the address
            // count and indexed by sorted address position.
            getHeapInfo().setNameKey(new int[getHeapInfo().getAddressLength()]);
            if (!isHeadless && ha.verbose) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println(
                        "[" + (new Date()) + "] Requesting " + numberFormatter.format(getHeapInfo()
                        .getAddressLength() * 4) + " bytes of Java heap.");
            }
            getHeapInfo().setSize(new int[getHeapInfo().getAddressLength()]);
            getHeapInfo().setType(new byte[getHeapInfo().getAddressLength()]);
            if (!isHeadless && ha.verbose) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println(
                        "[" + (new Date()) + "] Requesting " + numberFormatter.format(getHeapInfo()
                        .getAddressLength() * 4) + " bytes of Java heap.");
            }
            // A node's child row stays null unless pass 3 finds at least one resolvable reference
            // for it; the pseudo-root test relies on that null.
            getHeapInfo().setChild(new int[getHeapInfo().getAddressLength()][]);

            statMessage = "Processing heap node";
            overall = 30;
            current = 0;

            //Stage 3 : Read entires for the third time. This time we load all the references and 
            //type name key
            lineNumber = 0;
            p = 0;
            index = 0;
            pp = 0;
            progress = 0;
            try {
                DataInputStream in = new DataInputStream(file);
                line = in.readLine();
                lineNumber += 1;
                while (line != null) {
                    if (!line.startsWith("//")) {
                        // A tab line that reaches this point has no node line directly before it,
                        // for example after a node line that failed to parse; it is only logged.
                        if (line.startsWith("\t")) {
                            Calendar cal = new GregorianCalendar();
                            if (cal != null) {
                                System.out.print("["
                                        + cal.getTime()
                                        + "] ");
                            }
                            System.out.println("Format error while parsing "
                                    + "line " + numberFormatter.format(lineNumber)
                                    + " : " + line);
                        } else if (line.startsWith("0x")) {
                            try {
                                i = line.indexOf((int) ' ');
                                if (i == -1) {
                                    throw new Exception();
                                }
                                //get rid of the addresses in hex
                                if (line.startsWith("0x0x")) {
                                    if (getHeapInfo().isAddress64()) {
                                        index = Arrays.binarySearch(getHeapInfo().getAddressLong(),
                                                FindAddressView.getStringToLong(line.substring(2,
                                                i)) - getHeapInfo().getBaseAddress());
                                    } else {
                                        index = Arrays.binarySearch(getHeapInfo().getAddress(),
                                                (int) (FindAddressView.getStringToLong(line.substring(2, i)) - getHeapInfo().getBaseAddress()));
                                    }
                                } else if (getHeapInfo().isAddress64()) {
                                    index = Arrays.binarySearch(getHeapInfo().getAddressLong(),
                                            FindAddressView.getStringToLong(line.substring(0,
                                            i)) - getHeapInfo().getBaseAddress());
                                } else {
                                    index = Arrays.binarySearch(getHeapInfo().getAddress(),
                                            (int) (FindAddressView.getStringToLong(line.substring(0, i)) - getHeapInfo().getBaseAddress()));
                                }
                                //get node size
                                j = line.indexOf((int) '[', i) + 1;
                                i = line.indexOf((int) ']', j);
                                if (j >= i) {
                                    throw new Exception();
                                }
                                int s = Integer.parseInt(line.substring(j, i));
                                getHeapInfo().setSize(index, s);
                                // heapUsage adds the plain size before any array marker is
                                // applied.
                                heapUsage += s;
                                String str = line.substring(i + 2);
                                int cl = str.indexOf("class ");
                                // CLS starts at -1 so the class test below is true only when the
                                // "CLS " check actually ran and matched.
                                int CLS = -1;
                                if (cl == 0) {
                                    str = str.substring("class ".length());
                                } else {
                                    int ar = str.indexOf("array of ");
                                    if (ar == 0) {
                                        str = str.substring("array of ".length());
                                        //set node type as array
                                        getHeapInfo().setSize(index, getHeapInfo().getSize(index) | 0xFFFFFFFF80000000L);
                                    } else{
                                        CLS = str.indexOf("CLS ");
                                        if (CLS == 0) {
                                            str = str.substring("CLS ".length());
                                        }else{
                                            int OBJ = str.indexOf("OBJ ");
                                            if (OBJ == 0) {
                                                str = str.substring("OBJ ".length());
                                            }
                                        }
                                    }
                                }
                                //get a type key
                                result = Arrays.binarySearch(getHeapInfo().getNameTable(), str);
                                if (result < 0) {
                                    Calendar cal = new GregorianCalendar();
                                    if (cal != null) {
                                        System.out.print("["
                                                + cal.getTime()
                                                + "] ");
                                    }
                                    System.out.println("Could not find an object in an array");
                                    throw new Exception();
                                }
                                //save the type key
                                if(cl == 0 || CLS == 0){
                                    result |= 0x80000000;
                                }
                                getHeapInfo().setNameKey(index, result);
                            } catch (Exception x) {
                                Calendar cal = new GregorianCalendar();
                                if (cal != null) {
                                    System.out.print("["
                                            + cal.getTime()
                                            + "] ");
                                }
                                System.out.println("Exception while parsing "
                                        + "line " + numberFormatter.format(lineNumber)
                                        + " : " + line);
                                x.printStackTrace();
                                line = in.readLine();
                                lineNumber += 1;
                                continue;
                            }

                            progress += 1;
                            current++;
                            // Pass 3 fills 30 to 70 percent. Example: 250 of 1,000 nodes gives 30
                            // + 40 * 0.25 = 40.
                            overall = 30 + (int) (40 * (float) current
                                    / getHeapInfo().getAddressLength());
                        }
                    }

                    // After each top-level line, the tab lines that follow are read as its
                    // reference list.
                    line = in.readLine();
                    lineNumber += 1;
                    k = 0;
                    cv.clear();
                    // An empty line or a line without a leading tab ends the node's reference
                    // list.
                    while ((line != null) && (line.length() != 0)
                            && (line.charAt(0) == '\t')) {
                        try {
                            // A line holding only the tab carries no references and is passed
                            // over.
                            if (line.length() != 1) {
                                i = 0;
                                j = 1;
                                long nextValue = 0;
                                // Tokens start just after the tab; each token that ends at a space
                                // is parsed, and j then moves past that space to the next token.
                                while ((i = line.indexOf((int) ' ', j)) != -1) {
                                    //save a reference link
                                    int cindex;
                                    if (line.substring(j, i).startsWith("0x0x")) {
                                        nextValue = FindAddressView
                                                .getStringToLong(line.substring(j + 2, i));
                                    } else {
                                        nextValue = FindAddressView
                                                .getStringToLong(line.substring(j, i));
                                    }
                                    // A reference is kept only if its address matches a node, so
                                    // every child entry is a valid node index and references to
                                    // unknown addresses are dropped.
                                    if (getHeapInfo().isAddress64()) {
                                        if ((cindex = Arrays.binarySearch(getHeapInfo().getAddressLong(),
                                                nextValue - getHeapInfo().getBaseAddress())) >= 0) {
                                            cv.addElement(new Integer(cindex));
                                        }
                                    } else {
                                        if ((cindex = Arrays.binarySearch(getHeapInfo().getAddress(),
                                                (int) (nextValue - getHeapInfo().getBaseAddress()))) >= 0) {
                                            cv.addElement(new Integer(cindex));
                                        }
                                    }

                                    j = i + 1;
                                }

                            }
                        } catch (Exception x) {
                            Calendar cal = new GregorianCalendar();
                            if (cal != null) {
                                System.out.print("["
                                        + cal.getTime()
                                        + "] ");
                            }
                            System.out.println("Exception while parsing "
                                    + "line " + numberFormatter.format(lineNumber)
                                    + " : " + line);
                            x.printStackTrace();
                            line = in.readLine();
                            lineNumber += 1;
                            continue;
                        }

                        line = in.readLine();
                        lineNumber += 1;
                    }
                    // Resolved references are copied into an exact-size int row for the node at
                    // index, and refCount grows by the same number.
                    if (!cv.isEmpty()) {
                        //copy child nodes reference to main node
                        getHeapInfo().getChild()[index] = new int[cv.size()];
                        refCount += cv.size();
                        for (int z = 0; z < cv.size(); z++) {
                            getHeapInfo().getChild()[index][z] = ((Integer) cv
                                    .elementAt(z)).intValue();
                        }
                    }
                }

                // A read failure in pass 3 stops the run the same way as the earlier passes.
                in.close();
            } catch (Exception e3) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println("Exception while parsing "
                        + "line " + numberFormatter.format(lineNumber)
                        + " : " + line);
                if (!isHeadless) {
                    ha.handleException(e3);
                    jp.dispose();
                    done = true;
                } else {
                    e3.printStackTrace();
                }
                return;
            }

            cv.clear();
            cv = null;
            // One byte per node; the total calculations below work with it, and clearBits resets
            // it before the root list is built.
            getHeapInfo().setBits(new byte[getHeapInfo().getAddressLength()]);
            if (!isHeadless && ha.verbose) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println(
                        "[" + (new Date()) + "] Requesting " + numberFormatter.format(getHeapInfo()
                        .getAddressLength() * 4) + " bytes of Java heap.");
            }
            // Every parent slot starts at -1 before reorg() runs.
            getHeapInfo().setParent(new int[getHeapInfo().getAddressLength()]);
            for (i = 0; i < getHeapInfo().getParent().length; i++) {
                getHeapInfo().getParent()[i] = -1;
            }
            if (!isHeadless && ha.verbose) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println(
                        "[" + (new Date()) + "] Requesting " + numberFormatter.format(getHeapInfo()
                        .getAddressLength() * 4) + " bytes of Java heap.");
            }
            getHeapInfo().setTotal(new long[getHeapInfo().getAddressLength()]);
            totalNodes = 0;
            progress = 0;
            overall = 73;
            statMessage = "Analyzing pure roots";
            current = 0;

            // The bar maximum becomes the node count because the pure-root scan advances current
            // once per node.
            if (!isHeadless()) {
                jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
            }
            getHeapInfo().reorg();

            //Here, we want to count objects with no parent links(pure root)
            int numberOfRealRoots = 0;
            for (int id = 0; id < getHeapInfo().getAddressLength(); id++) {
                if (!getHeapInfo().getHasParent(id)) {
                    numberOfRealRoots++;
                }
            }
            int[] realRoot = new int[numberOfRealRoots];
            numberOfRealRoots = 0;
            for (int id = 0; id < getHeapInfo().getAddressLength(); id++) {
                if (!getHeapInfo().getHasParent(id)) {
                    // calculateTotal runs from each pure root, and its index is recorded in
                    // realRoot.
                    getHeapInfo().calculateTotal(id);
                    realRoot[numberOfRealRoots++] = id;
                }
                current++;
            }
            overall = 75;

            statMessage = "Analyzing pseudo roots";
            current = 0;
            progress = 0;
            //calculate totals
            List rv = new ArrayList();
            // Nodes with children that getVisited still reports unvisited after the pure-root pass
            // are treated as extra roots, and calculateTotal runs from each.
            for (int id = 0; id < getHeapInfo().getAddressLength(); id++) {
                if (!getHeapInfo().getVisited(id) && getHeapInfo().getChild()[id] != null) {
                    getHeapInfo().calculateTotal(id);
                    rv.add(new Integer(id));
                }
                current++;
            }
            getHeapInfo().clearBits();
            if (!isHeadless && ha.verbose) {
                Calendar cal = new GregorianCalendar();
                if (cal != null) {
                    System.out.print("["
                            + cal.getTime()
                            + "] ");
                }
                System.out.println(
                        "[" + (new Date()) + "] Requesting "
                        + numberFormatter.format((realRoot.length
                        + rv.size()) * 4) + " bytes of Java heap.");
            }
            // The root list holds the pure roots first and then the pseudo roots; sortRootChildren
            // reorders it later.
            getHeapInfo().setRootChildren(new int[realRoot.length
                    + rv.size()]);
            overall = 78;
            statMessage = "Analyzing root children";
            current = 0;
            i = 0;
            if (!isHeadless()) {
                jp.getJProgressBar1().setMaximum(realRoot.length + rv.size());
            }
            for (int l = 0; l < realRoot.length; l++) {
                getHeapInfo().setRootChildren(i++, realRoot[l]);
                current++;
            }
            for (int l = 0; l < rv.size(); l++) {
                getHeapInfo().setRootChildren(i++, ((Integer) rv.get(l)).intValue());
                current++;
            }

            rv = null;

            //Calculate all the stats that's needed in the dump file display
            getHeapInfo().classCount = classCount;
            // "Classes: " is searched in the collected comment text, so it only takes effect when
            // a dump comment line contains it.
            int nClasses = getHeapInfo().getDumpInfo().indexOf("Classes: ");

            // If any comment line contains "J9", the flag is set and the kCluster recommendation
            // below is skipped.
            if (getHeapInfo().getDumpInfo().indexOf("J9") >= 0) {
                getHeapInfo().setJ9(true);
            }


            // The digits between "Classes: " and the next comma are read as kCluster, and 1.1
            // times that value is recommended. Example: "Classes: 1000," gives 1,100 or greater.
            if (nClasses != -1) {
                int comma = getHeapInfo().getDumpInfo()
                        .indexOf(",", nClasses + "Classes: ".length());
                if (comma != -1) {
                    long kCluster = 0;
                    try {
                        kCluster = java.lang.Long.parseLong(getHeapInfo().getDumpInfo().substring(
                                nClasses + "Classes: ".length(), comma));
                    } catch (NumberFormatException ex) {

                        Calendar cal = new GregorianCalendar();
                        if (cal != null) {
                            System.out.print("["
                                    + cal.getTime()
                                    + "] ");
                        }
                        System.out.println("Cannot parse \"" + getHeapInfo()
                                .getDumpInfo().substring(nClasses + "Classes: "
                                .length(), comma)
                                + "\"");
                    }
                    if (!getHeapInfo().isJ9()) {
                        getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
                                + "Recommended size of kCluster : "
                                + numberFormatter.format((long) (kCluster * 1.1f))
                                + " or greater\n");
                        HeapInfo.addRow2TableModel("Recommended size of kCluster",
                                "" + numberFormatter.format((long) (kCluster * 1.1f))
                                + " or greater", tm);
                    }
                }
            }
            // The path row is added again near the summary; on a canonical-path failure it is
            // labelled "File name" instead.
            try {
                HeapInfo.addRow2TableModel("File path", "" + file.getAbsoluteFile().getCanonicalPath(), tm);
            } catch (IOException ex) {
                HeapInfo.addRow2TableModel("File name", "" + file.getAbsoluteFile(), tm);
            }
            HeapInfo.addRow2TableModel("File format", "" + fileFormat, tm);

            HeapInfo.addRow2TableModel("File size",
                    numberFormatter.format(fileSize) + " bytes", tm);
            HeapInfo.addRow2TableModel("Time stamp", "" + fileTime, tm);
            HeapInfo.addRow2TableModel("Classes", "" + numberFormatter.format(classCount), tm);
            HeapInfo.addRow2TableModel("Instances", "" + numberFormatter.format(objectCount), tm);
            HeapInfo.addRow2TableModel("Instance arrays", "" + numberFormatter.format(objectArrayCount), tm);
            HeapInfo.addRow2TableModel("Primitive arrays", "" + numberFormatter.format(primitiveArrayCount), tm);
            HeapInfo.addRow2TableModel("Total Entries", "" + numberFormatter.format(FileTask.this.totalNodes), tm);
            HeapInfo.addRow2TableModel("References", "" + numberFormatter.format(refCount), tm);

            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of roots : " + numberFormatter.format(getHeapInfo().getRootChildrenLength()) + "\n");
            HeapInfo.addRow2TableModel("Number of roots", "" + numberFormatter.format(getHeapInfo().getRootChildrenLength()), tm);
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of types : " + numberFormatter.format(getHeapInfo().getNameTable().length) + "\n");
            // Because the addresses were sorted, entries 0 and length - 1 give the lowest and
            // highest end of the heap range.
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Heap range : 0x" + Long.toHexString(getHeapInfo().getAddress(0)) + " to 0x" + Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength() - 1)) + "\n");
            HeapInfo.addRow2TableModel("Heap range", "0x" + Long.toHexString(getHeapInfo().getAddress(0)) + " to 0x" + Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength() - 1)), tm);

            overall = 90;

            // Roots are sorted only after the root count and heap range rows are written.
            getHeapInfo().sortRootChildren();

            statMessage = "Calculating total heap size";
            current = 0;
            if (!isHeadless) {
                jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
            }
            // The finalizer rows are added only when their counts are above zero.
            if (getHeapInfo().getNumberOfFinalizerObject() > 0) {
                getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of objects with finalize() method : " + numberFormatter.format(getHeapInfo().getNumberOfFinalizerObject()) + "\n");
                HeapInfo.addRow2TableModel("Number of objects with finalize() method", "" + numberFormatter.format(getHeapInfo().getNumberOfFinalizerObject()), tm);
            }
            if (getHeapInfo().getNumberOfFinalizableObject() > 0) {
                getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of garbage objects implementing finalize() method : " + numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()) + "\n");
                HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", "" + numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()), tm);
            }
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Java heap usage : " + numberFormatter.format(getHeapInfo().getHeapSize()) + " bytes\n");
            // darkMatterAnalysis is called once for the text and once more for the table row.
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + getHeapInfo().darkMatterAnalysis() + "\n");
            HeapInfo.addRow2TableModel("Java heap usage", "" + numberFormatter.format(getHeapInfo().getHeapSize()) + " bytes", tm);
            HeapInfo.addRow2TableModel("Dark matter", "" + getHeapInfo().darkMatterAnalysis(), tm);
            statMessage = "Chasing Java heap leak suspects";
            // SuspectTask runs on the loaded HeapInfo through headLessTask before the completion
            // message is printed.
            SuspectTask st = new SuspectTask(null, ha, getHeapInfo(), null, null);
            st.headLessTask();
            System.out.println("[" + (new Date()) + "] Heap Analysis of " + file.getAbsoluteFile() + " completed in " + getElapsed());
            // The dump counts as truncated when it had a comment header but neither end marker
            // appears among the comment lines.
            if ((getHeapInfo().getDumpInfo().indexOf("// EOF: ") == -1)
                    && (getHeapInfo().getDumpInfo().indexOf("// Finished heapdump") == -1)) {
                if (hasHead) {
                    getHeapInfo()
                            .setDumpInfo(
                            getHeapInfo().getDumpInfo()
                            + "\n*** WARNING!! THE HEAP DUMP IS TRUNCATED. No further analysis is recommended.***\n\n");
                    HeapInfo.addRow2TableModel("WARNING", "THE HEAP DUMP IS TRUNCATED. No further analysis is recommended", tm);
                }
            }

            // In GUI mode the dialog is closed and the analysis view opens with the table; in
            // headless mode the path and dump-info text are printed instead.
            if (!isHeadless()) {
                jp.dispose();
                hi.showAnalysisView(tm, ha);
            } else {
                System.out.println("Heap dump file name : " + file.getAbsoluteFile() + "\n");
                System.out.println(getHeapInfo().getDumpInfo() + "\n");
            }

            // The table model is attached to HeapInfo before done is set, and overall reaches 100
            // last.
            getHeapInfo().setAnalysisTableModel(tm);
            done = true;
            overall = 100;
        }

        /**
         * Runs the analysis, then the load-listener plugin if a HeapInfo exists. Any Throwable,
         * including errors such as running out of memory, is turned into text with one "at" line
         * per stack frame, stored as the error message and shown in a dialog.
         */
        ActualTask() {
            try {
                processHeapDump();

                if (hi != null) {
                    hi.runLoadListenerPlugin(ha, false);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                String stack = "\n";
                StackTraceElement[] strace = t.getStackTrace();
                for (int i = 0; i < strace.length; i++) {
                    stack += ("at " + strace[i].toString() + "\n");
                }
                setErrorMessage(t.toString() + stack);
                JOptionPane.showMessageDialog(ha, t.toString() + stack, "Error", JOptionPane.ERROR_MESSAGE);
                if (jp != null) {
                    jp.dispose();
                }
            }
        }
    }

    /**
     * GUI constructor without a progress dialog; isHeadless stays false.
     */
    public FileTask(HeapAnalyzer h, File f) {
        file = f;
        ha = h;
        lengthOfTask = 1000;
    }

    /**
     * Headless constructor; there is no HeapAnalyzer and no dialog.
     */
    public FileTask(File f) {
        file = f;
        lengthOfTask = 1000;
        setHeadless();
    }

    /**
     * GUI constructor with a progress dialog, which receives the file details as loading starts.
     */
    public FileTask(HeapAnalyzer h, File f, JDialogProgress j) {
        file = f;
        ha = h;
        jp = j;
        lengthOfTask = 100;
    }

    public int getCurrent() {
        return current;
    }

    public int getLengthOfTask() {
        return lengthOfTask;
    }

    /**
     * Returns the most recent status message, or null if there is no current
     * status message.
     */
    public String getMessage() {
        return statMessage;
    }

    public int getOverall() {
        return overall;
    }

    /**
     * Creates a ActualTask instance and starts the invoke thread.
     */
    public void go() {
        // construct() resets the progress fields and builds an ActualTask; since that constructor
        // runs the analysis, the work happens wherever ThreadHandler calls construct().
        ThreadHandler worker = new ThreadHandler() {
			@Override
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        };
        worker.start();
    }

    public boolean isDone() {
        return done;
    }

    public void done() {
        done = true;
    }

    public void stop() {
        canceled = true;
        statMessage = null;
    }

    /**
     * Returns the elapsed time since loading started as hh:mm:ss.
     */
    public String getElapsed() {
        // Elapsed milliseconds are reduced to hours, minutes and seconds, each padded to two
        // digits. Example: 3,725,000 ms gives 3,725 s, which is "01:02:05"; hours are not wrapped,
        // so 100 hours prints as "100".
        long d = System.currentTimeMillis() - startTime;
        d /= 1000;

        int second = (int) d % 60;
        d /= 60;
        int minute = (int) d % 60;
        d /= 60;

        return (d > 9 ? "" : "0") + d
                + ":" + (minute > 9 ? "" : "0") + minute
                + ":" + (second > 9 ? "" : "0") + second;
    }

    public void setHeadless(boolean isHeadless) {
        this.isHeadless = isHeadless;
    }

    public void setHeadless() {
        this.isHeadless = true;
    }

    public boolean isHeadless() {
        return isHeadless;
    }

    public void setHeapInfo(HeapInfo hi) {
        this.hi = hi;
    }

    public HeapInfo getHeapInfo() {
        return hi;
    }

    /**
     * Files ending in .gz are wrapped in GZIPInputStream, whose constructor reads the gzip header;
     * a header IOException other than file-not-found falls back to reading the file uncompressed.
     */
    public InputStream getInputStream(File file) throws IOException {
        if (file.getName().endsWith(".gz")) {
            try {
                return new GZIPInputStream(new FileInputStream(file));
            } catch (FileNotFoundException ex) {
                throw ex;
            } catch (IOException e) {
                return new FileInputStream(file);
            }
        } else {
            return new FileInputStream(file);
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
