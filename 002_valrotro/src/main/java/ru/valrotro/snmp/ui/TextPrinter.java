package ru.valrotro.snmp.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.StringTokenizer;

import javax.swing.text.Document;

import ru.valrotro.common.utils.SnmpUIUtils;
import ru.valrotro.common.utils.SnmpUtils;

//--- Class TextPrinter
class TextPrinter extends Thread {
  // --- Static data members --------------------------------------------------
  static final int BUFFER_SIZE = 4096;                      //Size of a text chunk read from Document at once.
  static final int MAX_CHARS = 100;                         //Maximun charactes in one line (used for large lines only).
  static final int TAB_SIZE_PIXELS = 90;                    //Width of tab stop in pixels.

  // --- Data members ---------------------------------------------------------
  Graphics m_pg;                                            //Graphics context for output.
  PrintJob m_prnJob;                                        //Print job to print into.
  Document m_doc;                                           //Document to print.
  Font plainFont;

  // --- Constructors ---------------------------------------------------------
  // pg - graphics context, prnJob - print job, doc - document to print
  public TextPrinter(Graphics pg, PrintJob prnJob, Document doc) {
    super();
    // Printing runs on its own thread at top priority so it proceeds apart from the caller.
    setPriority(Thread.MAX_PRIORITY);
    plainFont = SnmpUIUtils.getFont();
    new Font("SansSerif", Font.PLAIN, 12);
    m_pg = pg;                                              //Obtain graphics context.
    m_prnJob = prnJob;                                      //Store print job.
    m_doc = doc;                                            //Store pointer to document to print.
    m_pg.setFont(plainFont);                                //Set printing font.
  }

  // --- Overridden methods ---------------------------------------------------
  public void run() {
    try {
      Thread.sleep(100);

      //Define some constant values.
      Dimension dim = m_prnJob.getPageDimension();          //Printable area dimension.
      int nPrinterHeight = dim.height;                      //Height of printable area.
      FontMetrics fm = m_pg.getFontMetrics();               //Font dimemsions.
      int nLineHeight = fm.getHeight();                     //Height of a line (to print).
      int nCurHeight;
      int nCurLeft = 0;                                     //Current coordinates.
      String strBuffer;                                     //Text buffer.
      String strRead;                                       //Text read from Document in one step.
      String subBuffer;                                     //Part of text buffer (parsed from strBuffer).
      int nEndLinePos;                                      //Position of found "\n".
      int nBufferLength;                                    //Length of actually read max BUFFER_SIZE bytes.
      int nRemainedBufferLength;                            //Count of bytes we are not read yet from the whole document.

      // The first baseline is one line height down, so the first line's ascent stays on the page.
      nCurHeight = nLineHeight;
      strBuffer = "";                                       //No text to process yet.

      //Whole document text unread yet.
      int nReadPos = 0;                                     //Read position in Document.
      nRemainedBufferLength =  m_doc.getLength();           //Set read charadters pointer at the begin of Document and length -
                                                            //remained characters count.

      //Process loaded document lines by lines.
      boolean bEof = false;                                 //Are we finished with document?

      //Read document in buffers and print.
      while (true) {
        //Document has not finished but not all text for current line is loaded.
        strRead = m_doc.getText(nReadPos, Math.min(nRemainedBufferLength, BUFFER_SIZE));
        nBufferLength = strRead.length();                   //Actually read bytes.
        nReadPos += nBufferLength;                          //Move read position.
        nRemainedBufferLength -= nBufferLength;             //Remained bytes to read.
        // A short read marks the last chunk; a document whose length is an exact multiple of
        // BUFFER_SIZE ends with one more empty read that sets this.
        bEof = nBufferLength < BUFFER_SIZE;                 //Have we read the whole file?
        // Text after the last newline is carried over here, so a line split across two chunks is
        // printed whole.
        strBuffer = strBuffer + strRead;                    //Append to the unprocessed tail of previous buffer.

        //Process one line at a time.
        while (true) {
          nEndLinePos = strBuffer.indexOf('\n');
          // Capping at MAX_CHARS splits any longer line at that column; the cap only applies when
          // a newline exists in the buffer, so a 150-char run with no newline waits for more text.
          nEndLinePos = Math.min(nEndLinePos, MAX_CHARS);   //Safe limit.
          // Also reached when the buffer holds no newline at all, because indexOf returns -1 and
          // the min keeps it negative.
          if (nEndLinePos < 0) {                            //No end of line in current buffer.
            break;
          } else {
            //Line found.
            subBuffer = strBuffer.substring(0, nEndLinePos);
            //Skip the line break only, a long line goes on in the next line.
            strBuffer = strBuffer.substring(strBuffer.charAt(nEndLinePos) == '\n' ? nEndLinePos + 1 : nEndLinePos);
          }

          //Output line (process tabs).
          drawTabbedString(m_pg, fm, subBuffer, nCurLeft, nCurHeight);

          nCurHeight += nLineHeight;

          //Will next line of text fit in the printable area?
          if (nCurHeight >= nPrinterHeight - 2 * nLineHeight) {
            // Disposing the page graphics finishes that page before the print job hands out the
            // next one.
            m_pg.dispose();
                m_pg = m_prnJob.getGraphics();
            // A fresh page graphics starts with its own font, so the printing font must be set
            // again on each page.
            m_pg.setFont(plainFont);
            //Go to top of page again.
            nCurHeight = nLineHeight;
            nCurLeft = 0;
          }
        } //Processed buffer.

        //End of document?
        if (bEof) {
          // The tail has no trailing newline and may be longer than MAX_CHARS; it is drawn as a
          // single line.
          if (strBuffer.length() > 0) {
            //Print tail.
            drawTabbedString(m_pg, fm, strBuffer, nCurLeft, nCurHeight);
            nCurHeight += nLineHeight;
          }
          break;
        }
      }  //end while

      // Only reached after the loop ends on bEof, so the job is ended only after the whole
      // document is drawn.
      if (bEof) {
        m_pg.dispose();
            m_prnJob.end();
      }
    } catch (Exception e) {
      // Any failure, including a bad document offset, stops printing and is only reported.
      Utils.err(SnmpUtils.getString("Print error: ") + " " + e.getMessage());
    }
  }

  //--- Protected methods --------------------------------------------------------
  //Output a text string with tabs taken into account.
  protected static void drawTabbedString(Graphics pg, FontMetrics fm, String text, int left, int top) {
    //Output text string, replacing tabs with spaces (pixels).
    StringTokenizer st = new StringTokenizer(text, "\t");
    int lfLeft = left;
    while (st.hasMoreTokens()) {
      String nextToken = st.nextToken();
      pg.drawString(nextToken, lfLeft, top);
      lfLeft += fm.stringWidth(nextToken);
      //Next tab stop should be thus.
      lfLeft = ((lfLeft / TextPrinter.TAB_SIZE_PIXELS) + 1) * TextPrinter.TAB_SIZE_PIXELS;
    }
  }

}
