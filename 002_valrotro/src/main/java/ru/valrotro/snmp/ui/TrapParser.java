package ru.valrotro.snmp.ui;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.beans.ParsedTrapEvent;
import ru.valrotro.snmp.beans.Parsers;
import ru.valrotro.snmp.beans.TrapEvent;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpPDU;

/**
* This class wraps the trap parser so as to be able to manage them as properties.
*/
class TrapParser {

	/**
	 * setValues reads and changes ti.trapParsers, so ti must be set before setValues is called.
	 */
	TrapParserBean ti	= null;
	
	String name  		= "New Trap Parser";
	String enterprise   = "";
	/**
	 * Defaults stay until setProperties supplies values; v1 turns an unparsable GT into -1 and ST
	 * into 0, while v2 always ends with both at 0.
	 */
	int GT  		    = 6;
	int ST 		        = 0;
	int severity	    = 6;
	String color 	    = "-1";
	String textDefn     = "$*";
	String categoryDefn	= "$Community";
	String helpDefn     = "$GenericType-$SpecificType.html";
	String customOIDDefn = "";
	String agentDefn = "";
	String version = "";
	String systemUpTime = "";
	String snmpTrapOID = "";
	
	Properties	trapParserProperties = new Properties();
	
	long d;
	long dE;
	long last = new Date().getTime();
	int count = 0;
	long totalTime = 0; // stats

	public TrapParser() {
	}

	/**
	* This function parses the textDefn and returns the trap parsed thru
	* the same.
	*/

  	public ParsedTrapEvent parseTrap(MibOperations mib, ParsedTrapEvent pe, SnmpPDU pdu) {
		// Fills pe in place and returns the same object; pe.getSource() must be a TrapEvent or the
		// cast below throws ClassCastException.
		pe.severity = severity;
		
		//... Set Message attribute of pe.
		
		pe.text = Parsers.parseTrapDefn(mib, this.textDefn, pdu);
		
		//Get Agent address of receipt of Trap
		String agaddr = ((TrapEvent)pe.getSource()).getAgentAddress();
		// Falls back to Parsers.source when the event carries no agent address.
		if (agaddr == null) {
			pe.entity = Parsers.source;
		} else {
			pe.entity = agaddr;
		}

		//Enter the category of the trap
		if(this.categoryDefn.equals("$Source")) {
			pe.category = Parsers.source;
		} else {
			pe.category = Parsers.parseTrapDefn(mib, this.categoryDefn, pdu);
		}
		// node and source always come from Parsers.source, whatever the definitions say.
		pe.node = Parsers.source;
		
		// Enter the Help URL
		pe.source = Parsers.source;
		// Trimmed before comparing, so spaces around $Source are ignored here, unlike for the
		// category.
		if(this.helpDefn.trim().equals("$Source")) {
			pe.helpURL = Parsers.source;
		} else {
			pe.helpURL = Parsers.parseTrapDefn(mib, this.helpDefn, pdu);
		}
		
		return pe;
	}

	/**
	 * Removes every v1 entry in ti.trapParsers equal to this one on GT, ST, enterprise, custom
	 * match and agent definitions, then appends this parser at the end.
	 */
	public void setValues() {
		// First see if this trap information exists in the TrapParsers Table
		// for Version 1.
		if(this.ti.trapParsers.size() != 0) {
			for(int i = 0; i < this.ti.trapParsers.size(); i++) {
				TrapParser tp = (TrapParser) ti.trapParsers.elementAt(i);
				//make sure that we are setting version 1 of the messages
				if(tp.version.equals("v1") && tp.GT == this.GT && tp.ST == this.ST && 
				 tp.enterprise.equals(this.enterprise) && tp.customOIDDefn.equals(this.customOIDDefn) && tp.agentDefn.equals(this.agentDefn)) {
					this.ti.trapParsers.removeElement(tp);
				}

			}
		}

		this.ti.trapParsers.addElement(this);
	}

