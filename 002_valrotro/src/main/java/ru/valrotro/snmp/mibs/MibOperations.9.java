package ru.valrotro.snmp.mibs;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.MIBParser;

public class MibOperations implements Serializable, MIBConstants {
    boolean jdbc = false;
    String mibFileName = null;
    Vector loadedModules = new Vector();
    JdbcMibOperations jMibOps = null;

    /**
     * If this or importsParsingLevel is above zero, removeErrorModules drops a module for any
     * error.
     */
    byte parsingLevel = 0;
    byte importsParsingLevel = 0;

    /* Error tables collected while checking a module, with their error codes */
    Hashtable errIndexTable = new Hashtable();       // <-84>
    /**
     * Each table maps a module name to one string of "#line#col#text" records, newest first.
     * callPutErrorMessages passes each table on with the code in its comment.
     */
    Hashtable errAugNotEntryTable = new Hashtable();  // <-86>
    Hashtable errRecrAugEntryTable = new Hashtable(); // <-93>
    Hashtable errOctetStrSizeTable = new Hashtable();  // <-69>
    Hashtable errDispHintTable = new Hashtable();      // <50>
    Hashtable errNamesTable = new Hashtable();        // <100>
    Hashtable errDiffSizeTable = new Hashtable();     //<-95>
    Hashtable errImpliedTable = new Hashtable();      //<-87>
    Hashtable errTrapNumTable = new Hashtable();      //<2>


    /**
     * This function returns a vector of textual representations of
     * the string data based on the DISPLAY-HINT of the
     * textual-convention that that object is referring.
     * Each segment is represented in the format
     * "repeatCount*displayFormat*separationCharacter*
     *   repeatTerminatorCharacter*starPrefix"
      */

