/*
 * Keeps the positions and sizes of eight browser windows, each starting from a built-in default.
 * The constructor overrides the defaults from the "browser" section of browser.config, read
 * through ParseConfig, and saveConfig writes them back through DumpConfig. Each value is stored as
 * an "x,y,width,height" string: rectToString formats it, and stringToRect with atoi parses it.
 * Setters only replace the in-memory Rectangle, so changes reach the file only when saveConfig
 * runs. Getters return the stored Rectangle object itself, so a caller that mutates it changes the
 * stored position.
 */
package ru.valrotro.snmp.ui;

import java.awt.Rectangle;
import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.DumpConfig;
import ru.valrotro.common.utils.ParseConfig;
import ru.valrotro.common.utils.ParseHolder;

/*
 *
 * class keeping the window positions stored in the browser config file
 */

class BrowserProperty {
	/**
	 * The name is relative, so the file is resolved against the process's working directory, both
	 * for reading and for writing.
	 */
	private final String BROWSER_CONFIG_FILE = "browser.config";
	/**
	 * The same section keyword is passed when parsing and when dumping, so saved values are read
	 * back from the same section.
	 */
	String keyWords[] = {"browser"};
	private boolean        firstTime = true;
	/**
	 * These defaults remain whenever the file is absent or unreadable, or when a key is missing
	 * from it.
	 */
	private  Rectangle mibPos = new Rectangle(200,285,630,195); // MibDialParameters
	private  Rectangle tablePos = new Rectangle(50,100,700,400); //MbBrowserTableParameters
	private  Rectangle mbsettingsPos = new Rectangle(50,100,700,440); //MbSettingsWinParameters
	private  Rectangle describePos = new Rectangle(150,125,500,350); //MbDescribeWinParameters
	private  Rectangle debugPos = new Rectangle(50,100,500,500); // MbDebugWinParameters
	private  Rectangle trapPos = new Rectangle(50,100,700,400); //MbTrapWinParameters
	private  Rectangle adlgPos = new Rectangle(50,100,775,600); // AddUserDialParameters 
	private  Rectangle helpPos = new Rectangle(100,50,600,500); //HelpWindowParameters
	
	/**
	 * Any failure while loading leaves the defaults in place. A missing file, or a parser that
	 * reports it is not initialized, returns early, and exceptions are swallowed.
	 */
	public BrowserProperty() {
		try
		{			
			File configFileName = new File(BROWSER_CONFIG_FILE);
        
			if( !configFileName.exists() ) {
				return;
			}
			Hashtable props = null;
			ParseConfig pc = new ParseConfig( configFileName.getAbsolutePath(), keyWords );
			if(pc.isInited() == false )
				return ;
			Vector browserVec = pc.getKeyWordVector(keyWords[0]);
			// Only the first "browser" section is used. An empty vector makes firstElement throw,
			// which the catch below absorbs.
			props= (Hashtable)browserVec.firstElement();
			if( null != props )
				setupBrowserProperties( props );
		}
		catch(Exception e )
        { 
			
        }
	}	
	/**
	 * Parses an optionally signed decimal integer, allowing Unicode space separators on either
	 * side; tabs are not skipped. For example, " -42 " skips the space, takes sign -1, accumulates
	 * 4 then 42, skips the trailing space, and returns -42. "4x" throws because the index stops
	 * short of the end.
	 */
	private  int atoi(String s) throws NumberFormatException {
        int i=0, num=0, sign ;
        
        for(i=0; i < s.length() && Character.isSpaceChar( s.charAt(i) ) ; i++){ }
        if( i== s.length()) throw new NumberFormatException(" No Digits ");
        
        if( s.charAt(i) == '-' || s.charAt(i)== '+' ){
            sign = ( s.charAt(i) == '-' )? -1:1;
            i++;  
        }
        else sign=1;
    	
        num = 0;
        while(i<s.length() && Character.isDigit(s.charAt(i)) ){                        
            num = 10*num + s.charAt(i) - '0';
            i++;
        }
 
        while(i< s.length() && Character.isSpaceChar(s.charAt(i)) ) i++;      
        if( i != s.length() ) throw new NumberFormatException(" No Digits ");
        return sign*num;        
    }
	// returns Add user dial parameters
	//
	Rectangle getAddUserDialPos() {
		return adlgPos; 
	}

	Rectangle getDebugWinPos() {
		return debugPos; 
	}
	
	Rectangle getDescribeWinPos() {
		return describePos; 
	}	
	Rectangle getHelpWinPos() {
		return helpPos; 
	}
	
	Rectangle getMbSettingsWinPos() {
		return mbsettingsPos; 
	}

		Rectangle getMibDialPos() {
		return mibPos; 
	}
	
	Rectangle getTableWinPos() {
		return tablePos; 
	}	
	Rectangle getTrapWinPos() {
		return trapPos; 
	}	
	
