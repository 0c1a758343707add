/*
 * Adds renamed copies of a few keys to two properties files, keeping the old keys and values.
 * Migrate handles conf/Tools.properties under the working directory first, then
 * MibBrowser/MibBrowser.properties. Each pass loads the file and collects each recognised old
 * key's value under its new name in addtools. It then appends those entries to the same file,
 * unless some key already contains the marker text checked in the scan, in which case the file is
 * left alone. The streams and Properties objects are fields shared by both passes, so the two
 * methods must run one after another.
 */
package ru.valrotro.snmp.snmp2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

//Contains the migration of previous version's Properties files to the Current Version
class MigrateProperties {

    Properties tools       = null;
    Properties addtools    = null;
    /**
     * Resolved against user.dir when the object is built; LauncherChanges overwrites it with its
     * argument.
     */
    File        toolFile   = new File(System.getProperty("user.dir")+File.separator+"conf"+File.separator+"Tools.properties");
    OutputStream out       = null;
    FileInputStream toolIS = null;
    File        mibFile    = new File(System.getProperty("user.dir")+File.separator+"MibBrowser"+File.separator+"MibBrowser.properties");
    Enumeration propertyValues = null;

    /**
     * namechange1, 3, 4 and 5 are matched as exact old keys; namechange2 is only the key whose
     * value is copied for the contact entry.
     */
    String namechange1 = "AdventNet Help Viewer";
    String namechange2 = "Please contact\n\nAdventNet, Inc.\n5645 Gibraltar Drive\nPleasanton, CA  94588  USA\nPhone : +1-925-924-9500\nFax  : +1-925-924-9600\nEmail  :  info@adventnet.com\nWebSite :  http://www.adventnet.com";
    String namechange3 = "Please choose AdventNet's Update file.";
    String namechange4 = "The file chosen is NOT AdventNet's Update file.";
    String namechange5 = "AdventNet MibBrowser";

    MigrateProperties(){

    }

    public void Migrate(){
        try{
            LauncherChanges(toolFile);

            // Falls back to MibBrowser.properties directly in the working directory; if that is
            // missing too, nothing is changed.
            if(mibFile.exists()){
                MibBrowserChanges(mibFile);
            }else{
                mibFile = new File(System.getProperty("user.dir")+File.separator+"MibBrowser.properties");
                MibBrowserChanges(mibFile);
            }


        }catch(Exception ex){
            // Errors are printed, not thrown, so callers cannot tell whether the migration
            // happened.
            System.out.println("error    "+ ex.getMessage());
        }
    }

    public void LauncherChanges(File toolFile){
        boolean toProcess = true;
        try{

            this.toolFile = toolFile;
            // A missing file is skipped without creating one.
            if(toolFile.exists()){
                tools = new Properties();
                addtools = new Properties();
                toolIS = new FileInputStream(toolFile);
                // Append mode keeps the current contents, so the load below still reads the whole
                // file and new entries land after the old ones.
                out = new FileOutputStream(toolFile.getCanonicalPath(),true);
                try{
                    tools.load(toolIS);
                    toolIS.close();
                }catch (Exception ee) {
                    System.out.println("Warning: Unable to load the tools properties file");
                }

                propertyValues = tools.propertyNames();
				//make the changes only if WebNMS string is not present in the properties file
                while(propertyValues.hasMoreElements()){
                        String name =(String) propertyValues.nextElement();
                        if(name.indexOf("WebNMS") != -1 || name.indexOf("webnms") != -1){
                            toProcess = false;
                            break;
                        }else if(namechange1.equals(name)){
                            String newName = "WebNMS Help Viewer";
                            String val =(String) tools.get(name);
                            if ((val != null) && (val != "")){
                                addtools.setProperty(newName, val);
                            }else{
                                addtools.setProperty(newName, "");
                            }
                        }else if(name.indexOf("Please contact") != -1){
                            String newName = "Please contact\n\nZOHO Corp. \n5645 Gibraltar Drive\nPleasanton, CA  94588  USA\nPhone : +1-925-924-9500\nFax  : +1-925-924-9600\nEmail  :  info@adventnet.com\nWebSite :  http://www.webnms.com";
                            String val = (String) tools.get(namechange2);
                            if (val != null)
                                addtools.setProperty(newName, val);
                            else
                                addtools.setProperty(newName, "");
                        }else if (namechange3.equals(name)){
                            String newName = "Please choose WebNMS Update file.";
                            String val =(String) tools.get(name);
                            if (val != null)
                                addtools.setProperty(newName, val);
                            else
                                addtools.setProperty(newName, "");
                        }else if (namechange4.equals(name)){
                            String newName = "The file chosen is NOT WebNMS's Update file.";
                            String val =(String) tools.get(name);
                            if (val != null)
                                addtools.setProperty(newName, val);
                            else
                                addtools.setProperty(newName, "");
                        }

				   }

                // When the marker was found, nothing is written; the stream is still closed,
                // leaving the file as it was.
                if(toProcess)
                    addtools.store(out,null);

                out.close();

            }
        }catch(Exception ex){
            System.out.println("Error     "+ex.getMessage());
        }
    }

    public void MibBrowserChanges(File mibFile){
        // Reset at the start, unlike LauncherChanges, which creates addtools only when its file
        // exists.
        addtools = new Properties();
        boolean toProcess = true;
        try{
            this.mibFile = mibFile;
            if(mibFile.exists()){
                tools = new Properties();
                toolIS = new FileInputStream(mibFile);
                out = new FileOutputStream(mibFile.getCanonicalPath(),true);
                try{
                    tools.load(toolIS);
                    toolIS.close();
                }catch(Exception ee){
                    System.out.println("Warning: Unable to load the MibBrowser properties file");
                }
                propertyValues = tools.propertyNames();
                 while(propertyValues.hasMoreElements()){
                         String name =(String) propertyValues.nextElement();
                         if(name.indexOf("WebNMS") != -1 || name.indexOf("webnms") != -1){
                             toProcess = false;
                             break;
                         }else if (namechange5.equals(name)){
                                 String newName = "WebNMS MibBrowser";
                                 String val =(String) tools.get(name);
                                 if (val != null)
                                     addtools.setProperty(newName, val);
                                 else
                                     addtools.setProperty(newName, "");
                         }
                }

                if(toProcess)
                    addtools.store(out,null);
                out.close();

            }
        }catch(Exception ex){
            System.out.println("Error     "+ex.getMessage());
        }

    }

    public static void main(String args[]) throws Exception{
        new MigrateProperties();
    }
}
