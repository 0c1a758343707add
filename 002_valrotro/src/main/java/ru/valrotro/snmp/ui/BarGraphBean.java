/*
 * Bar-graph component that acts as a poller's result listener. Numeric results become bars, while
 * failed responses and string values are reported as error dialogs through Utils.err. The
 * constructor calls setup once to fix its colours, grid, scale and bar mode.
 */
package ru.valrotro.snmp.ui;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.io.Serializable;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ResultEvent;
import ru.valrotro.snmp.beans.ResultListener;
import ru.valrotro.snmp.snmp2.SnmpPDU;

public class BarGraphBean extends GraphWrapper implements ResultListener, Serializable {
    boolean check = true;
    String result = "";

    public BarGraphBean() {
        super();
        setup();
    }

    public void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
    }

    public void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
    }

    /**
     * Both numeric entry points feed the same bar-graph update on sg.
     */
    public void setNumericResult(long val) {
        sg.setBarGraphResult(val);
    }

    public void setResult(long val) {
        sg.setBarGraphResult(val);
    }

    /**
     * Handles only failures: a null response is reported as a timeout, and any other failure shows
     * the event's error string.
     */
    public void setResult(ResultEvent event) {
        if (!event.isSuccess()) {
            SnmpPDU pdu = (SnmpPDU) event.getResponse();
            if (pdu == null) {
                Utils.err(SnmpUtils.getString("Request timed out"));
            } else {
                Utils.err(event.getErrorString());
            }
        }
    }

    /**
     * Shows the error once per distinct value: check is re-armed only when the string changes, so
     * "a", "a", "b" gives two dialogs. Because check starts true, the first call always shows one.
     */
    public void setStringResult(String str) {
        if (!result.equals(str)) {
            check = true;
        }
        if (check) {
            Utils.err(SnmpUtils.getString("Cannot plot string values: ") + " " + str);
            check = false;
            result = str;
        }
    }

    public void setup() {
        setMaxY((long)10);
        setXGrids(0);
        setYGrids(0);
        setTitle(SnmpUtils.getString("Bar Graph"));
        setBgcolor(Color.black);
        setBarColor(Color.red);
        setFgcolor(Color.white);
        setTimeAverage(false);
        super.barGraphSetUp();
    }
}