    private Vector returnDispFormat(String nextStr, byte []strBytes)
            throws MibException {
        // With strBytes null the hint is only parsed and checked, which is how checkDisplayHint
        // uses it; every parse error is a MibException.
        Vector dispVector = new Vector();
        nextStr = nextStr.trim();

        int nextInd = 0, currInd = 0, len = nextStr.length();
        if(len == 0)
            throw new MibException("The DISPLAY-HINT field is empty");

        int repCount = 1, totalRepCount = 0, byteCount = 0;
        boolean zeroEncountered = false;
        boolean validNum = false, validFormat = false, numExistence = false;
        String dispStr = "";

        while (nextInd < (len - 1)) {
            validNum = false;
            validFormat = false;
            numExistence = false;
            currInd = nextInd;

            //the '*' in the str indicate that the next number(s)
            //determines the number of times the 'displayformat' should be
            //applied.
         while (currInd < len) {
                // A '*' before the count is skipped, and nextInd moves past it too, so it stays
                // out of the number parsed below.
                if (!validNum && (nextStr.charAt(currInd) == '*') ) {
                    currInd++;
                    numExistence = true;
                    nextInd++;
                }

                char c = nextStr.charAt(currInd);
                if (Character.isDigit(c)) {
                    validNum = true;
                    currInd++;
                    continue;
                }
                if (c != 'd' && c != 'x' && c != 'o' && c != 'a' && validNum) {
                    throw new MibException(
                            "Encountered character other than 'd','x','o','a' " +
                            "after repeat count");
                }
                if (!validNum) {
                    throw new MibException("Expecting the repeat count number");
                }
                String s = nextStr.substring(nextInd, currInd);
                repCount = Integer.parseInt(s);
                validFormat = true;
                nextInd = currInd;
                break;
           }

            //if there exists a * before the number, then
            //number of times the display format should be applied
            //is determined by the next byte of the data
            if (strBytes != null && numExistence) {
                // With data present, a leading '*' makes the next data byte the repeat count in
                // place of the parsed number, read as a signed byte.
                repCount = (new Byte(strBytes[byteCount])).intValue();
                byteCount++;
            }

            // if Not found of numbers and formats and
            // this is the last iteration
            if (validFormat == false) {
                      // Also reached when the hint ends while digits are still being read, as in
                      // "12".
                      throw new MibException("Expecting display format at the end");
            }

            totalRepCount += repCount;
            char type = nextStr.charAt(nextInd); // Get the display format after the number
            int separator = 48;
            int rTerminator = 48;  //dummy values for lack of them in hint

            if (len > (nextInd + 1)) {
               separator  = nextStr.charAt(nextInd + 1);
               if(separator == '*')
                   throw new MibException("\nThe '*' should not be used as a seperation character");
               // A digit 1 to 9 right after the format letter starts the next segment. So there is
               // no separator, and only the format letter is consumed.
               if(separator > 48 && separator < 58){ // The next repeat count follows
                   separator = 48;
                   nextInd++;
               }
               else{
                nextInd += 2;  // After the format and the separator char
                if( (len > nextInd) ){
                   rTerminator = nextStr.charAt(nextInd);
                   if(rTerminator > 48 && rTerminator < 58) // It may be a number
                       rTerminator = 48;
                   else{
                       nextInd++;  // After the repeat terminator char
                       if(rTerminator == '*')
                           throw new MibException("\nThe '*' should not be used as a repeat terminator character");
                   }
                }
               }
            }

            // Separator and terminator go in as int codes, not characters. The hint "1x:" gives
            // "1*x*58*48*false", where 48 ('0') marks a character the hint left out.
            dispStr = Integer.toString(repCount) + "*" +
                   type + "*" + separator + "*" +
                   rTerminator + "*" + numExistence;
            dispVector.addElement(dispStr);
        } // while
        // If the number of bytes are greater than  the
        // stated length then assume number of repititions
        //required and add to the vector
        if(strBytes != null){
            int totalLen = strBytes.length;
            int dummyCount = 0;  // Dont use it;
            if(totalLen > totalRepCount){
                // Data longer than the hint repeats the last segment until it is covered, rounding
                // up. With 10 bytes, counts summing to 4 and a last count of 4, this gives 6/4 = 1
                // plus 1 for the remainder, so two extra copies. A last count of 0 makes this
                // division throw ArithmeticException.
                int numOfRepeates = (totalLen - totalRepCount)/repCount;
                if( ((totalLen - totalRepCount) % repCount) != 0)
                    numOfRepeates++;
                while(numOfRepeates != 0){
                    dispVector.addElement(dispStr);
                    numOfRepeates--;
                }
            }
        }
        return dispVector;
     }

   private String octalStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       // Digits are not padded, and the separator follows all the bytes once, not each byte.
       for(int i = 0; i < stringBytes.length ; i++)
           strValue += Integer.toOctalString(stringBytes[i]);
       strValue += formatSeperator;
       return strValue;
   }

   private String binaryStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       String callBin = "";
       for(int i = 0; i < stringBytes.length ; i++){
           // The mask stops sign extension; without it a byte of 0x80 or more would print 32
           // digits. Shorter results are padded to eight digits, so 5 gives "101" and then
           // "00000101".
           callBin = Integer.toBinaryString(stringBytes[i] & 0xff);
           int testLen =  ( callBin.length() & 0x07); // 00000111
           if(testLen != 0)
                strValue  += callBinByte(callBin);
           else
                strValue += callBin;
           }
       strValue += formatSeperator;
       return strValue;
   }

   private String hexStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       String callHex = "";
       for(int i = 0; i < stringBytes.length ; i++){
           // Masked for the same reason. An odd-length result gets one leading '0', so 0x0a prints
           // "0a".
           callHex = Integer.toHexString(stringBytes[i] & 0xff);
           if( (callHex.length() & 0x01) != 0)  //0001
               strValue  += callHexByte(callHex);
           else
            strValue += callHex;
        }
        strValue += formatSeperator;
        return strValue;
    }


   private String asciiStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       char c = 0;

       // Bytes are decoded with the platform default charset.
       strValue += new String(stringBytes);

       if(!(formatSeperator.equals("")))
           strValue += formatSeperator;
       return strValue;
   }



   private String decimalStringDisplay(String formatSeperator, byte [] stringBytes){
       String strValue = "";
       long longValue = 0;
       long tValue = 1;

       // Bytes are read big-endian and unsigned: {0x01, 0x02} gives 1*256 + 2 = 258. After eight
       // multiplications tValue wraps to 0, so only the last eight bytes count.
       for(int i = stringBytes.length - 1; i >= 0; i--){
           longValue += ((int)stringBytes[i] & (int) 0x0FF) * tValue;
           tValue *= 256;
        }

       strValue = (new Long(longValue)).toString();
       strValue += formatSeperator;
       return strValue;

   }



    // It will return eight bytes as the contents of a byte array.
    // in such a way that eight bytes having the value either 0 or 1
    // each byte present in the byte array are in 0x30 and 0x31 format.
