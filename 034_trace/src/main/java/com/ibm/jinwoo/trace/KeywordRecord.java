package com.ibm.jinwoo.trace;

import java.util.Hashtable;
import java.util.Vector;

// Keyword record keeps the requests, custom entries and statistics
// of a keyword.
public class KeywordRecord {
  // Dedup
  Hashtable requestHash;
  public Vector customVector;
  Stats stats;

  public KeywordRecord() {
  }

  /**
   * Only this constructor creates stats; the no-arg one leaves every field null.
   */
  public KeywordRecord(Hashtable requestHash, Vector customVector) {
    this.requestHash = requestHash;
    this.customVector = customVector;
    stats = new Stats();
  }
}
