/*
 * Holds what a MIB tree row shows for one node: its font, colour, icons and label, plus the
 * MibNode, the MIB module name and markers for trap-list, trap, textual-convention-list and
 * textual-convention rows. The constructor takes a custom icon registered in a static per-module
 * table, which then serves both states, or else picks icons from the node's kind. The trap and
 * convention markers are set only after construction, so setImageIcons must be called afterwards
 * for the icons to follow them. string() builds the label with the same precedence, and
 * getChildList caches the node's children filtered to the module.
 */
package ru.valrotro.snmp.ui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

import ru.valrotro.snmp.mibs.MibNode;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.MibTC;
import ru.valrotro.snmp.mibs.MibTrap;

/**
 * Represents data of a node in the MIB tree.
 */

public class NodeData {
    protected Font font;

    Applet applet = null;

    protected Color color;

    protected String string;

    Vector childrenVector = new Vector();


    Vector oidVector = new Vector();

    protected MibNode node;


    protected ImageIcon collapsedIcon;

    protected ImageIcon expandedIcon;

    protected static final Color selectedBackgroundColor = Color.blue;

    protected boolean isRootNode = false;

    public static String IMAGE_FILE_DIR_FRAME = "";

    public static String IMAGE_FILE_DIR_APPLET = "";

    protected String mibName = null;

    boolean isRoot = false;

    /**
     * Shared by every instance and keyed by MIB module name. It is created on the first
     * addCustomizedIcon call, so lookups before then find nothing.
     */
    private static Hashtable iconTable = null;

    /**
     * Cache for getChildList. Once non-null it is returned as it is, whatever MibOperations later
     * calls pass.
     */
    Vector childList = null;

    boolean mibTrapList = false;

    MibTrap mibTrap = null;

    boolean isTCList = false;

    MibTC mibTC = null;

    protected boolean externalIndex = false;


    public NodeData(Font font, Color color, MibNode node, String mibName, boolean isRoot) {
        this.mibName = mibName;
        this.applet = applet;
        this.font = font;
        this.color = color;
        this.node = node;
        this.mibName = mibName;
        this.isRootNode = isRoot;
        // A custom icon registered for this module wins and skips the kind-based choice entirely.
        if (mibName != null && iconTable != null) {
            ImageIcon icon = (ImageIcon) iconTable.get(mibName);
            if (icon != null) {
                this.expandedIcon = this.collapsedIcon = icon;
                return;
            }
        }
        ImageIcon[] icons = getImageIcon();
        this.expandedIcon = icons[0];
        this.collapsedIcon = icons[1];
    }


    static void addCustomizedIcon(String mib, ImageIcon icon) {
        if (iconTable == null) {
            iconTable = new Hashtable();
        }
        iconTable.put(mib, icon);
    }

    ImageIcon convertImage_to_Icon(String file) {

        try {

            URL imgURL = null;
            ImageIcon image = null;


            // The path is resolved by getResource relative to this class, with
            // IMAGE_FILE_DIR_APPLET as prefix. Any exception, including the one raised when the
            // resource is absent and the URL is null, yields a null icon.
            imgURL = getClass().getResource(IMAGE_FILE_DIR_APPLET + file);
            Toolkit tk = Toolkit.getDefaultToolkit();
            image = new ImageIcon(tk.createImage((ImageProducer) imgURL.getContent()));

            return image;

        } catch (Exception e) {

            return null;

        }
    }


    Vector getChildList(MibOperations mo) {
        if (childList != null) {
            return childList;
        }

        if (node == null) {
            return null;
        }
        // If the node has no child list, the cache stays null and this work is repeated on the
        // next call.
        Vector v = node.getChildList();

        if (v != null) {
            childList = (Vector) v.clone();
        }

        if (v != null && mibName != null) { // go through the child list to remove those not defined in the specific MIB module
            // The loop walks the original vector while removing from the clone, so the removals
            // never disturb the enumeration.
            Enumeration enum1 = v.elements();
            MibNode n = null;
            while (enum1.hasMoreElements()) {
                n = (MibNode) enum1.nextElement();
                // A child is kept only when MibOperations finds a node with its label in this
                // module.
                if (mo.getMibNode(n.getLabel(), mibName) == null) {
                    childList.removeElement(n);
                }
            }
        }
        return childList;

    }


    public ImageIcon getCollapsedIcon() {
        return collapsedIcon;
    }


    public Color getColor() {
        return color;
    }


    public ImageIcon getExpandedIcon() {
        return expandedIcon;
    }

    public boolean getExternalIndex() {
        return externalIndex;
    }


    public Font getFont() {
        return font;
    }

