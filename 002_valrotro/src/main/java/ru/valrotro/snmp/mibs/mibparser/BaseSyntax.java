package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * What every parsed definition (the Syntax* classes) offers: its name, its type code
 * (MIBConstants), its ranges and the syntax it stands for, and how it is written to the
 * compiled (.cmi/.cds) streams.
 */
public interface BaseSyntax {

  /** Text written for a field the MIB leaves out. */
  String NullString = "";

  String getName();

  int getType();

  BaseSyntax getSyntax();

  RangeList getRange();

  /**
   * Replaces the ranges this definition allows.
   */
  void setRange(RangeList range);

  /**
   * Each implementation's write order must match its reader field for field, in both the value
   * stream and the text stream.
   */
  void writeElements(DataOutputStream valueOut, DataOutputStream textOut) throws IOException;
}
