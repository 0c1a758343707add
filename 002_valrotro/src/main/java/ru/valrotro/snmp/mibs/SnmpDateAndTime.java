/*
 * Converts an SNMP DateAndTime value between its text form
 * "year-month-day,hour:min:sec.decisec[,±hh:mm]" and its 8- or 11-octet encoding, keeping both in
 * byteArr and dateStr. The string constructor accepts either quoted colon-separated hex octets or
 * the plain text form, and the byte constructor takes raw octets. For octet input, properArray
 * splits each byte into two nibbles and convBytesToString rebuilds the text from them. The text
 * path checks each field, writes it as zero-padded hex and packs the hex into bytes. Both paths
 * use the isValid* checks, which reject an out-of-range field with IllegalArgumentException.
 */
package ru.valrotro.snmp.mibs;

import java.io.Serializable;
import java.util.StringTokenizer;

import ru.valrotro.common.utils.SnmpUtils;

// Class SnmpDateAndTime represents the SNMP's abstract data type DateAndTime as defined in the SNMPV2-TC v2 Mib file
class SnmpDateAndTime	implements Serializable
{
	/**
	 * Encoded octets: 8 without a UTC offset, 11 with one; byteValue hands out this array
	 * directly.
	 */
	byte[] byteArr = null;
	/**
	 * Text returned by toString; on the plain-text path it is the caller's string as given,
	 * otherwise it is rebuilt by convBytesToString without zero padding, e.g.
	 * "2024-1-15,10:30:0.5".
	 */
	String dateStr = null;
	// Constructs a new DateTime object from the String Value
	public SnmpDateAndTime(String value)
	{
        // Check whether 'value' is a quoted, colon-separated hex octet string
        if ((value.startsWith("'")) && (value.endsWith("'")) && (value.indexOf(":") != -1))
        {
            // Strips the quotes; "'07:e8:01:0f:0a:1e:00:05'" yields tokens 07, e8, and so on, each
            // parsed as base 16 and narrowed to a byte, so "e8" becomes -24.
            String fixString = value.substring(1, value.length()-1);
            // Parse the hex octets back into bytes
            StringTokenizer strs =  new  StringTokenizer(fixString, ":");
            byte[] bval = new byte[strs.countTokens()];
            String fixStrNext;
            int i = 0;
            while(strs.hasMoreTokens())
            {
                fixStrNext = strs.nextToken();
                bval [i] = (byte) Integer.parseInt(fixStrNext, 16);
                i++;
            }
            // Decoding to text also validates: a token count other than 8 or 11, or an
            // out-of-range field, throws IllegalArgumentException before byteArr is assigned.
            byte[] buf2 = properArray(bval);
            dateStr = convBytesToString(buf2);
            byteArr = new byte [bval.length];
            System.arraycopy(bval, 0, byteArr, 0, bval.length);
            return;
        }
		dateStr = value;
		// StringTokenizer drops empty tokens, so ",," counts as a single separator when the parts
		// are counted.
		StringTokenizer st = new StringTokenizer(value,",");
		if(st.countTokens() < 2)
		{
			throw new IllegalArgumentException("Invalid DateAndTime value: the date, time and optional UTC direction values should be present in the DateAndTime value :"+value) ;
		}
		else if(st.countTokens() > 3)
		{
			throw new IllegalArgumentException("Invalid DateAndTime value: only the date, time and utc direction values are allowed :"+value) ;
		}
		int i;
		
		String dt = st.nextToken();
		StringTokenizer stDate = new StringTokenizer(dt,"-");;

		if(stDate.countTokens() != 3)
		{
			throw new IllegalArgumentException("Wrong number of Date arguments: The year, month and day values should be present in the DateAndTime value :"+dt) ;
		}
		else
		{
			int year=Integer.parseInt(stDate.nextToken());
			isValidYear(year);
			// Each field becomes hex left-padded with '0': the year to 4 digits and the rest to 2,
			// so the joined string splits cleanly into byte pairs; 2024 gives "7e8", then "07e8".
			// insert(0,0) inserts the int 0 as the character '0'.
			String sctFour = Integer.toHexString(year);;
			StringBuffer sb= new StringBuffer(sctFour);

			for(i=0;i<4-sctFour.length();i++)
				sb.insert(0,0);
			sctFour =sb.toString();

			int month=Integer.parseInt(stDate.nextToken());
			isValidMonth(month);
			String scTwo = Integer.toHexString(month);
			sb= new StringBuffer(scTwo);
			for(i=0;i<2-scTwo.length();i++)
				sb.insert(0,0);
			scTwo =sb.toString();
			int day=Integer.parseInt(stDate.nextToken());
			isValidDay(day);

			String sctDay = Integer.toHexString(day);
			sb= new StringBuffer(sctDay);
			for(i=0;i<2-sctDay.length();i++)
				sb.insert(0,0);
			sctDay =sb.toString();

			dt = st.nextToken();
			// Both ':' and '.' split here, so "10:30:0.5" gives the four tokens hour, minute,
			// second and decisecond.
			StringTokenizer stTime =  new StringTokenizer(dt,":.");
			if(stTime.countTokens() != 4)
			{
				throw new IllegalArgumentException("Wrong number of Time arguments: the hour,minute,second and decisecond values should be present in the DateAndTime value :"+dt) ;
			}
			else
			{
				int hr=Integer.parseInt(stTime.nextToken());
				isValidHour(hr);
				String schr = Integer.toHexString(hr);
				sb= new StringBuffer(schr);
				for(i=0;i<2-schr.length();i++)
					sb.insert(0,0);
				schr =sb.toString();
				int minute=Integer.parseInt(stTime.nextToken());
				isValidMin(minute);
				String scMin = Integer.toHexString(minute);
				sb= new StringBuffer(scMin);
				for(i=0;i<2-scMin.length();i++)
					sb.insert(0,0);
				scMin =sb.toString();
				int second=Integer.parseInt(stTime.nextToken());
				isValidSec(second);
				String scsc = Integer.toHexString(second);
				sb= new StringBuffer(scsc);
				for(i=0;i<2-scsc.length();i++)
					sb.insert(0,0);
				scsc =sb.toString();
				int decisecond=Integer.parseInt(stTime.nextToken());
				isValidDsec(decisecond);
				String scdSec = Integer.toHexString(decisecond);
				sb=new StringBuffer(scdSec);
				for(i=0;i<2-scdSec.length();i++)
					sb.insert(0,0);
				scdSec=sb.toString();

				String s16 = null;
				if(!st.hasMoreTokens())
				{
					byteArr = new byte[8];
					s16 = sctFour+scTwo+sctDay+schr+scMin+scsc+scdSec;
				}
				else
				{
					dt = st.nextToken();
					StringTokenizer stUTC =  new StringTokenizer(dt,":");
					if(stUTC.countTokens() != 2)
					{
						throw new IllegalArgumentException("Wrong number of UTC arguments : the hour and minutes values should be present in the DateAndTime value :"+dt) ;
					}
					else
					{
						String sct = null;
						char dir = ' ';
						// The sign is stored as the hex of its ASCII code, '+' as 2b and '-' as
						// 2d; with neither sign, dir stays a space and isValidDir throws.
						if(dt.indexOf("+") != -1)
						{
							sct  = "2b";
							dir ='+';
						}
						else if(dt.indexOf("-") != -1)
						{
							sct  = "2d";
							dir ='-';
						}
						isValidDir(dir);
						// Drops the first character, taken to be the sign, before hours and
						// minutes are split again.
						dt = dt.substring(1);

						stUTC =  new StringTokenizer(dt,":");
						int hrUTC=Integer.parseInt(stUTC.nextToken());
						isValidHutc(hrUTC) ;
						String sctUTC = Integer.toHexString(hrUTC);
						sb= new StringBuffer(sctUTC);
						for(i=0;i<2-sctUTC.length();i++)
							sb.insert(0,0);
						sctUTC =sb.toString();

						int miUTC=Integer.parseInt(stUTC.nextToken());
						isValidMutc(miUTC);
						String scMiUTC = Integer.toHexString(miUTC);
						sb= new StringBuffer(scMiUTC);
						for(i=0;i<2-scMiUTC.length();i++)
							sb.insert(0,0);
						scMiUTC =sb.toString();
						byteArr = new byte[11];
						s16 = sctFour+scTwo+sctDay+schr+scMin+scsc+scdSec+sct+sctUTC+scMiUTC;
					}
				}

				// Walks s16 two hex digits at a time into byteArr; "2024-1-15,10:30:0.5" gives
				// "07e8010f0a1e0005" and so bytes 07 e8 01 0f 0a 1e 00 05.
				for(i=0;i<s16.length()-1;i+=2)
				{
					byteArr[i/2] = (byte) Integer.parseInt(s16.substring(i,i+2),16);
				}
			}
		}
    }

