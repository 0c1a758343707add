package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

/**
 * Describes one module compliance entry, with parallel vectors for its groups and objects.
 */
public class MibModuleCompliance implements Serializable 
{
    
    String module;
    String mandatoryGroups;
    /**
     * Each group here lines up by index with groupDescription.
     */
    Vector group = new Vector();
    Vector groupDescription = new Vector();
    /**
     * Each object here lines up by index with objectSyntax, objectWriteSyntax, objectAccess and
     * objectDescription.
     */
    Vector object = new Vector();
    Vector objectSyntax = new Vector();
    Vector objectWriteSyntax = new Vector();
    Vector objectAccess = new Vector();
    Vector objectDescription = new Vector();
    
    /**
     * Constructor for the MibModuleCompliance object
     */
    MibModuleCompliance() {
    }
    
    /**
     * Gets the group attribute of the MibModuleCompliance object
     *
     * @return The group value
     */
    public Vector getGroup() 
    {
        // Returns the live vector, so changes made by the caller show up in this object.
        return group;
    }
    
    /**
     * Gets the groupDescription attribute of the MibModuleCompliance object
     *
     * @return The groupDescription value
     */
    public Vector getGroupDescription() 
    {
        return groupDescription;
    }
    
    /**
     * Gets the mandatoryGroup attribute of the MibModuleCompliance object
     *
     * @return The mandatoryGroup value
     */
    public String getMandatoryGroup() 
    {
        return mandatoryGroups;
    }
    
    /**
     * Gets the module attribute of the MibModuleCompliance object
     *
     * @return The module value
     */
    public String getModule() 
    {
        return module;
    }
    
    /**
     * Gets the object attribute of the MibModuleCompliance object
     *
     * @return The object value
     */
    public Vector getObject() 
    {
        return object;
    }
    
    /**
     * Gets the objectAccess attribute of the MibModuleCompliance object
     *
     * @return The objectAccess value
     */
    public Vector getObjectAccess() 
    {
        return objectAccess;
    }
    
    /**
     * Gets the objectDescription attribute of the MibModuleCompliance object
     *
     * @return The objectDescription value
     */
    public Vector getObjectDescription() 
    {
        return objectDescription;
    }
    
    /**
     * Gets the objectSyntax attribute of the MibModuleCompliance object
     *
     * @return The objectSyntax value
     */
    public Vector getObjectSyntax() 
    {
        return objectSyntax;
    }
    
    /**
     * Gets the objectWriteSyntax attribute of the MibModuleCompliance
     * object
     *
     * @return The objectWriteSyntax value
     */
    public Vector getObjectWriteSyntax() 
    {
        return objectWriteSyntax;
    }

}
