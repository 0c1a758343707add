/*
 * Shows the file names the applet's server returns for one directory as a scrolling list, above a
 * row with a name field, a file-type box and Open and Close buttons. Picking a name copies it into
 * the name field, and getSelectedFileUrl joins that field to the directory. The listing is rebuilt
 * on construction, on a new directory or extension, and on each newly chosen file type.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import ru.valrotro.common.utils.ListFilesFromAppletDir;
import ru.valrotro.common.utils.SnmpUtils;

/**
 * The file chooser of an applet: lists a directory of the SAS server (ListFilesFromAppletDir)
 * and fires "Open" or "Close" to its action listeners, with itself as the source.
 */
class SasFileDialog extends JPanel implements ActionListener, ItemListener {

    Applet applet;
    String directory = "mibs";
    String extension = "";
    JComboBox FileType = new JComboBox();
    JTextField fileName = new JTextField(20);
    DefaultListModel files = new DefaultListModel();
    JList fileList = new JList(files);
    /**
     * ActionListeners added through addActionListener, called in the order they were added.
     */
    Vector listeners = new Vector();

    SasFileDialog(Applet applet) {
        this.applet = applet;
        init();
    }

    SasFileDialog(Applet applet, Object parent) {
        this.applet = applet;
    }

    void init() {
        FileType.addItem(SnmpUtils.getString("All Files") + "(*.*)");
        FileType.addItem(SnmpUtils.getString("Parser Files") + "(*.parser)");
        FileType.addItemListener(this);
        JButton open = new JButton(SnmpUtils.getString("Open"));
        open.setActionCommand("Open");
        open.addActionListener(this);
        JButton close = new JButton(SnmpUtils.getString("Close"));
        close.setActionCommand("Close");
        close.addActionListener(this);
        fileList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                // Emptying the model in listFiles clears the selection and fires this with no
                // value, so the null check keeps the name field as typed.
                if (fileList.getSelectedValue() != null)
                    fileName.setText((String) fileList.getSelectedValue());
            }
        });
        JPanel south = new JPanel();
        south.add(new JLabel(SnmpUtils.getString("File Name")));
        south.add(fileName);
        south.add(FileType);
        south.add(open);
        south.add(close);
        setLayout(new BorderLayout());
        add("Center", new JScrollPane(fileList));
        add("South", south);
        listFiles();
    }

    void setDirectory(String dir) {
        directory = dir;
        listFiles();
    }

    void setFileExtension(String ext) {
        extension = ext;
        listFiles();
    }

    /** The chosen file as a path on the server, or null when none is chosen. */
    String getSelectedFileUrl() {
        // A name of only spaces counts as none; with directory "mibs" and " a.parser " typed, the
        // result is "mibs/a.parser".
        String name = fileName.getText().trim();
        if (name.equals(""))
            return null;
        return directory + "/" + name;
    }

    void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    void listFiles() {
        // The list is emptied first, so a null listing leaves it empty rather than stale.
        files.removeAllElements();
        String list = new ListFilesFromAppletDir().getList(applet, directory);
        if (list == null)
            return;
        // Names are filtered by the extension field only when a type other than the first is
        // chosen and that field is set; with extension ".parser", "x.parser" is kept and "x.mib"
        // dropped.
        boolean all = FileType.getSelectedIndex() <= 0 || extension.equals("");
        StringTokenizer st = new StringTokenizer(list, "\n");
        while (st.hasMoreTokens()) {
            String f = st.nextToken().trim();
            if (all || f.endsWith(extension))
                files.addElement(f);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // A change of choice fires a DESELECTED and a SELECTED event; reacting to SELECTED alone
        // lists the files once per change.
        if (e.getStateChange() == ItemEvent.SELECTED)
            listFiles();
    }

    public void actionPerformed(ActionEvent e) {
        // The event is rebuilt with this panel as source and the button's command, "Open" or
        // "Close", so listeners can call getSelectedFileUrl on the source.
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand());
        for (int i = 0; i < listeners.size(); i++)
            ((ActionListener) listeners.elementAt(i)).actionPerformed(evt);
    }
}
