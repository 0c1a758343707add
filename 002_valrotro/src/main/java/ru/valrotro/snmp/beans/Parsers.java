/*
 * Expands trap message templates against an SNMP trap PDU and matches strings against simple
 * wildcard patterns. parseTrapDefn walks the template with a StringTokenizer that returns the $, @
 * and backslash markers as tokens. It replaces $ keywords and $n with PDU fields and variable
 * values, replaces @n with variable OIDs, and hands the $*, $# and @* forms to allVarBinds. The
 * $Source keyword reads the static source field, which is shared by all calls and must be set
 * before such a template is expanded. matchField trims its pattern with clearWhiteSpace and then
 * consumes the value piece by piece.
 */
package ru.valrotro.snmp.beans;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.mibs.MibTrap;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;
import ru.valrotro.snmp.snmp2.SnmpVarBind;

public class Parsers {
    /**
     * Written out as-is by $Source; StringBuffer.append writes an unset null field as the text
     * "null".
     */
    public static String source;

    public Parsers()
    {
    }

    /**
     * Without MIB access, $TrapDefinition always yields empty text and string values print through
     * their own toString.
     */
    public static String parseTrapDefn(String format, SnmpPDU pdu)
    {
        return parseTrapDefn(null, format, pdu);
    }

    public static String parseTrapDefn(MibOperations mibops, String format, SnmpPDU pdu) {
        StringBuffer out = new StringBuffer();
        // With returnDelims true, each marker comes back as its own one-character token and no
        // token is empty, so the charAt(0) checks below always have a character.
        StringTokenizer tokens = new StringTokenizer(format, "$@\\", true);
        if(!tokens.hasMoreTokens())
            return out.toString();
        String token = tokens.nextToken();
        do {
            // A backslash copies the next token literally: for "\$0" the "$" is written, then "0"
            // arrives as plain text, giving "$0".
            if(token.equals("\\")) {
                if(!tokens.hasMoreTokens())
                    break;
                out.append(tokens.nextToken());
            }  else if(token.equals("$")) {
                if(!tokens.hasMoreTokens())
                    break;
                // Keywords are matched as a prefix of this token; a token matching none, even
                // another marker, is consumed with no output. For * (OIDs with values) and #
                // (values only), any text after that character is not output.
                token = tokens.nextToken();
                // text following a keyword is handled again as a plain token
                if(token.startsWith("*"))
                    allVarBinds(pdu.getVariableBindings(), out, true, true, mibops);
                else if(token.startsWith("#"))
                    allVarBinds(pdu.getVariableBindings(), out, false, true, mibops);
                else if(token.startsWith("Community")) {
                    out.append(pdu.getCommunity());
                    if(token.length() > "Community".length()) {
                        token = token.substring("Community".length());
                        // A continue in this do-while goes to the always-true condition, so the
                        // body reruns on the leftover text: "$Community:" writes the community,
                        // then ":" through the plain-text branch.
                        continue;
                    }
                } else if(token.startsWith("TrapDefinition")) {
                    // The lookup uses the enterprise OID plus the generic and specific type; no
                    // MIB access, no matching trap or a null description all give empty text.
                    String description = "";
                    if(mibops != null) {
                        MibTrap mibtrap = null;
                        mibtrap = mibops.getMibTrap(pdu.getEnterprise(), pdu.getTrapType(), pdu.getSpecificType());
                        if(mibtrap != null)
                            description = mibtrap.getDescription();
                    }
                    if(description == null)
                        description = "";
                    out.append(description);
                    if(token.length() > "TrapDefinition".length()) {
                        token = token.substring("TrapDefinition".length());
                        continue;
                    }
                } else if(token.startsWith("Source")) {
                    out.append(source);
                    if(token.length() > "Source".length()) {
                        token = token.substring("Source".length());
                        continue;
                    }
                } else if(token.startsWith("Enterprise")) {
                    out.append(pdu.getEnterprise().toString());
                    if(token.length() > "Enterprise".length()) {
                        token = token.substring("Enterprise".length());
                        continue;
                    }
                } else if(token.startsWith("Agent")) {
                    out.append(pdu.getAgentAddress().getHostAddress().toLowerCase());
                    if(token.length() > "Agent".length()) {
                        token = token.substring("Agent".length());
                        continue;
                    }
                } else if(token.startsWith("SpecificType")) {
                    out.append(pdu.getSpecificType());
                    if(token.length() > "SpecificType".length()) {
                        token = token.substring("SpecificType".length());
                        continue;
                    }
                } else if(token.startsWith("GenericType")) {
                    out.append(pdu.getTrapType());
                    if(token.length() > "GenericType".length()) {
                        token = token.substring("GenericType".length());
                        continue;
                    }
                } else if(token.startsWith("Uptime")) {
                    out.append(pdu.getUpTime());
                    if(token.length() > "Uptime".length()) {
                        token = token.substring("Uptime".length());
                        continue;
                    }
                } else if(Character.isDigit(token.charAt(0))) {
                    // Only the leading digits form a zero-based varbind index, so "$2%" writes the
                    // third variable's value and then "%".
                    int j =0;
                    StringBuffer digits = new StringBuffer();
                    while((j < token.length() && Character.isDigit(token.charAt(j)))) {
                        digits.append(token.charAt(j++));
                    }
                    // Any failure, such as an index past the last varbind or digits too long for
                    // an int, is swallowed and also drops the text after the digits.
                    try {
                        int index = Integer.parseInt(digits.toString());
                        SnmpVarBind varBind = (SnmpVarBind)pdu.getVariableBindings().elementAt(index);
                        out.append(varBind.getVariable().toString());
                        if(token.length() > j) {
                            token = token.substring(j);
                            continue;
                        }
                    }
                    catch(Exception e) { }
                }
            } else if(token.equals("@")) {
                if(!tokens.hasMoreTokens())
                    break;
                token = tokens.nextToken();
                // @* writes OIDs only, each as "oid: " with no newline, because allVarBinds adds
                // newlines only with values; "@#" is dropped like any unmatched token.
                if(token.startsWith("*"))
                    allVarBinds(pdu.getVariableBindings(), out, true, false, mibops);
                else if(Character.isDigit(token.charAt(0))) {
                    int l = 0;
                    StringBuffer digits = new StringBuffer();
                    while((l < token.length() && Character.isDigit(token.charAt(l)))) {
                        digits.append(token.charAt(l++));
                    }
                    try {
                        int index = Integer.parseInt(digits.toString());
                        SnmpVarBind varBind = (SnmpVarBind)pdu.getVariableBindings().elementAt(index);
                        if(varBind.getObjectID().toString() != null)
                            out.append(varBind.getObjectID().toString());
                        else
                            out.append(varBind.getObjectID().toString());
                        if(token.length() > l) {
                            token = token.substring(l);
                            continue;
                        }
                    }
                    catch(Exception e) { }
                }
            } else {
                out.append(token);
            }
            if(!tokens.hasMoreTokens())
                break;
            token = tokens.nextToken();
        }
        while(true);
        return out.toString();
    }

