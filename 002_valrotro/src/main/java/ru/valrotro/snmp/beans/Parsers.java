package ru.valrotro.snmp.beans;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.MibTrap;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

public class Parsers {
    public static String source;

    public Parsers()
    {
    }

    /**
     * Shorthand for the full form with no MIB lookup, so $TrapDefinition always expands to an
     * empty string.
     */
    public static String parseTrapDefn(String s, SnmpPDU snmppdu)
    {
        return parseTrapDefn(null, s, snmppdu);
    }

    /**
     * Expands a trap message template against a PDU. After $, the keywords *, #, Community,
     * TrapDefinition, Source, Enterprise, Agent, SpecificType, GenericType, Uptime or a varbind
     * index are replaced. After @, * or an index gives object IDs. A backslash copies the next
     * token literally.
     */
    public static String parseTrapDefn(MibOperations mibops, String s, SnmpPDU snmppdu) {
        StringBuffer stringbuffer = new StringBuffer();
        // Returning the delimiters as tokens lets the loop tell "$", "@" and "\" apart from the
        // text between them.
        StringTokenizer stringtokenizer = new StringTokenizer(s, "$@\\", true);
        if(!stringtokenizer.hasMoreTokens())
            return stringbuffer.toString();
        String s1 = stringtokenizer.nextToken();
        do {
            if(s1.equals("\\")) {
                // A trailing "\", "$" or "@" with nothing after it is dropped.
                if(!stringtokenizer.hasMoreTokens())
                    break;
                // The escaped token is appended whole, so "\$x" yields "$x" and the "x" is not
                // read as a keyword.
                stringbuffer.append(stringtokenizer.nextToken());
            }  else if(s1.equals("$")) {
                if(!stringtokenizer.hasMoreTokens())
                    break;
                s1 = stringtokenizer.nextToken();
                // text following a keyword is handled again as a plain token
                if(s1.startsWith("*"))
                    allVarBinds(snmppdu.getVariableBindings(), stringbuffer, true, true, mibops);
                else if(s1.startsWith("#"))
                    allVarBinds(snmppdu.getVariableBindings(), stringbuffer, false, true, mibops);
                else if(s1.startsWith("Community")) {
                    stringbuffer.append(snmppdu.getCommunity());
                    // "$CommunityX" appends the community, then rescans "X" as the current token
                    // without fetching a new one.
                    if(s1.length() > "Community".length()) {
                        s1 = s1.substring("Community".length());
                        continue;
                    }
                } else if(s1.startsWith("TrapDefinition")) {
                    String s2 = "";
                    if(mibops != null) {
                        MibTrap mibtrap = null;
                        mibtrap = mibops.getMibTrap(snmppdu.getEnterprise(), snmppdu.getTrapType(), snmppdu.getSpecificType());
                        if(mibtrap != null)
                            s2 = mibtrap.getDescription();
                    }
                    // A trap found with a null description still yields an empty string rather
                    // than "null".
                    if(s2 == null)
                        s2 = "";
                    stringbuffer.append(s2);
                    if(s1.length() > "TrapDefinition".length()) {
                        s1 = s1.substring("TrapDefinition".length());
                        continue;
                    }
                } else if(s1.startsWith("Source")) {
                    // Reads the shared static field, so every caller sees whatever value was last
                    // assigned to it.
                    stringbuffer.append(source);
                    if(s1.length() > "Source".length()) {
                        s1 = s1.substring("Source".length());
                        continue;
                    }
                } else if(s1.startsWith("Enterprise")) {
                    stringbuffer.append(snmppdu.getEnterprise().toString());
                    if(s1.length() > "Enterprise".length()) {
                        s1 = s1.substring("Enterprise".length());
                        continue;
                    }
                } else if(s1.startsWith("Agent")) {
                    stringbuffer.append(snmppdu.getAgentAddress().getHostAddress().toLowerCase());
                    if(s1.length() > "Agent".length()) {
                        s1 = s1.substring("Agent".length());
                        continue;
                    }
                } else if(s1.startsWith("SpecificType")) {
                    stringbuffer.append(snmppdu.getSpecificType());
                    if(s1.length() > "SpecificType".length()) {
                        s1 = s1.substring("SpecificType".length());
                        continue;
                    }
                } else if(s1.startsWith("GenericType")) {
                    stringbuffer.append(snmppdu.getTrapType());
                    if(s1.length() > "GenericType".length()) {
                        s1 = s1.substring("GenericType".length());
                        continue;
                    }
                } else if(s1.startsWith("Uptime")) {
                    stringbuffer.append(snmppdu.getUpTime());
                    if(s1.length() > "Uptime".length()) {
                        s1 = s1.substring("Uptime".length());
                        continue;
                    }
                } else if(Character.isDigit(s1.charAt(0))) {
                    int j =0;
                    StringBuffer stringbuffer1 = new StringBuffer();
                    while((j < s1.length() && Character.isDigit(s1.charAt(j)))) {
                        stringbuffer1.append(s1.charAt(j++));
                    }
                    try {
                        int k = Integer.parseInt(stringbuffer1.toString());
                        SnmpVarBind snmpvarbind = (SnmpVarBind)snmppdu.getVariableBindings().elementAt(k);
                        stringbuffer.append(snmpvarbind.getVariable().toString());
                        if(s1.length() > j) {
                            s1 = s1.substring(j);
                            continue;
                        }
                    }
                    catch(Exception e) { }
                }
            } else if(s1.equals("@")) {
                if(!stringtokenizer.hasMoreTokens())
                    break;
                s1 = stringtokenizer.nextToken();
                if(s1.startsWith("*"))
                    allVarBinds(snmppdu.getVariableBindings(), stringbuffer, true, false, mibops);
                else if(Character.isDigit(s1.charAt(0))) {
                    int l = 0;
                    StringBuffer stringbuffer2 = new StringBuffer();
                    while((l < s1.length() && Character.isDigit(s1.charAt(l)))) {
                        stringbuffer2.append(s1.charAt(l++));
                    }
                    try {
                        int i1 = Integer.parseInt(stringbuffer2.toString());
                        SnmpVarBind snmpvarbind1 = (SnmpVarBind)snmppdu.getVariableBindings().elementAt(i1);
                        if(snmpvarbind1.getObjectID().toString() != null)
                            stringbuffer.append(snmpvarbind1.getObjectID().toString());
                        else
                            stringbuffer.append(snmpvarbind1.getObjectID().toString());
                        if(s1.length() > l) {
                            s1 = s1.substring(l);
                            continue;
                        }
                    }
                    catch(Exception e) { }
                }
            } else {
                stringbuffer.append(s1);
            }
            if(!stringtokenizer.hasMoreTokens())
                break;
            s1 = stringtokenizer.nextToken();
        }
        while(true);
        return stringbuffer.toString();
    }

