package com.ibm.jinwoo.trace.plugin;

/**
 * Records the marked down, reached max, affinity, failed and total connection counts of one process.
 * **/
public class ConnectionNumberData {
      /**
       * Indices 0 to 4 hold marked down, reached max, affinity, failed and total, in the order of
       * the frame's table columns, and 5 the pending count; any other index throws.
       */
      private int data[] = new int [] { 0, 0, 0, 0, 0, 0 };

	void addData2 ( int index, int value ){
	    data[index] += value;
	}

	void addWholeData2 ( ConnectionNumberData value ){
	    for ( int i = 0 ; i < 5 ; i++ )
		addData2( i, value.getData(i)); 
	}

    int getData ( int index ) {
	return data[index];
    }

    void overwriteData ( int index, int value ) {
	data[index] = value;
    }
    void overwriteData ( ConnectionNumberData value ) {
	for ( int i = 0 ; i < 5 ; i++ )
	    this.data[i] = value.getData (i);
    }
    void setData ( int index, int value ) {
	data[index] = value;
    }
}
