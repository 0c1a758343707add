/*
 * Carries the decoded fields of a received trap as an event whose source is the original
 * TrapEvent. The constructor copies only the uptime and ports and stamps the receipt date; the
 * caller fills the other public fields. encodeObj and decodeObj write and read a fixed subset of
 * fields in the same order, toLogString builds a colon-delimited line, and getStr maps display
 * keys to field strings, rendering severity through severityStr.
 */
package ru.valrotro.snmp.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.EventObject;

import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.SnmpTimeticks;

/**
 * Event built from a TrapEvent that holds the descriptive fields of the trap
 * and can encode/decode its data.
 */
public class ParsedTrapEvent extends EventObject {
	public int id;
	public String text;
	public String category;
	public String domain;
	public String network;
	public String node;
	public String entity;
	public int severity;
	public String eoid;
	/**
	 * getStr reports these under the keys "ST" and "GT".
	 */
	public int specificType, trapType;
	public int remotePort = 0;
	public int localPort = 0;
	public String version = "v1";
	public String snmpTrapOID = "";
	public String systemUpTime = "";
	/**
	 * Agent uptime copied from the TrapEvent; it is encoded as a long and shown through
	 * SnmpTimeticks.
	 */
	long time;
	public String source;
	public String helpURL;
	public Date date;  // time received
	/**
	 * The value "-1" means no color; any other value is parsed as a decimal RGB int by getColor.
	 */
	public String color = "-1";
	public Color rowColor;
	/**
	 * Cached by openWD so closeWD can reset the cursor on the same frame.
	 */
	Frame f = null;

	public int getSeverity() {
		return severity;
	}

	public long getUpTime() {
		return time;
	}
	
	public String getTrapSource() {
		return source;
	}
	
	public ParsedTrapEvent(TrapEvent te){
		super(te);
		time = te.getUpTime();
		// Receipt time is the moment this object is built, not the time in the trap.
		date = new java.util.Date();
		localPort = te.getLocalPort();
		remotePort = te.getRemotePort();
	}

	/**
	* @return a string representing the event in response to the toString method.
	*/
	public String toString(){
		// Returns "null" while text is null.
		return String.valueOf(text);
	}

	/**
	* @return a colon-separated encoded description of the event for logging
	*/
	public String toLogString(){
		// Writes fields in a fixed order, each after a colon, ending with a newline. For example,
		// id 5, severity 2, time 100 and all strings null gives ":5:2:100" followed by eight
		// ":null" and "\n".
		StringBuffer buff = new StringBuffer();
		buff.append(":" + id);
		buff.append(":" + severity);
		buff.append(":" + time);
		buff.append(":" + logStr(source));
		buff.append(":" + logStr(helpURL));
		buff.append(":" + logStr(category));
		buff.append(":" + logStr(domain));
		buff.append(":" + logStr(network));
		buff.append(":" + logStr(node));
		buff.append(":" + logStr(entity));
		buff.append(":" + logStr(text) + "\n");
		return buff.toString();
	}

	/**
	* Escapes colons (:) and returns cleaned string for use in log files.
	* @return cleaned string
	*/
	String logStr(String s){
		// Null or blank gives "null", so every field keeps a position, and each colon gets a
		// backslash before it; "a:b" becomes "a\:b".
		if(s == null)
			return "null";
		if(s.trim().equals(""))
			return "null";
		String tmp = "";
		int bad;
		boolean good = true;
		while( (bad = s.indexOf(":")) != -1){
			tmp = tmp + s.substring(0, bad) + "\\:";
			s = s.substring(bad + 1);
		}
		tmp = tmp + s;
		return tmp;
	}

	/**
	* Encodes the main fields of the event.
	* @return the event as an encoded byte array.
	*/
	public byte[] encodeObj(){
	    // The order is id, text, category, domain, network, node, entity, severity, time, source,
	    // helpURL, and decodeObj must read in that order. A null string is written as an empty
	    // one. Ports, version, trap OID, eoid, trap types, color and date are not encoded.
	    ByteArrayOutputStream ba = new ByteArrayOutputStream(100);
	    DataOutputStream os = new DataOutputStream(ba);
            try{

                os.writeInt(id);

                if(text != null)
                    os.writeUTF(text);
                else
                    os.writeUTF("");

                if(category != null)
                    os.writeUTF(category);
                else
                    os.writeUTF("");

                if(domain != null)
                    os.writeUTF(domain);
                else
                    os.writeUTF("");

                if(network != null)
                    os.writeUTF(network);
                else
                    os.writeUTF("");

                if(node != null)
                    os.writeUTF(node);
                else
                    os.writeUTF("");

                if(entity != null)
                    os.writeUTF(entity);
                else
                    os.writeUTF("");

		os.writeInt(severity);

                os.writeLong(time);

                if(source != null)
                    os.writeUTF(source);
                else
                    os.writeUTF("");

                if(helpURL != null)
                    os.writeUTF(helpURL);
                else
                    os.writeUTF("");

            }catch(IOException ioe){
                if(LogManager.getLogClients()!=null)
                   LogManager.logErrorMessage(SnmpUtils.getString("Error encoding EventManager")+" : "+ioe);
                else
                   System.err.println(SnmpUtils.getString("Error encoding EventManager")+" : "+ioe);
            }
            return ba.toByteArray();
	}