private String callBinByte(String callBin) {
                   // Copies callBin right-aligned into eight bytes and fills the left with 0x30
                   // ('0'). callBin must be at most eight characters, which the 0xff mask in the
                   // caller ensures.
                   byte [] binValues = new byte[8];
                   byte [] bArray = callBin.getBytes();
                   int i = binValues.length - 1; // String to be format in Eight Bits
                   int j = callBin.length() - 1;    // String need not be Eight Bits
                   while (i >= 0) {
                      if (j >= 0)
                          binValues[i] = bArray[j];
                       else if (i >= 0)// It indicate leading zeros, so when j is not defined i>=0
                           binValues[i] = 0x30;
                       i--;
                       j--;
                   }
          return (new String(binValues));
    }


private String callHexByte(String callHex){
                    // One byte longer than callHex: a '0' first, then the hex digits.
                    int stLen = callHex.length() + 1;
                    int i = 1, j = 0;
                    byte [] hexValues = new byte[stLen];
                    byte [] bArray = callHex.getBytes();
                    hexValues[0] = 0x30; //For Even number of Length
                    while(i < stLen){
                      hexValues[i] = bArray[j];
                      i++;
                      j++;
                    }
                   return (new String(hexValues));
    }


/** It accepts a display hint of an integer. It returns
 * the number of digits to be shifted right.
 */
