/*
 * Stores either an enumeration of labelled values or a list of range constraints, and checks
 * values against it. Arrays are sized once by the constructor or by getInstance, then filled in
 * order by addEnum or addRange, whose counters are the only record of how many slots are in use.
 * The getInstance methods rebuild a list from a binary stream or from the parser's own RangeList,
 * and clone copies every array so a clone can be filled independently.
 */
package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

import ru.valrotro.common.utils.SnmpUtils;

class RangeList implements Cloneable, Serializable 
{
	/**
	 * True for range constraints, false for an enumeration; the sizing constructor sets it to the
	 * negation of its isEnum flag.
	 */
	boolean isRanged;

	// The values from enumerated integers
	long values[] ;
	String[] labels;

	/**
	 * Parallel with min and rangetype: entry i is a min..max span when rangetype[i] is true,
	 * otherwise the single value max[i].
	 */
	long max[];
	long min[];
	boolean[] rangetype;



	boolean preDefinedRange = false;
	boolean addSizeTag = true;

	/**
	 * Count of filled slots in labels and values, and in max, min and rangetype; adding past the
	 * allocated size throws ArrayIndexOutOfBoundsException.
	 */
	int labelcount = 0;
	int rangecount = 0;

	public RangeList()
	{
	}
	
	public String[] getEnumlabels()
	{
		return isEnumerated()?( (String[]) labels.clone()):null;
	}
	
	/**
	 * Narrows each stored long to int and returns one entry per allocated slot, so slots not yet
	 * filled by addEnum come back as 0.
	 */
	public int[] getEnumint()
	{
		if(!isEnumerated())
			return null;
		int []values=new int[this.values.length];
		for(int i=0;i<this.values.length;i++)
		{
			values[i]=(int)this.values[i];
		}
		return values;
	}

	public RangeList(int size, boolean isEnum)
	{
		isRanged = !isEnum;

		if (isRanged)
		{
			max = new long[size];
			min = new long[size];
			rangetype = new boolean[size];
		}
		else
		{
			values = new long[size];
			labels = new String[size];
		}
	}


	public boolean isEnumerated ()
	{
		return(!isRanged);
	}


	public boolean isRanged()
	{
		return(isRanged);
	}


	public void addEnum(String lbl, long val)
	{
		labels[labelcount] = lbl;
		values[labelcount] = val;
		labelcount++;
	}


	/**
	 * The upper bound comes first in the argument order.
	 */
	public void addRange(long maxval, long minval)
	{
		max[rangecount] = maxval;
		min[rangecount] = minval;
		rangetype[rangecount] = true;
		rangecount ++;
	}


	/**
	 * A single permitted value, stored in both max and min with rangetype false.
	 */
	public void addRange(long val)
	{
		isRanged = true;
		max[rangecount] = val;
		min[rangecount] = val;
		rangetype[rangecount] = false;
		rangecount ++;
	}


	public String getLabel(long value)
	{
		if (isEnumerated())
		{
			for (int i=0; i< labelcount; i++)
			{
				if (values[i] == value)
				{
					return (labels[i]);
				}
			}
		}

		return null;
	}


	// Checks a bit string of '0'/'1' against the enumerated labels padded to whole octets
	boolean getRange(String enums)
	{
		// Allows at most labelcount bits rounded up to a whole octet: with 10 labels, 10 % 8 = 2,
		// so the limit is 10 + (8 - 2) = 16 characters. Every character must be 0 or 1, and the
		// number of 1s may not exceed labelcount.
		if (isEnumerated())
		{
			int count = 0;
			int bits = enums.length();
			int rlSize = labelcount;
			int sendbits=rlSize%8;
			sendbits=sendbits==0?8:sendbits;
			if(bits>rlSize+(8-sendbits))
				return false;
			for (int  i=0; i< bits; i++)
			{
				char bvalue = enums.charAt(i);

               	if ((bvalue == '0') || (bvalue =='1'))
				{
					if (bvalue == '1')
						count++;
				}
               	else
				return false;
			}

			if (count <= rlSize)
			{
               	return true;
			}
			else
				return false;
		}

		return false;
	}


	public int getEnumInt(String label)
	{
		if (isEnumerated())
		{
			for (int i=0; i< labelcount; i++)
			{

				if (labels[i].equals(label))
				{
					return ((int)values[i]);
				}
			}
		}

		// -1 means the label is absent or the list is not an enumeration.
		return -1;
	}


	public boolean isValid(long value)
	{
		boolean ret = false;

		if (isEnumerated())
		{
			for (int i=0; i< labelcount; i++)
			{
				if (values[i] == value)
				{
					ret = true;
					break;
				}
			}
		}
		else if (isRanged())
		{
			for (int i=0; i < rangecount; i++)
			{
				if (rangetype[i] == true)
				{
					if ((value <= max[i]) && (value >=min[i]))
					{
						ret = true;
						break;
					}
				}
				else
				{
					if (value == max[i])
					{
						ret = true;
						break;
					}
				}
			}
		}

		return ret;
	}

	public boolean isValid(String label)
	{
		if (isEnumerated())
		{
			int value = getEnumInt(label);

			return (value != -1);
		}

		// A ranged list constrains size here, so the label's length is checked instead: with the
		// range 1 .. 8, abc passes because its length is 3.
		return (isValid(label.length()));
	}