	/**
	* Decodes the event fields from an encoded byte array.
	* @param array the encoded representation of the event
	*/
	public void decodeObj(byte[] array) throws IOException {
		// Reads in encodeObj's order. Empty strings come back as null for every string field
		// except text, so null and empty cannot be told apart after a round trip.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(array));

                id = in.readInt();

                text = in.readUTF();
                if(text.equals("")) text = "";

                category = in.readUTF();
                if(category.equals("")) category = null;

                domain = in.readUTF();
                if(domain.equals("")) domain = null;

                network = in.readUTF();
                if(network.equals("")) network = null;

                node = in.readUTF();
                if(node.equals("")) node = null;

                entity = in.readUTF();
                if(entity.equals("")) entity = null;

		severity = in.readInt();

                time = in.readLong();

               	source = in.readUTF();
               	if(source.equals("")) source = null;

                helpURL = in.readUTF();
                if(helpURL.equals("")) helpURL = null;
	}

        /**
         * 0 maps to an empty string and 1 to 6 to names; any other value, including negatives,
         * gives "Info".
         */
        public static String severityStr(int sev){
          if(sev==0) return new String("");
          if(sev==1) return "All";
          if(sev==2) return "Critical";
          if(sev==3) return "Major";
          if(sev==4) return "Minor";
          if(sev==5) return "Warning";
          if(sev==6) return "Clear";
          else return "Info";
        }

		/**
		 * Accepts either the name or its digit; any other input, including "Info", gives 7. A null
		 * argument throws a NullPointerException.
		 */
		public static int severityInt(String s){
		  if(s.equals("") || s.equals("0"))
			return 0;
		  if(s.equals("All") || s.equals("1"))
			return 1;
		  if(s.equals("Critical") || s.equals("2"))
			return 2;
		  if(s.equals("Major") || s.equals("3"))
			return 3;
		  if(s.equals("Minor") || s.equals("4"))
			return 4;
		  if(s.equals("Warning") || s.equals("5"))
			return 5;
		  if(s.equals("Clear") || s.equals("6"))
			return 6;
		  else return 7;
  	}

        public String severityStr(){
          return severityStr(severity);
        }

        public Color getColor(){
          int c;
          // Any value containing "-1" gives white. Otherwise it is parsed as a decimal int, so
          // "255" gives pure blue, and non-numeric text throws a NumberFormatException.
          if(color.indexOf("-1") != -1) return Color.white;
          c = Integer.valueOf(color).intValue();
          Color co = new Color(c);
          return co;
        }

        public String dateString(){
          return dateToStr(date);
        }

        public String getTimeStamp(){
          return new SnmpTimeticks(time).toString();
        }

        String dateToStr(Date d){
          if(d==null)
		return "Invalid Date";
          return d.toString();
	}

        public static long getParsedTime(Date d){
		return d.getTime();
	}

	/**
	 * Pads to at least two characters: 7 gives "07", 12 stays "12".
	 */
	static String fmt(int i){
		String b = String.valueOf(i);
		if(b.length() < 2)
			b = "0" + b;
		return b;
	}

	/**
	 * Looks up the frame only on the first call, then sets the wait cursor.
	 */
	void openWD(Component comp){
		if(f == null)
			f = getFrame(comp);
		if(f != null)
			f.setCursor(Frame.WAIT_CURSOR);
	}

	void closeWD(){
		if(f != null)
		f.setCursor(Frame.DEFAULT_CURSOR);
	}

	/**
	 * Walks up the parent chain from comp and returns the first Frame, or null when there is none.
	 */
	Frame getFrame(Component comp){
		Container c;
		if(comp instanceof Frame)
			return (Frame)comp;
		c = comp.getParent();
		while(c != null){
			if(c instanceof Frame)
				return (Frame)c;
			c = c.getParent();
		}
		return null;
	}

	/**
	 * Keys are case-sensitive. An unknown key and any null field both give "", and severity 0 also
	 * gives "".
	 */
	public String getStr(String s)
	{
	  String str = "";
		if(s.equals("category"))
			str = category;
		else if(s.equals("remoteport"))
			str = ""+remotePort;
		else if(s.equals("localport"))
			str = ""+localPort;
		else if(s.equals("text"))
			str = text;
		else if(s.equals("domain"))
			str = domain;
		else if(s.equals("network"))
			str = network;
		else if(s.equals("node"))
			str = node;
		else if(s.equals("entity"))
			str = entity;
		else if(s.equals("source"))
			str = source;
		else if(s.equals("ST"))
			str = ""+specificType;
		else if(s.equals("GT"))
			str = ""+trapType;
		else if(s.equals("helpURL"))
			str = helpURL;
		else if(s.equals("enterprise"))
			str = eoid;
		else if(s.equals("severity"))
                {
                  if(severity==0) str = "";
                  else str = severityStr(severity);
                }
		else if(s.equals("timeStamp"))
                {
                   // The timestamp comes from the uptime, but it is reported only while a receipt
                   // date is set.
                   if(date!=null)
                     str = getTimeStamp();
                   else str = "";
                }
                else if(s.equals("timeReceived"))
                {
                   if(date!=null)
                     str = dateString();
                   else str = "";
                }
                else if(s.equals("color"))
                  {
                        // Both branches return the trimmed color, so "-1" is returned unchanged.
                        if(color.trim().equals("-1"))
                                str = "-1";
                        else str = color.trim();
                  }

		if(str == null) str = "";
		return str;
	}
	
	public String getSnmpTrapOID() {
		return snmpTrapOID;
	}
	
	public String getSystemUpTime() {
		return systemUpTime;
	}
	
	public String getVersion() {
		return version;
	}
	
}