    /**
     * Writes each varbind in order: "oid: " when withOids, then the value and a newline when
     * withValues. So $* gives "oid: value" lines and $# gives bare value lines.
     */
    static void allVarBinds(Vector varBinds, StringBuffer out, boolean withOids, boolean withValues, MibOperations mibops)
    {
        Enumeration varBindEnum = varBinds.elements();
        while(varBindEnum.hasMoreElements())
        {
            SnmpVarBind varBind = (SnmpVarBind)varBindEnum.nextElement();
            if(withOids && varBind.getObjectID().toString() != null)
            {
                out.append(varBind.getObjectID().toString() + ": ");
            }
            if(withValues)
            {
                SnmpVar variable = varBind.getVariable();
                // Only STRING values get MIB formatting and the byte-string fallbacks, so the
                // SnmpString casts below are reached only for that type; other types print with
                // toTagString.
                if(variable.getType()==SnmpAPI.STRING)
                {
                    SnmpOID oid = varBind.getObjectID();
                    // The NUL check further down tests this formatted text; a NUL anywhere in it
                    // switches to the byte form of the raw variable.
                    String text = mibops != null ? mibops.toString(variable, oid) : variable.toString();
                    // physical addresses (at, ipNetToMedia, if tables) are always shown as bytes
                    if(oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") || oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") || oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6"))
                    {
                        text = ((SnmpString)variable).toByteString();
                    } else
                    if(text.indexOf('\0') != -1)
                        text = ((SnmpString)variable).toByteString();
                    out.append(text + "\n");
                } else
                {
                    out.append(variable.toTagString() + "\n");
                }
            }
        }
    }

    /**
     * Null or empty input gives null, but all-whitespace input gives "": for "   " start stops at
     * 3 and substring(3, 3) is returned, while "  ab " gives "ab".
     */
    public static String clearWhiteSpace(String s) {
        int start = 0;
        int end = 0;
        if(s == null || s.equals(""))
            return null;
        for(start = 0; start < s.length() && Character.isWhitespace(s.charAt(start)); start++)
            ;
        for(end = s.length(); end > start && Character.isWhitespace(s.charAt(end - 1)); end--)
            ;
        return s.substring(start, end);
    }

    /**
     * Pieces are split on ! and *. A literal must sit at the current start of value, a * skips to
     * the first later occurrence of the next literal, and a leading ! inverts the answer; a null
     * or empty pattern matches everything.
     */
    public static boolean matchField(String pattern, String value)
    {
        boolean negate = false;
        String trimmedPattern = clearWhiteSpace(pattern);
        if(trimmedPattern == null)
            return true;
        // negate is still false here, so a lone ! matches nothing.
        if(trimmedPattern.equals("!"))
            return negate;
        if(trimmedPattern.equals("*"))
            return true;
        StringTokenizer tokens = new StringTokenizer(trimmedPattern, "!*", true);
        // Reached by a whitespace-only pattern, which trims to "" rather than null and so matches
        // nothing.
        if(!tokens.hasMoreTokens())
            return false;
        String piece = tokens.nextToken();
        // Only a leading ! negates; a later ! is a literal, so "a!b" needs value to start with
        // "a!b".
        if(piece.equals("!"))
        {
            if(!tokens.hasMoreTokens())
                return false;
            piece = tokens.nextToken();
            negate = true;
        }
        do
        {
            if(piece == null || !piece.equals("*"))
            {
                if(value == null)
                    return negate;
                // Literal pieces must match at the current position, so "ab*" requires value to start
                // with "ab".
                if(!value.startsWith(piece))
                    return negate;
                value = value.substring(piece.length());
            } else
            {
                // Runs of * collapse and a trailing * accepts whatever is left. For "a*c" on
                // "abc", "a" leaves "bc", "c" is found at 1, value becomes "" and the pattern
                // ends, so it matches.
                do
                {
                    if(piece.equals("*"))
                    {
                        if(!tokens.hasMoreTokens())
                            return !negate;
                        piece = tokens.nextToken();
                        continue;
                    }
                    int i;
                    if(value == null || (i = value.indexOf(piece)) == -1)
                        return negate;
                    value = value.substring(i + piece.length());
                    break;
                } while(true);
            }
            // Once the pattern is used up, the match succeeds even if value has text left, so "ab"
            // matches "abc".
            if(!tokens.hasMoreTokens())
                return !negate;
            piece = tokens.nextToken();
        } while(true);
    }
}