private int checkDisplayFormatForInteger(String nextStr) throws MibException {
        // Checks integer hints of the forms "d", "d-N", "o", "x" and "b". "d-2" returns 2.
        int len = nextStr.length();
        if (len == 0) {
            throw new MibException("The DISPLAY-HINT field is empty");
        }

        char c = nextStr.charAt(0);
        if (!(c == 'd' || c == 'o' || c == 'x' || c == 'b')) {
            throw new MibException("Encountered display format other than 'd','o','x','b'");
        }
        int decPlaces = 0;
        if (c == 'd') {
            if (len > 2) {
                if (nextStr.charAt(1) != '-') {
                    throw new MibException("Invalid DISPLAY_HINT format");
                }

                String str = nextStr.substring(2, len);
                try {
                    decPlaces = Integer.parseInt(str);
                } catch (NumberFormatException nfe) {
                    throw new MibException("Invalid number in the DISPLAY-HINT");
                }
            }
        }
        else if ((c == 'o' || c == 'x' || c == 'b')) {
            if (len > 1)
                 throw new MibException("Invalid DISPLAY-HINT format");
        }

        return decPlaces;
    }


    private void checkIndices(Hashtable indexTable) throws MibException{
    String mibModuleName = "", indexName = "",
              lineNo = "", colNo = "";
    int i;
    Vector indexVect = new Vector();
     boolean isScalarFound = false;
     // The Enumeration from Hashtable.keys() is not fail-fast, so removing each entry below during
     // the loop does not throw. The check empties the table it is given.
     for(Enumeration indexKeys = indexTable.keys(); indexKeys.hasMoreElements(); ){
           isScalarFound = false;
           String str2 = (String)indexKeys.nextElement();
           // Keys read module#index#line#col. Each pass takes four tokens, so a key with fewer
           // makes nextToken throw NoSuchElementException.
           for(StringTokenizer strtk = new StringTokenizer(str2, "#"); strtk.hasMoreTokens(); ){
               mibModuleName = strtk.nextToken();
               indexName = strtk.nextToken();
               lineNo = strtk.nextToken();
               colNo = strtk.nextToken();
           }
           indexVect = (Vector)indexTable.get(str2);
           int size = indexVect.size();
           for(i = 0; i < size; i++){
           String errMsg = "", str = "";
           indexName = (String )indexVect.elementAt(i);
           MibModule mibModule = getMibModule(mibModuleName);
           if(mibModule != null){
           MibNode indexNode = getMibNode(indexName);
           if(indexNode != null && indexNode.isScalar()){
              str = "#" + lineNo + "#" + colNo + "#" +
               "The index " + indexName + " is a scalar node";
              // Each new record goes in front of those already stored for the module.
              if( errIndexTable.containsKey(mibModuleName) ){
                errMsg = (String )errIndexTable.get(mibModuleName);
                errIndexTable.remove(mibModuleName);
                str += errMsg;
               }
                errIndexTable.put(mibModuleName, str);
              } // if (indexNode != null && indexNode.isScalar())
            } // if
         }
        indexTable.remove(str2);
      }
    }

    /* Code for checking of augments clause */
    private void checkAugments(   Hashtable augmentTable, byte identifier,
                                              String moduleName) throws MibException {
        String str = "", rowEntry = "", augNodeName = "";
        int lineNo = 0, colNo = 0, i = 0;
        boolean isRowEntCons = false, augRowEnt = false;
        Vector augVect = new Vector();

        for (Enumeration augKeys = augmentTable.keys(); augKeys.hasMoreElements(); ) {
            str = (String) augKeys.nextElement();
            // Only the entry for the given module is checked, and it stays in the table.
            if (str.equals(moduleName)) {
                augVect = (Vector) augmentTable.get(str);
                // augVect is flat, with four items per AUGMENTS use: entry name, augmented node
                // name, line, column. The i++ calls inside step through one group.
                for (i = 0; i < augVect.size(); i++) {
                    rowEntry = (String) augVect.elementAt(i++);
                    augNodeName = (String) augVect.elementAt(i++);
                    lineNo = ((Integer) augVect.elementAt(i++)).intValue();
                    colNo = ((Integer) augVect.elementAt(i)).intValue();
                    MibModule mibModule = getMibModule(str);
                    if (mibModule != null) {
                        MibNode augNode = mibModule.getMibNodeByName(augNodeName);
                        if (augNode != null) {
                            // Code -86 checks that the augmented node is an entry. Any other code
                            // checks that it does not itself use AUGMENTS.
                            if (identifier == -86) {
                                if (!augNode.isTableEntry() && !augNode.isAugments()) {
                                    String errMsg = "";
                                    String errStr = "#" + lineNo + "#" + colNo + "#" +
                                          "For the entry " + rowEntry +
                                          " the augment node `" + augNode + "' is not a table entry.";
                                    if (errAugNotEntryTable.containsKey(str)) {
                                        errMsg = (String) errAugNotEntryTable.get(str);
                                        errAugNotEntryTable.remove(str);
                                        errStr += errMsg;
                                    }
                                    errAugNotEntryTable.put(str, errStr);
                                }
                            }
                            else{ // This may be another augmented entry
                                if(augNode.isAugments()){
                                   String errMsg = "";
                                   String errStr = "#" + lineNo + "#" + colNo + "#" +
                                         "For the table entry '" + rowEntry + "', the augment node `" +
                                         augNode + "' contains AUGMENTS clause.";
                                   if(errRecrAugEntryTable.containsKey(str)){
                                      errMsg = (String)errRecrAugEntryTable.get(str);
                                      errRecrAugEntryTable.remove(str);
                                      errStr += errMsg;
                                  }
                                   errRecrAugEntryTable.put(str, errStr);
                               }
                            }
                        }
                    }
                }
            }
        }
    }


    void setFileName(String fileName) {
        this.mibFileName = fileName;
    }

