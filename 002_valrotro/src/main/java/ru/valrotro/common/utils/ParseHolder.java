package ru.valrotro.common.utils;

/**
This class keeps name-value pairs used within the ParseConfig class
 */

public class ParseHolder {

    public String propertyName;
    public String propertyValue;
    //multiline character control
    public static String multiLine = "__MULTILINE__";

/**
 *<br>
 *</tab><b>Function      :</b> constructor - just sets the values sent in
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b>  constructor - just sets the values sent in
 * @param  aName      - name of the property
 * @param aValue      - value of the property
 */

public ParseHolder(String aName, String aValue) {
    propertyName  = aName;
    propertyValue = aValue;
}

/**
 *<br>
 *</tab><b>Function      :</b> prints the values to console. Is empty.
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b> prints the values to console. Is empty.
 */

public void cout() { }

/**
 *<br>
 *</tab><b>Function      :</b> print properties and values to a Stringbuffer
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b>  function prints properties and values to a Stringbuffer
 * @param  buf      - stringbuffer to put data in
 */

public void dump(StringBuffer buf) {
    // propertyValue must be non-null.
    String curLine=propertyValue;
    // Values containing newlines are written in the multiline layout that fillUpVector reads back
    // when a version is set. For example "a\nb" gives the param tag, then the quoted marker, "a",
    // "b" and the close marker, each quoted on its own line.
    if (curLine.indexOf("\n") != -1)  {
         String tmpStr = "";
         String tmpLine = "";
         buf.append("<param name=\"" + propertyName + "\"" + " value=\"" + this.multiLine +
         "\" >" +"\n");
         buf.append("\"" + this.multiLine +"\"\n");
         for(int j=0;j<curLine.length();j++){
               tmpLine = curLine.substring(j,j+1);
               if (tmpLine.equals("\n")){ buf.append("\"" + tmpStr +"\"\n"); tmpStr = ""; }
               else tmpStr += tmpLine;
         }
         buf.append("\"" + tmpStr +"\"\n");
         tmpStr = "";
         buf.append("\"/" + this.multiLine +"\"\n");
   } else buf.append("<param name=\"" + propertyName + "\"" + " value=\"" + curLine + "\" >" + "\n");
}
}
