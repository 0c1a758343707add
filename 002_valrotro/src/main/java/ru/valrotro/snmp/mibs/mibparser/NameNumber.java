/*
 * Holds a name paired with a number, plus an optional Token, through plain getters and setters.
 */
package ru.valrotro.snmp.mibs.mibparser;

class NameNumber {
  public NameNumber () {
  }

  public NameNumber (String name, long value) {
    this.name = name;
    this.number = value;
  }

  public String getName() {
    return this.name;
  }

  /*
   * returns the number
   */
  public long getNumber() {
    return this.number;
  }

  public Token getToken() {
    return this.tok;
  }

  /**************** set methods **********************/
  public void setName(String name) {
    this.name = name;
  }

  /**
   * The int argument widens into the long field; larger values can only be set through the
   * constructor.
   */
  public void setNumber(int number) {
    this.number = number;
  }

  public void setToken(Token token) {
    this.tok = token;
  }

  String name;
  long number;
  Token tok;
}
