package ru.valrotro.common.utils;

import java.awt.Font;

public class SnmpUIUtils extends SnmpUtils {

   /**
   * The default font for the UI
   */
  static Font default_font = new Font("Helvetica", Font.PLAIN, 12);

  SnmpUIUtils() {
  }

   /**
   * Gets the default UI font.
   * @return the default UI Font.
   */
  public static Font getFont() {
    return default_font;
  }

   /**
   * Sets the default UI font.
   * @param font the new default Font.
   */
  public static void setFont(Font font) {
    // Only components built after this call pick up the font. StatusPanel reads it once in its
    // constructor.
    default_font = font;
  }

}
