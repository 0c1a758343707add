package ru.valrotro.snmp.snmp2;

import java.util.Hashtable;
import java.util.StringTokenizer;

import ru.valrotro.common.utils.SnmpUtils;

/**
   This class is responsible for dealing with providers for the different
   security models. It implements methods that will efficiently try
   and lookup the Class names of the table and entries classes for a
   particular security model, given its number.
   */

public class SecurityProvider {
    Hashtable providerTable;
    Hashtable modelTable;
    /**
     * Table and entry class names are joined with this separator. StringTokenizer treats each '#'
     * as a delimiter, so a class name containing '#' would split wrongly.
     */
    private static final String DELIMIT = new String("##");


    public static final int TABLE_CLASS = 0;
    public static final int ENTRY_CLASS = 1;


    ///////////////// PUBLIC INTERFACE - //////////////////////////////////////////

    // Constructor
    SecurityProvider () {
        providerTable = new Hashtable ();
        modelTable = new Hashtable ();
    }
    private String constructClassNames (String tableClassName,
                                        String entryClassName) {

        // For example, "a.Table" and "a.Entry" become "a.Table##a.Entry".
        return new String (tableClassName + DELIMIT + entryClassName);
    }

    // This is the function used to create the table object given the
    // model number. If the table object was already created then this
    // throws an SnmpException.
    /**
       @param modelNumber The model number for which the table has to be
       created
       @exception  SnmpException Any exception detected will be thrown as an
       SnmpException
       @return returns the Object that represents the table
       */
    public Object createTable (int modelNumber) throws SnmpException {

        // At most one table instance exists per model; a second create attempt fails instead of
        // returning the existing one.
        Object tableObject = modelTable.get (getInteger (modelNumber));

        if (tableObject != null) {
            throw new SnmpException (SnmpUtils.getString("Security Model Table Object already created"));
        }

        // Object was not already created by us. So create it now.

        try {

            String[] classNames = getClassNames (modelNumber);
            if (classNames == null)	{
                throw new SnmpException
                    (SnmpUtils.getString("Security Model with model number ") +
                            " " + modelNumber + " " + SnmpUtils.getString(" has not at all registered"));
            }

            // The table class needs a public no-argument constructor for newInstance to work.
            Class c = Class.forName (classNames[TABLE_CLASS]);
            tableObject = c.newInstance ();

            // Register the object so that it can be kept track of as well
            // as returned if the user ever asks for it again.
            modelTable.put (getInteger (modelNumber), tableObject);
            return tableObject;

        }
        catch (ClassNotFoundException cnfe) {
            throw new SnmpException (SnmpUtils.getString("could not create the table ") + " " + cnfe);
        }
        catch (InstantiationException ie) {
            throw new SnmpException (SnmpUtils.getString("could not create the table ") + " " + ie);
        }
        catch (IllegalAccessException iae) {
            throw new SnmpException (SnmpUtils.getString("could not create the table ") + " " + iae);
        }
    }


    // This function will get the Class Names
    // of the security model entry class and the table class.
    // The array returned will contain the class names in the following
    // manner - array[0] = table class name , array[1] = entry class name

    public String[] getClassNames (int modelNumber) {
        String[] returnVal = new String[2];
        String classes = (String) providerTable.get (getInteger (modelNumber));
        // null means the model is not registered.
        if (classes == null) {
            return null;
        }

        // Here we will parse classes to get the tableClassname and the
        // entry class name and store it in the array returnVal at the
        // right indices.

        StringTokenizer strTok = new StringTokenizer (classes, DELIMIT);

        // Both names are assumed present; a missing name throws NoSuchElementException.
        returnVal[TABLE_CLASS] = strTok.nextToken ();
        returnVal[ENTRY_CLASS] = strTok.nextToken ();

        return returnVal;
    }

    private Integer getInteger (int intVal) {
        // Hashtable keys compare by value, so a new Integer for each call still finds the stored
        // entry.
        return new Integer (intVal);
    }

    // This function will efficiently return a null (if the corresponding
    // object has not been created) or the actual object thatcorresponds
    // to the security model with the number model number modelNumber
    public Object getTable (int modelNumber) {

        return modelTable.get (getInteger (modelNumber));

    }


    /**
       Tell the caller whether or not the passed in model is supported
       or not.
       @return returns true if model is supported, false otherwise
       */

    public boolean isSupportedSecurityModel (int model) {
        return ((providerTable.get (getInteger (model))) != null);
    }

    /**
       This function is used to tell the providers module to register the
       particular security model. The three parameters are the model
       number, the table class name and the entry class name
       @return returns true if registered successfully, else false */

    public boolean registerSecurityModel (int modelNumber,
                                          String tableClassName, String entryClassName) {

        Integer modelObject = getInteger (modelNumber);
        String classes = constructClassNames (tableClassName, entryClassName);
        Object retValue =  providerTable.get (modelObject);
        // The first registration wins; registering again does not replace the class names.
        if (retValue == null) {
            providerTable.put (modelObject, classes );
            return true;
        }
        else {
            // There was an value corresponding to the key in the HashTable
            return false;
        }
    }

    /* This function is used to tell the module to unregister or remove the
       particular security model given the model number, The return value
       determines whether operation was successful. For instance if no
       model is registered with the number passed in then the function
       returns false indicating that the operation could not occur.
       @param modelNumber That represents the security model running in the system.
       @return returns true if unregister successful, else false
       */
    public boolean unRegisterSecurityModel (int modelNumber) {

        Integer modelObject = getInteger (modelNumber);
        String classes = (String) providerTable.remove (modelObject);
        if (classes == null) {
            return false;
        }
        else {
            // There was an value corresponding to the key in the HashTable
            modelTable.remove (modelObject);
            return true;
        }
    }
}
   ///////////////////////////// END OF CLASS ///////////////////////////////////////////
