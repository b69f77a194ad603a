package com.ibm.jinwoo.gc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

/**
 * Main window. Every connEto handler below catches Throwable and passes it to handleException, so
 * a failure in one UI action never propagates out of the handler.
 */
public class GCAnalyzer extends JFrame {

    boolean isChartViewEnabled;
    /**
     * GCInfo of the row last opened in the part dialog. For each set, startPart and endPart hold
     * the first and last record index into its arrays.
     */
    GCInfo giPart;
    int[] startPart;
    int[] endPart;
    DefaultListModel partModel;
    public GCTable ti = new GCTable();
    public JTable fileTable = null;
    /**
     * Both formatters are static and shared. SimpleDateFormat keeps parse and format state in the
     * instance, so call them from one thread only.
     */
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
    static SimpleDateFormat dateInputFormatter = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy");
    public Configuration cfg;

    private void connEtoC7(ActionEvent event) {
        try {
            graph_ViewMenuItem_ActionPerformed();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC8(ActionEvent event) {
        try {
            usageMenuItem_ActionPerformed(event);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC9(ActionEvent event) {
        try {
            durationMenuItem_ActionPerformed(event);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM1(MouseEvent event) {
        try {
            getStatusMsg1().setText("Open");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM10(MouseEvent event) {
        try {
            getStatusMsg2().setText("Exit");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM11(MouseEvent event) {
        try {
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Status handlers come in pairs. The following handler writes a single space to both fields,
     * undoing what this one wrote.
     */
    private void connEtoM12(MouseEvent event) {
        try {
            getStatusMsg1().setText("GC View");
            getStatusMsg2().setText("GC Table View");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM13(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM14(MouseEvent event) {
        try {
            getStatusMsg1().setText("Graph View");
            getStatusMsg2().setText("GC Graph View of usage and duration");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM15(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM16(MouseEvent event) {
        try {
            getStatusMsg1().setText("Usage");
            getStatusMsg2().setText("Usage Summary View");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM17(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM18(MouseEvent event) {
        try {
            getStatusMsg1().setText("Duration");
            getStatusMsg2().setText("GC duration summary view");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM19(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM2(ActionEvent event) {
        try {
            Dimension d1 = getOptionDialog().getPreferredSize();
            Dimension d2 = this.getSize();
            Point l1 = this.getLocation();
            // Places the dialog a quarter of the width gap and a sixth of the height gap from the
            // frame's top-left corner. For a 800x600 frame and a 400x300 dialog, that is 100 right
            // and 50 down. A dialog larger than the frame gets a negative offset and sits left of
            // or above it.
            getOptionDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getOptionDialog().show();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM20(MouseEvent event) {
        try {
            // Sets only the first field. The second keeps its previous text until connEtoM21
            // blanks both.
            getStatusMsg1().setText("Allocation Failure");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM21(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM22(MouseEvent event) {
        try {
            getStatusMsg1().setText("Option");
            getStatusMsg2().setText("Change options");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM23(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM24(MouseEvent event) {
        try {
            getStatusMsg1().setText("Clear Console");
            getStatusMsg2().setText("Clear content of console");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM25(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM26(MouseEvent event) {
        try {
            getStatusMsg1().setText("Status bar");
            getStatusMsg2().setText("Hide/Show Status bar");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM27(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM28(MouseEvent event) {
        try {
            getStatusMsg1().setText("Console");
            getStatusMsg2().setText("Hide/Show Console");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM29(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM3(ActionEvent event) {
        try {
            // 0 = Metal, 1 = Motif, 2 = system look and feel
            if (getMetalRadioButton().isSelected()) {
                cfg.lookAndFeel = 0;
            }
            if (getMotifRadioButton().isSelected()) {
                cfg.lookAndFeel = 1;
            }
            if (getSystemRadioButton().isSelected()) {
                cfg.lookAndFeel = 2;
            }
            // These values go into cfg before the text fields below are checked. A rejected limit,
            // size or time therefore returns with them already changed, while the dialog stays
            // open.
            cfg.verbose = getVerboseCheckBox().isSelected();
            cfg.autoY = getAutoYCheckBox().isSelected();
            cfg.save = getSaveCheckBox().isSelected();
            cfg.terminals = getTerminalCheckBox().isSelected();
            cfg.points = getPointsCheckBox().isSelected();
            cfg.frag = getJSliderFrag().getValue();
            cfg.large = getJSliderLarge().getValue();
            cfg.exhaustion = getJSliderExhaustion().getValue();
            cfg.overheadRatio = getJSliderOverhead().getValue();
            cfg.max = getJCheckBoxMax().isSelected();
            cfg.fileList = getJCheckBoxFileList().isSelected();
            String limit = getJTextFieldMessageLimit().getText();
            if (limit != null) {
                // Empty or non-numeric text throws NumberFormatException. That goes to
                // handleException and also leaves the dialog open.
                long msgLimit = Long.parseLong(limit);
                if (msgLimit <= 0) {
                    JOptionPane.showMessageDialog(this, "Cannot use message limit  : " + limit + "\nPlease use limit larger than 0", "Message Limit Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                cfg.limit = msgLimit;
            }

            String width = getJTextFieldWidth().getText();
            if (width != null) {
                int size = Integer.parseInt(width);
                if (size <= 0) {
                    JOptionPane.showMessageDialog(this, "Cannot use Chart Width  : " + width + "\nPlease use size larger than 0", "Chart Width Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                cfg.width = size;
            }
            String height = getJTextFieldHeight().getText();
            if (height != null) {
                int size = Integer.parseInt(height);
                if (size <= 0) {
                    JOptionPane.showMessageDialog(this, "Cannot use Chart Height  : " + height + "\nPlease use size larger than 0", "Chart Height Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                cfg.height = size;
            }
            String fontSize = getJTextFieldFontSize().getText();

            // Font.BOLD and Font.ITALIC are separate bits, so adding them gives BOLD|ITALIC (1 + 2
            // = 3). The size field is parsed only here and has no positive check. A parse failure
            // again ends in handleException.
            cfg.font = new Font((String) getJComboBoxFont().getSelectedItem(),
                    (getJCheckBoxBold().isSelected() ? Font.BOLD : 0) + (getJCheckBoxItalic().isSelected() ? Font.ITALIC : 0),
                    Integer.parseInt(fontSize));

            if (getDefaultTime().getText() == null) {
                cfg.defaultStartTime = 0;
            } else {

                // dateInputFormatter reads the text in the default time zone. cfg.defaultStartTime
                // holds the result as epoch milliseconds.
                Date d = new Date();
                try {
                    d = dateInputFormatter.parse(getDefaultTime().getText());
                } catch (ParseException pe) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot understand : " + getDefaultTime().getText() + "\nPlease use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if (d == null) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot understand : " + getDefaultTime().getText() + "\nPlease use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                cfg.defaultStartTime = d.getTime();
            }

            // The dialog closes only when every check above has passed.
            getOptionDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM30(MouseEvent event) {
        try {
            getStatusMsg1().setText("Help");
            getStatusMsg2().setText("Read tutorial");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM31(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM32(MouseEvent event) {
        try {
            getStatusMsg1().setText("About");
            getStatusMsg2().setText("About PMAT");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM33(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM34(ActionEvent event) {
        try {
            // connEtoM34 and connEtoM36 both close the part dialog. The next call to connEtoM35
            // through connEtoM39 rebuilds its list and shows it again.
            getPartDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM35(ActionEvent event) {
        try {
            // False here and in connEtoM37. connEtoM38 and connEtoM39 run the same steps with it
            // set to true.
            isChartViewEnabled = false;
            // The selected view row is used directly as an index into ti.gcList, so table rows
            // must stay in gcList order.
            int row = fileTable.getSelectedRow();
            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            giPart = (GCInfo) ti.gcList.get(row);

            // numberOfSet must equal the number of drops the loop below counts. More drops overrun
            // these arrays, and the handler ends in handleException.
            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            // Starts above any expected GC number, so index 0 always opens set 0. A first ngc
            // value at or above it would leave k at -1, and endPart[-1] would throw.
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                // Example: ngc 1,2,3,1,2 gives startPart {0,3} and endPart {2,4}. The loop reads
                // ngc up to free.length, so ngc and timestamp must be at least that long.
                if (giPart.ngc[i] < ngc) {
                    k++;

                    startPart[k] = i;
                } else {

                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {

                // Labels read "#n start-end", with n counted from 1 and both ends formatted by
                // dateFormatter.
                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));

            }
            getPartList().setModel(partModel);

            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();

        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM36(ActionEvent event) {
        try {
            getPartDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM37(ActionEvent event) {
        try {

            isChartViewEnabled = false;
            int row = fileTable.getSelectedRow();
            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            giPart = (GCInfo) ti.gcList.get(row);

            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                if (giPart.ngc[i] < ngc) {
                    k++;

                    startPart[k] = i;
                } else {

                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {

                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));

            }
            getPartList().setModel(partModel);

            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();

        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM38(ActionEvent event) {
        try {
            isChartViewEnabled = true;

            int row = fileTable.getSelectedRow();

            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            giPart = (GCInfo) ti.gcList.get(row);

            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                if (giPart.ngc[i] < ngc) {
                    k++;
                    startPart[k] = i;
                } else {
                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {
                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));
            }
            getPartList().setModel(partModel);
            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM39(ActionEvent event) {
        try {
            isChartViewEnabled = true;
            int row = fileTable.getSelectedRow();
            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            giPart = (GCInfo) ti.gcList.get(row);

            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                if (giPart.ngc[i] < ngc) {
                    k++;
                    startPart[k] = i;
                } else {
                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {
                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));
            }
            getPartList().setModel(partModel);
            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM4(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM40(ActionEvent event) {
        try {
            getOptionDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM41(ChangeEvent stateChangeEvent) {
        try {
            // Slider-to-field half of a pair. connEtoM42 copies the other way.
            getJTextFieldFrag().setText(String.valueOf(getJSliderFrag().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM42() {
        try {
            // JSlider.setValue clamps to the slider's minimum and maximum. An out-of-range number
            // is therefore accepted, and the slider keeps the clamped value.
            getJSliderFrag().setValue(Integer.parseInt(getJTextFieldFrag().getText()));
        } catch (java.lang.Throwable ivjExc) {
            // An empty field is left alone with no warning. parseInt on empty text throws, and
            // this check returns before the dialog.
            if (getJTextFieldFrag().getText().length() == 0) {
                return;
            }
            // Only NumberFormatException gets the warning and a cleared field. Any other failure
            // goes to handleException.
            if (ivjExc instanceof java.lang.NumberFormatException) {
                JOptionPane.showMessageDialog(this, "Invalid Number : " + getJTextFieldFrag().getText(), "Invalid ratio", JOptionPane.WARNING_MESSAGE);
                getJTextFieldFrag().setText("");
                return;
            } else {
                handleException(ivjExc);
            }

        }
    }

    private void connEtoM43(ChangeEvent stateChangeEvent) {
        try {
            getJTextFieldLarge().setText(String.valueOf(getJSliderLarge().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM44() {
        try {
            getJSliderLarge().setValue(Integer.parseInt(getJTextFieldLarge().getText()));
        } catch (java.lang.Throwable ivjExc) {
            // Same rules as connEtoM42: empty text is ignored, and non-numeric text is warned
            // about and cleared.
            if (getJTextFieldLarge().getText().length() == 0) {
                return;
            }
            if (ivjExc instanceof java.lang.NumberFormatException) {
                JOptionPane.showMessageDialog(this, "Invalid Number : " + getJTextFieldLarge().getText(), "Invalid Threshold", JOptionPane.WARNING_MESSAGE);
                getJTextFieldLarge().setText("");
                return;
            } else {
                handleException(ivjExc);
            }

        }
    }

    private void connEtoM45(ChangeEvent stateChangeEvent) {
        try {
            getJTextFieldExhaustion().setText(String.valueOf(getJSliderExhaustion().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM46() {
        try {
            getJSliderExhaustion().setValue(Integer.parseInt(getJTextFieldExhaustion().getText()));
        } catch (java.lang.Throwable ivjExc) {

            // Same rules as connEtoM42: empty text is ignored, and non-numeric text is warned
            // about and cleared.
            if (getJTextFieldExhaustion().getText().length() == 0) {
                return;
            }
            if (ivjExc instanceof java.lang.NumberFormatException) {
                JOptionPane.showMessageDialog(this, "Invalid Number : " + getJTextFieldExhaustion().getText(), "Invalid Ratio", JOptionPane.WARNING_MESSAGE);
                getJTextFieldExhaustion().setText("");
                return;
            } else {
                handleException(ivjExc);
            }

        }
    }

    private void connEtoM47(ActionEvent event) {
        try {
            // Restores 30. connEtoM41 is the slider-to-field copy that keeps the text in step.
            getJSliderFrag().setValue(30);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM48(ActionEvent event) {
        try {
            // Restores 10. connEtoM43 copies slider values into the text field.
            getJSliderLarge().setValue(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM49(ActionEvent event) {
        try {
            // Restores 30. connEtoM51 copies slider values into the text field.
            getJSliderOverhead().setValue(30);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM5(ActionEvent event) {
        try {
            getConsoleTextArea().setText("");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM50(ActionEvent event) {
        try {
            // Restores 10. connEtoM45 copies slider values into the text field.
            getJSliderExhaustion().setValue(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM51(ChangeEvent stateChangeEvent) {
        try {
            getJTextFieldOverhead().setText(String.valueOf(getJSliderOverhead().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM52(ComponentEvent componentEvent) {
        try {
            // Runs on a component event and only ever makes the default button visible. Nothing
            // here hides it again.
            getDefaultButton().setVisible(true);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM53() {
        try {
            // Unlike connEtoM42, connEtoM44 and connEtoM46, this has no empty-text check. Empty or
            // non-numeric text goes straight to handleException.
            getJSliderOverhead().setValue(Integer.parseInt(getJTextFieldOverhead().getText()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
}
