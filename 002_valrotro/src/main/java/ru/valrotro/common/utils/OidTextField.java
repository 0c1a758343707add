/*
 * Text field whose document accepts only digits and dots. It rejects a dot when the field text
 * already ends with one and, unless multiple dots are allowed, any dot after the first.
 */
package ru.valrotro.common.utils;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class OidTextField extends JTextField
{
	private int col = 15;
	private boolean multipleDots = false;
	/**
	 * Shared by all inserts into this field; cleared by a dot when multipleDots is false, and
	 * reset whenever the field text has no dot.
	 */
	private boolean dotAllowed = true;
	public OidTextField()
	{
		super();
	}

	public OidTextField(int cols)
	{
		super(cols);
		col = cols;
	}

	public OidTextField(boolean multiDots)
	{
		super();
		multipleDots = multiDots;
	}

	public OidTextField(int cols, boolean multiDots)
	{
		super(cols);
		col = cols;
		multipleDots = multiDots;
	}

	public void allowMultipleDots(boolean flag)
	{
		multipleDots = flag;
	}

	protected Document createDefaultModel()
	{
		return new OidDocument(this);
	}

	class OidDocument extends PlainDocument
	{
		JTextField referenceField = null;
		public OidDocument(JTextField jt)
		{
			super();
			referenceField = jt;
		}

		public synchronized void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException
		{
			boolean isNumber = false;
			if (referenceField.getText().indexOf(".") == -1)
				dotAllowed = true;
			if (str == null)
				return;
			char[] upper = str.toCharArray();
			boolean moreChecks = true;
			int i = 0;
			for (i = 0; i < upper.length; i++)
			{
				moreChecks = Character.isDigit(upper[i]);
				// Any rejected character aborts the whole insertion: with multipleDots false,
				// pasting 1.2.3 stops at the second dot and nothing is inserted.
				if ((!moreChecks) && (upper[i] != '.' || !dotAllowed))
					break;
				if (upper[i] == '.')
				{
					// reject a dot directly following another dot
					String data = referenceField.getText().trim();
					try
					{
						// Looks at the end of the whole field text, not the character before offs;
						// on an empty field charAt(-1) throws and the dot is allowed.
						if (data.charAt(data.length() - 1) == '.')
							break;
					}
					catch (Exception e)
					{}
					if (multipleDots == false)
						dotAllowed = false;
				}
			}
			// Reached only when the loop ran to the end without a break.
			if (i >= upper.length)
			{
				super.insertString(offs, new String(upper), a);
			}
		}
	}
}
