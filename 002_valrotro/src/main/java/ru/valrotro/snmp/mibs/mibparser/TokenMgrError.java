/*
 * The Error the MIB lexer throws, holding one of three error codes and a message. The
 * lexical-error message gives the line, the column, the character found (or end of input) and the
 * text read before it, with unprintable characters escaped.
 */
package ru.valrotro.snmp.mibs.mibparser;

/**
 * Thrown by MIBParserTokenManager when the text holds a character no token starts with, or when
 * the static lexer is used the wrong way.
 */
public class TokenMgrError extends Error {

  static final int LEXICAL_ERROR = 0;

  static final int STATIC_LEXER_ERROR = 1;

  static final int INVALID_LEXICAL_STATE = 2;

  int errorCode;

  /**
   * Rewrites the string so it prints on one line: NUL characters are dropped, and backslash,
   * quotes and the common control characters become their two-character escapes.
   */
  protected static final String addEscapes(String str) {
    StringBuffer retval = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      switch (ch) {
        case 0: continue;
        case '\b': retval.append("\\b"); continue;
        case '\t': retval.append("\\t"); continue;
        case '\n': retval.append("\\n"); continue;
        case '\f': retval.append("\\f"); continue;
        case '\r': retval.append("\\r"); continue;
        case '\"': retval.append("\\\""); continue;
        case '\'': retval.append("\\\'"); continue;
        case '\\': retval.append("\\\\"); continue;
        default:
          if (ch < 0x20 || ch > 0x7e) {
            String s = "0000" + Integer.toString(ch, 16);
            retval.append("\\u" + s.substring(s.length() - 4, s.length()));
          } else {
            retval.append(ch);
          }
      }
    }
    return retval.toString();
  }

  /** The message of a lexical error: where it happened and what was read. */
  protected static String LexicalError(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
      String errorAfter, char curChar) {
    // At end of input no character is shown; otherwise the character is quoted and followed by its
    // numeric code.
    return ("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
        + (EOFSeen ? "<EOF> " : ("\"" + addEscapes(String.valueOf(curChar)) + "\"") + " (" + (int) curChar + "), ")
        + "after : \"" + addEscapes(errorAfter) + "\"");
  }

  public TokenMgrError(String message, int reason) {
    super(message);
    errorCode = reason;
  }

  public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn, String errorAfter,
      char curChar, int reason) {
    this(LexicalError(EOFSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
  }
}
