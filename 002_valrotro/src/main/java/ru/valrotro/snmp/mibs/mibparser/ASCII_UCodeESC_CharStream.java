package ru.valrotro.snmp.mibs.mibparser;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * The static character stream MIBParserTokenManager reads: it turns \\uXXXX escapes into their
 * characters, keeps the line and column of every character, and lets the lexer back up within
 * the current token. Only one stream exists at a time; ReInit switches to another input.
 */
public final class ASCII_UCodeESC_CharStream {

  static PushbackReader inputStream;

  static char[] buffer;

  static int[] bufline;

  static int[] bufcolumn;

  /** Characters held in buffer, index of the last one handed out, start of the current token. */
  static int available, bufpos = -1, tokenBegin;

  static int line = 1, column = 0;

  static boolean prevCharIsCR, prevCharIsLF;

  /** Backslashes read in a row just before the current character; an odd count escapes it. */
  static int backSlashCnt;

  static int tabSize = 8;

  public ASCII_UCodeESC_CharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
    ReInit(dstream, startline, startcolumn, buffersize);
  }

  public ASCII_UCodeESC_CharStream(Reader dstream, int startline, int startcolumn) {
    this(dstream, startline, startcolumn, 4096);
  }

  public static void ReInit(Reader dstream, int startline, int startcolumn, int buffersize) {
    // Six characters of pushback cover the most readEscaped returns to the input: four hex digits
    // and a 'u'.
    inputStream = new PushbackReader(dstream, 6);
    line = startline;
    column = startcolumn - 1;
    buffer = new char[buffersize];
    bufline = new int[buffersize];
    bufcolumn = new int[buffersize];
    available = 0;
    bufpos = tokenBegin = -1;
    prevCharIsCR = prevCharIsLF = false;
    backSlashCnt = 0;
  }

  public static void ReInit(Reader dstream, int startline, int startcolumn) {
    ReInit(dstream, startline, startcolumn, 4096);
  }

  /** Starts a new token: what came before it can no longer be backed up to. */
  public static char BeginToken() throws IOException {
    // Nothing is pending past bufpos, so everything before the last character is dropped.
    if (bufpos + 1 >= available && bufpos > 0) {
      // everything read so far is consumed: keep only the last character (for its position)
      buffer[0] = buffer[bufpos];
      bufline[0] = bufline[bufpos];
      bufcolumn[0] = bufcolumn[bufpos];
      available = 1;
      bufpos = 0;
    } else if (bufpos > buffer.length / 2) {
      int keep = available - bufpos;
      System.arraycopy(buffer, bufpos, buffer, 0, keep);
      System.arraycopy(bufline, bufpos, bufline, 0, keep);
      System.arraycopy(bufcolumn, bufpos, bufcolumn, 0, keep);
      available = keep;
      bufpos = 0;
    }
    // -1 during the read lets readChar mark the token's start itself if the input ends.
    tokenBegin = -1;
    char c = readChar();
    tokenBegin = bufpos;
    return c;
  }

  public static char readChar() throws IOException {
    // Characters given back by backup are served again before any new input is read.
    if (bufpos + 1 < available) {
      return buffer[++bufpos];
    }
    int c = readEscaped();
    if (c == -1) {
      if (tokenBegin == -1) {
        tokenBegin = bufpos < 0 ? 0 : bufpos;
      }
      throw new IOException();
    }
    // The buffer doubles rather than dropping characters, because the current token may still be
    // backed up into.
    if (available == buffer.length) {
      expand();
    }
    buffer[available] = (char) c;
    updateLineColumn((char) c);
    bufline[available] = line;
    bufcolumn[available] = column;
    available++;
    return buffer[++bufpos];
  }

  /** Next character of the input with a \\uXXXX escape turned into its character. */
  static int readEscaped() throws IOException {
    int c = inputStream.read();
    if (c != '\\') {
      backSlashCnt = 0;
      return c;
    }
    backSlashCnt++;
    if ((backSlashCnt & 1) == 0) {
      return c;
    }
    int n = inputStream.read();
    if (n != 'u') {
      if (n != -1) {
        inputStream.unread(n);
      }
      return c;
    }
    while ((n = inputStream.read()) == 'u') {
      // several u's may follow the backslash
    }
    char[] hex = new char[4];
    int got = 0;
    if (n != -1) {
      hex[got++] = (char) n;
    }
    while (got < 4 && (n = inputStream.read()) != -1) {
      hex[got++] = (char) n;
    }
    try {
      if (got == 4) {
        backSlashCnt = 0;
        return Integer.parseInt(new String(hex), 16);
      }
    } catch (NumberFormatException e) {
      // not an escape after all
    }
    // When the escape is not valid, the digits read and one 'u' go back to the input, and the
    // backslash is returned as an ordinary character.
    inputStream.unread(hex, 0, got);
    inputStream.unread('u');
    return c;
  }

  static void expand() {
    int size = buffer.length * 2;
    char[] nb = new char[size];
    int[] nl = new int[size];
    int[] nc = new int[size];
    System.arraycopy(buffer, 0, nb, 0, available);
    System.arraycopy(bufline, 0, nl, 0, available);
    System.arraycopy(bufcolumn, 0, nc, 0, available);
    buffer = nb;
    bufline = nl;
    bufcolumn = nc;
  }

  static void updateLineColumn(char c) {
    column++;
    if (prevCharIsLF) {
      prevCharIsLF = false;
      // The character after a line feed starts the next line at column 1.
      line += (column = 1);
    } else if (prevCharIsCR) {
      prevCharIsCR = false;
      // CR followed by LF counts as one line break, counted at the LF.
      if (c == '\n') {
        prevCharIsLF = true;
      } else {
        line += (column = 1);
      }
    }
    switch (c) {
      case '\r':
        prevCharIsCR = true;
        break;
      case '\n':
        prevCharIsLF = true;
        break;
      case '\t':
        column--;
        // Moves to the next tab stop. For example, a tab read at column 3 leaves column 8.
        column += (tabSize - (column % tabSize));
        break;
      default:
        break;
    }
  }

  public static void backup(int amount) {
    // amount must not reach back past what has been read since BeginToken; nothing checks it.
    bufpos -= amount;
  }

  public static String GetImage() {
    // The token runs from tokenBegin through bufpos inclusive.
    return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
  }

  public static int getBeginLine() {
    return bufline[tokenBegin < 0 ? 0 : tokenBegin];
  }

  public static int getBeginColumn() {
    return bufcolumn[tokenBegin < 0 ? 0 : tokenBegin];
  }

  public static int getEndLine() {
    return bufline[bufpos < 0 ? 0 : bufpos];
  }

  public static int getEndColumn() {
    return bufcolumn[bufpos < 0 ? 0 : bufpos];
  }
}
