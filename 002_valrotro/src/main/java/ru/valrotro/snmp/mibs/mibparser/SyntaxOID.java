/*
 * Models one node of a MIB object-identifier tree. Each node keeps its numeric path from the root,
 * its parent and its children, and subclasses add the clauses of specific MIB constructs. Children
 * are created through addChild or getInstance, moved by merge and assign, and detached by
 * removeInstance. Any change to a path must keep oid_tree equal to the parent's path plus value.
 * writeElements serializes the tree depth-first, putting structural data on one stream and comment
 * text on a second, and subclasses override writeSyntaxRelated to add their own fields.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;

public class SyntaxOID implements BaseSyntax, MIBConstants {
    
    /**
     * Null for a root node; toBigString stops climbing there, and removeInstance does not detach
     * such a node from any parent.
     */
    SyntaxOID parentOIDSyntax;
    /**
     * Child nodes, kept index-aligned with childoids so that a position found in one vector is
     * valid in the other.
     */
    public Vector childOIDList = new Vector();
    /**
     * Full numeric path from the root, ending with this node's own value; for example, {1,3,6} for
     * child 6 under {1,3}.
     */
    int[] oid_tree;
    /**
     * Integer sub-identifiers of the children, in the same order as childOIDList.
     */
    Vector childoids = new Vector();
    int value = -1;
    String identity;
    BaseSyntax syntax;
    public CommentClass commentObj = new CommentClass();

    SyntaxOID() {
    }

    /** Returns the child with the given sub-identifier, creating it if it does not exist yet. */
    public SyntaxOID addChild(int oidValue) {
        // Recreates the vectors if a caller has set them to null.
        if (childOIDList == null) {
            childOIDList = new Vector();
        }
        if (childoids == null) {
            childoids = new Vector();
        }
        Integer key = new Integer(oidValue);
        // Looks up the key in childoids and uses its index in childOIDList, which relies on the
        // two vectors being parallel; a second addChild(6) returns the child made by the first.
        if (childoids.contains(key))
            return (SyntaxOID) childOIDList.elementAt(childoids.indexOf(key));
        SyntaxOID child = new SyntaxOID();
        // The child's path is a copy of this path plus one slot, so oid_tree {1,3} with oidValue 6
        // gives the child {1,3,6}; oid_tree must already be set.
        int len = oid_tree.length;
        child.oid_tree = new int[len + 1];
        System.arraycopy(oid_tree, 0, child.oid_tree, 0, len);
        child.oid_tree[len] = oidValue;
        child.parentOIDSyntax = this;
        child.value = oidValue;
        // Both vectors are appended together so they stay aligned.
        childOIDList.addElement(child);
        childoids.addElement(key);
        return child;
    }

    /**
     * Lets this node take the place of the given node: copies the fields
     * of the given node into this node and replaces the given node in its
     * parent's child list with this.
     *
     * @param oid OID node to replace
     */
    public void assign(SyntaxOID oid) {
        this.parentOIDSyntax = oid.parentOIDSyntax;
        if (parentOIDSyntax != null) {
            // Swapping in place keeps the child's position, so the matching entry in childoids
            // still lines up.
            int ind = parentOIDSyntax.childOIDList.indexOf(oid);
            parentOIDSyntax.childOIDList.setElementAt(this, ind);
        } else {
            MIBParser.printLogMessage(" " + SnmpUtils.getString("Got a null Parent") + " ", 2);
        }
        // The child vectors are shared with the replaced node, not copied, and the children's
        // parentOIDSyntax fields are left unchanged here.
        childOIDList = oid.childOIDList;
        oid_tree = oid.oid_tree;
        childoids = oid.childoids;
        value = oid.value;
        identity = oid.identity;
    }

    /**
     * Returns the roots to walk from: all entries of MIBParser.phantomOidList when it holds any,
     * otherwise a one-element array holding the node stored under "iso" in MIBParser.oidList.
     */
    SyntaxOID[] detectRoot() {

        int count = MIBParser.phantomOidList.size();
        // get iso as root
        if (count == 0) {
            SyntaxOID[] root = new SyntaxOID[1];
            root[0] = (SyntaxOID) MIBParser.oidList.get("iso");
            return root;
        } else {
            SyntaxOID[] root = new SyntaxOID[count];
            int index = 0;

            Enumeration e = MIBParser.phantomOidList.elements();
            while (e.hasMoreElements()) {
                SyntaxOID soid = (SyntaxOID) e.nextElement();
                root[index++] = soid;
            }
            return root;
        }

    }

    /**
     * With a parent, reuses or creates the child through addChild; without one, builds a root
     * whose path is just {value}. Either way, the name and value are then set on the node.
     */
    public static SyntaxOID getInstance(SyntaxOID isoOID, String name, int value) {
        SyntaxOID instance = null;

        if (isoOID != null) {
            instance = isoOID.addChild(value);
        } else {
            instance = new SyntaxOID();
            instance.oid_tree = new int[1];
            instance.oid_tree[0] = value;
            instance.childOIDList = new Vector();
            instance.childoids = new Vector();
        }

        instance.identity = name;
        instance.value = value;
        return instance;
    }

    public String getName() {
        return identity;
    }

    /**
     * Returns a copy, so callers cannot alter the stored path.
     */
    public int[] getOIDValue() {
        int len = oid_tree.length;
        int[] array = new int[len];
        System.arraycopy(oid_tree, 0, array, 0, len);
        return array;
    }

    public RangeList getRange() {
        return null;
    }

    public BaseSyntax getSyntax() {
        // Follows the assigned syntax chain to its end; a node with no assigned syntax stands for
        // itself.
        return (syntax == null) ? this : syntax.getSyntax();
    }

    public int getType() {
        return 1;
    }

    public int getValue() {
        return value;
    }

    /**
     * Checks only direct children, compared with equals.
     */
    public boolean isChild(SyntaxOID oid) {
        return childOIDList.contains(oid);
    }

    /**
     * Moves delta's children under this node and rebuilds the paths of their whole subtrees.
     * Appending childoids in the same order keeps both vectors parallel.
     */
    public void merge(SyntaxOID delta) {
        if (delta.childOIDList != null) {
            Enumeration enum2 = delta.childOIDList.elements();
            while (enum2.hasMoreElements()) {
                SyntaxOID soid = (SyntaxOID) enum2.nextElement();
                childOIDList.addElement(soid);
                soid.parentOIDSyntax = this;
                // Rebuilding through setPath makes the moved subtree's paths start with this
                // node's path instead of delta's.
                soid.setPath(oid_tree);
            }
            enum2 = delta.childoids.elements();
            while (enum2.hasMoreElements()) {
                Integer integer = (Integer) enum2.nextElement();
                childoids.addElement(integer);
            }
        }
    }

    /** Sets this node's path below the given parent path, and its descendants' below it. */
    private void setPath(int[] parentPath) {
        // Example: parentPath {1,3,6} with value 1 gives {1,3,6,1}, and each child then recurses
        // with that new array.
        oid_tree = new int[parentPath.length + 1];
        System.arraycopy(parentPath, 0, oid_tree, 0, parentPath.length);
        oid_tree[oid_tree.length - 1] = value;
        Enumeration children = childOIDList.elements();
        while (children.hasMoreElements()) {
            ((SyntaxOID) children.nextElement()).setPath(oid_tree);
        }
    }

    /**
     * Calls removeInstance on the children first, then drops this node and its sub-identifier from
     * the parent's two vectors, and returns this node.
     */
    public SyntaxOID removeInstance() {
        SyntaxOID oid = this;
        Enumeration enum2 = childOIDList.elements();
        while (enum2.hasMoreElements()) {
            SyntaxOID child = (SyntaxOID) enum2.nextElement();
            child.removeInstance();
        }
        if (parentOIDSyntax != null) {
            parentOIDSyntax.childOIDList.removeElement(this);
            // removeElement drops the first Integer equal to value, so it matches by
            // sub-identifier, not by position.
            parentOIDSyntax.childoids.removeElement(new Integer(value));
        }
        return oid;
    }

    public void setName(String name) {
        identity = name;
    }

    public void setRange(RangeList ranges) {
    }//do nothing

    public void setSyntax(BaseSyntax syntax) {
        this.syntax = syntax;
    }

    public void setValue(int value) {
        this.value = value;
    }


    /**
     * Counts the nodes in the subtree, including this one: a leaf gives 1, and a node with two
     * leaf children gives 3.
     */
    int size() {
        int count = 0;
        Enumeration enum2 = childOIDList.elements();
        while (enum2.hasMoreElements()) {
            SyntaxOID child = (SyntaxOID) enum2.nextElement();
            count = count + child.size();
        }
        return count + 1;
    }

    public String toBigString() {
        StringBuffer sb = new StringBuffer();
        toBigString(sb);
        return sb.toString();
    }

    /**
     * Recurses to the root first so names come out root-first; for example, ".iso.org.dod" for dod
     * under org under iso.
     */
    private void toBigString(StringBuffer sb) {

        if (parentOIDSyntax != null) {
            parentOIDSyntax.toBigString(sb);
        }

        sb.append("." + identity);

    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (oid_tree != null) {

            for (int i = 0; i < oid_tree.length; i++) {
                // In JDBC mode, every arc after the first is printed as an unsigned 32-bit value,
                // so a stored -1 appears as 4294967295; the first arc is always printed signed.
                if(MIBParser.JDBC && i>0){
                    long l = oid_tree[i] & 0xFFFFFFFFL;
                    sb.append("." + l);
                }else{
                    sb.append("." + oid_tree[i]);
                }
            }
        }
        return sb.toString();
    }


    /**
     * Writes in pre-order: name, value and type code, then the subclass fields, a 0x0A byte, the
     * child count, another 0x0A, then each child's full record. The count tells a reader how many
     * child records follow.
     */
    public void writeElements(DataOutputStream outputStream, DataOutputStream comment)
            throws java.io.IOException {
        outputStream.writeUTF(identity);
        outputStream.writeInt(value);
        int type = getType();
        outputStream.writeInt(type);
        writeSyntaxRelated(outputStream, comment);
        outputStream.write(0x0A);
        outputStream.writeInt(childOIDList.size());
        outputStream.write(0x0A);
        Enumeration enum2 = childOIDList.elements();
        while (enum2.hasMoreElements()) {
            SyntaxOID child = (SyntaxOID) enum2.nextElement();
            child.writeElements(outputStream, comment);
        }
    }

    /**
     * The base node writes only the node and comment text, and only to the comment stream;
     * subclasses replace this with their clause data.
     */
    void writeSyntaxRelated(DataOutputStream outputStream, DataOutputStream comment)
            throws java.io.IOException {
        comment.writeUTF(commentObj.node);
        comment.writeUTF(commentObj.commentStr);
    }
}
