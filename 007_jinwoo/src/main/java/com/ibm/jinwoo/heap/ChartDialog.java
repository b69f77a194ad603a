package com.ibm.jinwoo.heap;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * ChartDialog is JDialog tha can have ChartPanel.
 */
public class ChartDialog extends JDialog
{
	private JPanel ivjJDialogContentPane = null;
	private ChartPanel ivjChartPanel1 = null;
	/**
	 * ChartDialog constructor comment.
	 */
	public ChartDialog()
	{
		super();
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Dialog
	 */
	public ChartDialog(Dialog owner)
	{
		super(owner);
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Dialog
	 * @param title java.lang.String
	 */
	public ChartDialog(Dialog owner, String title)
	{
		super(owner, title);
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Dialog
	 * @param title java.lang.String
	 * @param modal boolean
	 */
	public ChartDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Dialog
	 * @param modal boolean
	 */
	public ChartDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Frame
	 */
	public ChartDialog(Frame owner)
	{
		super(owner);
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Frame
	 * @param title java.lang.String
	 */
	public ChartDialog(Frame owner, String title)
	{
		super(owner, title);
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Frame
	 * @param title java.lang.String
	 * @param modal boolean
	 */
	public ChartDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		initialize();
	}
	/**
	 * ChartDialog constructor comment.
	 * @param owner java.awt.Frame
	 * @param modal boolean
	 */
	public ChartDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		initialize();
	}
	/**
	 * Return the ChartPanel1 property value.
	 * @return ChartPanel
	 */
	private ChartPanel getChartPanel1()
	{
		if (ivjChartPanel1 == null)
		{
			try
			{
				ivjChartPanel1 = new ChartPanel();
				ivjChartPanel1.setName("ChartPanel1");
			}
			catch (Throwable ivjExc)
			{
				// handleException ignores the error, so a failed build leaves the field null and
				// null is returned.
				handleException(ivjExc);
			}
		}
		return ivjChartPanel1;
	}
	/**
	 * Return the JDialogContentPane property value.
	 * @return JPanel
	 */
	private JPanel getJDialogContentPane()
	{
		if (ivjJDialogContentPane == null)
		{
			try
			{
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new BorderLayout());
				// The field is already assigned above, so this nested getter call returns the same
				// panel instead of building another one.
				getJDialogContentPane().add(getChartPanel1(), "Center");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}
	/**
	 * Called whenever building the dialog throws an exception; the exception is ignored.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception)
	{
	}
	/**
	 * Initializes the dialog.
	 */
	private void initialize()
	{
		try
		{
			setName("ChartDialog");
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			// Outer size in pixels; main adds the window insets on top of it.
			setSize(426, 240);
			setContentPane(getJDialogContentPane());
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	/**
	 * Starts the application.
	 * @param args An array of command-line arguments
	 */
	public static void main(java.lang.String[] args)
	{
		try
		{
			ChartDialog aChartDialog = new ChartDialog();
			// Modal, so show() does not return until the dialog is hidden; closing the window ends
			// the process through System.exit.
			aChartDialog.setModal(true);
			aChartDialog.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					System.exit(0);
				}
			});
			aChartDialog.show();
			java.awt.Insets insets = aChartDialog.getInsets();
			// Grows the window by its borders so the content area keeps about 426 by 240; with
			// insets of 4 at each side and 30 on top, the size becomes 434 by 274.
			aChartDialog.setSize(aChartDialog.getWidth() + insets.left + insets.right, aChartDialog.getHeight() + insets.top + insets.bottom);
			aChartDialog.setVisible(true);
		}
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}
}
