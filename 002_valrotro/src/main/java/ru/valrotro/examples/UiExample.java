package ru.valrotro.examples;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import ru.valrotro.snmp.ui.MibBrowser;
import ru.valrotro.snmp.ui.SnmpTablePanel;
import ru.valrotro.snmp.ui.TrapViewer;

/**
 * Example host of the Swing components: a MIB browser, an SNMP table panel and a trap viewer in
 * one window. Arguments: MIB file, agent host, agent port, table, trap port; for example
 *   002_valrotro/mibs/Printer-MIB.txt 127.0.0.1 16100 prtMarkerSuppliesTable 16162
 */
public class UiExample {

    public static void main(String[] args) throws Exception {
        String mib = args.length > 0 ? args[0] : "002_valrotro/mibs/Printer-MIB.txt";
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        // 161 and 162 are the standard SNMP agent and trap ports. A port argument that is not a
        // number throws NumberFormatException.
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 161;
        String table = args.length > 3 ? args[3] : "prtMarkerSuppliesTable";
        int trapPort = args.length > 4 ? Integer.parseInt(args[4]) : 162;

        // the settings folder, with the shipped DefaultLevel.config, when started from the repository root
        String conf = "002_valrotro/conf/";
        MibBrowser.setConfDir(conf);
        MibBrowser browser = new MibBrowser();
        browser.setMenuBarVisible(true);
        browser.loadMib(mib);
        browser.setTargetHost(host);
        browser.setTargetPort(port);

        SnmpTablePanel tablePanel = new SnmpTablePanel();
        tablePanel.setTargetHost(host);
        tablePanel.setTargetPort(port);
        // The table is given by its name, so the MIB is loaded before the table is set.
        tablePanel.loadMibs(mib);
        tablePanel.setTableOID(table);

        TrapViewer trapViewer = new TrapViewer();
        trapViewer.setConfDir(conf);
        trapViewer.setPort(trapPort);
        // Traps are shown with names from the same MIB as the browser.
        trapViewer.setMibModules(mib);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("MIB Browser", browser);
        tabs.addTab("Table", tablePanel);
        tabs.addTab("Traps", trapViewer);
        JFrame frame = new JFrame("SNMP components");
        // Closing the window ends the whole JVM, including the trap listener.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(tabs);
        frame.setSize(950, 700);
        // Shown last, once every tab is added and the size is set.
        frame.setVisible(true);
    }
}
