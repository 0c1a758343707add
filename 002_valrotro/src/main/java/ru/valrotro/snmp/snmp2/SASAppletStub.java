package ru.valrotro.snmp.snmp2;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Hashtable;

/** This class simply provides all maintenance of the applet parameters
  * in the cases where the applet is reading its parameters from a different
  * set than stored in HTML tags.
  */
public class SASAppletStub implements AppletStub
{
  /**
   * Parameter values keyed by name; a Hashtable rejects null keys and values.
   */
  Hashtable table = null;
  AppletContext context = null;
  URL codebase = null;
  URL documentbase = null;

  public SASAppletStub() {
    table = new Hashtable();
  }

  public void appletResize(int wid, int ht) {
  }

  public AppletContext getAppletContext() {
    return context;
  }

  public URL getCodeBase() {
    return codebase;
  }

  public URL getDocumentBase() {
    return documentbase;
  }

  public String getParameter(String name) {
    return (String) table.get(name);
  }

  public boolean isActive() {
    // Always reports inactive, whatever the applet's real state.
    return false;
  }

  public void setAppletContext(AppletContext ac) {
    context = ac;
  }

  public void setCodeBase(URL cb) {
    codebase = cb;
  }

  public void setDocumentBase(URL db) {
    documentbase = db;
  }

  /**
   * NullPointerException comes from Hashtable.put when name or value is null.
   */
  public void setParameter(String name, String value)
    throws NullPointerException {
    table.put(name,value);
  }
}
