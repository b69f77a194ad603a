package com.ibm.jinwoo.trace;

import com.ibm.jinwoo.trace.ui.PatternManagerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Modal dialog that renames a keyword and sets its mnemonic. On OK the new name is checked against
 * the local and server keyword sets before it is applied.
 */
public class JinwooDialog extends JDialog
  implements ActionListener, PropertyChangeListener {
  // Holds the text
  private String typedText = null;
  private JTextField nameField;
  private JOptionPane optionPane;
  private JTextField mnemonicField;
  // Original name in the dictionary
  String initialName;
  // Original mnemonic in the dictionary
  String initialMnemonic;
  private Properties keywords;
  private JTable table;
  private TraceAnalyzer owner;
	
/**
 * @return the mnemonicField
 */
public JTextField getMnemonicField() {
	return mnemonicField;
}

/**
 * @param mnemonicField the mnemonicField to set
 */
public void setMnemonicField(JTextField mnemonicField) {
	this.mnemonicField = mnemonicField;
}

/**
 * @return the initialName
 */
public String getInitialName() {
	return initialName;
}

/**
 * @param initialName the initialName to set
 */
public void setInitialName(String initialName) {
	this.initialName = initialName;
}

/**
 * @return the initialMnemonic
 */
public String getInitialMnemonic() {
	return initialMnemonic;
}

/**
 * @param initialMnemonic the initialMnemonic to set
 */
public void setInitialMnemonic(String initialMnemonic) {
	this.initialMnemonic = initialMnemonic;
}
	
  /**
   * Used by the table cell editor.
   * @return the validated name, or null if none was accepted
   */
  public String getValidatedText() {
	return typedText;
  }
  
  public void setValues(String name, String mnemonic) {
	  initialName = name;
	  initialMnemonic = mnemonic;
	  nameField.setText(name);
	  mnemonicField.setText(mnemonic);
  }
  
  // JTextField on a JOptionPane is basically input dialog of Java API.
  public JinwooDialog(TraceAnalyzer owner, Properties keywords, JTable table, String title) {
    // Modal: a caller of setVisible(true) is blocked until reset() hides the dialog.
    super(owner, true);
    this.owner = owner;
    this.table = table;
    this.keywords = keywords;
    setTitle(title);
    nameField = new JTextField(10);
    mnemonicField = new JTextField(10);
    Object[] array = { nameField, "Mnemonic Key", mnemonicField};
    optionPane = new JOptionPane(array,
            JOptionPane.QUESTION_MESSAGE,
            JOptionPane.OK_CANCEL_OPTION,
            null);
        
    setContentPane(optionPane);

    pack();
    setLocationRelativeTo(owner);
        
    // Prevent the standard case of closing this dialog
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        // Closing the window goes through the option pane as CLOSED_OPTION, so propertyChange
        // treats it like cancel.
        optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
      }
    });
        
    /* Make the JTextFiled automatically has focus at the
     * default. By default, the focus is on the other widgets on
     * the dialog.
     */
    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent ce) {
        nameField.requestFocusInWindow();
      }
    });
    // Pressing Enter in the name field acts as OK.
    nameField.addActionListener(this);
    optionPane.addPropertyChangeListener(this);
  }
    
  public void actionPerformed(ActionEvent e) {
    optionPane.setValue(new Integer(JOptionPane.OK_OPTION));
  }
    
  // JavaBeans
  public void propertyChange(PropertyChangeEvent e) {
    // Handle text here.
    String prop = e.getPropertyName();
    // Ignore value changes made while the dialog is hidden.
    if (isVisible() && (e.getSource() == optionPane) &&
    (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {
      Object value = optionPane.getValue();
      if (value == JOptionPane.UNINITIALIZED_VALUE) {
        //ignore reset
        return;
      }
      // Reset the JOptionPane's value.
      // If you don't do this, then if the user
      // presses the same button next time, no
      // property change event will be fired.
      optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
      // OK button clicked
      if (((Integer)value).intValue() == JOptionPane.OK_OPTION) {
        // typedText is the result read by getValidatedText. It is set to null after a rejected or
        // cancelled edit.
        typedText = nameField.getText();
        if (typedText != null) {
          typedText = typedText.trim();
          // No action. Process is equivalent to cancel.
          if (typedText.equals(initialName)) {
            // The name is unchanged: typedText keeps the name, and the keyword entries are left as
            // they are.
            reset();
          }
          else if (typedText.length() == 0) {
            JOptionPane.showMessageDialog(JinwooDialog.this,
              "Please enter a name.\n",
              "Try again",
              JOptionPane.ERROR_MESSAGE);
            typedText = null;
            nameField.requestFocusInWindow();
          }
          else if (PatternManagerFrame.exists(keywords, typedText)) {
            // The dialog stays open on a duplicate so the user can type again.
            nameField.selectAll();
            JOptionPane.showMessageDialog(JinwooDialog.this,
              "Sorry, \"" + typedText + "\" " +
              "already exists in the local repository.\n",
              "Try again",
              JOptionPane.ERROR_MESSAGE);
            typedText = null;
            nameField.requestFocusInWindow();
          }
          else if (PatternManagerFrame.exists(owner.serverKeywords, typedText)) {
            nameField.selectAll();
            JOptionPane.showMessageDialog(JinwooDialog.this,
              "Sorry, \"" + typedText + "\" " +
              "already exists in the server repository.\n",
              "Try again",
              JOptionPane.ERROR_MESSAGE);
            typedText = null;
            nameField.requestFocusInWindow();
          }
          else {
			// This is the default case
			replace(initialName, typedText);
		    // Rename in memory first, then save, hide, and refresh, so the table and menu read the
		    // renamed keys.
		    owner.saveProperties(keywords);
		    reset();
			refreshTableModel();
		  }
        }
      }
      else { // user closed dialog or clicked cancel
        typedText = null;
        reset();
      }
    }
  }
  /**
   * The table's model must be a PatternTableModel.
   */
  private void refreshTableModel() {
	// Update the model of the original request.
	((PatternTableModel)table.getModel()).fireTableDataChanged();
	
	// Update the table
	table.repaint();
	
	// Update the Menu
	owner.updateMenu();
  }
  /**
   * Moves every reservedWords-suffixed key from oldName to newName and removes the old keys.
   */
  private void replace(String oldName, String newName) {
	int i;
	String value;
	((PatternTableModel)table.getModel()).keywordListModel
		.removeElement(oldName);
		((PatternTableModel)table.getModel()).keywordListModel
		.addElement(newName);
	// Suffix 0 becomes "1" when missing or "1", else "0". For example, a missing flag becomes "1".
	// Suffix 1, the mnemonic, is always blanked. Other suffixes are copied, with a missing value
	// stored as "".
	for (i=0; i<PatternManagerFrame.reservedWords.length; i++) {
		if (i==0) {
			value = keywords.getProperty(oldName+PatternManagerFrame.reservedWords[i]);
			if (value==null || "1".equals(value)) {
			    keywords.setProperty(newName+PatternManagerFrame.reservedWords[i],"1");
		    }
			else {
				keywords.setProperty(newName+PatternManagerFrame.reservedWords[i],"0");		
			}
			keywords.remove(oldName+PatternManagerFrame.reservedWords[i]);
		}
		else if (i==1) {
			// Mnemonic is nullified.
			keywords.setProperty(newName+PatternManagerFrame.reservedWords[i],"");
			keywords.remove(oldName+PatternManagerFrame.reservedWords[i]);
		}
		else {
			value = keywords.getProperty(oldName+PatternManagerFrame.reservedWords[i]);
			if (value==null) value = "";
			keywords.setProperty(newName+PatternManagerFrame.reservedWords[i],value);
			keywords.remove(oldName+PatternManagerFrame.reservedWords[i]);	
		}
	}
  }
  /**
   * Hiding the dialog returns control to the caller blocked in setVisible.
   */
  public void reset() {
    nameField.setText(null);
    setVisible(false);
  }
}