    private ImageIcon[] getImageIcon() {

        ImageIcon[] icons = new ImageIcon[2]; // first icon represents expanded icon, and the second represents collapsed icon
        // Row markers are checked before the node itself. Single trap and textual-convention rows
        // get no icons, so both entries stay null.
        if (isMibTrapList()) {
            icons[0] = icons[1] = convertImage_to_Icon("traplist.jpg");
            return icons;
        } else if (isMibTrap()) {
            return icons;
        } else if (isMibTCList()) {
            icons[0] = icons[1] = convertImage_to_Icon("tclist.jpg");
            return icons;
        } else if (isMibTC()) {
            return icons;
        }
        // A null node is the tree origin.
        if (node == null) {
            icons[0] = convertImage_to_Icon("origin.jpg");
            icons[1] = icons[0];
            return icons;
        }
        if (isRootNode) {
            icons[0] = convertImage_to_Icon("file.jpg");
            icons[1] = icons[0];
            return icons;
        }

        // The first matching kind decides the icon. A column that is both an index and read-create
        // shows the index icon, and read-create is tested before the not-writeable case.
        if (node.getTableSequence() != null) {
            icons[0] = convertImage_to_Icon("table.jpg");
        } else if (node.isTableEntry()) {
            icons[0] = convertImage_to_Icon("entry.jpg");
        } else if (externalIndex) {
            icons[0] = convertImage_to_Icon("extindex.jpg");
        } else if (isIndex(node)) {
            icons[0] = convertImage_to_Icon("index.jpg");
        } else if ((node.isScalar() || node.isTableColumn()) && node.printAccess() != null && node.printAccess().equals("read-create")) {
            icons[0] = convertImage_to_Icon("rcreate.jpg");
        } else if ((!node.isWriteable()) && (node.isScalar() || node.isTableColumn())) {
            icons[0] = convertImage_to_Icon("noaccess.jpg");
        } else if (node.isScalar() || node.isTableColumn()) {
            icons[0] = convertImage_to_Icon("leaf.jpg");
        } else { //group

            // Only a group with children gets distinct open and closed folders. An empty group
            // leaves icons[0] null, so both icons end up null.
            if (node.getChildList().size() > 0) {
                icons[0] = convertImage_to_Icon("foldero.jpg");
                icons[1] = convertImage_to_Icon("folderc.jpg");
                return icons;

            }

        }
        icons[1] = icons[0];
        return icons;
    }


    public MibTC getMibTC() {
        return mibTC;
    }


    public MibTrap getMibTrap() {
        return mibTrap;
    }


    public MibNode getUserObject() {
        return node;
    }

    private boolean isIndex(MibNode node) {
        if (!node.isTableColumn()) {
            return false;
        }
        // A column's parent is taken as its table entry. Its index names may list the plain label
        // or the label prefixed "IMPLIED "; for label ifIndex, either "ifIndex" or "IMPLIED
        // ifIndex" matches.
        MibNode entry = node.getParent();

        Vector indexNames = entry.getIndexNames();
        if (indexNames == null) {
            return false;
        }
        boolean found = false;
        found = indexNames.contains(node.getLabel());
        if (!found) {
            found = indexNames.contains("IMPLIED " + node.getLabel());
        }
        return found;
    }

    public boolean isMibTC() {
        return (mibTC != null);
    }

    public boolean isMibTCList() {
        return isTCList;
    }

    public boolean isMibTrap() {
        return (mibTrap != null);
    }

    public boolean isMibTrapList() {
        return mibTrapList;
    }

    static void removeCustomizedIcon(String mib) {
        if (iconTable != null) {
            iconTable.remove(mib);
        }
    }

    public void setCollapsedIcon(ImageIcon collapsedIcon) {
        // A null argument is ignored and the current icon is kept.
        if (collapsedIcon != null) {
            this.collapsedIcon = collapsedIcon;
        }
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setExpandedIcon(ImageIcon expandedIcon) {
        // Follows the same null rule as setCollapsedIcon.
        if (expandedIcon != null) {
            this.expandedIcon = expandedIcon;
        }
    }


    public void setExternalIndex(boolean externalIndex) {
        this.externalIndex = externalIndex;
    }


    public void setFont(Font f) {
        font = f;
    }


    /**
     * Recomputes both icons from the current markers and node kind. Unlike the constructor, it
     * does not consult the custom icon table.
     */
    public void setImageIcons() {
        ImageIcon[] icons = getImageIcon();
        this.expandedIcon = icons[0];
        this.collapsedIcon = icons[1];
    }


    public void setMibTC(MibTC mibTC) {
        this.mibTC = mibTC;
    }

    public void setMibTCList(boolean b) {
        isTCList = b;
    }

    public void setMibTrap(MibTrap mibTrap) {
        this.mibTrap = mibTrap;
    }

    public void setMibTrapList(boolean b) {
        mibTrapList = b;
    }


    public void setString(String string) {


    }


    public String string() {
        // List rows get a label only when a module name is set, otherwise null. A node's own label
        // takes precedence over the module name.
        if (isMibTrapList()) {
            return (mibName == null) ? null : "TRAPS";
        } else if (isMibTrap()) {
            return mibTrap.getName();
        } else if (isMibTCList()) {
            return (mibName == null) ? null : "TEXTUAL CONVENTIONS";
        } else if (isMibTC()) {
            return mibTC.toString();
        }
        if (node != null) {

            return node.getLabel();

        } else if (mibName != null) {

            return mibName;

        } else {

            return null;

        }
    }


    /**
     * JTree and NodeIconRenderer take the row text from here.
     */
    public String toString() {

        return string();

    }
}
