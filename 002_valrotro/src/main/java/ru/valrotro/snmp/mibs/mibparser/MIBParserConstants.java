/*
 * Token kind numbers for the MIB lexer and parser, with tokenImage giving a printable form for
 * each kind. Every named kind from 0 to 90, plus 101 and 102, sits at the tokenImage index equal
 * to its value. The punctuation kinds 91 to 100 have only tokenImage entries and no named
 * constant. Angle-bracketed entries name a token class that matches varied text, while quoted
 * entries give the exact keyword or symbol.
 */
package ru.valrotro.snmp.mibs.mibparser;

/***************************************************************************
* @type MIBParserConstants
* @purpose Predefined constants that are used by MIBParser.
*
****************************************************************************/
public interface MIBParserConstants {
  /**
   * Kinds 0 to 4 cover end of input and text that separates or is rejected, before the keyword
   * kinds begin.
   */
  int EOF = 0;
  int SPCCHAR = 1;
  int WHITESPACE = 2;
  int UNICODESKIP = 3;
  int INVALIDTOKENS = 4;
  /**
   * Kinds 5 to 19 are the base syntax keywords; only TOK_OCTETSTRING and TOK_BITSTRING appear as
   * classes, not literals.
   */
  int TOK_OCTETSTRING = 5;
  int TOK_IPV4ADDRESS = 6;
  int TOK_NETWORKADDRESS = 7;
  int TOK_TIMETICKS = 8;
  int TOK_UNSIGNED32 = 9;
  int TOK_COUNTER32 = 10;
  int TOK_COUNTER64 = 11;
  int TOK_BITS = 12;
  int TOK_BITSTRING = 13;
  int TOK_OPAQUE = 14;
  int TOK_INTEGER32 = 15;
  int TOK_INTEGER = 16;
  int TOK_GAUGE32 = 17;
  int TOK_GAUGE = 18;
  int TOK_COUNTER = 19;
  int TOK_STATUS = 20;
  int TOK_MAX_ACCESS = 21;
  int TOK_ACCESS = 22;
  int TOK_MIN_ACCESS = 23;
  int TOK_MAX = 24;
  int TOK_MIN = 25;
  int TOK_AGENT_CAPABILITIES = 26;
  int TOK_PRODUCT_RELEASE = 27;
  int TOK_SUPPORTS = 28;
  int TOK_INCLUDES = 29;
  int TOK_CREATION_REQUIRES = 30;
  int TOK_GROUP = 31;
  int TOK_TRAP_TYPE = 32;
  int TOK_ENTERPRISE = 33;
  int TOK_VARIABLES = 34;
  int TOK_DEFINITIONS = 35;
  int TOK_NOTIFICATION_TYPE = 36;
  int TOK_NOTIFICATION_GROUP = 37;
  int TOK_NOTIFICATIONS = 38;
  int TOK_MANDATORY_GROUPS = 39;
  int TOK_WRITE_SYNTAX = 40;
  int TOK_VARIATION = 41;
  int TOK_DEFVAL = 42;
  int TOK_IMPLIED = 43;
  int TOK_REFERENCE = 44;
  int TOK_TEXTUAL_CONVENTION = 45;
  int TOK_OBJECT_IDENTITY = 46;
  int TOK_MODULE_IDENTITY = 47;
  int TOK_LAST_UPDATED = 48;
  int TOK_ORGANIZATION = 49;
  int TOK_CONTACT_INFO = 50;
  int TOK_REVISION = 51;
  int TOK_OBJECT_TYPE = 52;
  int TOK_IMPLICIT = 53;
  int TOK_IMPORTS = 54;
  int TOK_SEQUENCE = 55;
  int TOK_SEQUENCE_OF = 56;
  int TOK_CHOICE = 57;
  int TOK_OBJECT_IDENTIFIER = 58;
  int TOK_OBJECT_GROUP = 59;
  int TOK_OBJECTS = 60;
  int TOK_OBJECT = 61;
  int TOK_DISPLAY_HINT = 62;
  /**
   * UNITS is used as it stands, without the TOK_ prefix; its image is "UNITS".
   */
  int UNITS = 63;
  int TOK_INDEX = 64;
  int TOK_SIZE = 65;
  int TOK_AUGMENTS = 66;
  int TOK_DESCRIPTION = 67;
  int TOK_FROM = 68;
  int TOK_MACRO = 69;
  int TOK_MODULE_COMPLIANCE = 70;
  int TOK_MODULE = 71;
  int TOK_SYNTAX = 72;
  int TOK_BEGIN = 73;
  int TOK_END = 74;
  int TOK_QUOTED_STRING = 75;
  int NUMBER = 76;
  int HEXNUMBER = 77;
  int INVALIDHEXNUMBER = 78;
  int BINNUMBER = 79;
  int INVALIDBINNUMBER = 80;
  /**
   * Its image is the "::=" symbol.
   */
  int ASSIGNMENT = 81;
  int TOK_SMI = 82;
  int VALUE_NOTATION = 83;
  int TYPE_NOTATION = 84;
  int TOK_APPLICATION = 85;
  int TOK_UNIVERSAL = 86;
  int TOK_NSAPADDRESS = 87;
  int TOK_UINTEGER32 = 88;
  int NUMBER_NAME = 89;
  int SINGLE_LINE_COMMENT = 90;
  /**
   * Kinds 91 to 100, between SINGLE_LINE_COMMENT and TOK_UCNAME, are the semicolon, comma,
   * parentheses, bar, braces, minus, ".." and "." entries of tokenImage.
   */
  int TOK_UCNAME = 101;
  int TOK_LCNAME = 102;

