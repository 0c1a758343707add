package ru.valrotro.snmp.mibs.mibparser;

import java.io.Serializable;

/**
 * The comments ("-- ...") found before a definition and before each of its clauses, kept so the
 * compiled description file (.cds) and the model can show them. A clause without comments holds
 * "".
 */
public class CommentClass implements Serializable {
  /**
   * Comments before the descriptor itself; each other field holds the comments before the clause
   * it names.
   */
  public String node = "";
  public String objType = "";
  public String syntax = "";
  public String units = "";
  public String access = "";
  public String status = "";
  public String description = "";
  public String reference = "";
  public String defval = "";
  public String objects = "";
  public String lastUpd = "";
  public String org = "";
  public String conInfo = "";
  public String prodRel = "";
  public String dispHint = "";
  /** Comments before the assignment (::=) that ends the definition. */
  public String commentStr = "";
}
