package ru.valrotro.snmp.mibs.mibparser;

/**
 * A token of MIB text as MIBParserTokenManager returns it: its kind (a MIBParserConstants
 * value), its image and position. Tokens are chained through next as the parser reads them;
 * specialToken points at the comment tokens that came just before this one.
 */
public class Token {

  public int kind;

  public int beginLine, beginColumn, endLine, endColumn;

  public String image;

  public Token next;

  public Token specialToken;

  /**
   * The image is null on a token fresh from newToken until the caller sets it, so this can return
   * null.
   */
  public String toString() {
    return image;
  }

  /**
   * The returned token has kind 0 and a null image; the caller fills in kind, image and position.
   */
  public static final Token newToken(int ofKind) {
    return new Token();
  }
}