private void checkSequenceEntryAndTableNames(Hashtable tableTable, Hashtable seqTable) throws MibException{
                    String entStr = "", tblStr = "", seqStr = "", entry = "" ,
                       tableStr = "", seqName1 = "" , errMsg = "", mibModuleName = "",
                       identifier = "", duplicateStr = "";
                    int entLine = 0, entCol = 0, tbLine = 0, tbCol = 0, seqLine = 0, seqCol = 0;
                    Vector tableVect = new Vector(); Vector seqVect = new Vector();
                    for(Enumeration keys = tableTable.keys(); keys.hasMoreElements(); ){
                       identifier = (String)keys.nextElement();
                       // The module name is the text after the first '$'. With no '$' it is the
                       // whole key.
                       mibModuleName = identifier.substring(identifier.indexOf("$") + 1);
                       tableVect = (Vector)tableTable.get(identifier);
                       // Groups of three (table, line, column); only the last group is kept.
                       for(int i = 0; i < tableVect.size(); i++){
                           tableStr = (String)tableVect.elementAt(i++);
                           tbLine = ((Integer)tableVect.elementAt(i++)).intValue();
                           tbCol = ((Integer)tableVect.elementAt(i)).intValue();
                       }

                      seqVect = ((Vector)seqTable.get(identifier));

                      if(seqVect != null) {

                         // Groups of six: entry, its line and column, then SEQUENCE name, its line
                         // and column. Only the last group is kept.
                         for(int j = 0; j < seqVect.size(); j++){
                           entry = (String)seqVect.elementAt(j++);
                           entLine = ((Integer)seqVect.elementAt(j++)).intValue();
                           entCol = ((Integer)seqVect.elementAt(j++)).intValue();
                           seqName1 = (String)seqVect.elementAt(j++);
                           seqLine = ((Integer)seqVect.elementAt(j++)).intValue();
                           seqCol = ((Integer)seqVect.elementAt(j++)).intValue();
                         }

                  // Expected names: xxxTable, its entry xxxEntry and the SEQUENCE XxxEntry
                  int entryLen, tableLen, seqLen;
                  char tableChar;
                  entryLen = entry.length();
                  tableLen = tableStr.length();
                  seqLen = seqName1.length();
                  // These drop the first letter and the five-letter suffix, so "ifTable",
                  // "ifEntry" and "IfEntry" all give "f".
                  if(entryLen > 5)
                    entStr = entry.substring(1, entryLen - 5);
                  if(seqLen > 5)
                    seqStr = seqName1.substring(1, seqLen - 5);
                  if(tableLen > 5)
                     tblStr = tableStr.substring(1, tableLen - 5);
                  char seqChar1 = seqName1.charAt(0);
                  char entryChar = entry.charAt(0);
                  tableChar = tableStr.charAt(0);
                  // The table must end in "Table" and not start upper case. The entry must end in
                  // "Entry", share the table's stem, and start with the SEQUENCE's first letter
                  // plus 32, its ASCII lower case ('i' = 'I' + 32). Only the first failing name,
                  // in the order table, entry, SEQUENCE, is reported.
                  if( (tableStr.endsWith("Table")) && (!Character.isUpperCase(tableChar)) ){
                    if( (entry.endsWith("Entry")) && (entStr.equals(tblStr))
                            && (entryChar == (seqChar1 + 32)) ){
                    if( (seqName1.endsWith("Entry")) && (Character.isUpperCase(seqChar1)) &&
                       (entStr.equals(seqStr)) && (seqStr.equals(tblStr))){
                     }
                    else{
                     errMsg =  "#" + seqLine + "#" + seqCol + "#" +
                                   "The SEQUENCE '" + seqName1 + "' violate the naming conventions";
                     if(errNamesTable.containsKey(mibModuleName)){
                      duplicateStr = (String)errNamesTable.get(mibModuleName);
                      errNamesTable.remove(mibModuleName);
                      errMsg += duplicateStr;
                      }
                    errNamesTable.put(mibModuleName, errMsg);
                    } // else
                   } //
                    else{
                      errMsg = "#" + entLine + "#" + entCol + "#" +
                                "The table entry '" + entry + "' violate the naming conventions";
                       if(errNamesTable.containsKey(mibModuleName)){
                        duplicateStr = (String)errNamesTable.get(mibModuleName);
                        errNamesTable.remove(mibModuleName);
                        errMsg += duplicateStr;
                        }
                      errNamesTable.put(mibModuleName, errMsg);
                    }
                   }
                  else{
                    errMsg = "#" + tbLine + "#" + tbCol + "#" +
                           "The table '" + tableStr + "' violate the naming conventions";
                    if(errNamesTable.containsKey(mibModuleName)){
                     duplicateStr = (String)errNamesTable.get(mibModuleName);
                     errNamesTable.remove(mibModuleName);
                     errMsg += duplicateStr;
                     }
                   errNamesTable.put(mibModuleName, errMsg);
                  }
              } // seqVect != null

             tableTable.remove(identifier);
             seqTable.remove(identifier);
         }
       }

   private void checkDisplayHint(Hashtable dispHintTable) throws MibException {
      String errMsg = "", moduleKey = "" , dispHint = "", typeRefTC = "";
      byte SYNTAX_TC = 0;
      int lineNo = 0, colNo = 0;
      boolean isImported = false, isTC = false;
      Vector dispVector = new Vector();
      for(Enumeration dispKeys = dispHintTable.keys(); dispKeys.hasMoreElements(); ){
          moduleKey = (String)dispKeys.nextElement();
          dispVector = (Vector)dispHintTable.get(moduleKey);
          // Groups of four: hint text, line, column, TC name.
          for(int i = 0; i < dispVector.size(); i++){
              dispHint = (String)dispVector.elementAt(i++);
              lineNo = ((Integer)dispVector.elementAt(i++)).intValue();
              colNo = ((Integer)dispVector.elementAt(i++)).intValue();
              typeRefTC = (String)dispVector.elementAt(i);

              // Surrounding quotes are removed before the hint is parsed.
              if (dispHint.startsWith("\"") && dispHint.endsWith("\""))
                  dispHint = dispHint.substring(1, dispHint.length()-1);

              dispHint = dispHint.trim();
              //Get the syntax type
              LeafSyntax lsyn = getSyntaxByName(typeRefTC);
              if (lsyn != null)
                  SYNTAX_TC = lsyn.getType();

              try{
                 // Syntax types other than 2 and 4 are not checked.
                 if(SYNTAX_TC == 2)  // Integer SYNTAX_TC
                     checkDisplayFormatForInteger(dispHint);
                 else if(SYNTAX_TC == 4) // OctetString
                     returnDispFormat(dispHint, null);
                 }
              catch(MibException ibe){
                   // Each failure is caught here and becomes one record, so one bad TC does not
                   // stop the rest from being checked.
                   String errStr = ibe.getMessage();
                   if (errStr == null)
                      errStr = "";
                   errMsg = "#" + lineNo + "#" + colNo + "#" +
                   "Error in the TC  " + typeRefTC + " : " + dispHint + " " + errStr;
                   if(errDispHintTable.containsKey(moduleKey)){
                     String duplicateStr = (String)errDispHintTable.get(moduleKey);
                     errDispHintTable.remove(moduleKey);
                     errMsg += duplicateStr;
                  }
                  errDispHintTable.put(moduleKey, errMsg);
                  errMsg = "";
               }
            }
           dispHintTable.remove(moduleKey);
          }
      }


       private void checkOctetString(Hashtable octStringTable){
          String moduleKey = "", typeName = "";
          int lineNo = 0, colNo = 0;
          LeafSyntax syntax = null;
          boolean isTC = false, isAugments = false, isIndex = false;
          Vector octStrVect = new Vector();
          for(Enumeration octKeys = octStringTable.keys(); octKeys.hasMoreElements(); ){
              moduleKey = (String)octKeys.nextElement();
              octStrVect = (Vector)octStringTable.get(moduleKey);
              // Groups of three: node name, line, column.
              for(int i = 0; i < octStrVect.size(); i++){
                typeName = (String)octStrVect.elementAt(i++);
                lineNo = ((Integer)octStrVect.elementAt(i++)).intValue();
                colNo = ((Integer)octStrVect.elementAt(i)).intValue();
                MibModule mibModule = getMibModule(moduleKey);
                if(mibModule != null){
                  MibNode node = mibModule.getMibNode(typeName);
                  if(node != null){
                     syntax = node.getSyntax();
                     if(syntax != null){
                        int nodeSize = syntax.getSize();
                        if(nodeSize > 65535){ // 64k
                            String duplicateStr = "", errMsg = "";
                            errMsg =  "#" + lineNo + "#" + colNo + "#" + "The node " +
                                      typeName + " is having the syntax size " + nodeSize;
                            if(errOctetStrSizeTable.containsKey(moduleKey)){
                               duplicateStr = (String)errOctetStrSizeTable.get(moduleKey);
                               errOctetStrSizeTable.remove(moduleKey);
                               errMsg += duplicateStr;
                            }
                            errOctetStrSizeTable.put(moduleKey, errMsg);
                          }// nodeSize > 64k
                        }  // syntax != null
                   } // node != null
                } // mibModule != null
            } // for
            octStringTable.remove(moduleKey);
           } // for
         }

 private void callPutErrorMessages(String fileName){
      if(!errIndexTable.isEmpty())
             putErrorMessages(errIndexTable, (byte) -84, fileName);
      if(!errAugNotEntryTable.isEmpty())
             putErrorMessages(errAugNotEntryTable, (byte) -86, fileName);
      if(!errRecrAugEntryTable.isEmpty())
            putErrorMessages(errRecrAugEntryTable, (byte) -93, fileName);
       if(!errOctetStrSizeTable.isEmpty())
            putErrorMessages(errOctetStrSizeTable, (byte) -69, fileName);
       if(!errDispHintTable.isEmpty())
           putErrorMessages(errDispHintTable, (byte) 50, fileName);
       if(!errNamesTable.isEmpty())
           putErrorMessages(errNamesTable, (byte) 100, fileName);
       if(!errDiffSizeTable.isEmpty())
            putErrorMessages(errDiffSizeTable, (byte) -95, fileName);
        if(!errImpliedTable.isEmpty())
             putErrorMessages(errImpliedTable, (byte) -87, fileName);
        if(!errTrapNumTable.isEmpty())
             putErrorMessages(errTrapNumTable, (byte) 2, fileName);
     }

   private void putErrorMessages(Hashtable errTable, byte errorCode, String fileName){
        String moduleKey = "" ;
        for(Enumeration keys = errTable.keys(); keys.hasMoreElements(); ){
          moduleKey = (String)keys.nextElement();
          // Only the entry for fileName moves into MIBParser.errMsgTable. Other modules stay until
          // their own file is handled.
          if(moduleKey.equals(fileName)){
          String errMsg = (String)errTable.get(moduleKey);
          if(MIBParser.errMsgTable.containsKey(moduleKey))
             MIBParser.addErrMsgVect(moduleKey, errorCode, errMsg);
          else{
              // errMsgTable values alternate a Byte error code and its message string.
              Vector errorVect = new Vector();
              errorVect.addElement(new Byte(errorCode));
              errorVect.addElement(errMsg);
              if(!errorVect.isEmpty() )
                 MIBParser.errMsgTable.put(moduleKey, errorVect);
              }
            errTable.remove(moduleKey);
        }
      }
    }


    private String printErrorMessages() {
        StringBuffer ebuf = new StringBuffer();
        for (Enumeration tkeys = MIBParser.errMsgTable.keys(); tkeys.hasMoreElements(); ) {
            String moduleName = (String) tkeys.nextElement();
            printErrorMessages(moduleName, ebuf);
        }
        return ebuf.toString();
    }


