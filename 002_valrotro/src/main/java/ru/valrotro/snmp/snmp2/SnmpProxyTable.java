package ru.valrotro.snmp.snmp2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represent the snmpProxyTable.
 */
public class SnmpProxyTable implements Serializable {
    
    //List of proxy Entries
	Vector proxyList = new Vector();
	
	 private static final String serUserFileName = "ProxyEntry.ser";

	 /* Classes that make up a serialized proxy list */
	 private static final String PROXY_LIST_CLASSES =
	     "java.util.Vector;java.lang.Object;" + SnmpProxyEntry.class.getName() + ";!*";
	    
	/**
	  * SnmpProxyTable - Empty constructor.
	  * */
	SnmpProxyTable() { 
    }
	
    /** 
	 * Add a proxyEntry to this ProxyTable.
	 * Compare variable is used for comparing the entries one by one
	 * based on the 'proxyName'.
	 * If the current Entry in the loop has a smaller proxyName than the
	 * new entry, the new Entry is inserted AT the current Position.
	 * Note: User should take care of not adding the same Entry more than once.
	 * 
	 * @param e The SnmpProxyEntry object value of the new proxy entry object.
	 * @return boolean true if added else false
	 */
	public boolean addEntry(SnmpProxyEntry e) {
       boolean iRet = false;
	   if(e == null) return iRet;
	  
       int compare = 1;
	   
	        SnmpProxyEntry snmpProxyEntry;
			// Keeps the list in descending proxyName order: the new entry goes before the first
			// one with a smaller name.
			Enumeration enumeration = proxyList.elements();
			while(enumeration.hasMoreElements()){
				snmpProxyEntry = (SnmpProxyEntry)enumeration.nextElement();
			   compare = SnmpProxyModule.compareTo(snmpProxyEntry.proxyName,e.proxyName);
		       // A duplicate name stops the scan and the entry is not added.
		       if(compare == 0){
		    	   iRet = false;
		    	   break;
		       }
		       if(compare < 0){
		    	   int index = proxyList.indexOf(snmpProxyEntry);
		    	   proxyList.insertElementAt(e,index);
                   iRet = true;
                   break;
               }
			}
			// Only reached with a positive compare when no insert or duplicate stopped the scan.
			if(compare > 0){
				proxyList.addElement(e);
                iRet = true;
			}
       return iRet;
	}
	
	
	/** 
	 * This method deserializes the proxy table
	 * 
	 */
	
	 public void deSerialize(){
			try(FileInputStream fis = new FileInputStream(serUserFileName);
			    ObjectInputStream ois = new ObjectInputStream(fis)){
			    // The filter admits only Vector, Object and proxy entries, rejecting any other
			    // class in the file.
			    ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(PROXY_LIST_CLASSES));
			    this.proxyList = (Vector)ois.readObject();
			}
			catch(FileNotFoundException fnfe){
			    SnmpAPI.debugPrintHigh("There is no serialized object");
			}
			catch(Exception e){
			    SnmpAPI.debugPrintHigh("Exception occured during deSerialization");
			}
		}
	 
	 /** 
		 * This method deserializes the proxy table
		 * 
		 */
		
		 public void deSerialize(ObjectInputStream ois){
				try{
				    // No filter is set here; the caller's stream settings decide which classes can
				    // be read.
				    this.proxyList = (Vector)ois.readObject();
				}
				catch(Exception e){
				    SnmpAPI.debugPrintHigh("Exception occured during deSerialization");
				}
			}
	 
	    /**
	     * Searches for a proxy Entry with the given name.
	     * @param proxyName byte[] Name of the Entry to be searched.
	     * @return SnmpProxyEntry object If the given Name matches with 
	     * names of any of the Entries from the list, otherwise null
	     */
		public SnmpProxyEntry getEntry(byte [] proxyName){
			SnmpProxyEntry entry = null;
			if(proxyName==null) return entry;
			Enumeration enumeration = proxyList.elements();
			while(enumeration.hasMoreElements()){
				SnmpProxyEntry e = (SnmpProxyEntry)enumeration.nextElement(); 
				// Compares via the default charset; the last matching entry wins, not the first.
				if((new String(proxyName)).equals(new String(e.getProxyName())))
               entry=e;
			}
			return entry;
		}
		
		/**
	     * Returns enumeration,
	     *		   -- of the Vector object instance
	     *		   	       consisting of SnmpProxyEntry of SnmpProxies table.
	     *
	     * @return Enumeration object example having the SnmpProxyEntry list.
	     * */
	    public Enumeration getEnumeration() {
	        return proxyList.elements();
	    }
	
		 /** 
		  * This method removes all of the elements from this ProxyTable. 
		  * The ProxyTable will be empty after this call returns.
		 */	  
		
		public void removeAllEntries(){
			proxyList.removeAllElements();
		}
		
		/**
         * Removes the specified SnmpProxyEntry object from the sorted list
         * consisting of SnmpProxyEntry.  The shifting of other elements
         * of the list starts from whereever the element is found to be present.
         * Note: User should make sure not to remove anything that is not in the list      
		 * @param e The SnmpProxyEntry object value of the  proxy entry object.
		*/
        public void removeEntry(SnmpProxyEntry e) {
	        // Uses equals, which is identity for entries, so a copy with the same name is not
	        // removed.
	        proxyList.removeElement(e);
        }
        
        /**
		 * This method removes an entry from the PROXY list corresponding to
		 * the proxyName sent in.
		 * Note: Access to this method should be synchronized to avoid phantom reads! 
		 * @param proxyName byte[] object, the proxyname of the entry that needs to be removed.
		 */
		public void removeEntry(byte[] proxyName){
			SnmpProxyEntry snmpProxyEntry = getEntry(proxyName);
			if(snmpProxyEntry == null) return;
			removeEntry(snmpProxyEntry);
		}
		
		
		/** 
		 * This method serializes the proxy table
		 * 
		 */
		  

		 public void serialize(){
				try{
				    // Relative path, resolved against the process's working directory; the same
				    // file deSerialize reads.
				    FileOutputStream fos = new FileOutputStream(serUserFileName);
				    ObjectOutputStream oos = new ObjectOutputStream(fos);
				    oos.writeObject(this.proxyList);
				    oos.flush();
				    // The stream is not closed if writeObject throws, and the error is only
				    // logged.
				    oos.close();
				}		
				catch(IOException ioe){
				    SnmpAPI.debugPrintHigh("Exception occured during serialization");
				}
			}
		 
		 /** 
			 * This method serializes the proxy table
			 * 
			 */
			  

			 public void serialize(ObjectOutputStream oos){
					try{
					    oos.writeObject(this.proxyList);
					}		
					catch(IOException ioe){
					    SnmpAPI.debugPrintHigh("Error occured during serialization");
					}
				}	
}
