package ru.valrotro.snmp.ui;

import java.io.File;
import java.io.FileWriter;

import javax.swing.text.Document;

import ru.valrotro.common.utils.SnmpUtils;

//--- Class TextWriter
class TextWriter extends Thread {
  // --- Static data members --------------------------------------------------
  static final int BUFFER_SIZE = 4096;                      //Size of a text chunk read from Document at once.

  // --- Data members ---------------------------------------------------------
  File m_fOutput;                                           //File to write into.
  Document m_doc;                                           //Document to write.

  // --- Constructors ---------------------------------------------------------
  // f - file to write to, doc - document to write
  public TextWriter(File f , Document doc) {
    super();
    setPriority(Thread.MAX_PRIORITY);
    m_fOutput = f;                                          //Store file path.
    m_doc = doc;                                            //Store document to write from.
  }

  // --- Overridden methods ---------------------------------------------------
  public void run() {
    try {
      Thread.sleep(100);

      String strBuffer;                                     //Text buffer.
      int nBufferLength;                                    //Length of bytes read from Document.
      int nReadPos;                                         //Current read pointer.
      int nRemainedBufferLength;                            //Remained bytes to write of the whole document.
      // Creating the writer truncates any existing file at this path.
      FileWriter out = new FileWriter(m_fOutput);           //Create output file.

      //Set read charadters pointer at the begin of Document and length - remained characters count.
      nReadPos = 0;
      nRemainedBufferLength =  m_doc.getLength();

      //Read document in buffers and write.
      while (nRemainedBufferLength > 0) {
        //Document has not finished yet.
        strBuffer = m_doc.getText(nReadPos, Math.min(nRemainedBufferLength, BUFFER_SIZE));
        nBufferLength = strBuffer.length();                 //Actually read bytes.
        nReadPos += nBufferLength;                          //Move read position.
        nRemainedBufferLength -= nBufferLength;             //Remained bytes to read.
        out.write(strBuffer, 0, nBufferLength);             //Append buffer to file.
      }
      // Not reached when a write fails, so the writer stays open on that path.
      out.close();                                          //Close file.
    } catch (Exception e) {
      // Errors are only reported; a partly written file may remain.
      Utils.err(SnmpUtils.getString("Write error: ") + " " + e.getMessage());
    }
  }
}
