/*
 * Shows a window of a possibly large file instead of the whole file, and reads more lines from a
 * BufferedRandomAccessFile when the user moves past the loaded text. The file constructor loads a
 * first block of lines, puts two earlier lines in front of it and highlights the text that starts
 * at startFilePointer. keyPressed, mouseWheelMoved and scrollBarEvent each append lines at the
 * bottom or insert earlier lines at the top once the caret or the view reaches an edge. Two
 * synchronized flags pair the handlers: keyPressed sets isKeyEvent, which makes the next
 * scrollBarEvent return at once, and the wheel and scroll-bar handlers set isScrollEvent, which
 * makes the next intervalScrollEvent return at once. Otherwise intervalScrollEvent sets the outer
 * scroll bar from the caret offset plus the reader's virtual pointer.
 */
package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

public class JinwooTextArea extends JTextArea implements KeyListener,MouseWheelListener{
	/**
	 * Set by keyPressed when the caret moves inside loaded text; scrollBarEvent clears it and
	 * returns, so one such key move skips exactly one scroll bar callback.
	 */
	private boolean isKeyEvent=false;
	/**
	 * Set after each caret move made by the wheel or scroll-bar handlers; intervalScrollEvent
	 * clears it and skips one outer bar update.
	 */
	private boolean isScrollEvent=false;
	
	
	public synchronized boolean isScrollEvent() {
		return isScrollEvent;
	}
	public synchronized void  setScrollEvent(boolean isScrollEvent) {
		this.isScrollEvent = isScrollEvent;
	}
	
	
	public synchronized boolean isKeyEvent() {
		return isKeyEvent;
	}
	public synchronized void  setKeyEvent(boolean isKeyEvent) {
		this.isKeyEvent = isKeyEvent;
	}
	/**
	 * Holds -1 until the file constructor reads the bar; after that, scrollBarEvent compares each
	 * new value against it to get the direction and the number of lines.
	 */
	int barLocation=-1;
	static final String newLine = "\n";
	/**
	 * Only the file constructor opens this reader; scrollBarEvent returns at once while it is
	 * null.
	 */
	BufferedRandomAccessFile bufferedFile;
	File file;
	long startFilePointer;
	long endFilePointer;
	JScrollPane scrollPane;
	
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}
	public JScrollBar getVerticalScrollBar() {
		return verticalScrollBar;
	}
	public void setVerticalScrollBar(JScrollBar verticalScrollBar) {
		this.verticalScrollBar = verticalScrollBar;
	}
	private JScrollBar verticalScrollBar;


	public JinwooTextArea() {
		super();
		
		this.addKeyListener(this);
	}

	public JinwooTextArea(int rows, int columns) {
		super(rows, columns);
		
	}

	/**
	 * Opens the file read-only at startFilePointer. An endFilePointer of -1 highlights to the end
	 * of the loaded text; any other value sizes the highlight with getSize over the two pointers.
	 * An IOException is printed, and the area keeps whatever text it already holds.
	 */
	public JinwooTextArea(File file,long startFilePointer, JScrollBar bar,JScrollPane scrollPane,long endFilePointer) {
		setEditable(true);
	
		
		this.addKeyListener(this);
		addMouseWheelListener(this);
		
		this.file=file;
		this.startFilePointer=startFilePointer;
	
		this.scrollPane=scrollPane;
		setScrollPane(scrollPane);
		 String s = null;
		 int start;
		setVerticalScrollBar(bar);
		// Later bar moves are measured from the bar's value at opening.
		barLocation = bar.getValue();
		
		try {
			bufferedFile = new BufferedRandomAccessFile(file,"r");
			bufferedFile.seek(startFilePointer);
			
			 // A null first line leaves the area empty and adds no highlight.
			 s = bufferedFile.readLineBuffered();
			if (s != null) {
				
				this.setText(s);
				this.append(newLine);
				// load up to 200 more lines after the first one
				for (int j=0;j<200;j++) {
					s = bufferedFile.readLineBuffered();
					if (s == null) break;
					
     			 	this.append(s);
			  		this.append(newLine);
				}
				
				   String preStr=null;
				   start=0;
				   try {
					   // The two previous lines go in at offset 0, and start records their length
					   // so the highlight begins at the text read from startFilePointer; for
					   // example, 30 prepended characters make the highlight start at offset 30.
					   preStr=bufferedFile.readPreviousLinesBuffered(2); 
				   } catch (Exception e) {
						e.printStackTrace();
				   }
				   if (preStr != null) {
					this.insert(preStr, 0);
					start=preStr.length();
				}
				   
				

				    Highlighter highlighter ;
					Highlighter.HighlightPainter painter ;
					JinwooHighlightPainter jcHighlightPainter;
					
					 jcHighlightPainter =  new JinwooHighlightPainter(Color.yellow);
			         painter = jcHighlightPainter;
			    
			         highlighter =  this.getHighlighter();
			               try {
			            	   if (endFilePointer==-1) {
			            		   // Ending at length()-1 leaves out the final appended newline;
			            		   // for "ab\ncd\n" (length 6) the highlight covers offsets start
			            		   // to 5.
			            		   highlighter.addHighlight(start,this.getText().length()-1, painter);
			            	   } else	   
			            	   highlighter.addHighlight(start,start+bufferedFile.getSize(startFilePointer,endFilePointer), painter);

			               } catch (BadLocationException be) {
			                 be.printStackTrace();
			               } 
			   
			}
				
		
			// Puts the caret at the top so the view opens on the prepended lines.
			this.setCaretPosition(0);
			endFilePointer = bufferedFile.getBufferedFilePointer();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public JinwooTextArea(String text) {
		super(text);
	
	}

	public JinwooTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		
		
	}

	public JinwooTextArea(Document doc) {
		super(doc);
		
	
	}

	public JinwooTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
		
	}

	
	@Override
	public void keyPressed(KeyEvent e) {
		int keyPress = e.getKeyCode();
		int lineOfCaret = -1;
        boolean bornEvent=false;		
         
   
        if (keyPress==KeyEvent.VK_DOWN || keyPress== KeyEvent.VK_PAGE_DOWN) {
        	
        	try {
   			   lineOfCaret = this.getLineOfOffset(this.getCaretPosition());
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			  if (lineOfCaret == this.getLineCount()-1) {
				     String s=null;
				     StringBuffer strb=null;
				     
				     int goal=1;
				     
					 if (e.getKeyCode()==KeyEvent.VK_PAGE_DOWN) {
					     goal=20;
					     bornEvent=true;
					      // Consuming Page Down keeps the text area's own page binding from also
					      // moving the caret.
					      e.consume();
					      
					 
					 }
				     // Lines are gathered into one buffer and appended in a single call. A null
				     // line stops the loop at end of file, and so does a read exception, because s
				     // stays null after it is printed.
				     for (int j=0;j<goal;j++) {
					      s=null;
					      try {
						s = bufferedFile.readLineBuffered();
						  }  catch (Exception ex) {
							ex.printStackTrace();
					 }
					      if (s == null) break;
					      if (strb == null) strb = new StringBuffer(s+newLine);
					      else strb.append(s+newLine);
						
					}
					if (strb != null)
					this.append(strb.toString());
				if (bornEvent) return;
				
				}
			  else this.setKeyEvent(true);   
        	}
        
        else  if (keyPress==KeyEvent.VK_UP || keyPress== KeyEvent.VK_PAGE_UP) {
        	
        	try {
   			   lineOfCaret = this.getLineOfOffset(this.getCaretPosition());
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			  if (lineOfCaret == 0) {
				     String s=null;
		
				     int goal=1;
				     
					 if (e.getKeyCode()==KeyEvent.VK_PAGE_UP) {
					     goal=20;
					  
					 }
					 
					 s=null;
					 try {
							
							 // goal is 1 for Up and 20 for Page Up; the returned text is inserted
							 // above the current first line.
							 s=bufferedFile.readPreviousLinesBuffered(goal); 
						   } catch (Exception ex) {
								ex.printStackTrace();
						   }
						   if (s != null) {
							this.insert(s, 0);
							
						}
				
				}
			  else this.setKeyEvent(true);   
        	}
        
        
    
	}


	
	@Override
	public void keyReleased(KeyEvent e) {
		
	}


	@Override
	public void keyTyped(KeyEvent e) {
		
	}
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
       // Block scrolls are ignored; only unit scrolls load text or move the caret.
       if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
        {
          int gap=e.getUnitsToScroll();

          if (gap > 0) {
        		  // Takes the model offset at a point gap font-sizes below the bottom of the
        		  // visible area; with font size 12 and gap 3, that is 36 pixels below. The offset
        		  // is computed before any append, so it refers to the text as it was.
        		  int nextPage = viewToModel(new Point (getVisibleRect().x,
				getVisibleRect().y+getVisibleRect().height
				+this.getFont().getSize()*gap));
			  		  
			    
				// Clamps a negative result to 0 so setCaretPosition gets a valid offset.
				if (nextPage < 0) nextPage=0;
				// past the loaded text: read more lines from the file
				if (nextPage >= this.getText().length()) {
					
	        		    String s=null;
						     StringBuffer strb=null;
						     
						     int goal=gap;
		        		  
							


						     for (int i=0;i<goal;i++) {
							      s=null;
							      try {
								s = bufferedFile.readLineBuffered();
								  }  catch (Exception ex) {
									ex.printStackTrace();
							 }
									  if (s == null) break;
									  if (strb == null) strb = new StringBuffer(s+newLine);
									  else strb.append(s+newLine);
								}
							if (strb != null)
							this.append(strb.toString());
     
		        			
	        		    
				}
				
        		  // Moving the caret to nextPage scrolls the view by the wheel amount.
        		  this.setCaretPosition(nextPage);            		
        		 
        		   this.setScrollEvent(true);          

			}
        	else {
        		  int prePage=0;
				  // At the very top of the view, -gap earlier lines are inserted and prePage stays
				  // 0; otherwise prePage is the offset -gap font-sizes above the top of the view.
				  if (getVisibleRect().y == 0) {
						     String s=null;
							 
							 s=null;
							 int goal=-gap;
							 try {
									
									 s=bufferedFile.readPreviousLinesBuffered(goal); 
								   } catch (Exception ex) {
										ex.printStackTrace();
								   }
								   if (s != null) {
									this.insert(s, 0);
									
								}
						
						}
				  else 
				  prePage = viewToModel(new Point (getVisibleRect().x,
							getVisibleRect().y-this.getFont().getSize()*(-gap)));
			       if (prePage < 0) prePage=0;
				
				 		this.setCaretPosition(prePage);
				
					   this.setScrollEvent(true);

        }
          
        }
      }


	/**
	 * Handles moves of the outer scroll bar in the same way as mouseWheelMoved, with the line
	 * count taken from the change in bar value; an unchanged value does nothing.
	 */
	public void scrollBarEvent(AdjustmentEvent e) {
		if (this.isKeyEvent()) {
			this.setKeyEvent(false);
			return;
		 }
		
		if (bufferedFile == null) return; 
		int wheelRotation; 
		if (barLocation != e.getValue()) {
	    	   // gap is old value minus new, so moving the bar down gives a negative gap. The
	    	   // division truncates toward zero: -200 gives -2 lines, and -50 gives 0.
	    	   int gap=barLocation-e.getValue();
	    	   // one line per 80 units of scroll bar movement
	    	   wheelRotation=gap/80;
    		    
	        if (gap < 0) {
			
				// The -wheelRotation-1 factor puts the point one font size less far down; with
				// wheelRotation -2 it lands one font size below the visible bottom, and with 0 it
				// lands one font size above it.
				int nextPage = viewToModel(new Point (getVisibleRect().x,
						getVisibleRect().y+getVisibleRect().height
						+this.getFont().getSize()*(-wheelRotation-1)));
						    		
						    
						    if (nextPage < 0) nextPage=0;	
						    if (nextPage >= this.getText().length()) {
			        		    String s=null;
								     StringBuffer strb=null;
								     
								     // For moves smaller than 80 units goal is 0, so nothing is
								     // read even when nextPage is past the text.
								     int goal=-wheelRotation;
				        		  
									


								     for (int i=0;i<goal;i++) {
									      s=null;
									      try {
										s = bufferedFile.readLineBuffered();
										  }  catch (Exception ex) {
											ex.printStackTrace();
									 }
											  if (s == null) break;
											  if (strb == null) strb = new StringBuffer(s+newLine);
											  else strb.append(s+newLine);
										}
									if (strb != null)
									this.append(strb.toString());
		     			
				        			
			        		    
						    }
							 this.setCaretPosition(nextPage);
				

				   this.setScrollEvent(true);

				
        	} else {
        		 int prePage=0;
				  if (getVisibleRect().y == 0) {
						     String s=null;
							 
							 s=null;
							 // Here wheelRotation is zero or positive, because the bar moved up.
							 int goal=wheelRotation;
							 try {
									
									 s=bufferedFile.readPreviousLinesBuffered(goal); 
								   } catch (Exception ex) {
										ex.printStackTrace();
								   }
								   if (s != null) {
									this.insert(s, 0);
									
								}
						
						}
				  else 
					 prePage = viewToModel(new Point (getVisibleRect().x,
								getVisibleRect().y-this.getFont().getSize()*(wheelRotation)));
					 
				  if (prePage < 0) prePage=0;
					
					 this.setCaretPosition(prePage);
	
					   this.setScrollEvent(true);
					   
        	}
		 }
		// This line is not reached when the key-flag branch returns, so the next gap is then
		// measured from the older value.
		barLocation=e.getValue();
	
		
	}



	/**
	 * Maps the caret onto the outer bar: the caret offset plus getVirtualPointer, cast to int,
	 * becomes the bar value, but only while it does not exceed file.length().
	 */
	public void intervalScrollEvent(AdjustmentEvent e) {
		if (this.isScrollEvent()) {
			this.setScrollEvent(false);
			return;
		}
		
		int caretPostion=this.getCaretPosition()+(int)bufferedFile.getVirtualPointer();
		
		if (caretPostion  <= file.length()) {
		this.getVerticalScrollBar().setValue(caretPostion) ;
		}
		
		
	}
	
}