	/**
	 * For the range 0..255 followed by the single value 300 this yields ( SIZE ( 0 .. 255 | 300  )
	 * ) with the keyword text from SnmpUtils; setting addSizeTag to false drops the SIZE wrapper.
	 */
	public String toString()
	{
		StringBuffer sbuf = new StringBuffer();

		if (isRanged())
		{
			if (addSizeTag)
				sbuf.append(" ( "+SnmpUtils.getString("SIZE")+" ( ");
			else
				sbuf.append(" ( ");

			for (int  i=0; i < rangecount; i++)
			{
				if (rangetype[i] == true)
				{
					sbuf.append(min[i]+" .. "+max[i]+" ");
				}
				else
				{
					sbuf.append(max[i]+" ");
				}
				
				if ((i+1) < rangecount)
					sbuf.append("| ");
			}
			if (addSizeTag)
				sbuf.append(" ) ) ");
			else
				sbuf.append(" ) ");
		}
		else if (isEnumerated())
		{
			sbuf.append(" { ");
			for (int  i=0; i< labelcount; i++)
			{
				sbuf.append(labels[i]+" ( "+values[i] + " ) ");

				if ((i+1) < labelcount)
					sbuf.append(", ");
			}

			sbuf.append("} ");
		}
		else 
			return("");
			

		return (new String(sbuf));
	}

	/**
	 * Allocates fresh arrays of the given size for the chosen kind; earlier entries are not
	 * carried over, and labelcount and rangecount keep their values.
	 */
	public void expandSize(int size, boolean isRanged)
	{
		

		if (isRanged)
		
		{
			long temp_max[] = new long[size];
			long temp_min[] = new long[size];
			boolean temp_rangetype[] = new boolean[size];

			max = temp_max;
			min = temp_min;
			rangetype = temp_rangetype;
			
		}
		else
		{
			long temp_values[] = new long[size];


			String temp_labels[] = new String[size];
			values = temp_values;
			labels = temp_labels;

		}
		
	}

	RangeList getInstance(DataInputStream ds)   throws IOException
	{
		return getInstance(ds,(RangeList)null);
	}

	/**
	 * The passed rlistm is replaced by a new list. Stream layout: preDefinedRange, isRanged and
	 * isEnumerated flags, a count, then for each entry either a UTF label and a long value, or a
	 * rangetype flag followed by max and min longs. When neither flag is set, no entries are read.
	 */
	public RangeList getInstance(DataInputStream ds,RangeList rlistm) throws IOException
	 {
		boolean preDefRange=ds.readBoolean();
		boolean isR=ds.readBoolean();
		boolean isE=ds.readBoolean();
		int labCount=ds.readInt();
		rlistm= new RangeList(labCount,isE);
		rlistm.preDefinedRange=preDefRange;
		if(isE)
		{
			for(int i=0;i<labCount;i++)
			{
				String label=ds.readUTF();
				long value=ds.readLong();
				rlistm.addEnum(label,value);
			}
		}else if(isR)
		{
			for(int i=0;i<labCount;i++)
			{
					boolean iserangetype=ds.readBoolean();
					long maxVal=ds.readLong();
					long minVal=ds.readLong();
					if(iserangetype)
						rlistm.addRange(maxVal,minVal);
					else
						rlistm.addRange(maxVal);
			}
		}
		return rlistm;
	}

	/**
	 * Copies entries from the parser's RangeList into a new list; when the source is neither
	 * enumerated nor ranged, the passed rlistm is returned unchanged.
	 */
	public RangeList getInstance(
			ru.valrotro.snmp.mibs.mibparser.RangeList temprlst, RangeList rlistm) 
	{
		boolean isR=temprlst.isRanged();
		boolean isE=temprlst.isEnumerated();
		boolean preDefRange=false;

		if(isE)
		{
			int labCount=temprlst.labelcount;
			rlistm= new RangeList(labCount,isE);
			rlistm.preDefinedRange=temprlst.preDefinedRange;
			for(int i=0;i<labCount;i++)
			{
				String label=temprlst.labels[i];
				long value=temprlst.values[i];
				rlistm.addEnum(label,value);
			}
		}
		else if(isR)
		{
			int labCount=temprlst.rangecount;
			rlistm= new RangeList(labCount,isE);
			rlistm.preDefinedRange=temprlst.preDefinedRange;
			for(int i=0;i<labCount;i++)
			{
				boolean iserangetype=temprlst.rangetype[i];
				long maxVal=temprlst.max[i];
				long minVal=temprlst.min[i];
				if(iserangetype)
					rlistm.addRange(maxVal,minVal);
				else
					rlistm.addRange(maxVal);
			}
		}
		return rlistm;
	
	}

	/**
	 * super.clone shares the arrays, so each non-null array is cloned to keep later adds on the
	 * copy from writing into this list.
	 */
	protected Object clone() throws CloneNotSupportedException {
		RangeList alist=(RangeList)super.clone();
		if(values!=null)
		alist.values=(long[])values.clone();
		if(labels!=null)
		alist.labels=(String[])labels.clone();
		if(max!=null)
		alist.max=(long[])max.clone();
		if(min!=null)
			alist.min=(long[])min.clone();
		if(rangetype!=null)
			alist.rangetype=(boolean[])rangetype.clone();
		return alist;
	}

}
