package ru.valrotro.common.utils;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a tag-based config file into one Vector per key word. Each Vector holds one Hashtable per
 * occurrence of that tag, mapping param names to ParseHolder objects.
 */
public class ParseConfig {

    private String fileNameAbsPath = null;  //abs path to the configuration file
    private Applet applet = null;           //the root of the applet
    private boolean inited = false;         //flag, indicating if parse has taken place

    private String keyWords[]; //tags looked up in config file ( like: <sample>...</sample> )
    //vectors to keep properties in the config data
    public Vector keyWordVectors[];

    //multiline character control - if the text contains this, then multiple parameters
    //on the lines between
    public static String multiLine = "__MULTILINE__";

    //file version
    public static String version=" ";


/**
 *<br>
 *</tab><b>Function      :</b> This is the parse engine constructor
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b>  Initializes the object
 * @param  app           -   root of the applet
 * @param  fileName      -   a String that describes the name of the file to be parsed
 * @param  tags          -   a String array of properties names 
 *
 */

public ParseConfig(Applet app, String fileName, String tags[])
{
      initParse(app,fileName,tags);
}

/**
 *<br>
 *</tab><b>Function      :</b> This is the parse engine constructor
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b>  Initializes the object
 * @param  fileName      -   a String that describes the name of the file to be parsed
 * @param  tags          -   a String array of properties names 
 *
 */

public ParseConfig(String fileName, String tags[]) { initParse(null,fileName,tags); }

/**
 *<br>
 *</tab><b>Function      :</b> debug printout. Not implemented
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b> prints debugging info
 * @param line - debuging string to print
 *
 */

private void cout(String line) { }

/**
 *<br>
 *</tab><b>Function      :</b> debug printout. Not implemented
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b> prints debugging info
 * @param line - debuging string to print
 * @param exc  - an exception to print
 *
 */

private void cout(String line, Exception exc) { }

/**
 *<br>
 *</tab><b>Function      :</b>  error message is printed
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b> error message is printed to stardard error
 * @param  tok        -   StreamTokenizer - tokens
 *
 */

void eofError(StreamTokenizer tok) {
    System.err.println(SnmpUtils.getString("Unexpected end of file while reading File:")+" \t"+ fileNameAbsPath + " " +
    		SnmpUtils.getString("Line:")+ tok.lineno());
}

/**
 *<br>
 *</tab><b>Function      :</b> reports a parse error
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b> always throws an IOException describing the error
 * @param  mess        -   String messeage
 * @param  tok        -   StreamTokenizer - tokens
 *
 */

String error(String mess, StreamTokenizer tok) throws IOException {
     throw new IOException(SnmpUtils.getString("Error reading map: ")+" "+mess +"\n"+SnmpUtils.getString("File:")+" "+ fileNameAbsPath + " "
    		 +SnmpUtils.getString("Line:")+" "+ tok.lineno());
}

/**
 *<br>
 *</tab><b>Function      :</b> This function populates one vector - the vector with Index equal to "index"
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b> fillUpsVector
 * @param  index           -   an index in the vectors array - defines data vector to populate
 * @param  tok             -   StreamTokenizer - tokens
 *
 */

private void fillUpVector(int index, StreamTokenizer tok)
  throws IOException {
    String one_named_v_name = null;
    String one_named_v_value = null;

    Hashtable oneVectorPairs = new Hashtable();
    // The table is added before any param is read, so every occurrence of the tag adds an entry,
    // even an empty or unterminated one.
    keyWordVectors[index].addElement(oneVectorPairs);

    String tmpLine = "";
    String tmpSeparator = "";

    String item = nextToken(tok); // skip the '>' closing the opening tag
    if (item == null) return;
    item=nextToken(tok);
    if (item == null) {
        eofError(tok);
        return;
    }
    do {
            // The close tag's trailing '>' is left for load(), which matches it to no key word and
            // skips it.
            if (item.equals("/" + keyWords[index]))  return;
            if (item.equals("param")) {
                // Name and value are reset for each param, so nothing carries over from the
                // previous one.
                one_named_v_value = one_named_v_name = null;
                while ((item = nextToken(tok)) != null) {
                    if (item.equals("name")) {
                        one_named_v_name = param(tok);
                        continue;
                    }
                    if (item.equals("value")) {
                        one_named_v_value = param(tok);
                        // without a version, '$' stands for a new line
                        if (version.equals(" ")) {
                            // For example "a$b" becomes "a\nb". The break ends the param right
                            // after its value in this mode, so name must come before value.
                            String tmpStr = "";
                            tmpLine = "";
                            for(int j=0;j<one_named_v_value.length();j++){
                                 tmpLine = one_named_v_value.substring(j,j+1);
                                 if (tmpLine.equals("$")) tmpStr += "\n"; 
                                 else tmpStr += tmpLine;
                            }
                            one_named_v_value = tmpStr; break;
                        }
                        // if it is multiLine item then read all the lines till the '/__MULTILINE__'
                        if (one_named_v_value.equalsIgnoreCase(this.multiLine)) {
                            tmpLine = "";
                            tmpSeparator = "";
                            // Expects the layout written by ParseHolder.dump: after '>', the
                            // quoted marker, then each line quoted, then the quoted close marker.
                            nextToken(tok);  // skip ">" token
                            nextToken(tok);  // skip the opening multiline marker
                            item = nextToken(tok); //read from multiline
                            String eofTag = "/" + this.multiLine;
                            // Case is ignored because quoted tokens keep their case. For example,
                            // the tokens "a" and "b" give "a\nb".
                            while (!item.equalsIgnoreCase(eofTag)) {
                                tmpLine = tmpLine+tmpSeparator+item;
                                tmpSeparator = "\n";
                                item = nextToken(tok);
                            }
                            one_named_v_value = tmpLine;
                            break;
                        }
                    } else break;    //  other params not interested
                } //while(oneParam)
                // A param without a name makes Hashtable.put throw NullPointerException. A later
                // param with the same name replaces the earlier one.
                ParseHolder namedValue = new ParseHolder(one_named_v_name, one_named_v_value);
                oneVectorPairs.put(namedValue.propertyName,namedValue);
            } //if "param"
            item=nextToken(tok);
    } while (item != null);
    // Reaching end of file without the close tag only prints a message; the partial table stays in
    // the vector.
    eofError(tok);  //In any case finding eof section means error
}

/**
 *<br>
 *</tab><b>Function      :</b> returns the index of the vector for a key word
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b>  function returns the index of the vector corresponding to the "keyWord"
in the variable called keyWordVectors[]
 * @param  keyWord      - key word to look for
 * @return           - the index of the vector, which collects values of tags, preceded by "keyword"
 */

private int getKeyWordIndex(String keyWord) {
    // Tag tokens come back lowercased, so key words containing capitals never match.
    for (int i = 0; i < keyWords.length; i++)
         if (keyWord.equals(keyWords[i])) return i;
    return -1;
}

/**
 *<br>
 *</tab><b>Function      :</b> returns the vector stored for a key word
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b> returns the vector stored for a key word
 * @param  keyWord      the key word of the vector to return
 * @return            -vector of stored values
 */

public Vector getKeyWordVector(String keyWord) {
    // Returns null for an unknown key word. A known key word that never occurs in the file gives
    // an empty Vector.
    for (int i = 0; i < keyWords.length; i++)
        if (keyWord.equals(keyWords[i])) return keyWordVectors[i];
    return null;
}

/**
 *<br>
 *</tab><b>Function      :</b> returns the stored key words array
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b> function returns the stored key words array
 *@return              - stored keywords
 */

public String[] getKeyWords() { return keyWords; }

/**
 *<br>
 *</tab><b>Function      :</b> Function inits configuration data and opens the file
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b> Function inits configuration data and opens the file
 * @param  app        -   the root applet
 * @param  filename   - an absolute filename to open
 * @param  kw         - the list, keeping keywords, that are looked up in the configuration file
 */

public void initParse(Applet app, String filename, String kw[]) {
    applet = app;
    setKeyWords(kw);
    fileNameAbsPath = filename;
    // Any failure, including a malformed file, is swallowed here, so callers must check isInited()
    // before using the vectors.
    try {
        load(filename);
        inited = true;
    } catch (Exception ignore) {}
}

/**
 *<br>
 *</tab><b>Function      :</b> returns the status of parser
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b> function returns the status of parser
 *@return          - return true if the data are initialized
 */

public boolean isInited() { return inited; }

/**
 *<br>
 *</tab><b>Function      :</b> loads the data in the specified stream
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b> loads the data in the specified stream
 * @param  tok      - a stream with data
 */

void load(StreamTokenizer tok) throws IOException {
    // Set up word, quote and ordinary characters
    tok.wordChars('!','}');
    // These calls come after wordChars and override it for these characters; otherwise '"', '=',
    // '<' and '>' would be part of words. '/' stays a word character, so "</sample>" yields '<'
    // and then the single word "/sample".
    tok.quoteChar('"');
    tok.ordinaryChar('=');
    tok.ordinaryChar('<');
    tok.ordinaryChar('>');

    StringBuffer strBuf = new StringBuffer();

    // version is static, so each load resets it for every instance. It stays " " unless the file
    // has a version tag, and that choice decides how fillUpVector reads values.
    this.version= " ";
    for (String item = null; (item = nextToken(tok)) != null;) {
        //check if the version is set
        boolean oneLineVector = false;
        // Expects the form <version = value>. Afterwards item holds the '>' token, which matches
        // no key word.
        if (item.equals("version"))  {
            nextToken(tok); //skipping "="
            item = nextToken(tok);
            this.version = item; //first token after "="
            item = nextToken(tok); // skip ">"
        }//if version

        int keywordIndex=getKeyWordIndex(item);
        if (keywordIndex !=-1) fillUpVector(keywordIndex,tok);
    }//for all tok
}//load ()

/**
 *<br>
 *</tab><b>Function      :</b> initiates data loading
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b> initiates data loading
 * @param  filename  - the file to be parsed
 */

void load(String filename) throws Exception {
    // The vectors are allocated before the file is opened, so after an open failure
    // getKeyWordVector returns empty vectors rather than null.
    keyWordVectors = new Vector[keyWords.length];
   for(int i=0; i<keyWords.length; i++) keyWordVectors[i]=new Vector();
   StreamTokenizer tok;
   if (applet != null) {

	   URL toLoadURL=null;
       try {
		    // First try the file relative to the applet's code base.
		    toLoadURL = new URL(applet.getCodeBase() + fileNameAbsPath);
            InputStream inS = toLoadURL.openStream();
            // The reader uses the platform default charset.
            InputStreamReader inR = new InputStreamReader(inS);
            BufferedReader bin = new BufferedReader(inR);
            tok = new StreamTokenizer(bin);
        } catch (Exception e) {
	        try {
			   URL codeBase=applet.getDocumentBase();
               // Fallback: the path is resolved from the root of the document base's server.
               toLoadURL =	new URL(codeBase.getProtocol(),codeBase.getHost(),codeBase.getPort(),"/" +fileNameAbsPath);
               InputStream inS = toLoadURL.openStream();
               InputStreamReader inR = new InputStreamReader(inS);
               BufferedReader bin = new BufferedReader(inR);
               tok = new StreamTokenizer(bin);
	        } catch (Exception e2) {
		        System.err.println(SnmpUtils.getString("Cannot open file:")+" "+ fileNameAbsPath+": "+e2);
		        throw e2;
	        }
        }
    } else { // applet=null;
        try {
            URL toLoadURL = new URL("file", "", "//"+fileNameAbsPath);
            InputStream inS = toLoadURL.openStream();
            InputStreamReader inR = new InputStreamReader(inS);
            BufferedReader bin = new BufferedReader(inR);
    	    tok = new StreamTokenizer(bin);
        } catch (Exception e) {
            System.err.println(SnmpUtils.getString("Cannot open file:")+" "+ fileNameAbsPath+": "+e);
            throw e;
        }
    }//else
    try {
        load(tok);
    } catch (IOException e) {
        System.err.println(SnmpUtils.getString("Reading map file: ")+ " "+fileNameAbsPath+": "+e);
        throw e;
    }

}//load(String filename)


/**
 *<br>
 *</tab><b>Function      :</b> returns the next token in the tokenized stream
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b> returns the next token in the tokenized stream
 * @param  tok           -   StreamTokenizer - tokens
  *@return              - the next token in the tokenized stream
 */

String nextToken(StreamTokenizer tok) throws IOException {
    // Returns null only at end of file. Tag brackets are dropped and tag names lowercased, so
    // "<Sample>" and the plain word sample both give "sample", and "</Sample>" gives "/sample".
    // Quoted strings keep their case.
    if (tok.nextToken() == StreamTokenizer.TT_EOF) return null;
    if (tok.ttype == '<') {
        // '<' must be followed by a word; otherwise error() throws.
        tok.nextToken();
        if (tok.ttype == StreamTokenizer.TT_WORD)
            if (!tok.sval.equals("/")) return tok.sval.toLowerCase();
            else {
                tok.nextToken();
                if (tok.ttype == StreamTokenizer.TT_WORD)
                    return "/" + tok.sval.toLowerCase();
                else
                    error("< / ? in map", tok);
            }
        else
            error("< ? in map", tok);
    }
    if (tok.ttype == StreamTokenizer.TT_WORD) return tok.sval.toLowerCase();
    // Unquoted numbers are still parsed by the tokenizer and truncated to int here, so 2.7 becomes
    // "2".
    if (tok.ttype == StreamTokenizer.TT_NUMBER)
        return Integer.toString((int)tok.nval);
    if (tok.ttype == '"')
        return tok.sval;
    else
        return (new Character((char)tok.ttype)).toString();
}


/**
 *<br>
 *</tab><b>Function      :</b> loads the next property value from the config file and returns it
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Component
 *<br>
 *</tab><b>Description   :</b> loads the next property value from the config file and returns it
 * @param  tok        -   StreamTokenizer - tokens
 * @return           - String,  containing a value 
 */

String param(StreamTokenizer tok) throws IOException {
    String name = nextToken(tok);
    // error() always throws, so this method never returns null.
    if (name == null || !name.equals("=")) error("Invalid parameter", tok);
    String value = nextToken(tok);
    if (value == null) error("Premature EOF?", tok);
    return value;
}


/**
 *<br>
 *</tab><b>Function      :</b> sets the name of the properties to be stored
 *<br>
 *</tab><b>Module        :</b> The Mibs Engine Module
 *<br>
 *</tab><b>Description   :</b>  function sets the name of the properties to be stored
 * @param  names      - array of names that have to be stored
 */

private void setKeyWords(String[] names) { keyWords=names; }

}//class
