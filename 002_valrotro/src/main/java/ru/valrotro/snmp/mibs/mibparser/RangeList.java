/*
 * Holds the allowed values of a MIB type as label/value pairs, as ranges and single values, or
 * both. The constructor sizes each array once and fills it through the add methods, which write
 * the next slot and bump a count. isValid then checks a number against either list, or a string by
 * label or by length, and writeElements writes three flags followed by one list.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class RangeList {
	// Flag that tells whether the range was pre-defined in the mib
	public boolean preDefinedRange = false;
	boolean rangeFlag = false;
	boolean enumerationFlag = false;

	public long[] values = null;
	public int labelcount = 0;
	public String[] labels = null;
	public long[] max = null;
	public int rangecount = 0;
	public long[] min = null;
	// whether the entry is for range or individual value.
	public boolean[] rangetype = null;

	/**
	 * enumEntries alternates a String label and a Long value, so half its size is the pair count.
	 * rangeFlags holds one Boolean per entry, and rangeValues holds two Longs for a true flag and
	 * one for a false flag. Example: flags [true, false] with values [1, 10, 20] give the range
	 * 1..10 and the single value 20.
	 */
	public RangeList(Vector enumEntries, Vector rangeValues, Vector rangeFlags) {

		if (rangeValues.size() > 0) {
			initRange(rangeFlags.size());
			addRanges(rangeValues, rangeFlags);
		}

		if (enumEntries.size() > 0) {
			initEnum(enumEntries.size() / 2);
			addEnums(enumEntries);
		}
	}

	public void addEnum(String label, long value) {
		enumerationFlag = true;
		labels[labelcount] = label;
		values[labelcount] = value;
		labelcount++;
	}

	public void addEnums(Vector entries) {
		Enumeration en = entries.elements();
		while (en.hasMoreElements()) {
			String label = (String) en.nextElement();
			Long aValue = (Long) en.nextElement();
			long value = aValue.longValue();
			addEnum(label, value);
		}
	}

	/**
	 * Takes the upper bound first. The arrays never grow, so a call past the size given to
	 * initRange throws ArrayIndexOutOfBoundsException.
	 */
	public void addRange(long maxValue, long minValue) {
		rangeFlag = true;
		max[rangecount] = maxValue;
		min[rangecount] = minValue;
		rangetype[rangecount] = true;
		rangecount++;
	}

	/**
	 * A single value lives in max with rangetype false, which makes the checks compare only max;
	 * its min slot keeps its default 0.
	 */
	public void addRangeItem(long value) {
		rangeFlag = true;
		max[rangecount] = value;
		rangetype[rangecount] = false;
		rangecount++;
	}

	public void addRanges(Vector rangeValues, Vector rangeFlags) {
		Enumeration valueEnum = rangeValues.elements();
		Enumeration flagEnum = rangeFlags.elements();
		while(flagEnum.hasMoreElements()) {
			boolean isRange = ((Boolean) flagEnum.nextElement()).booleanValue();
			if(isRange) {
				long first = ((Long) valueEnum.nextElement()).longValue();
				long second = ((Long) valueEnum.nextElement()).longValue();
				// Values arrive lower bound first, so they are swapped into addRange's
				// max-then-min order; values 1 and 10 give min 1 and max 10.
				addRange(second, first);
			} else {
				long single = ((Long) valueEnum.nextElement()).longValue();
				addRangeItem(single);
			}
		}
	}

	public String getLabel(long value) {
		if (isEnumerated()) {
			for (int i = 0; i < labelcount; i++) {
				if (values[i] == value) {
					return labels[i];
				}
			}
		}
		return null;
	}

	private void initEnum(int size) {
		values = new long[size];
		labels = new String[size];
	}

	private void initRange(int size) {
		max = new long[size];
		min = new long[size];
		rangetype = new boolean[size];
	}

	public boolean isEnumerated() {
		return enumerationFlag;
	}

	public boolean isRanged() {
		return rangeFlag;
	}

	/**
	 * This method returns true when the value matches a label or range, or when none is defined.
	 */
	public boolean isValid(long value) {
		if (isEnumerated()) {
			for (int i = 0; i < labelcount; i++) {
				if (values[i] == value) {
					return true;
				}
			}
		}
		if (isRanged()) {
			for (int i = 0; i < rangecount; i++) {
				if (rangetype[i]) {
					if (value <= max[i] && value >= min[i]) {
						return true;
					}
				} else {
					if (value == max[i]) {
						return true;
					}
				}
			}
		}
		// Reached only when nothing matched, so it is true only when neither list exists; with the
		// single range 1..10, the value 11 gives false.
		return !isEnumerated() && !isRanged();
	}

	public boolean isValid(String value) {
		if (isEnumerated()) {
			for (int i = 0; i < labelcount; i++) {
				if (labels[i].equals(value)) {
					return true;
				}
			}
		} else {
			if (isRanged()) {
				// Without labels a string is checked by its length, so a range 0..255 accepts
				// "abc" of length 3.
				int val = value.length();
				for (int i = 0; i < rangecount; i++) {
					if (rangetype[i]) {
						if (val <= max[i] && val >= min[i]) {
							return true;
						}
					} else {
						if (val == max[i]) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public void writeElements(DataOutputStream valueOut,
			DataOutputStream textOut) throws IOException {
		// The three flags come first and only one list follows, labels taking precedence, so a
		// reader must follow this order.
		valueOut.writeBoolean(preDefinedRange);
		valueOut.writeBoolean(isRanged());
		valueOut.writeBoolean(isEnumerated());

		if (isEnumerated()) {
			valueOut.writeInt(labelcount);
			for (int i = 0; i < labelcount; i++) {
				valueOut.writeUTF(labels[i]);

				valueOut.writeLong(values[i]);
			}
		} else {
			if (isRanged()) {
				valueOut.writeInt(rangecount);
				for (int i = 0; i < rangecount; i++) {
					valueOut.writeBoolean(rangetype[i]);
					valueOut.writeLong(max[i]);
					valueOut.writeLong(min[i]);
				}
			}
		}
	}
}
