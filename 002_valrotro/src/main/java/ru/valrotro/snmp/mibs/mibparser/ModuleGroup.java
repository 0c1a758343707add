package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 *	Holds the name, minimum access, syntaxes and description of one module group entry
 */
public class ModuleGroup {

  int access;
  public boolean isException = false;

  String name     = null;
  BaseSyntax syntax;
  BaseSyntax wSyntax;
  String desc;


  public ModuleGroup() {
  }

  public String getDescription() {
    return desc;
  }

  public int getMinAccess() {
    return access;
  }

  public String getName() {
    return name;
  }

  public BaseSyntax getSyntax() {
    return syntax;
  }

  public BaseSyntax getWriteSyntax() {
    return wSyntax;
  }

  /**
   * Sets the desc.
   * @param desc The desc to set
   */
  public void setDescription(String desc) {
    this.desc = desc;
  }

  /**
   * Sets the access.
   * @param access The access to set
   */
  public void setMinAccess(int access) {
    this.access = access;
  }

  /**
   * Sets the name.
   * @param name The name to set
   */
  public void setName(String name) {

    this.name = name;
  }

  /**
   * Sets the syntax.
   * @param syntax The syntax to set
   */
  public void setSyntax(BaseSyntax syntax) {
    this.syntax = syntax;
  }

  public void setWriteSyntax(BaseSyntax syntax) {
    this.wSyntax = syntax;
  }

  /**
   * Field order is the record format: name, exception flag, access, then a presence flag before
   * each of syntax and write syntax; the description goes to fdesc between the flag and access.
   */
  public void writeElements(DataOutputStream file, DataOutputStream fdesc)
  throws IOException {
    file.writeUTF(getName());
    file.writeBoolean(isException);
    fdesc.writeUTF(desc);
    file.writeInt(access);

    // A false flag stands for a null syntax so a reader knows no type follows.
    if(syntax == null) file.writeBoolean(false);
    else {
      file.writeBoolean(true);
      SyntaxTextualConvention.writeType(syntax,file,fdesc);
    }
    if(wSyntax == null) file.writeBoolean(false);
    else {
      file.writeBoolean(true);
      SyntaxTextualConvention.writeType(wSyntax,file,fdesc);
    }
  }


}
