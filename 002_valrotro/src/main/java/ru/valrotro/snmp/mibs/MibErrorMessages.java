package ru.valrotro.snmp.mibs;

import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.snmp.mibs.mibparser.ParserErrorMessage;

/**
 * Holds one parser error code and a '#'-separated detail string, split into ErrorObject entries
 * when built through the two-argument constructor.
 */
public class MibErrorMessages 
{
    byte errorNo;
    String errorMessage;
    Vector errMsgVect = new Vector();
    
    /**
     * Constructor for the MibErrorMessages object
     */
    MibErrorMessages() {
    }
    
    /**
     * Constructor for the MibErrorMessages object
     *
     * @param error
     * @param errorMsg
     */
    MibErrorMessages(byte error, String errorMsg) {
        this.errorNo = error;
        this.errorMessage = errorMsg;
        initErrorMessages();
    }
    
    /**
     * Gets the errorNo attribute of the MibErrorMessages object
     *
     * @return The errorNo value
     */
    int getErrorNo() {
        // Masking with 0xFF gives the unsigned value, so a code such as (byte)0xb0 reads as 176
        // rather than -80.
        return errorNo & 0xFF;
    }
    
    /**
     * Gets the errorNo attribute of the MibErrorMessages object
     *
     * @return The errorNo value
     */
    public byte getErrorCode() {
        return this.errorNo;
    }

    /**
     * Sets the errorNo attribute of the MibErrorMessages object
     *
     * @param a The new errorNo value
     */
    void setErrorNo(byte a) {
        this.errorNo = a;
    }
    
    /**
     * <CODE>getErrorMessage</CODE> returns the error message of this
     * error code.
     *
     * @return Error message
     */
    public String getErrorMessage() {
        // The message text is looked up from the code alone; the errorMessage string passed in is
        // used only for building the error objects.
        return ParserErrorMessage.getMessage(errorNo);
    }
    
    /**
     * <CODE>getType</CODE> returns the type of this error.
     *
     * @return type of an error
     */
    public String getType() {
        return ParserErrorMessage.getType(errorNo);
    }    
    
   /**
    * Parses the '#'-separated error message into ErrorObject's.
    */
   private void initErrorMessages() {
       String error = "";
       String objId = "";
       String err_msg = "";
       String type = "";
       
       // Each record takes three or four tokens: an optional leading numeric id, then two numeric
       // fields and a type; a record with too few tokens throws NoSuchElementException.
       StringTokenizer stringTokenizer = new StringTokenizer(errorMessage, "#");
       while(stringTokenizer.hasMoreTokens()) {
           error = stringTokenizer.nextToken();
           // A first token that is not all digits is skipped and the next token is used as the
           // object id.
           if(isNumber(error))
               objId = error;
           else
               objId = stringTokenizer.nextToken();
           err_msg = stringTokenizer.nextToken();
           type = stringTokenizer.nextToken();
           
           // A single space stands for an empty field and is read as 0, so parseInt does not fail
           // on it.
           if(objId.equals(" "))
               objId = "0";
           if(err_msg.equals(" "))
               err_msg = "0";
           
           ErrorObject errObj = new ErrorObject(Integer.parseInt(objId),
                                               Integer.parseInt(err_msg), type);
           errMsgVect.addElement(errObj);
       }
   }
   
   /**
    * True for a single space or for a string made only of digits; an empty string also passes.
    */
   private boolean isNumber(String string) {
       boolean flag=true;
       if(string.equals(" "))
           return true;
       for(int num=0; num<string.length(); num++) {
           char ch = string.charAt(num);
           if(!Character.isDigit(ch)) {
               flag = false;
               break;
           }
       }
       return flag;
   }
   
   /**
    * <CODE>getErrorObjects</CODE> returns the collection of ErrorObject's of
    * the MIB. Error object is the Object that contains error information.
    *
    * @return error objects
    */
   public Vector getErrorObjects() {
       return errMsgVect;
   }
}