    /**
     * Appends every varbind. flag prefixes each with its OID and ": ", and flag1 adds the value
     * plus a newline. With both false nothing is written.
     */
    static void allVarBinds(Vector vector, StringBuffer stringbuffer, boolean flag, boolean flag1, MibOperations mibops)
    {
        Enumeration enumeration = vector.elements();
        while(enumeration.hasMoreElements())
        {
            SnmpVarBind snmpvarbind = (SnmpVarBind)enumeration.nextElement();
            if(flag && snmpvarbind.getObjectID().toString() != null)
            {
                stringbuffer.append(snmpvarbind.getObjectID().toString() + ": ");
            }
            if(flag1)
            {
                SnmpVar snmpvar = snmpvarbind.getVariable();
                // Type 4 values go through the string path below. All other types are printed by
                // their tag string.
                if(snmpvar.getType()==4)
                {
                    SnmpOID snmpoid = snmpvarbind.getObjectID();
                    String s1 = mibops != null ? mibops.toString(snmpvar, snmpoid) : snmpvar.toString();
                    // physical addresses (at, ipNetToMedia, if tables) are always shown as bytes
                    if(snmpoid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") || snmpoid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") || snmpoid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6"))
                    {
                        s1 = ((SnmpString)snmpvar).toByteString();
                    } else
                    if(s1.indexOf('\0') != -1)
                        s1 = ((SnmpString)snmpvar).toByteString();
                    stringbuffer.append(s1 + "\n");
                } else
                {
                    stringbuffer.append(snmpvar.toTagString() + "\n");
                }
            }
        }
    }

    /**
     * Trims leading and trailing whitespace. Null or empty input gives null, but all-whitespace
     * input gives an empty string.
     */
    public static String clearWhiteSpace(String s) {
        int l = 0;
        int i1 = 0;
        if(s == null || s.equals(""))
            return null;
        for(l = 0; l < s.length() && Character.isWhitespace(s.charAt(l)); l++)
            ;
        for(i1 = s.length(); i1 > l && Character.isWhitespace(s.charAt(i1 - 1)); i1--)
            ;
        return s.substring(l, i1);
    }

    /**
     * Matches s1 against a pattern in which "*" matches any run and a leading "!" negates the
     * result. A blank or null pattern matches anything, and a lone "!" matches nothing.
     */
    public static boolean matchField(String s, String s1)
    {
        boolean flag = false;
        String s2 = clearWhiteSpace(s);
        if(s2 == null)
            return true;
        if(s2.equals("!"))
            return flag;
        if(s2.equals("*"))
            return true;
        StringTokenizer stringtokenizer = new StringTokenizer(s2, "!*", true);
        if(!stringtokenizer.hasMoreTokens())
            return false;
        String s3 = stringtokenizer.nextToken();
        if(s3.equals("!"))
        {
            if(!stringtokenizer.hasMoreTokens())
                return false;
            s3 = stringtokenizer.nextToken();
            flag = true;
        }
        do
        {
            if(s3 == null || !s3.equals("*"))
            {
                if(s1 == null)
                    return flag;
                // Literal pieces must match at the current position, so "ab*" requires s1 to start
                // with "ab".
                if(!s1.startsWith(s3))
                    return flag;
                s1 = s1.substring(s3.length());
            } else
            {
                do
                {
                    if(s3.equals("*"))
                    {
                        // A trailing "*" accepts whatever text is left.
                        if(!stringtokenizer.hasMoreTokens())
                            return !flag;
                        s3 = stringtokenizer.nextToken();
                        continue;
                    }
                    int i;
                    // After a "*", the first occurrence of the next literal is taken, with no
                    // backtracking. So "*b" does not match "abab" even though it ends in "b".
                    if(s1 == null || (i = s1.indexOf(s3)) == -1)
                        return flag;
                    s1 = s1.substring(i + s3.length());
                    break;
                } while(true);
            }
            // Once the pattern is used up, the match succeeds even if s1 has text left, so "ab"
            // matches "abc".
            if(!stringtokenizer.hasMoreTokens())
                return !flag;
            s3 = stringtokenizer.nextToken();
        } while(true);
    }
}