private void printErrorMessages(String errorFile, StringBuffer buf){
    String nextError = "";
    MibErrorMessages errVar;
    byte errorNum;
    Vector errVect = (Vector)MIBParser.errMsgTable.get(errorFile);
    if(errVect != null){
          if(!errVect.isEmpty())
                 buf.append("\n\n\n==================\n" + errorFile + "\n==================");
          // errVect alternates Byte code and message, and the inner i++ reads one pair.
          for(int i = 0; i < errVect.size(); i++){
                String lineStr = "" , colStr = "" , errStr = "" , description = "";
                String nextNum;
                errorNum = ((Byte)errVect.elementAt(i++)).byteValue();
                nextError = (String)errVect.elementAt(i);
                errVar = new MibErrorMessages(errorNum, nextError);
                // Messages are "#line#col#text" records, so the text must not contain '#'. A token
                // that is not a number is printed as a description before its record.
                StringTokenizer tok = new StringTokenizer(nextError, "#");
                String header = "lineNo\tcolNo\tError";
                description = errVar.getErrorMessage();
                buf.append("\n" + errVar.getType() + description); // Type of error
                while (tok.hasMoreTokens()) {
                    nextNum = tok.nextToken();
                    if(isNumber(nextNum)) //Num
                        lineStr = nextNum;
                    else{
                         buf.append("\n" + nextNum); //descip
                         lineStr = tok.nextToken(); //Num = 1st Number
                    }
                    colStr = tok.nextToken(); //Num = 2nd Number
                    errStr = tok.nextToken();
                    // The column header is printed once per error entry.
                    if(!header.equals(""))
                        buf.append("\n" + header);
                    header = "";
                    buf.append("\n" + lineStr + "\t" + colStr + "\t" + errStr);
                }
             buf.append("\n-----------------------------------------------------------");
          }  // End for
       }
   }



