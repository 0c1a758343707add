/*
 * Sends lines of text to two static streams, which are standard output and standard error by
 * default, so callers write through put and err without knowing the destination. Setters replace
 * either stream with a file or any given stream, and later writes go there. Write and close
 * failures are reported on System.out through SnmpUtils messages rather than thrown.
 */
package ru.valrotro.common.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Output {

   static OutputStream output_stream = System.out;
   static OutputStream error_stream  = System.err;

   /**
    * Both closes share one try, so if closing the output stream throws, the error stream stays
    * open.
    */
   public static void   close(){
     try
     {
        output_stream.close();
        error_stream.close();
     }catch(Exception e){System.out.println(SnmpUtils.getString("Error in writing to Stream :")+" " + e.toString()  );}
   }

   public static void   closeErrorStream()
   {
     try
     {
        error_stream.close();
     }catch(Exception e){System.out.println(SnmpUtils.getString("Error in closing error Stream :")+" " + e.toString()  );}
   }

   public static void   closeOutputStream()
   {
        try
        {
            output_stream.close();
        }catch(Exception e){System.out.println(SnmpUtils.getString("Error in closing output Stream :")+" " + e.toString()  );}
   }

   public static void   err (String s){
     if(s != null){
       s += "\n";
       // getBytes uses the platform default charset, and a flush follows each write so every line
       // reaches the stream at once.
       byte[] outputBytes = s.getBytes();
       try {
            error_stream.write(outputBytes);
            error_stream.flush();
        }
        catch(Exception e){System.out.println(SnmpUtils.getString("Error in writing to error Stream :")+" " + e.toString()  ); }

     }
   }

   public static void   put (String s){
     if(s != null){
       s += "\n";
       byte[] outputBytes = s.getBytes();
       try {
            output_stream.write(outputBytes);
           output_stream.flush();
       }
       catch(Exception e){System.out.println(SnmpUtils.getString("Error in writing to output Stream :")+" " + e.toString()  ); }
     }
   }

   /**
    * Opening the file truncates any existing content. If it fails, the IOException is rethrown and
    * the current error stream is kept.
    */
   public static void   setErrorFile(String fileName) throws IOException
   {
      try
      {
         error_stream = new FileOutputStream(fileName);
      } catch (IOException e) { throw e; }
   }

   public static void   setErrorStream(OutputStream os) { error_stream = os; }

   public static void   setOutputFile(String fileName) throws IOException
   {
      try
      {
        output_stream = new FileOutputStream( fileName);
      }catch (IOException e) {throw e;}
   }

   public static void   setOutputStream(OutputStream os) { output_stream = os; }
}
