/*
 * Builds a tabbed internal frame from the stats lines of a Trace. The constructors that take
 * comma-separated cluster and server lists, paired by position, run initialize: it registers a
 * ServerData per server, matches each stats line to the first listed server named in it, parses
 * the line's timestamp, drops lines outside startDate and endDate, and passes the rest to
 * populateData. populateData parses counters into a per-process ConnectionNumberData and appends
 * or updates the server's ChartData points. initialize then adds, for each run of consecutive
 * equal cluster names, a cluster tab holding a table tab per server and three chart tabs from
 * makeChartPanel, all built on serverRecord.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/** 
 * *	This frame parse the WebSphere trace, find out the status of pending connections and draw
 * a time line versus pendingConnections
 * **/
public class ConnectionFrame extends JInternalFrame {
      public   Date startDate = null;
      public   Date endDate = null;
	/**
	 * Each key ends with a space so the number starts right after the match; each "2" key is tried
	 * only when its first key is absent.
	 */
	static final String pending = "pendingConnections ";
	static final String pending2 = "pendingRequests ";
	static final String failed = "failedConnections ";
	static final String failed2 = "failedRequests ";
	static final String affinity = "affinityConnections ";
	static final String affinity2 = "affinityRequests ";
	static final String total = "totalConnections ";
	static final String total2 = "totalRequests ";
	static final String markedDown = "markedDown ";
	static final String max = "reachedMaxConnectionsLimit ";
	/**
	 * Parses the bracketed timestamp that starts a line; parse reads from the start of the text
	 * and ignores what follows, giving the time of each chart point.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat ("[EEE MMM d HH:mm:ss yyyy]");
private JTabbedPane clusterJTabbedPane = null;
      String serverList = null;
      String clusterList = null;
      /**
       * Maps server name to ServerData; filled by initialize and populateData, then handed to
       * every ChartPanel.
       */
      HashMap serverRecord = new HashMap();
      HashMap clusterRecord = new HashMap();
      Trace trace = null;

public ConnectionFrame() {
	super();
	initialize();
}
public ConnectionFrame(String title) {
	super(title);
	initialize();
}
	public ConnectionFrame ( String title, String cluster, String server, Trace t ) {
		    super ( title );
      clusterList = cluster;
      serverList = server;
      trace = t;
      initialize();
	}
public ConnectionFrame(String title, String cluster, String server, Trace t, Date st, Date et) {
		// Both dates are printed into the title, so st and et must be non-null here.
		super(title+" [Start "+st.toString()+"] [Stop "+et.toString()+"]");
      clusterList = cluster;
      serverList = server;
      trace = t;
      startDate = st;
      endDate = et;
      initialize();
}
/**
 * This and the following flag constructors skip initialize, so no content pane, icon or tabs are
 * set.
 */
public ConnectionFrame(String title, boolean resizable ) {
	super(title, resizable );
}
public ConnectionFrame(String title, boolean resizable, boolean closable) {
	super(title, resizable, closable);
}
public ConnectionFrame(String title, boolean resizable, boolean closable, boolean maximizable ) {
	super(title, resizable, closable, maximizable);
}
public ConnectionFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
	super(title, resizable, closable, maximizable, iconifiable);
}
/**
 * Return the ClusterJTabbedPane property value.
 * @return javax.swing.JTabbedPane
 */
