package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;

import ru.valrotro.common.utils.SnmpUtils;

/**
 * This class represents the Number syntax returned by the syntax parser.
 * It holds attributes like min, max and the type of the number.
 */
public class SyntaxNumber implements BaseSyntax, MIBConstants {
	// Maximum number of enumerations.
	int enumLimit = 50;

	// Maximum number of ranged entries.
	int rangeLimit = 20;

	long[] values = new long[enumLimit];

	int labelcount = 0;

	String[] labels = new String[enumLimit];

	long[] max = new long[rangeLimit];

	int rangecount = 0;

	long[] min = new long[rangeLimit];

	// whether the entry is for range or individual value.
	boolean[] rangetype = new boolean[rangeLimit];

	RangeList rangeObject = null;

	/**
	 * maxx and minn are the fallback bounds from setType, and they are used only when no RangeList
	 * has been set.
	 */
	long maxx;

	long minn;

	int Type = -1;

	String name = null;

	public void addRangeItem(long value) {
		max[rangecount] = value;
		rangetype[rangecount] = false;
		rangecount++;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public RangeList getRange() {
		return rangeObject;
	}

	@Override
	public BaseSyntax getSyntax() {
		return this;
	}

	@Override
	public int getType() {
		return Type;
	}

	public boolean isEnumerated() {
		return rangeObject != null ? rangeObject.isEnumerated() : false;
	}

	public boolean isRanged() {
		return rangeObject != null ? rangeObject.isRanged() : false;
	}

	public boolean isValid(long value) {
		if (rangeObject == null) {
			// Both bounds are inclusive, so the extreme values are accepted. For example, with
			// type 64 the value 2147483647 returns true.
			return (value <= maxx && value >= minn);
		}
		return rangeObject.isValid(value);

	}

	public boolean isValid(String value) {
		// Without a RangeList, every string is reported invalid.
		return rangeObject != null ? rangeObject.isValid(value) : false;
	}

	void setName(String name) {
		this.name = name;
	}

	@Override
	public void setRange(RangeList range) {
		rangeObject = range;
	}

	/**
	 * Type is stored even for an unknown code, in which case the bounds stay 0 and 0. With those
	 * bounds, isValid(long) accepts only 0.
	 */
	public void setType(int type) {
		switch (type) {
		case 64:
		case 65:
			maxx = 2147483647L; // 2^31 - 1
			minn = -2147483648L; // -(2^31)
			break;
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
			// Unsigned numbers 0 to 2^32 - 1
			maxx = 0xFFFFFFFFL;
			minn = 0L;
			break;
		case 72:
			maxx = Long.MAX_VALUE;
			minn = Long.MIN_VALUE;
			break;
		default:
			MIBParser.printLogMessage(SnmpUtils
					.getString("An internal error occurred"), 2);
			break;
		}
		Type = type;
	}

	/**
	 * Number syntaxes are not serialized through this method. Calling it only writes a log message
	 * and writes no data.
	 */
	@Override
    public void writeElements(DataOutputStream valueOut,
			DataOutputStream textOut) throws IOException {
		MIBParser.printLogMessage(SnmpUtils
				.getString("Shouldn't have come here : SyntaxNumber"), 2);
	}

}
