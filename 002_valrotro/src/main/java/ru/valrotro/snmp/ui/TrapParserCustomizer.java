package ru.valrotro.snmp.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * Customizer of a TrapParserBean: its parsers in the TrapParserEditor's editor panel
 * (CustomTrapEditor). Each command of the editor (browse, select, add, modify, delete) is applied
 * to the bean, and the editor is refreshed from the bean; saveParsers writes the parser file.
 * getPanel is the button row, where the host adds its own buttons.
 */
public class TrapParserCustomizer extends JPanel implements Customizer, PropertyChangeListener, ActionListener {

    TrapParserBean bean;
    TrapParserEditor editor = new TrapParserEditor();
    JPanel buttonPanel = new JPanel();
    JButton saveButton = new JButton(SnmpUtils.getString("Save"));
    /**
     * Set while refresh pushes the bean's value into the editor, so propertyChange ignores the
     * echo instead of writing it back to the bean.
     */
    private boolean refreshing = false;

    public TrapParserCustomizer() {
        setLayout(new BorderLayout());
        saveButton.setActionCommand("Save");
        saveButton.addActionListener(this);
        saveButton.setEnabled(false);
        buttonPanel.add(saveButton);
        add("South", buttonPanel);
    }

    public JPanel getPanel() {
        return buttonPanel;
    }

    public void setObject(Object object) {
        bean = (TrapParserBean) object;
        if (bean.getEditParser() == null) {
            // an empty bean gets one parser with the bean's defaults, so the editor has its fields
            Vector add = new Vector();
            add.addElement("add");
            add.addElement(new Vector());
            bean.setEditParser(add);
        }
        refresh();
        // Added after the first refresh, so the initial value never reaches the bean as an edit.
        editor.addPropertyChangeListener(this);
        add("Center", editor.getCustomEditor());
        revalidate();
    }

    private void refresh() {
        refreshing = true;
        editor.setValue(bean.getEditParser());
        refreshing = false;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (refreshing)
            return;
        Object value = editor.getValue();
        // A "browse" value is {"browse", file name}. It only sets the bean's file name and leaves
        // Save as it is.
        if (value instanceof String[] && ((String[]) value)[0].equals("browse")) {
            bean.setFileName(((String[]) value)[1]);
        } else {
            bean.setEditParser(value);
            // A "select" only changes which parser is shown. Every other command is an unsaved
            // change and enables Save.
            if (!(value instanceof String[] && ((String[]) value)[0].equals("select")))
                saveButton.setEnabled(true);
        }
        // The editor is refreshed after each command, so it shows what the bean holds now.
        refresh();
    }

    /** Writes the parsers to the bean's parser file, asking for one when it has none. */
    public void saveParsers() {
        String name = bean.getFileName();
        if (name == null || name.trim().equals("")) {
            JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
            if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
                return;
            name = fc.getSelectedFile().getPath();
            // For example "traps" becomes "traps.parser".
            if (!name.endsWith(".parser"))
                name = name + ".parser";
        }
        bean.fileWrite(name);
        // Save stays enabled when a local write left no file. With an applet bean the local file
        // is not checked.
        if (new File(name).exists() || bean.applet != null)
            saveButton.setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Save"))
            saveParsers();
    }
}
