/*
 * Collects a new stack trace pattern's name, stack trace text and description in a form and, on
 * OK, adds it to the shared PatternTableModel after checking that the name is non-blank and not
 * already in the model's keywordListModel. The dialog, model and table come from the caller and
 * are kept in fields. OK and Cancel both close the dialog when one was given, while rejected input
 * leaves it open with an error message. Callers reuse one editor by calling clear before showing
 * the dialog again, and the three getters expose the input fields directly.
 */
package com.ibm.jinwoo.ui;

import com.ibm.jinwoo.thread.Analyzer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PatternEditor extends JPanel {
	private JTextField textFieldName;
	private JTextField textFieldDescription;
	/**
	 * May be null; every path that closes the dialog checks it before hiding.
	 */
	private JDialog jDialog;
	private JTextArea txtrStackTrace;
	private PatternTableModel patternTableModel;
	private Analyzer traceAnalyzer;
	private JTable table;
	/**
	 * Create the panel.
	 */
	public PatternEditor(JDialog jDialog, PatternTableModel patternTableModel, JTable table, Analyzer traceAnalyzer) {
		this.jDialog = jDialog;
		this.patternTableModel = patternTableModel;
		this.traceAnalyzer = traceAnalyzer;
		this.table = table;
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 are fixed 28-pixel margins and column 2 alone has weight, so the input
		// fields take all extra width as the dialog is resized.
		gridBagLayout.columnWidths = new int[]{28, 94, 383, 28, 0};
		gridBagLayout.rowHeights = new int[]{35, 22, 38, 25, 33, 25, 22, 0, 25, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Row 3, holding the stack trace area, is the only row with weight, so it takes all extra
		// height; empty rows 0, 2, 4, 6 and 8 act as spacing around the name, stack trace,
		// description and button rows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JLabel lblName = new JLabel("Name");
		GridBagConstraints lblNameConstraints = new GridBagConstraints();
		lblNameConstraints.fill = GridBagConstraints.HORIZONTAL;
		lblNameConstraints.insets = new Insets(0, 0, 5, 5);
		lblNameConstraints.gridx = 1;
		lblNameConstraints.gridy = 1;
		add(lblName, lblNameConstraints);
		
		textFieldName = new JTextField();
		GridBagConstraints textFieldNameConstraints = new GridBagConstraints();
		textFieldNameConstraints.anchor = GridBagConstraints.NORTH;
		textFieldNameConstraints.fill = GridBagConstraints.HORIZONTAL;
		textFieldNameConstraints.insets = new Insets(0, 0, 5, 5);
		textFieldNameConstraints.gridx = 2;
		textFieldNameConstraints.gridy = 1;
		add(textFieldName, textFieldNameConstraints);
		textFieldName.setColumns(10);
		
		JLabel lblStackTrace = new JLabel("Stack Trace");
		GridBagConstraints lblStackTraceConstraints = new GridBagConstraints();
		lblStackTraceConstraints.fill = GridBagConstraints.HORIZONTAL;
		lblStackTraceConstraints.insets = new Insets(0, 0, 5, 5);
		lblStackTraceConstraints.gridx = 1;
		lblStackTraceConstraints.gridy = 3;
		add(lblStackTrace, lblStackTraceConstraints);
		
		// Wraps the stack trace text area, not the description field, so long traces scroll inside
		// row 3.
		JScrollPane scrollPaneDescription = new JScrollPane();
		GridBagConstraints scrollPaneDescriptionConstraints = new GridBagConstraints();
		scrollPaneDescriptionConstraints.insets = new Insets(0, 0, 5, 5);
		scrollPaneDescriptionConstraints.fill = GridBagConstraints.BOTH;
		scrollPaneDescriptionConstraints.gridx = 2;
		scrollPaneDescriptionConstraints.gridy = 3;
		add(scrollPaneDescription, scrollPaneDescriptionConstraints);
		
		txtrStackTrace = new JTextArea();
		scrollPaneDescription.setViewportView(txtrStackTrace);
		
		JLabel lblDescription = new JLabel("Description");
		GridBagConstraints lblDescriptionConstraints = new GridBagConstraints();
		lblDescriptionConstraints.fill = GridBagConstraints.HORIZONTAL;
		lblDescriptionConstraints.insets = new Insets(0, 0, 5, 5);
		lblDescriptionConstraints.gridx = 1;
		lblDescriptionConstraints.gridy = 5;
		add(lblDescription, lblDescriptionConstraints);
		
		textFieldDescription = new JTextField();
		GridBagConstraints textFieldDescriptionConstraints = new GridBagConstraints();
		textFieldDescriptionConstraints.anchor = GridBagConstraints.NORTH;
		textFieldDescriptionConstraints.fill = GridBagConstraints.HORIZONTAL;
		textFieldDescriptionConstraints.insets = new Insets(0, 0, 5, 5);
		textFieldDescriptionConstraints.gridx = 2;
		textFieldDescriptionConstraints.gridy = 5;
		add(textFieldDescription, textFieldDescriptionConstraints);
		textFieldDescription.setColumns(10);
		
		// The button row spans columns 1 and 2 under the fields; its default FlowLayout centers OK
		// and Cancel.
		JPanel panel = new JPanel();
		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.gridwidth = 2;
		panelConstraints.insets = new Insets(0, 0, 5, 5);
		panelConstraints.fill = GridBagConstraints.BOTH;
		panelConstraints.gridx = 1;
		panelConstraints.gridy = 7;
		add(panel, panelConstraints);
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PatternEditor.this.okButton();
			}
		});
		panel.add(btnOk);
		
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PatternEditor.this.hideDialog();
			}
		});
		panel.add(btnCancel);
		
	}

	/**
	 * Validates the name before anything changes: a blank name, or one already in
	 * keywordListModel, shows an error and returns with the dialog still open. The duplicate check
	 * compares the trimmed text, while add receives the name field text as typed, together with
	 * the stack trace and description. The table is repainted so the new row shows, and only then
	 * is the dialog hidden.
	 */
	protected void okButton() {
		String text = textFieldName.getText();
		text = text.trim();
		if ((text == null) || (text.length() == 0)) {
			JOptionPane.showMessageDialog(jDialog, "Please choose a valid pattern name.", "Invalid Pattern Name",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (patternTableModel.keywordListModel.contains(text)) {
			JOptionPane.showMessageDialog(jDialog, "Please choose a different pattern name.", "Duplicate Pattern Name",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		patternTableModel.add(textFieldName.getText(), txtrStackTrace.getText(), textFieldDescription.getText());
		table.repaint();
		if (jDialog != null) {
			jDialog.setVisible(false);
		}
	}
	

	/**
	 * Cancel path: hides the dialog without touching the model, so the typed text stays in the
	 * fields until clear is called.
	 */
	private void hideDialog() {
		if (jDialog != null) {
			jDialog.setVisible(false);
		}
	}
	public JTextField getPatternName() {
		return textFieldName;
	}
	
	public JTextField getDescription() {
		return textFieldDescription;
	}
	public JTextArea getStackTrace() {
		return txtrStackTrace;
	}
	/**
	 * Empties all three inputs; the New pattern actions call this before showing the dialog so a
	 * previous entry does not carry over.
	 */
	public void clear() {
		textFieldName.setText("");
		textFieldDescription.setText("");
		txtrStackTrace.setText("");
		
	}

}
