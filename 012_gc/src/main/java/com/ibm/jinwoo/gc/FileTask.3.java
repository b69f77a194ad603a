package com.ibm.jinwoo.gc;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Builds the HTML chart report for one GCInfo. Set cfg and outputHTMLFileName before calling
 * generateChart.
 */
public class FileTask {
	
	/**
	 * Read on every call for the image size, so a null cfg fails at the first line of
	 * generateChart.
	 */
	public Configuration cfg;
	
	String outputHTMLFileName;
	/**
	 * Used only as the name suffix passed to ChartEngine. Nothing shown here changes it, so every
	 * call uses the same suffix, e.g. "report_0".
	 */
	int fileSequenceNumber = 0;
	
	/**
	 * Returns an HTML fragment: a title, then one heading plus the ChartEngine output per chart.
	 * Type 1 and type 0 take no account of simpleSolaris, noTimestamp or rangePerm.
	 */
	public String generateChart(GCInfo gi, int type){
		String returnString = "";
		
		// One image of cfg.width by cfg.height is shared by every chart this call draws.
		BufferedImage bi = new BufferedImage(cfg.width, cfg.height, BufferedImage.TYPE_INT_ARGB);
		
		// Charts the whole series, indexes 0 to gi.free.length-1, so gi.free must be non-null.
		// With 120 entries the range is 0 to 119.
		ChartEngine ce = new ChartEngine(gi, cfg, 0, gi.free.length-1, true, outputHTMLFileName+"_"+fileSequenceNumber, null, bi);
		
		Graphics g = bi.getGraphics();
		
		// any type other than 0 and 1 gets the tenured/new/permanent chart set
		if(type!=0 && type!=1){
			// The simpleSolaris data has no separate New area, so the labels cover Tenured and New
			// together.
			String area="Tenured";
			if(gi.simpleSolaris){
				area="Tenured+New";
			}
			
			returnString += "<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>";
			returnString += "<BR>Used "+area+" Java Heap Size After Garbage Collection<BR>" + ce.drawChart(g);

	    	// Each chart is picked by a boolean on ce. Clear the previous flag before setting the
	    	// next, so that only one is set when the chart is drawn.
	    	ce.used=false; ce.free=true;
	    	
			returnString += "<BR><BR>Free "+area+" Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.free=false; ce.total=true;
	    	
	    	returnString += "<BR><BR>Total "+area+" Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();
	    	
	    
	    	ce.total=false;
	    	// The New and Permanent after-GC charts are drawn only when those areas are reported
	    	// separately.
	    	if(!gi.simpleSolaris){
	    		ce.usedN=true;
	    		
	    		returnString += "<BR><BR>Used New Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedN=false; ce.freeN=true;
	    	
	    	returnString += "<BR><BR>Free New Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.freeN=false; ce.totalN=true;
	    	
	    	returnString += "<BR><BR>Total New Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.totalN=false; ce.usedPAfter=true;
	    	
	    	returnString += "<BR><BR>Used Permanent Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedPAfter=false; ce.freePAfter=true;
	    	
	    	returnString += "<BR><BR>Free Permanent Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freePAfter=false; ce.totalP=true;
	    	
	    	returnString += "<BR><BR>Total Permanent Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalP=false;
	    	}


	    	// The before-GC series starts with drawChart(g) again rather than resetDrawChart(), as
	    	// the other branches do at the same point.
	    	ce.usedBefore=true;
	    	
	    	returnString += "<BR><BR>Used "+area+" Java Heap Size Before Garbage Collection<BR>" + ce.drawChart(g);

	    	ce.usedBefore=false; ce.freeBefore=true;
	    	
	    	returnString += "<BR><BR>Free "+area+" Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeBefore=false; ce.totalBefore=true;
	    	
	    	returnString += "<BR><BR>Total "+area+" Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalBefore=false;
	    	
	    	if(!gi.simpleSolaris){
	    	ce.usedNBefore=true;
	    	
	    	returnString += "<BR><BR>Used New Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedNBefore=false; ce.freeNBefore=true;
	    	
	    	returnString += "<BR><BR>Free New Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeNBefore=false; ce.totalNBefore=true;
	    	
	    	returnString += "<BR><BR>Total New Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	
	    	ce.totalNBefore=false; ce.usedPBefore=true;
	    	
	    	returnString += "<BR><BR>Used Permanent Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.usedPBefore=false; ce.freePBefore=true;
	    	
	    	returnString += "<BR><BR>Free Permanent Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	// This sequence clears freePBefore last, and no total-Permanent-before chart follows
	    	// it.
	    	ce.freePBefore= false;
	    	}

	    	
	    	// The interval chart needs timestamps, so it is left out when gi.noTimestamp is set.
	    	if(!gi.noTimestamp){
		    	ce.since=true;
		    	
		    	returnString += "<BR><BR>Interval between Garbage Collections<BR>" + ce.resetDrawChart();

		    	ce.since=false;
	    	}
	    	
	    	
	    	

	    	// The maximum-size charts are drawn only when a permanent range was parsed.
	    	if(gi.rangePerm!=null){
	    		ce.maxPerm=true;
	    		returnString += "<BR><BR>Maximum Permanent Java Heap Size<BR>" + ce.resetDrawChart();

	    	ce.maxPerm=false; ce.maxTen=true;
	    		
	    		returnString += "<BR><BR>Maximum Tenured Java Heap Size<BR>" + ce.resetDrawChart();

	    		ce.maxTen=false;
	    	}

	    	ce.gccompleted=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration<BR>" + ce.resetDrawChart();

	    	ce.gccompleted=false;
	    	// Overhead and the duration/interval ratio depend on the time between collections, so
	    	// they need timestamps as well.
	    	if(!gi.noTimestamp){
	    	ce.overhead=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Overhead (%)<BR>" + ce.resetDrawChart();

	    	ce.overhead=false;
	    	
	    	ce.doi=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration/Interval Ratio<BR>" + ce.resetDrawChart();

	    	ce.doi=false;
	    	}
	    	
    	}
		
    	
    	else if(type== 1){
    		// The type-1 report labels the young area "Nursery" and adds requested size and the
    		// mark, sweep and compact phase charts.
    		returnString += "<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>";
    		returnString += "<BR>Used Tenured Java Heap Size After Garbage Collection<BR>" + ce.drawChart(g);	
    		
	    	ce.used=false; ce.free=true;
	    	
	    	returnString += "<BR><BR>Free Tenured Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();
	    	
	    	ce.free=false; ce.total=true;
	    	
	    	returnString += "<BR><BR>Total Tenured Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();
	    	
	    	ce.total=false; ce.usedN=true;
	    	
	    	returnString += "<BR><BR>Used Nursery Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.usedN=false; ce.freeN=true;
	    	
	    	returnString += "<BR><BR>Free Nursery Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeN=false; ce.totalN=true;
	    	
	    	returnString += "<BR><BR>Total Nursery Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalN=false; ce.usedBefore=true;
	    	
	    	returnString += "<BR><BR>Used Tenured Java Heap Size Before Garbage Collection<BR>" + ce.drawChart(g);

	    	ce.usedBefore=false; ce.freeBefore=true;
	    	
	    	returnString += "<BR><BR>Free Tenured Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeBefore=false; ce.totalBefore=true;
	    	
	    	returnString += "<BR><BR>Total Tenured Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalBefore=false; ce.usedNBefore=true;
	    	
	    	returnString += "<BR><BR>Used Nursery Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.usedNBefore=false; ce.freeNBefore=true;
	    	
	    	returnString += "<BR><BR>Free Nursery Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.freeNBefore=false; ce.totalNBefore=true;
	    	
	    	returnString += "<BR><BR>Total Nursery Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.totalNBefore=false;
	    	
	    	
	    	ce.requested=true;
	    	
	    	returnString += "<BR><BR>Requested Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.requested=false;
	    	
	    	ce.since=true;
	    	
	    	returnString += "<BR><BR>Interval between Garbage Collections<BR>" + ce.resetDrawChart();

	    	ce.since=false;
	    	

	    	ce.completed=true;
	    	
	    	returnString += "<BR><BR>Allocation Failure Duration<BR>" + ce.resetDrawChart();

	    	ce.completed=false; ce.mark=true;
	    	
	    	returnString += "<BR><BR>Mark Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.mark=false; ce.sweep=true;
	    	
	    	returnString += "<BR><BR>Sweep Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.sweep=false; ce.compact=true;
	    	
	    	returnString += "<BR><BR>Compact Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.compact=false; ce.gccompleted=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration<BR>" + ce.resetDrawChart();

	    	ce.gccompleted=false; ce.overhead=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Overhead (%)<BR>" + ce.resetDrawChart();

	    	ce.overhead=false; ce.doi=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration/Interval Ratio<BR>" + ce.resetDrawChart();

	    	ce.doi=false;
    	}
    	
    	else{
    		
    		// Type 0 gives whole-heap charts with no split into areas.
    		returnString += "<BR><B>Java Garbage Collection Activity Analysis Chart Report</B><BR>";
    		returnString += "<BR>Used Java Heap Size After Garbage Collection<BR>" + ce.drawChart(g);

    		ce.used=false; ce.free=true;
    		
	    	
	    	returnString += "<BR><BR>Free Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();	    			

	    	ce.free=false; ce.total=true;
	    	
	    	returnString += "<BR><BR>Total Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();


	    	ce.total=false; ce.usedBefore=true;
	    	
	    	returnString += "<BR><BR>Used Java Heap Size Before Garbage Collection<BR>" + ce.drawChart(g);

	    	ce.usedBefore=false; ce.freeBefore=true;
	    	
	    	returnString += "<BR><BR>Free Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.freeBefore=false; ce.totalBefore=true;
	    	
	    	returnString += "<BR><BR>Total Java Heap Size Before Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.totalBefore=false; ce.requested=true;
	    	
	    	returnString += "<BR><BR>Requested Java Heap Size After Garbage Collection<BR>" + ce.resetDrawChart();

	    	ce.requested=false; ce.since=true;
			
			returnString += "<BR><BR>Interval between Garbage Collections<BR>" + ce.resetDrawChart();

	    	ce.since=false; ce.completed=true;
	    	
	    	returnString += "<BR><BR>Allocation Failure Duration<BR>" + ce.resetDrawChart();

	    	ce.completed=false; ce.mark=true;
	    	
	    	returnString += "<BR><BR>Mark Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.mark=false; ce.sweep=true;
	    	
	    	returnString += "<BR><BR>Sweep Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.sweep=false; ce.compact=true;
	    	
	    	returnString += "<BR><BR>Compact Phase Duration<BR>" + ce.resetDrawChart();

	    	ce.compact=false; ce.gccompleted=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration<BR>" + ce.resetDrawChart();

	    	ce.gccompleted=false; ce.overhead=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Overhead (%)<BR>" + ce.resetDrawChart();

	    	ce.overhead=false; ce.doi=true;
	    	
	    	returnString += "<BR><BR>Garbage Collection Duration/Interval Ratio<BR>" + ce.resetDrawChart();

	    	ce.doi=false;
    	}
    	
		
		// The result is an empty string only if no branch appends anything, which cannot happen
		// because every type reaches one of the three branches.
		return returnString;
	}
	

}
