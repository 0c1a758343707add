package ru.valrotro.snmp.ui;

import java.util.Hashtable;
import java.util.Vector;

import ru.valrotro.common.utils.LogManager;

/**
 *  PropertyCombiner class provides the mechanism that enables an user to pass any object to the listeners of
 *  all objects of a group. Any number of PropertyCombiner objects can be set to a group. A pass by an object
 *  of this group delivers the passed object to the listeners of all the objects of this group.
 */
public class PropertyCombiner implements DieInterface {

    private String group = "";
    private String oldgroup = "";
    /**
     * Shared by all instances: group name mapped to the Vector of its member combiners.
     */
    private static Hashtable groupTable = new Hashtable();
    private Vector ListenerList = new Vector(1, 1);

    /**
     *  Method Declaration, add the PropertyCombinerListener to each PropertyCombiner object
     */
    public void addPropertyCombinerListener(PropertyCombinerListener pcl) {
        ListenerList.addElement(pcl);
    }

    /** Method Declaration, for finalizing the Object
     */
    protected void finalize() {
        // Same cleanup as prepareToDie.
        if (groupTable.get(group) != null) {
            Vector obj = (Vector) groupTable.get(group);
            obj.removeElement(this);
        }
        ListenerList.removeAllElements();
        ListenerList = null;
    }

    /** Method Declaration, returns the group name of the respective object
     */
    public String getGroup() {
        if ("".equals(group)) {
            logErrorMessage("Error : No group set previously");
            // Returns null when no group has been set.
            return null;
        } else {
            return group;
        }
    }

    /** Method Declaration, to invoke  Property Combiner Event
     */
    private void invokePropertyCombinerEvent(PropertyCombiner obtobj, Object objforpass) {
        // Cloned so listeners may add or remove listeners while the event is being delivered.
        Vector listeners = (Vector) obtobj.ListenerList.clone();
        for (int i = 0; i < listeners.size(); i++) {
            PropertyCombinerListener pc1 = (PropertyCombinerListener) listeners.elementAt(i);
            pc1.objectPassed(new PropertyCombinerEvent(obtobj, objforpass));
        }
    }

    /** Method Declaration, Prints the Error Messages . If the Logging is set then the Error Message is posted to
     *  the log clients else it is redirected to the standard err stream.
     */
    void logErrorMessage(String msg) {
        if (LogManager.getLogClients() != null) {
            LogManager.logErrorMessage(msg);
        } else {
            System.err.println(msg);
        }
    }

    /** Method Declaration, Prints the information messages.  If the Logging is set then the Information Message is posted to
     *  the log clients else it is redirected to the standard out stream.
     */
    void logInfoMessage(String logtext) {
        if (LogManager.getLogClients() != null) {
            LogManager.logInfoMessage(logtext);
        } else {
            System.out.println(logtext);
        }
    }

    /** Method Declaration, to pass any object to other objects of this object's group.
     */
    public void passObject(Object obj) {
        Vector collvect;
        if (groupTable.get(group) == null) {
            // With no registered group, only this object's own listeners receive the event.
            passToMembers((Vector) null, obj);
        } else {
            collvect = (Vector) groupTable.get(group);
            // Cloned so membership changes during delivery do not affect the loop.
            Vector tobepassed = (Vector) collvect.clone();
            passToMembers(tobepassed, obj);
        }
    }

    /** Method Declaration, to invoke the PropertyCombinerEvent
     */
    private void passToMembers(Vector collvect, Object obj) {
        if (collvect == null) {
            invokePropertyCombinerEvent(this, obj);
        } else {

            for (int i = 0; i < collvect.size(); i++) {
                // Every member, including the sender, notifies its own listeners, with itself as
                // the event source.
                PropertyCombiner pPtr = (PropertyCombiner) collvect.elementAt(i);
                invokePropertyCombinerEvent(pPtr, obj);
            }
        }
    }

    /** Method Declaration, used to finalize the object
     */
    public void prepareToDie() {
        if (groupTable.get(group) != null) {
            Vector obj = (Vector) groupTable.get(group);
            obj.removeElement(this);
        }
        ListenerList.removeAllElements();
        // After this, the add, remove and pass methods on this object throw NullPointerException.
        ListenerList = null;
    }

    /** Method Declaration, removes the property combiner listener
     */
    public void removePropertyCombinerListener(PropertyCombinerListener pcl) {
        // A missing listener is only logged; the removal is then a no-op.
        if (!ListenerList.contains(pcl)) {
            logErrorMessage("Error :No such Listener available");
        }
        ListenerList.removeElement(pcl);
    }

    /** Method Declaration, sets the group name for the particular value
     */
    public void setGroup(String pc) {
        group = pc;
        Vector obj;
        // Leaves the previous group first, so setting the same group twice adds no duplicate.
        // Emptied group vectors stay in the table.
        if (groupTable.get(oldgroup) != null) {
            obj = (Vector) groupTable.get(oldgroup);
            if (obj != null) {
                obj.removeElement(this);
            }
        }
        if (groupTable.get(group) == null) {
            obj = new Vector(1, 1);
            obj.addElement(this);
            groupTable.put(group, obj);
        } else {
            obj = (Vector) groupTable.get(group);
            obj.addElement(this);
        }
        oldgroup = group;
    }
}
