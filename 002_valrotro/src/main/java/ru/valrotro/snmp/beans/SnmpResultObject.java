package ru.valrotro.snmp.beans;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the results of an SNMP operation: the result vector,
 * the error table and a success code.
 */

public class SnmpResultObject implements Serializable {

      //Constants indicating success and failure
      public static int SUCCESS=0;
      /**
       * These codes are public and non-final, so the default code below is fixed to whatever
       * SUCCESS held when the object was created.
       */
      public static int PARTIAL=1;
      public static int NOSUCCESS=2;

      //variables set internally
      private int code=SUCCESS; 
      /**
       * Both fields stay null until the package-private setters are called, so callers must handle
       * null.
       */
      private Vector responseVector=null;
      private Hashtable errorTable = null;

     /**
      * Constructor for SnmpResultObject
      */

      SnmpResultObject() {

      }
      
        /**
         * Obtains the error result hashtable.
         * @return An error hashtable
         */
      public Hashtable getErrorResult() {
            return errorTable;
      }
     /**
      * Obtains the result vector
      * @return The Result vector
      */
      public Vector getResult() {

            return responseVector;

      }

      /**
       * Obtains the success code for the operation
       * @return The success code
       */
      public int getSuccessCode() {

            return code;

      }


     /**
      * Sets the error result Hashtable.
      * Not to be used by user.
      * @param errors: The error hashtable
      */

      void setErrorResult(Hashtable errors) {

            errorTable = errors;
      }

    /**
     * Sets the result vector
     * Not to be used by user.
     * @param result: The result vector
     */

     void setResult(Vector result) {

           responseVector = result;
     }

    /**
     * Sets the success code.
     * Not to be used by user.
     * @param successCode: The successCode
     */

     void setSuccessCode(int successCode) {

           code = successCode;
     }
}
