/*
 * Text field whose document accepts an insertion only if every character is a digit, and shows an
 * error dialog when it rejects one.
 */
package ru.valrotro.common.utils;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField 
{
	private int col;
	public NumericTextField(int cols) 
	{
		super(cols);
		col = cols;
	}

	protected Document createDefaultModel() 
	{
		return new NumericDocument();
	}

	class NumericDocument extends PlainDocument 
	{
		/**
		 * Set while the dialog is open, so the dialog is not shown a second time during that time.
		 */
		boolean alreadyShown = false;
		public void insertString(int offs, String str, AttributeSet a) 
				throws BadLocationException 
		{
			if (str == null) 
				return;
			char[] upper = str.toCharArray();
			boolean moreChecks = true;
			boolean isSpace = true;
			for (int i = 0; i < upper.length; i++) 
			{
				moreChecks = Character.isDigit(upper[i]);
				isSpace = Character.isWhitespace(upper[i]);
				if ((!moreChecks) || (isSpace)) 
				{
					if (!alreadyShown) 
					{
						alreadyShown = true;
						JOptionPane.showMessageDialog((Component) null,
						SnmpUtils.getString("Only numeric values allowed."+"Spaces are not allowed"),
						SnmpUtils.getString("Error Message"), JOptionPane.ERROR_MESSAGE);
						alreadyShown = false;
					}
					break;
				}
			}
			// The limit checks only the insert offset, not the resulting length: with 3 columns
			// and text 12, inserting 345 at offset 2 is accepted and gives 12345.
			if ((moreChecks) && (offs < col))
				super.insertString(offs, new String(upper), a);
		}
	}
}