	/**
	 * Produces the stored form; for example, Rectangle(50,100,700,400) becomes "50,100,700,400".
	 */
	private String rectToString( Rectangle r ) {
		String x,y,w,h;
		x = new Integer( r.x ).toString();
		y = new Integer( r.y ).toString();
		w = new Integer( r.width ).toString();
		h = new Integer( r.height ).toString();
		String str = x + "," + y + "," + w + "," + h;
		return str;	
	}
	/**
	 * Builds one ParseHolder per window, keyed by its property name, and hands them to DumpConfig
	 * together with the save flag.
	 */
	void saveConfig( boolean save ){
		Hashtable configVars=new Hashtable();
		ParseHolder config = null;
		
		config = new ParseHolder( "MibDialPos",  rectToString(mibPos));
		configVars.put( config.propertyName, config );
		config = new ParseHolder( "TablePos", rectToString(tablePos));
		configVars.put( config.propertyName, config );
		config = new ParseHolder( "MbSettingsWinPos", rectToString(mbsettingsPos));
		configVars.put( config.propertyName, config );
		config = new ParseHolder( "DescribeWinPos", rectToString(describePos));
		configVars.put( config.propertyName, config );
		config = new ParseHolder( "DebugWinPos", rectToString(debugPos));
		configVars.put( config.propertyName, config );
		config = new ParseHolder( "HelpWinPos", rectToString(helpPos));
		configVars.put( config.propertyName, config );
		config = new ParseHolder( "TrapWinPos", rectToString(trapPos));
		configVars.put( config.propertyName, config );
		// The add-user dialog is stored under "V3SettingsPos", the same key setupBrowserProperties
		// reads it from.
		config = new ParseHolder( "V3SettingsPos", rectToString(adlgPos));
		configVars.put( config.propertyName, config );		
		
		new DumpConfig( configVars, null,null, BROWSER_CONFIG_FILE,keyWords,save );     
	}
	//sets Add user dial parameters
	//
	void setAddUserDialPos( Rectangle r) {
		adlgPos = r; 
	}

	void setDebugWinPos( Rectangle r) {
		debugPos = r; 
	}
	void setDescribeWinPos( Rectangle r) {
		describePos = r; 
	}
	void setHelpWinPos( Rectangle r) {
		helpPos = r; 
	}	
	void setMbSettingsWinPos( Rectangle r) {
		mbsettingsPos = r; 
	}	
	
	void setMibDialPos( Rectangle r) {
		mibPos = r; 
	}	
	
	void setTableWinPos( Rectangle r ) {
		tablePos = r; 
	}

	void setTrapWinPos( Rectangle r) {
		trapPos = r; 
	}
	/**
	 * Only keys present in the file replace the current values, each with whatever stringToRect
	 * returns for it.
	 */
	private void setupBrowserProperties( Hashtable props ) {
		ParseHolder config = null;
		
		config = (ParseHolder) props.get( "MibDialPos" );
		if( null != config ) mibPos = stringToRect(config.propertyValue);
		
		config = (ParseHolder) props.get( "TablePos" );
		if( null != config ) tablePos= stringToRect(config.propertyValue);

		config = (ParseHolder) props.get( "MbSettingsWinPos" );
		if( null != config ) mbsettingsPos= stringToRect(config.propertyValue);

		config = (ParseHolder) props.get( "DescribeWinPos" );
		if( null != config ) describePos= stringToRect(config.propertyValue);
		
		config = (ParseHolder) props.get( "DebugWinPos" );
		if( null != config ) debugPos= stringToRect(config.propertyValue);
		
		config = (ParseHolder) props.get( "HelpWinPos" );
		if( null != config ) helpPos= stringToRect(config.propertyValue);
		
		config = (ParseHolder) props.get( "TrapWinPos" );
		if( null != config ) trapPos= stringToRect(config.propertyValue);

		config = (ParseHolder) props.get( "V3SettingsPos" );
		if(null !=config ) adlgPos = stringToRect(config.propertyValue);
	}
	
	/**
	 * Returns null unless there are exactly four comma-separated tokens and every token parses.
	 * Empty tokens are skipped by StringTokenizer, so "1,,2,3" counts as three tokens and yields
	 * null.
	 */
	private Rectangle stringToRect( String str ) {
		StringTokenizer st = new StringTokenizer(str,",");
		int x=0,y=0,w=1,h=1;
		int nTokens = st.countTokens();
		Rectangle rect = null;
		if( nTokens <4 || nTokens > 4 )
			return rect;
		try {
			for( int i=0; i<nTokens ; i++ ) {
				switch(i) {
				case 0: 
					x=atoi(st.nextToken());
					break;
				case 1:
					y=atoi(st.nextToken());
					break;
				case 2:
					w=atoi(st.nextToken());
					break;
				case 3:
					h=atoi(st.nextToken());
					break;	
				default:
					return null;
				}
			}/* end of for */
			// Reached only after all four atoi calls succeed. A NumberFormatException skips this
			// line, so rect stays null.
			rect = new Rectangle(x,y,w,h);
		}
		catch( NumberFormatException nfe ) {
		}
		return rect;
	}
}