	/**
	* Set Properties of this Trap Parser
	*/
	public void setProperties(Properties p, Vector messageNames) {

		// getProperty returns null for a missing key, so p must define version; versions other
		// than v1 and v2 leave this parser unchanged.
		if(p.getProperty("version").equals("v1")) {
			Enumeration e = p.propertyNames();
		
			while(e.hasMoreElements()) {
				// Each key has its own try, so a failure on one key is logged and the loop goes on
				// with the next.
				try {
					String key = (String) e.nextElement(); 
					String val = (String) p.get(key);

					if(key.equals("name")) {
						this.name = val;
						messageNames.addElement(val);
					} else if(key.equals("enterprise")) {
						this.enterprise = val;
					} else if(key.equals("GT")) {
						try {
						this.GT = Integer.parseInt(val);
						} catch (NumberFormatException ne) {
							// -1 marks an unparsable value; ST falls back to 0 and severity to 6,
							// the field default.
							this.GT = -1;
						}
					} else if(key.equals("ST")) {
						try {
							this.ST = Integer.parseInt(val);
						} catch (NumberFormatException ne) {
							this.ST = 0;
						}
					} else if(key.equals("severity")) {
						try {
							this.severity = Integer.parseInt(val);
						} catch (NumberFormatException ne) {
							this.severity = 6;
						}
					} else if(key.equals("textDefn")) {
						this.textDefn = val;
					}else if(key.equals("categoryDefn")) {
						this.categoryDefn = val;
					} else if (key.equals("helpDefn")) {
						this.helpDefn = val;
					} else if(key.equals("customMatchDefn")) {
						this.customOIDDefn = val;
					} else if(key.equals("agentAddressDefn")) {
						this.agentDefn = val;
					} else if(key.equals("color")) {
						this.color = val;
					} else if(key.equals("version")) {
						this.version = val;
					} else if(key.equals("SystemUpTime")) {
						this.systemUpTime = val;
					} else if(key.equals("SnmpTrapOID")) {
						this.snmpTrapOID = val;
					}
					// Runs once per key, so version v1 is recorded as soon as p holds any key.
					this.setVersion("v1");
				} catch (NumberFormatException ne) {
					String msg = SnmpUtils.getString("Invalid value for trap parser definition:") + " " +  ne; 

					// Without log clients the message goes to standard error.
					if (LogManager.getLogClients() != null) {
						LogManager.logErrorMessage(msg);
					} else {
						System.err.println(msg);
					}
				}
			} 
		} else if(p.getProperty("version").equals("v2")) {
			Enumeration e = p.propertyNames();
		
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement(); 
				String val = (String) p.get(key);

				// The v2 name key is read as nam, and the name is not added to messageNames.
				if(key.equals("nam")) {
					this.name = val;
				}  else if(key.equals("SnmpTrapOID")) {
					this.snmpTrapOID = val;
				}  else if(key.equals("SystemUpTime")) {
					this.systemUpTime = val;
				}  else if(key.equals("textDefn")) {
					this.textDefn = val;
				}  else if(key.equals("customMatchDefn")) {
					this.customOIDDefn = val;
				} else if(key.equals("agentAddressDefn")) {
					this.agentDefn = val;
				} else if(key.equals("color")) {
					this.color = val;
				} else if(key.equals("severity")) {
					// No catch here: an unparsable severity throws NumberFormatException to the
					// caller.
					this.severity = Integer.parseInt(val);
				}
			
				// Reset on every key, so for v2 helpDefn, GT and ST always end as empty, 0 and 0
				// whatever p holds; enterprise and categoryDefn keep earlier values.
				this.helpDefn = "";
				this.GT = 0;
				this.ST = 0;
				
				this.setVersion("v2");
			} 
		}
	
	}


	// Setter methods for the bean properties.
	
	public void setParserName(String pName) {
		// A null argument throws NullPointerException. Blank input and the text null in any case
		// are ignored, keeping the previous value; the same rule holds for the setters below
		// except version, trap OID and uptime.
		pName = pName.trim();
		if(!pName.equals("") && !pName.equalsIgnoreCase("null"))
			this.trapParserProperties.put("name", pName);
	}
	/**
	*set the version of the Trap
	*/
	public void setVersion(String version) {
		// Unlike most setters, an empty value is stored as is.
		version = version.trim();
		this.trapParserProperties.put("version", version);
	}

	public String getVersion() {
		// Returns null until setVersion has been called; the other getters likewise return null
		// for keys never set.
		return (String)(this.trapParserProperties.get("version"));
	}

	/**
	*set the Trap oid value
	*/
	public void setSnmpTrapOID(String snmpTrapOID) {
		snmpTrapOID = snmpTrapOID.trim();
		this.trapParserProperties.put("SnmpTrapOID",snmpTrapOID);
	}

	public String getSnmpTrapOID() {
		return (String)(this.trapParserProperties.get("SnmpTrapOID"));
	}

	/**
	*set the UpTime Trap value
	*/
	public void setSystemUpTime(String upTime) {
		upTime = upTime.trim();
		this.trapParserProperties.put("SystemUpTime",upTime);
	}

	public String getSystemUpTime() {
		return (String)(this.trapParserProperties.get("SystemUpTime"));
	}

	public String getParserName() {
		return (String)(this.trapParserProperties.get("name"));
	}

	public void setGenericType(String genericT) {
		genericT = genericT.trim();
		if(!genericT.equals("") && !genericT.equalsIgnoreCase("null"))
			this.trapParserProperties.put("GT", genericT);
	}

	public String getGenericType() {
		return (String)(this.trapParserProperties.get("GT"));
	}

	public void setSpecificType(String specificT) {
		specificT = specificT.trim();
		if(!specificT.equals("") && !specificT.equalsIgnoreCase("null"))
			this.trapParserProperties.put("ST", specificT);
	}

	public String getSpecificType() {
		return (String)(this.trapParserProperties.get("ST"));
	}	

	public void setEnterpriseOID(String enterpID) {
		enterpID = enterpID.trim();
		if(!enterpID.equals("") && !enterpID.equalsIgnoreCase("null"))
			this.trapParserProperties.put("enterprise", enterpID);
	}	
	
	public String getEnterpriseOID() {
		return (String)(this.trapParserProperties.get("enterprise"));
	}	


	public void setSeverity(String sevr) {
		sevr = sevr.trim();
		if(!sevr.equals("") && !sevr.equalsIgnoreCase("null"))
			this.trapParserProperties.put("severity", sevr);
	}	

	public String getSeverity() {
		return (String)(this.trapParserProperties.get("severity"));
	}

	public void setColor(String color) {
		color = color.trim();
		if(!color.equals("") && !color.equalsIgnoreCase("null"))
			this.trapParserProperties.put("color", color);
	}	

	public String getColor() {
		return (String)(this.trapParserProperties.get("color"));
	}

	public void setCategory(String cat) {
		cat = cat.trim();
		if(!cat.equals("") && !cat.equalsIgnoreCase("null"))
			this.trapParserProperties.put("categoryDefn", cat);
	}	

	public String getCategory() {
		return (String)(this.trapParserProperties.get("categoryDefn"));
	}
	
	public void setSource(String src) {
		src = src.trim();
		if(!src.equals("") && !src.equalsIgnoreCase("null"))
			this.trapParserProperties.put("sourceDefn", src);
	}	

	public String getSource() {
		return (String)(this.trapParserProperties.get("sourceDefn"));
	}	

	public void setHelpURL(String helpURL) {
		helpURL = helpURL.trim();
		if(!helpURL.equals("") && !helpURL.equalsIgnoreCase("null"))
			this.trapParserProperties.put("helpDefn", helpURL);
	}	

	public String getHelpURL() {
		return (String)(this.trapParserProperties.get("helpDefn"));
	}	
	
	public void setMessage(String msgDefn) {
		msgDefn = msgDefn.trim();
		if(!msgDefn.equals("") && !msgDefn.equalsIgnoreCase("null"))
			this.trapParserProperties.put("textDefn", msgDefn);
	}	

	public String getMessage() {
		return (String)(this.trapParserProperties.get("textDefn"));
	}	

	@Override
	public String toString() {
		// Uses the name in trapParserProperties, not the name field, so this is null until
		// setParserName accepts a value.
		return this.getParserName();
	}

}
