/*
 * Publishes and discovers a server port through a small HTML file. writePortToHtml writes a page
 * whose body line is the file name without its last five characters, a colon and the port, and
 * readPort fetches such a page from a URL and parses that line back. The output directory is
 * relative to a static home path, which is "./" unless setTransportHome changes it.
 */
package ru.valrotro.common.transport;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class TransportUtil {

	private static String transporthome = "./";


    //////////////////////////// readPort ////////////////////////////
    public static int readPort (URL urldata,String filename)
      throws TransportException {

      InputStreamReader isr = null;
      int portData = -1;
      StringBuffer buffer  = new StringBuffer();

      try  {

        isr = new InputStreamReader(urldata.openStream());
        BufferedReader in = new BufferedReader(isr);
        String temp;
        int indexFirst = -1;

        int hjk = filename.length();
        // Drops the last five characters, so "agent.html" becomes "agent"; filename must be at
        // least five characters long.
        String fileName = filename.substring(0,hjk - 5);

        while((temp = in.readLine()) != null) {
          // For the line "agent: 8001" the text after "agent:" is " 8001", which is trimmed and
          // parsed to 8001. A non-number throws NumberFormatException.
          if((indexFirst = temp.indexOf(fileName + ": ")) != -1) {
            String aa = temp.substring(indexFirst + fileName.length() + 1);
            aa = aa.trim();
            portData = Integer.parseInt(aa);
            return portData;
          }
          buffer.append(temp + "\n");
        }
      temp = buffer.toString();
      } catch(IOException ex) {
        throw new TransportException(ex.toString());
      }
      // Stays -1 when no line matches.
      return portData;
    }
    
    public static void setTransportHome(String home)
    {transporthome = home;}
    
    /**
	 * @param port
	 * @param subDirName
	 * @param fileName
	 */
	public static void writePortToHtml(int port, String subDirName, String fileName)
			throws IOException
	{
		try
		{
			// The path is home + subdirectory + "/" + name, for example "./html/agent.html".
			File file = new File(transporthome + subDirName + "/" + fileName);
			if ((file.exists()) && (!file.canWrite()))
			{
				throw new java.io.IOException("Cannot open file for writing: " + fileName);
			}	
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);		
			StringBuffer tempBuffer = new StringBuffer();
			int tempIndex = fileName.length();
			String tempString = fileName.substring(0, tempIndex - 5);
			tempBuffer.append("<HTML><HEAD><TITLE>" + fileName + "</TITLE>\n");
			tempBuffer.append("<META HTTP-EQUIV=Pragma CONTENT=no-cache></HEAD>\n");
			// Writes the line format that readPort looks for.
			tempBuffer.append(tempString + ": " + port);
			tempBuffer.append("\n</HTML>");
			dataOutputStream.writeBytes(tempBuffer.toString());
			fileOutputStream.close();
		} catch (Exception exe)
		{
			// Any failure, including the one thrown by the check above, is rethrown as an
			// IOException that names only the file.
			throw new java.io.IOException("Cannot write to: " + fileName);
		}
	}
}
