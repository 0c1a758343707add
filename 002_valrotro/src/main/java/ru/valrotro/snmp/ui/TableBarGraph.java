/*
 * Graphs one SNMP object from a table panel's target as a live bar graph in its own window. The
 * constructor builds an SnmpPoller from the model's host, port and community, registers the
 * BarGraphBean as its result listener, and lays out an options panel with an interval field,
 * averaging and absolute-time checkboxes, a range combo and Restart/Stop/Close buttons. Button and
 * field events go to actionPerformed, checkbox changes go to itemStateChanged, and the combo has
 * its own listener; all of them act on the shared poller and bar fields. Closing by button or by
 * window stops polling and removes the listener before the frame is disposed.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.SnmpPoller;

class TableBarGraph extends JFrame implements ActionListener, ItemListener {
    /**
     * The same bean is both the poller's result listener and the first component added to the
     * content pane, which the close handlers rely on.
     */
    BarGraphBean bar = new BarGraphBean();
    SnmpPoller poller;
    SnmpTablePanel spanel;
    JButton close = null;
    JButton restart = null;
    JButton stop = null;
    JCheckBox avg;
    JCheckBox abs = null;
    JTextField interval = null;
    JComboBox scale = null;
    /**
     * Shared by the label, checkboxes, combo and buttons.
     */
    Font lfont = new Font("Regular", Font.PLAIN, 12);


    public TableBarGraph(SnmpTablePanelModel model, String oid) {

        super(SnmpUtils.getString("SnmpTable BarGraph"));
        // A poller is built with the panel's applet when one is present, otherwise with the
        // no-argument constructor.
        if (model.getSnmpTablePanel().applet != null)
            poller = new SnmpPoller(model.getSnmpTablePanel().applet);
        else
            poller = new SnmpPoller();

        JPanel rsouth = new JPanel();
        JLabel lab0 = new JLabel(SnmpUtils.getString("Polling Interval (sec.)"));
        lab0.setFont(lfont);
        lab0.setForeground(Color.black);

        // The initial text "5" matches setPollInterval(5) below, so the field and the poller agree
        // until the user edits it.
        interval = new JTextField("5", 4);
        interval.addActionListener(this);

        avg = new JCheckBox(SnmpUtils.getString("Average over Interval?"));
        avg.setFont(lfont);
        avg.addItemListener(this);

        abs = new JCheckBox(SnmpUtils.getString("Show Absolute Time?"));
        abs.setFont(lfont);
        abs.addItemListener(this);

        // The combo holds three entries; its listener further down matches the selected text
        // against the same localized strings.
        scale = new JComboBox();


        scale.addItem(SnmpUtils.getString("Range: 300 sec."));
        scale.setFont(lfont);
        scale.addItem(SnmpUtils.getString("Range: 600 sec."));
        scale.setFont(lfont);
        scale.setFont(lfont);

        scale.addItem(SnmpUtils.getString("Show All Points"));
        scale.setFont(lfont);


        close = new JButton(SnmpUtils.getString("Close"));
        close.setFont(lfont);
        close.addActionListener(this);

        stop = new JButton(SnmpUtils.getString("Stop"));
        stop.setFont(lfont);
        stop.addActionListener(this);


        restart = new JButton(SnmpUtils.getString("Restart"));
        restart.setFont(lfont);
        restart.addActionListener(this);

        JPanel south2 = new JPanel();

        south2.add(restart);
        south2.add(stop);
        south2.add(close);


        // Layout the Options panel.
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused: setConstraints takes its values at each call, so later
        // edits do not affect components already placed. Rows are label/field/avg, then scale (two
        // columns wide)/abs, then the button panel spanning all three.
        GridBagConstraints cst = new GridBagConstraints();
        rsouth.setLayout(layout);
        cst.fill = GridBagConstraints.BOTH;
        cst.gridx = 0;
        cst.gridy = 0;
        cst.insets = new Insets(10, 0, 0, 0);
        cst.anchor = GridBagConstraints.WEST;
        layout.setConstraints(lab0, cst);
        rsouth.add(lab0);

        cst.gridx = 1;
        cst.gridy = 0;
        cst.insets = new Insets(10, 5, 0, 0);
        cst.anchor = GridBagConstraints.WEST;
        layout.setConstraints(interval, cst);
        rsouth.add(interval);

        cst.gridx = 2;
        cst.gridy = 0;
        cst.insets = new Insets(10, 20, 0, 10);
        cst.anchor = GridBagConstraints.EAST;
        layout.setConstraints(avg, cst);
        rsouth.add(avg);


        cst.gridwidth = 2;
        cst.gridx = 0;
        cst.gridy = 1;
        cst.insets = new Insets(10, 0, 0, 0);
        cst.anchor = GridBagConstraints.WEST;
        layout.setConstraints(scale, cst);
        rsouth.add(scale);

        // gridwidth is reset to 1 here so abs does not inherit the two-column span given to scale.
        cst.gridwidth = 1;
        cst.gridx = 2;
        cst.gridy = 1;
        cst.insets = new Insets(10, 20, 0, 5);
        cst.anchor = GridBagConstraints.EAST;
        layout.setConstraints(abs, cst);
        rsouth.add(abs);


        cst.gridwidth = 3;
        cst.gridx = 0;
        cst.gridy = 2;

        cst.insets = new Insets(10, 0, 10, 0);
        cst.anchor = GridBagConstraints.WEST;
        layout.setConstraints(south2, cst);
        rsouth.add(south2);


        bar.setTitle(SnmpUtils.getString("Graphing ") + " " + poller.getMibOperations().toShortString(poller.getMibOperations().getSnmpOID(oid)) + " " + SnmpUtils.getString(" on ") + " " + model.getTargetHost());

        bar.setAbsoluteTime(false);
        scale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                short range = 0;
                // Selecting "Show All Points" matches none of these branches, so range stays 0 and
                // setXRange(0) is called.
                if (((String) scale.getSelectedItem()).equals(SnmpUtils.getString("Range: 300 sec.")))
                    range = 300;
                else if (((String) scale.getSelectedItem()).equals(SnmpUtils.getString("Range: 600 sec.")))
                    range = 600;
                else if (((String) scale.getSelectedItem()).equals(SnmpUtils.getString("Range: 1000 sec.")))
                    range = 1000;

                bar.setXRange(range);

            }
        });


        // All target settings are applied before the frame is shown, and the bar is registered
        // last so it receives the poller's results.
        poller.setObjectID(oid);
        poller.setSendTimeoutEvents(true);
        poller.setTargetHost(model.getTargetHost());
        poller.setTargetPort(model.getTargetPort());
        poller.setCommunity(model.getCommunity());
        poller.setPollInterval(5);
        poller.addResultListener(bar);


        // Adding bar first makes it component 0, which the close handlers cast to BarGraphBean.
        getContentPane().add("Center", bar);
        getContentPane().add("South", rsouth);
        setSize(475, 400);
        setVisible(true);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Stopping before removing the listener keeps further results from reaching a
                // graph whose window is being disposed.
                poller.stopPolling();
                poller.removeResultListener(bar);
                JFrame wfe = (JFrame) e.getSource();
                BarGraphBean displist = (BarGraphBean) wfe.getContentPane().getComponent(0);
                if (displist != null)
                    displist = null;
                if (wfe != null) {
                    wfe.getContentPane().removeAll();
                    Container toolkit = wfe.getContentPane();
                    toolkit = null;
                    wfe.dispose();
                }

            }
        });


    }

    public void actionPerformed(ActionEvent event) {

        // Buttons are told apart by action command, which defaults to the button text, so these
        // comparisons must use the same getString keys as the labels set in the constructor.
        if (event.getActionCommand().equals(SnmpUtils.getString("Close"))) {
            poller.stopPolling();
            poller.removeResultListener(bar);
            this.setVisible(false);
            bar = null;
            JButton temp = (JButton) event.getSource();
            JFrame wfe = (JFrame) SwingUtilities.windowForComponent(temp);

            // The graph is fetched before removeAll empties the content pane.
            BarGraphBean displist = (BarGraphBean) wfe.getContentPane().getComponent(0);
            temp = null;
            if (displist != null)
                displist = null;
            if (wfe != null) {
                wfe.getContentPane().removeAll();
                Container toolkit = wfe.getContentPane();
                toolkit = null;
                wfe.dispose();
                wfe = null;
            }

        }


        if (event.getActionCommand().equals(SnmpUtils.getString("Stop"))) {
            poller.stopPolling();
        }


        if (event.getActionCommand().equals(SnmpUtils.getString("Restart"))) {


            // If the text is not an integer, the error is printed and the previous interval stays;
            // restartPolling below still runs, so typing "abc" and pressing Restart restarts at
            // the old rate.
            try {
                int i_interval = Integer.parseInt(interval.getText());
                poller.setPollInterval(i_interval);

            } catch (NumberFormatException e) {
                System.err.println(SnmpUtils.getString("Invalid interval value: ") + " " + interval.getText());
            }
            poller.restartPolling();
        }


        // Pressing Enter in the interval field only sets the poller's interval; unlike Restart, it
        // does not call restartPolling.
        if (event.getSource().equals(interval)) {

            try {
                int i_interval = Integer.parseInt(interval.getText());
                poller.setPollInterval(i_interval);

            } catch (NumberFormatException e) {
                System.err.println(SnmpUtils.getString("Invalid interval value: ") + " " + interval.getText());
            }

        }

    }

    /**
     * For a checkbox, the event item is the checkbox itself, so its caption tells which option
     * changed.
     */
    public void itemStateChanged(ItemEvent event) {

        Object temp = event.getItem();

        if (temp instanceof JCheckBox) {
            String caption = ((JCheckBox) temp).getText();

            if (caption.equals(SnmpUtils.getString("Average over Interval?"))) {
                bar.setTimeAverage(((JCheckBox) temp).isSelected());
                // Repainting makes the graph redraw at once in the new averaging mode rather than
                // waiting for the next poll result.
                bar.repaint();
            }

            if (caption.equals(SnmpUtils.getString("Show Absolute Time?"))) {
                bar.setAbsoluteTime(((JCheckBox) temp).isSelected());
                bar.repaint();
            }


        }


    }

    /**
     * Stops polling, detaches the graph from the poller and drops both references.
     */
    public void exitAll() {
        poller.stopPolling();
        poller.removeResultListener(bar);
        poller = null;
        bar = null;

    }
}