	/**
	 * buf must hold 8 or 11 octets, which convBytesToString enforces after nibble splitting;
	 * byteArr then gets its own copy of buf.
	 */
	SnmpDateAndTime(byte[] buf)
	{
		byte[] buf2 = properArray(buf);
		dateStr= convBytesToString(buf2);
		byteArr = new byte [buf.length];
		System.arraycopy(buf, 0, byteArr, 0, buf.length);
	}

	/**
	 * Returns the field itself rather than a copy, so changes made by the caller show up in this
	 * object.
	 */
	byte [] byteValue()
	{
		return byteArr;
	}

	/**
	 * Expects the nibble array from properArray, so 16 or 22 entries stand for 8 or 11 octets. The
	 * year comes from four nibbles (octets 07 e8 give 0,7,14,8, and 7*256+14*16+8 = 2024), every
	 * other field from two, and each is range-checked before it is appended.
	 */
	String convBytesToString(byte obytes[]) throws IllegalArgumentException
	{
		int l = obytes.length;
		if(l != 16 && l != 22)
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception:SnmpDataAndTime:The byte [] length should be either 8 or 11"));
			throw new IllegalArgumentException(SnmpUtils.getString("The byte [] length should be either 8 or 11"));
		}
		String s= "";
		int i=obytes[0]*4096+obytes[1]*256+obytes[2]*16+obytes[3];
		isValidYear(i) ;
		s+=  ""+i+"-";
		int j=obytes[4]*16+obytes[5];
		isValidMonth(j);
		s+=  ""+j+"-";
		int k=obytes[6]*16+obytes[7];
		isValidDay(k) ;
		s+=  ""+k+",";
		int hr=obytes[8]*16+obytes[9];
		isValidHour(hr);
		s+=  ""+hr+":";
		int mi=obytes[10]*16+obytes[11];
		isValidMin(mi);
		s+=  ""+mi+":";
		int sec=obytes[12]*16+obytes[13];
		isValidSec(sec);
		s+=  ""+sec+".";
		int decisec=obytes[14]*16+obytes[15];
		isValidDsec(decisec) ;
		s+=  ""+decisec ;
		// Since l is already limited to 16 or 22, this branch runs only for 22 nibbles, the UTC
		// offset part.
		if(l > 16 && l != 32)
		{
			s+= ",";
			// Nibbles 2 and 11 give 43, the character '+'.
			char dir = (char) (obytes[16]*16+obytes[17]);
			isValidDir(dir) ;
			s+=  ""+dir;
			int hrUTC = obytes[18]*16+obytes[19];
			isValidHutc(hrUTC) ;
			s+=  ""+hrUTC+":" ;
			int miUTC = obytes[20]*16+obytes[21];
			isValidMutc(miUTC);
			s+=  ""+miUTC;
		}
		return s;
	}
	/**
	 * Accepts 1 to 31 for any month; the day is not checked against the month's length.
	 */
	private void isValidDay(int k) throws IllegalArgumentException
	{
		if(k >= 1 && k <= 31)
			return;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid date"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid date"));
		}
	}
	private void isValidDir(char dir) throws IllegalArgumentException
	{
		if(dir == '+' || dir == '-')
			return;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid direction"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid direction"));
		}
	}
	/**
	 * Deciseconds run from 0 to 9.
	 */
	private void isValidDsec(int decisec) throws IllegalArgumentException
	{
		if(decisec >= 0 && decisec <= 9)
			return ;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid deci second"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid deci second"));
		}
	}
	private void isValidHour(int hr) throws IllegalArgumentException
	{
		if(hr >= 0 && hr <= 23)
			return;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid hour"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid hour"));
		}
	}
	/**
	 * UTC offset hours are limited to 0 to 13.
	 */
	private void isValidHutc(int hrUTC) throws IllegalArgumentException
	{
		if(hrUTC >= 0 && hrUTC <= 13)
			return;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid hour"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid hour"));
		}
	}
	private void isValidMin(int mi) throws IllegalArgumentException
	{
		if(mi >= 0 && mi <= 59)
			return;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid minute"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid minute"));
		}
	}
	private void isValidMonth(int j) throws IllegalArgumentException
	{
		if(j >= 1 && j <= 12)
			return ;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid month"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid month"));
		}
	}
	private void isValidMutc(int miUTC) throws IllegalArgumentException
	{
		if(miUTC >= 0 && miUTC <= 59)
			return;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid minute"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid minute"));
		}
	}
	private void isValidSec(int sec) throws IllegalArgumentException
	{
		// Allows 60 as well as 0 to 59.
		if(sec >= 0 && sec <= 60)
			return ;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid second"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid second"));
		}
	}

	/**
	 * Both bounds are inclusive, 0 to 65536.
	 */
	private void isValidYear(int i) throws IllegalArgumentException
	{
		if(i >= 0  && i <= 65536)
			return ;
		else
		{
			MibOperations.debugPrint(SnmpUtils.getString("Exception: SnmpDataAndTime: Not a valid year"));
			throw new IllegalArgumentException(SnmpUtils.getString("Not a valid year"));
		}
	}

	// Splits every byte into its high and low nibble
	byte[] properArray(byte[] inBuf )
	{
		int tempCount = 0;
		byte[] tempArr = new byte[ inBuf.length*2];
		for(int i=0;i < inBuf.length ;i++ )
		{
			// Shifting a negative byte keeps the sign bits, so the mask is needed; 0xe8 (-24) >> 4
			// is -2, and -2 & 0x0F is 14.
			tempArr[ tempCount ] = (byte)( inBuf[i] >> 4) ;
			tempArr[ tempCount ] = (byte)( tempArr[ tempCount ] & 0x0F ) ;
			tempCount++;
			tempArr[ tempCount ] = (byte)( inBuf[i] & 0x0F);
			tempCount++;
		}
		return tempArr;
	}

	@Override
	public String toString()
	{
		return dateStr;
	}
}