  int DEFAULT = 0;

  /**
   * Indexed by kind, so an entry added or removed here shifts every later image out of line with
   * its constant. E.g. tokenImage[81] is "::=" for ASSIGNMENT and tokenImage[102] is
   * "<TOK_LCNAME>".
   */
  String[] tokenImage = {
    "<EOF>",
    "<SPCCHAR>",
    "<WHITESPACE>", 
    "<UNICODESKIP>",
    "<INVALIDTOKENS>",
    "<TOK_OCTETSTRING>",
    "\"IpAddress\"",
    "\"NetworkAddress\"",
    "\"TimeTicks\"",
    "\"Unsigned32\"",
    "\"Counter32\"",
    "\"Counter64\"",
    "\"BITS\"",
    "<TOK_BITSTRING>",
    "\"Opaque\"",
    "\"Integer32\"",
    "\"INTEGER\"",
    "\"Gauge32\"",
    "\"Gauge\"",
    "\"Counter\"",
    "\"STATUS\"",
    "\"MAX-ACCESS\"",
    "\"ACCESS\"",
    "\"MIN-ACCESS\"",
    "\"MAX\"",
    "\"MIN\"",
    "\"AGENT-CAPABILITIES\"",
    "\"PRODUCT-RELEASE\"",
    "\"SUPPORTS\"",
    "\"INCLUDES\"",
    "\"CREATION-REQUIRES\"",
    "\"GROUP\"",
    "\"TRAP-TYPE\"",
    "\"ENTERPRISE\"",
    "\"VARIABLES\"",
    "\"DEFINITIONS\"",
    "\"NOTIFICATION-TYPE\"",
    "\"NOTIFICATION-GROUP\"",
    "\"NOTIFICATIONS\"",
    "\"MANDATORY-GROUPS\"",
    "\"WRITE-SYNTAX\"",
    "\"VARIATION\"",
    "\"DEFVAL\"", 
    "\"IMPLIED\"", 
    "\"REFERENCE\"", 
    "\"TEXTUAL-CONVENTION\"", 
    "\"OBJECT-IDENTITY\"", 
    "\"MODULE-IDENTITY\"", 
    "\"LAST-UPDATED\"", 
    "\"ORGANIZATION\"", 
    "\"CONTACT-INFO\"", 
    "\"REVISION\"", 
    "\"OBJECT-TYPE\"", 
    "\"IMPLICIT\"", 
    "\"IMPORTS\"", 
    "\"SEQUENCE\"", 
    "<TOK_SEQUENCE_OF>", 
    "\"CHOICE\"", 
    "<TOK_OBJECT_IDENTIFIER>", 
    "\"OBJECT-GROUP\"", 
    "\"OBJECTS\"", 
    "\"OBJECT\"", 
    "\"DISPLAY-HINT\"", 
    "\"UNITS\"", 
    "\"INDEX\"", 
    "\"SIZE\"", 
    "\"AUGMENTS\"", 
    "\"DESCRIPTION\"", 
    "\"FROM\"", 
    "\"MACRO\"", 
    "\"MODULE-COMPLIANCE\"", 
    "\"MODULE\"", 
    "\"SYNTAX\"", 
    "\"BEGIN\"", 
    "\"END\"", 
    "<TOK_QUOTED_STRING>",
    "<NUMBER>", 
    "<HEXNUMBER>", 
    "<INVALIDHEXNUMBER>", 
    "<BINNUMBER>",
    "<INVALIDBINNUMBER>", 
    "\"::=\"", 
    "<TOK_SMI>", 
    "<VALUE_NOTATION>", 
    "<TYPE_NOTATION>",
    "\"APPLICATION\"", 
    "\"UNIVERSAL\"",
    "\"NsapAddres\"",
    "\"UInteger32\"",
    "<NUMBER_NAME>", 
    "<SINGLE_LINE_COMMENT>",
    "\";\"",
    "\",\"", 
    "\"(\"", 
    "\"|\"", 
    "\")\"",
    "\"{\"", 
    "\"}\"", 
    "\"-\"",
    "\"..\"", 
    "\".\"",
    "<TOK_UCNAME>", 
    "<TOK_LCNAME>"     
  };
      
}