private javax.swing.JTabbedPane getClusterJTabbedPane() {
	if (clusterJTabbedPane == null) {
		try {
			clusterJTabbedPane = new javax.swing.JTabbedPane();
			clusterJTabbedPane.setName("ClusterJTabbedPane");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return clusterJTabbedPane;
}
/**
 * Exceptions thrown while building the frame are ignored.
 * @param e Throwable
 */
private void handleException(Throwable e) {
}
/**
 * Builds the frame and fills it with a table per server and connection charts per cluster.
 */
private void initialize() {
	try {
		setName("ConnectionFrame");
		setIconifiable(true);
		setClosable(true);
		setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/connection.gif")));
		setSize(519,424);
		setMaximizable(true);
		setResizable(true);
		setContentPane(getClusterJTabbedPane());
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
      // Without a server list the frame is left with its empty tab pane.
      if ( serverList == null )
	  return ;
      StringTokenizer stServer = new StringTokenizer ( serverList, "," );
      StringTokenizer stCluster = new StringTokenizer ( clusterList, "," );

      Date d = null;
      while ( stServer.hasMoreTokens() ){
	  String tempServer = stServer.nextToken();
	  ServerData sData = new ServerData();
	  serverRecord.put ( tempServer, sData);
      }
      d = null;
      String tempServer = null;
      String line = null;
	for ( int i = 0 ; i < trace.stats.size() ; i++ ) {
	    StringTokenizer sTok = new StringTokenizer ( serverList, "," );
	    int serverIndex = -1;
	    StatsData log = ( StatsData ) trace.stats.elementAt(i);
	    // The first server, in list order, whose name occurs anywhere in the line claims the line.
	    while ( sTok.hasMoreTokens() ) {
		tempServer = sTok.nextToken();
		serverIndex = log.line.indexOf ( tempServer );
		if ( serverIndex >= 0 )
		    break;
	    }
	    if (( serverIndex >= 0 ) && ( log != null )){
			try {
		    // substring(1) drops the line's first character before parsing; FileTask's second
		    // formatter is tried next, and a line neither can parse is skipped after its stack
		    // trace is printed.
		    d = FileTask.dateFormatterPlugin.parse ( log.line.substring(1) );
		}
		catch ( java.text.ParseException pe) {
		    try {
			d = FileTask.dateFormatterPlugin2.parse ( log.line.substring(1) );
		    }
		    catch ( java.text.ParseException pe2) {
			pe2.printStackTrace();
			continue;
		    }
			}
		// before and after are strict, so a line stamped exactly at either bound is kept.
		if ((( startDate != null ) && d.before ( startDate ))|| (( endDate != null ) && d.after ( endDate))) continue;
		    populateData ( tempServer, log );
	    }
	}
	String [ ] columnNames= {"Process ID", "Marked Down", "Reached Max", "Affinity", "Failed", "Total"};

	  // The nth cluster token names the cluster of the nth server token, and tabs group
	  // consecutive equal cluster names ignoring case. Example: clusters "A,A,B" with servers
	  // "s1,s2,s3" give tab Cluster A with s1 and s2 and tab Cluster B with s3; a cluster name
	  // repeated later, not next to its run, gets a second tab.
	  if ( clusterList != null ) {
	      stServer = new StringTokenizer ( serverList, "," );
	      stCluster = new StringTokenizer ( clusterList, "," );
	      String clusterName = null;
	      String serverName = null;
	      JTabbedPane jtp = null;
	      String oldCluster = null;
	      List serverNames = new ArrayList ();
	  while ( stCluster.hasMoreTokens() ) {
	      clusterName = stCluster.nextToken();
	      serverName = stServer.nextToken();
	      if (( oldCluster == null ) || ( clusterName.compareToIgnoreCase(oldCluster) != 0 )) {
		  // On a cluster change the previous cluster's chart tabs are added from the servers
		  // gathered so far, then the list is cleared for the new cluster.
		  if ( jtp != null ){
		      JPanel jp = ( JPanel )makeChartPanel( serverNames, 0 );
                      JPanel jp_Failed = ( JPanel )makeChartPanel( serverNames, 1 );
                      JPanel jp_Total = ( JPanel )makeChartPanel( serverNames, 2);
		      jtp.addTab ( "Pending connections", jp );
                      jtp.addTab ( "Failed connections", jp_Failed );
                      jtp.addTab ("Total connections", jp_Total );
                      serverNames.clear();

		  }
		  jtp = ( JTabbedPane ) makeTabbedPanel ( clusterName );
		  getClusterJTabbedPane().addTab ( "Cluster " + clusterName, jtp );
              }
	      JPanel jp = ( JPanel ) makeClusterPanel ( serverName );
              serverNames.add ( serverName );
	      ServerData sd = ( ServerData ) serverRecord.get ( serverName );
	      // One row per process, taking PID and data from sd by the same index, plus a last Total
	      // row summing each of the five counter columns. Example: two processes with failed 2 and
	      // 3 give a Total failed of 5.
	      int no = sd.PID.size();
	      Object [ ] [ ] data = null;
	      if (( sd == null ) || ( no == 0 ))
		  data = null;
	      else{
		  data = new Object [ no + 1 ] [];
		  int [ ] total = new int [] {0,0,0,0,0};
		  for ( int i = 0 ; i < no ; i++ ){
		      data[i]=new String[6];
		      data[i][0] = ( String ) sd.PID.get(i);
		      ConnectionNumberData cData = ( ConnectionNumberData ) sd.data.get(i);
		      for ( int j = 1 ; j < 6 ; j++ ){
			  data[i][j]= "" + cData.getData(j-1);
			  total[j-1] += cData.getData(j-1);
		      }
		  }
		  data [ no ] =  new String[6];
		  data [ no ] [ 0] ="Total";
		  for ( int i = 1 ; i < 6 ; i++ )
		      data [ no ] [ i ] = "" + total[i-1];
	      }//end of else if(( sd == null ) || ( no == 0 ))
	      jp.setLayout ( new BorderLayout());
	      // A server with no processes gets an empty JTable.
	      jp.add("Center", new JScrollPane ( data == null? new JTable ():
					     new JTable ( data, columnNames )));
	      jtp.addTab("Server "+serverName, jp);
	      oldCluster = clusterName;
	  }
	  // The last cluster's charts are added here, as the change check in the loop only fires when
	  // a following cluster starts; here the Total connections tab comes first.
	  if ( jtp != null ){
	      JPanel jp = ( JPanel )makeChartPanel( serverNames, 0 );
              JPanel jp_Failed = ( JPanel )makeChartPanel( serverNames, 1 );
              JPanel jp_Total = ( JPanel )makeChartPanel( serverNames, 2);
              jtp.addTab ("Total connections", jp_Total );
	      jtp.addTab ( "Pending connections", jp );
              jtp.addTab ( "Failed connections", jp_Failed );
	      serverNames.clear();

	  }
      }
}
	/**
	 * Shows a blank frame from the no-argument constructor and exits the JVM when the window
	 * closes.
	 */
	public static void main(String [ ]args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			ConnectionFrame aServerAnalyzeFrame;
			aServerAnalyzeFrame = new ConnectionFrame();
			frame.setContentPane(aServerAnalyzeFrame);
			frame.setSize(aServerAnalyzeFrame.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
					};
			});
			frame.show();
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
			exception.printStackTrace(System.out);
		}
	}
      /**
       * type goes to ChartPanel and sets the panel name for 0, 1 or any other value; callers
       * choose the tab title. The date range is passed only when both bounds are set.
       */
      JComponent makeChartPanel ( List serverNames, int type ){
	  ChartPanel cp;
	  JPanel jp = new JPanel();
	  if ( type == 0 )
	      jp.setName ( "Total connections" );
	  else if ( type == 1 )
	      jp.setName ( "Pending connections" );
	  else
	      jp.setName ( "Failed connections" );
	  jp.setLayout ( new BorderLayout() );
	  if (( startDate == null ) || ( endDate == null ))
	      cp = new ChartPanel ( jp, serverNames, serverRecord, type );
	  else
	      cp = new ChartPanel ( jp, serverNames, serverRecord, type, startDate, endDate);
	  jp.add ( "Center", cp );
	  return jp;
      }
      JComponent makeClusterPanel ( String serverName ){
	  JPanel jp = new JPanel();
	  jp.setName ( serverName );
	  return jp;
      }
      JComponent makeTabbedPanel ( String clusterName ){
	  JTabbedPane jtp = new JTabbedPane();
	  jtp.setName ( clusterName );
	  return jtp;
      }
      void populateData ( String thisServer, StatsData log) {
	  ServerData sData = ( ServerData ) serverRecord.get ( thisServer );
	  ConnectionNumberData cData = new ConnectionNumberData();
	  // A server without a record gets a new ServerData with this pid, which the put at the end
	  // stores.
	  if ( sData == null ) {
	      sData = new ServerData();
	      cData = new ConnectionNumberData();
	      sData.add ( log.pid, cData );
	  }
	  else {
	      cData = sData.getData ( log.pid );
	      if ( cData == null ){
		  cData = new ConnectionNumberData();
		  sData.add ( log.pid, cData );
	      }
	  }
	  int pendingCount = 0, failedCount = 0, totalCount = 0, chartFlag = 0;
	  Date tDate = null;

	  // Server group lines carry markedDown, read up to the next comma into index 0, and
	  // reachedMaxConnectionsLimit, read to the end of the line into index 1. Example: "markedDown
	  // 1, reachedMaxConnectionsLimit 0" stores 1 and 0. temp > 0 means a key at position 0 is
	  // ignored.
	  if ( log.isServerGroupStats() ) {
	      int temp = log.line.indexOf ( markedDown );
	      int end = 0;
	      if ( temp > 0 ) {
		  end = log.line.substring(temp).indexOf(",");
		  if ( end > 0 )
		      cData.overwriteData(0, Integer.parseInt (log.line.substring( temp + markedDown.length(), end+temp )));
	      }
	      temp = log.line.indexOf ( max );
	      if ( temp > 0 )
		  cData.overwriteData(1, Integer.parseInt(log.line.substring(temp + max.length() )));
	  }
	  else {
	      // Other lines give affinity (index 2), pending and failed (index 3) counts, each read
	      // from after the key up to the next space; a count with no space after it is not read.
	      int temp = log.line.indexOf ( affinity );
	      int end = 0;
	      if ( temp > 0 ){
		  end = log.line.substring(temp + affinity.length()).indexOf ( " " );
		  if ( end > 0 ){
		      end += ( temp + affinity.length());
		      cData.overwriteData(2, Integer.parseInt( log.line.substring( temp + affinity.length(), end )));
		  }
	      }
	      else {
		  temp = log.line.indexOf ( affinity2 );
		  if ( temp > 0 ){
		      end = log.line.substring(temp+affinity2.length()).indexOf ( " ");
		      if ( end > 0 ){
			  end += ( temp + affinity2.length());
			  cData.overwriteData(2, Integer.parseInt(log.line.substring ( temp+affinity2.length(), end )));
		      }
		  }
	      }
	      // A pending count is used for a chart only when the line's leading timestamp also
	      // parses; chartFlag records that.
	      temp = log.line.indexOf ( pending );
	      if ( temp > 0 ){
		  end = log.line.substring(temp+pending.length()).indexOf(" ");
		  if ( end > 0 ) {
		      end += ( temp + pending.length() );
		      try {
			  tDate = formatter.parse ( log.line );
			  pendingCount = Integer.parseInt ( log.line.substring(temp+pending.length(), end));
			  chartFlag = 1;
		      }
		      catch ( java.text.ParseException pe ) {
			  pe.printStackTrace();
		      }
		  }
	      }
	      else {
		  temp = log.line.indexOf ( pending2 );
		  if ( temp > 0 ){
		      end = log.line.substring(temp+pending2.length()).indexOf(" ");
		      if ( end > 0 ) {
			  end += ( temp + pending2.length() );
			  try {
			      tDate = formatter.parse ( log.line );
			      pendingCount = Integer.parseInt ( log.line.substring(temp+pending2.length(), end));
			      chartFlag = 1;
			  }
			  catch ( java.text.ParseException pe ) {
			      pe.printStackTrace();
			  }
		      }
		  }
	      }
	      temp = log.line.indexOf ( failed );
	      if ( temp > 0 ){
		  end = log.line.substring(temp+failed.length()).indexOf(" ");
		  if ( end > 0 ) {
		      end += ( temp + failed.length() );
		      failedCount = Integer.parseInt ( log.line.substring(temp+failed.length(), end));
		      cData.overwriteData(3, failedCount);
		  }
	      }
	      else {
		  temp = log.line.indexOf ( failed2 );
		  if ( temp > 0 ){
		      end = log.line.substring(temp+failed2.length()).indexOf(" ");
		      if ( end > 0 ) {
			  end += ( temp + failed2.length() );
			  failedCount = Integer.parseInt ( log.line.substring(temp+failed2.length(), end));
			  cData.overwriteData(3, failedCount);
		      }
		  }
	      }
	      temp = log.line.indexOf ( total );
	      if ( temp > 0 ){
		  // The total count runs from after the key up to the first period. Example:
		  // "totalConnections 12." gives 12.
		  end = log.line.substring(temp).indexOf(".");
		  if ( end > 0 ) {
		      totalCount = Integer.parseInt ( log.line.substring(temp+total.length(), end+temp));
		      cData.overwriteData(4, totalCount);
		  }
	      }
	      else {
		  temp = log.line.indexOf ( total2 );
		  if ( temp > 0 ){
		      end = log.line.substring(temp).indexOf(".");
		      if ( end > 0 ) {
			  totalCount = Integer.parseInt ( log.line.substring(temp+total2.length(), end+temp));
			  cData.overwriteData(4, totalCount);
		      }
		  }
	      }
	  } // else log.isServerGroupStats
	  // The first chart point uses this line's counts. Later points sum the stored values at
	  // indices 5, 3 and 4 over every process of the server.
	  if ( chartFlag == 1 ) {
	      // Index 5 holds this process's latest pending count, which the sums below read. A later
	      // point with the same timestamp as the last one overwrites it in place; any other
	      // timestamp appends a new point. Example: processes pending 2 and 4 make a point with
	      // pending 6.
	      cData.overwriteData(5, pendingCount);
	      if (( sData.charts.size() == 0 ) && ( tDate != null ))
		  sData.charts.add( new ChartData (tDate.getTime(), pendingCount, failedCount, totalCount));
	      else {
		  ChartData cData1 = ( ChartData )sData.charts.get(sData.charts.size()-1);
		  int total1 = 0;
		  int pending1 = 0;
		  int failed1 = 0;
		  for ( int i = 0 ; i < sData.data.size() ; i++ ){
		      pending1 += ((ConnectionNumberData)sData.data.get(i)).getData( 5 );
		      failed1 += ((ConnectionNumberData)sData.data.get(i)).getData(3);
		      total1 += ((ConnectionNumberData)sData.data.get(i)).getData(4);
		  }
		  if ( cData1 != null ) {
		      if ( cData1.timestamp == tDate.getTime() ){
			  cData1.value[ 0 ] = pending1;
			  cData1.value[ 1 ] = failed1;
			  cData1.value[ 2 ] = total1;
		      }
		      else {
			  cData1 = new ChartData (tDate.getTime(), pending1, failed1, total1 );
			  sData.charts.add( cData1 );
		      }
		  }
	      }
	  }
	  // Needed when sData was created above, as it is not yet in serverRecord.
	  serverRecord.put ( thisServer, sData );
      }
}