private void removeErrorModules() {
    byte veryCriticalChecks[] = MIBParser.getVeryCriticalChecks();
    Vector errors = null;
    Vector errorModules = null;
    String mibModuleName = "";
    MibErrorMessages mibErrMsg = null;
    boolean deleteFile = true;
    boolean isDeleted = true;
    boolean doIBreak = false;
    boolean reParse = false;

    errorModules = getErrorModuleNames();
    for (int i = 0; i < errorModules.size(); i++) {
        mibModuleName = (String) errorModules.elementAt(i);
        errors = getErrorMessages(mibModuleName);

        // With both parsing levels below 1, or with no errors, a module is dropped only for an
        // error whose number is in the very critical list. Otherwise any error drops it.
        if(((parsingLevel < 1) && (importsParsingLevel < 1))
                       || errors.isEmpty()){
            // Only very critical errors remove the module here
            for (int j = 0; j < errors.size(); j++) {
                mibErrMsg = (MibErrorMessages) errors.elementAt(j);

                int type = mibErrMsg.getErrorNo();
                new Integer(type).byteValue();

                for (int ii = 0; ii < veryCriticalChecks.length; ii++) {
                    // Each check byte is compared as 0..255, so (byte)-84 matches a type of 172.
                    if ((veryCriticalChecks[ii] & 0xff) == type) {
                        removeMibModule(mibModuleName);
                        reParse = true;
                        doIBreak = true;
                        break;
                    }
                }
                if (doIBreak) {
                    doIBreak = false;
                    break;/* Try another module. */
                }
            }
        }
        else {
            reParse = true;
            removeMibModule(mibModuleName);
        }
    }

    // Once any module has been dropped, every loaded module is dropped too.
    if (reParse) {
        int i;

        for (i = 0; i < loadedModules.size(); i++) {
            mibModuleName = (String) loadedModules.elementAt(i);
            removeMibModule(mibModuleName);
        }
    }
}

    private void removeMibModule(String mibModuleName){
        unloadMibModule(mibModuleName);
        // With jdbc set, the module's database tables are dropped as well.
        if(jdbc)
            jMibOps.dropTables(mibModuleName);
    }

}
