package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.BaseSyntax;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.SyntaxTextualConvention;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpInt;
import ru.valrotro.snmp.snmp2.SnmpIpAddress;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpString;
import ru.valrotro.snmp.snmp2.SnmpVar;

/**
 * The syntax of a leaf object: a base type (INTEGER, OCTET STRING ...) or a textual convention
 * (MibTC), with its range or enumeration. getType gives the SNMP type tag of the base type, or 0
 * while a syntax taken from another module is not yet resolved.
 */
public class LeafSyntax implements Serializable, Cloneable, MIBConstants
{
	/**
	 * The value of the last InetAddressType index decoded by decodeInstanceString; -1 when none.
	 */
	public static int inetAddressType = -1;

	String name;
	/**
	 * 0 marks a syntax not yet resolved.
	 */
	byte type = 0;
	RangeList range = null;

	LeafSyntax()
	{
	}

	/**
	 * @param parserType the parser's code of the base type (MIBConstants)
	 */
	LeafSyntax(int parserType, String name, RangeList range)
	{
		this.type = toSnmpType(parserType);
		this.name = name;
		this.range = range;
	}

	/**
	 * Maps the parser's code of a base type (MIBConstants) to the SNMP type tag of its values.
	 */
	static byte toSnmpType(int parserType)
	{
		// BITSTRING travels as OCTET STRING and NetworkAddress as IpAddress, hence the shared
		// tags. An unknown code gives 0.
		switch (parserType)
		{
			case OBJECT_IDENTIFIER: return 6;
			case INTEGER:
			case INTEGER32: return 2;
			case UNSIGNED32:
			case GAUGE:
			case GAUGE32: return 66;
			case COUNTER:
			case COUNTER32: return 65;
			case TIMETICKS: return 67;
			case COUNTER64: return 70;
			case OCTETSTRING:
			case BITSTRING: return 4;
			case IPADDRESS:
			case NETWORKADDRESS: return 64;
			case OPAQUE: return 68;
			case NULL: return 5;
		}
		return 0;
	}

	/**
	 * The name of a base type given by its parser code, or null.
	 */
	static String baseName(int parserType)
	{
		if (parserType == OBJECT_IDENTIFIER)
			return "OBJECT IDENTIFIER";
		// Relies on the codes INTEGER..COUNTER64 and OCTETSTRING..NULL being consecutive and in
		// the order of numericStr and alphaStr.
		if (parserType >= INTEGER && parserType <= COUNTER64)
			return numericStr[parserType - INTEGER];
		if (parserType >= OCTETSTRING && parserType <= NULL)
			return alphaStr[parserType - OCTETSTRING];
		return null;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}

	public byte getType()
	{
		return type;
	}

	/**
	 * The syntax this one is defined by; a base type is its own syntax.
	 */
	public LeafSyntax getSyntax()
	{
		// getEquivname follows getSyntax until a syntax returns itself or null.
		return this;
	}

	/**
	 * The name of the base type at the end of the chain of textual conventions.
	 */
	public String getEquivname()
	{
		LeafSyntax base = this;
		// Capped at 32 steps, so a cycle of conventions cannot loop forever.
		for (int i = 0; i < 32; i++)
		{
			LeafSyntax next = base.getSyntax();
			if (next == null || next == base)
				break;
			base = next;
		}
		return base.getName();
	}

	public boolean isEnumerated()
	{
		return range != null && range.isEnumerated();
	}

	public boolean isRanged()
	{
		return range != null && range.isRanged();
	}

	public String[] getEnumlabels()
	{
		return isEnumerated() ? range.getEnumlabels() : null;
	}

	public int[] getEnumint()
	{
		return isEnumerated() ? range.getEnumint() : null;
	}

	/**
	 * The label of an enumerated value, or null.
	 */
	public String getLabel(int value)
	{
		return isEnumerated() ? range.getLabel(value) : null;
	}

	/**
	 * The value of an enumeration label, or -1.
	 */
	public int getInt(String label)
	{
		if (label == null || !isEnumerated())
			return -1;
		return range.getEnumInt(label);
	}

	public long getMax()
	{
		// Defaults without range or enumeration: INTEGER up to 2147483647, other numbers up to
		// 4294967295, strings and Opaque up to size 65535.
		long max = (type == 2) ? 2147483647L : 4294967295L;
		if (type == 4 || type == 68)
			max = 65535;
		if (isRanged())
		{
			// A single-value part keeps its value in max, so the largest max covers every part.
			// For example, SIZE(4 | 16) gives 16.
			max = range.max[0];
			for (int i = 1; i < range.rangecount; i++)
				max = Math.max(max, range.max[i]);
		}
		else if (isEnumerated())
		{
			int[] e = getEnumint();
			// Assumes at least one label. For example, {up(1), down(2), testing(3)} gives 3.
			max = e[0];
			for (int i = 1; i < e.length; i++)
				max = Math.max(max, e[i]);
		}
		return max;
	}

	public long getMin()
	{
		long min = (type == 2) ? -2147483648L : 0L;
		if (isRanged())
		{
			// A single-value part (rangetype false) holds its value in max, so that value is read.
			// For example, SIZE(4 | 16) gives 4.
			min = range.rangetype[0] ? range.min[0] : range.max[0];
			for (int i = 1; i < range.rangecount; i++)
				min = Math.min(min, range.rangetype[i] ? range.min[i] : range.max[i]);
		}
		else if (isEnumerated())
		{
			int[] e = getEnumint();
			min = e[0];
			for (int i = 1; i < e.length; i++)
				min = Math.min(min, e[i]);
		}
		return min;
	}

	/**
	 * The largest size a SIZE clause allows, or 0 without one.
	 */
	public int getSize()
	{
		// For a string syntax the range is its SIZE. For example, SIZE(0..32) gives 32.
		return isRanged() ? (int) getMax() : 0;
	}

	/**
	 * True when the SIZE clause allows one length only.
	 */
	public boolean isFixedLen()
	{
		// One part that is a single value or a range with equal ends, such as SIZE(6) or
		// SIZE(6..6).
		return isRanged() && range.rangecount == 1
				&& (!range.rangetype[0] || range.min[0] == range.max[0]);
	}

	public boolean checkValue(int value)
	{
		if (range == null)
			return value >= getMin() && value <= getMax();
		return range.isValid(value);
	}

	/**
	 * The name followed by the range or enumeration.
	 */
	public String getDescription()
	{
		if (range == null)
			return name;
		// IpAddress counts as a string type here, so its range prints as a SIZE. The flag is set
		// on the range object itself.
		boolean stringType = (type == 4 || type == 68 || type == 64);
		range.addSizeTag = stringType;
		return name + range.toString();
	}

	public String toTagString()
	{
		return SnmpUtils.getString("SYNTAX:") + " " + getDescription();
	}

	public Object clone() throws CloneNotSupportedException
	{
		// Shallow: the clone shares name and range, so build gives a refined clone a new range
		// instead of changing the old one.
		return super.clone();
	}

	/**
	 * Builds a value of this syntax from its text: a number, an enumeration label, an OID, an IP
	 * address or a string, as the base type requires.
	 */
	public SnmpVar createVariable(String value) throws SnmpException
	{
		if (value == null)
			throw new SnmpException(SnmpUtils.getString("Invalid value:") + " null");
		byte t = getType();
		String text = value.trim();
		// An enumerated INTEGER takes a label, a number or "label(number)". A known label is used
		// as is, with no range check.
		if (t == 2 && isEnumerated())
		{
			int v = getInt(text);
			if (v == -1)
			{
				// The text must have something before the parenthesis, so "(1)" alone is not
				// stripped and fails to parse. "up(1)" becomes 1.
				int open = text.indexOf('(');
				if (open > 0 && text.endsWith(")"))
					text = text.substring(open + 1, text.length() - 1).trim();
				try
				{
					v = Integer.parseInt(text);
				}
				catch (NumberFormatException e)
				{
					throw new SnmpException(SnmpUtils.getString("Invalid value:") + " " + value + " " + SnmpUtils.getString("for") + " " + getName());
				}
				if (!checkValue(v))
					throw new SnmpException(SnmpUtils.getString("Invalid value:") + " " + value + " " + SnmpUtils.getString("for") + " " + getName());
			}
			text = String.valueOf(v);
		}
		else if (t == 4 || t == 68)
		{
			// Strings keep the untrimmed value, so leading and trailing spaces are part of it.
			text = value;
		}
		else if ((t == 2 || t == 65 || t == 66 || t == 67) && isRanged())
		{
			try
			{
				// range is null in a JdbcLeafSyntax, whose checkValue reads the stored range
				long l = Long.parseLong(text);
				if (range != null ? !range.isValid(l) : !checkValue((int) l))
					throw new SnmpException(SnmpUtils.getString("Value out of range:") + " " + value + " " + SnmpUtils.getString("for") + " " + getName());
			}
			catch (NumberFormatException e)
			{
				throw new SnmpException(SnmpUtils.getString("Invalid value:") + " " + value + " " + SnmpUtils.getString("for") + " " + getName());
			}
		}
		// OIDs, IP addresses and unranged numbers are left to SnmpVar to parse. A null result
		// means the text did not fit.
		SnmpVar var = SnmpVar.createVariable(text, t);
		if (var == null)
			throw new SnmpException(SnmpUtils.getString("Cannot create a value of syntax") + " " + getName());
		return var;
	}

	/**
	 * The instance part of a table column's OID for the given index values, one value per index
	 * node: numbers as they are, an IP address as its 4 octets, a string or OID as its octets or
	 * sub-ids after its length (no length for the IMPLIED last index or a fixed size). Null when
	 * the values do not fit the indexes.
	 */
	public int[] encodeInstanceString(Vector indexValues, Vector indexNodes)
	{
		// Extra values beyond the index count are ignored. Fewer values give null.
		if (indexValues == null || indexNodes == null || indexValues.size() < indexNodes.size())
			return null;
		Vector parts = new Vector();
		int count = indexNodes.size();
		for (int i = 0; i < count; i++)
		{
			SnmpVar value = (SnmpVar) indexValues.elementAt(i);
			MibNode index = (MibNode) indexNodes.elementAt(i);
			if (value == null)
				return null;
			LeafSyntax s = index.getSyntax();
			MibNode row = index.getParent();
			// Only the last index can be IMPLIED, and only when the row names it.
			boolean implied = (i == count - 1) && row != null && row.isImplied()
					&& index.getLabel().equals(row.getImpliedNode());
			byte t = value.getType();
			if (value instanceof SnmpOID)
			{
				int[] sub = (int[]) value.toValue();
				if (!implied)
					parts.addElement(new Long(sub.length));
				for (int k = 0; k < sub.length; k++)
					parts.addElement(new Long(sub[k] & 0xFFFFFFFFL));
			}
			else if (t == 4 || t == 68 || t == 64)
			{
				byte[] bytes = value.toBytes();
				// An IpAddress never gets a length; it is always 4 octets. For example, "abc" of
				// free size becomes 3.97.98.99.
				if (t != 64 && !implied && (s == null || !s.isFixedLen()))
					parts.addElement(new Long(bytes.length));
				for (int k = 0; k < bytes.length; k++)
					parts.addElement(new Long(bytes[k] & 0xFF));
			}
			else
			{
				try
				{
					// Other values are encoded from their number text. A value that is not a
					// number makes the whole instance null.
					parts.addElement(new Long(value.toString().trim()));
				}
				catch (NumberFormatException e)
				{
					return null;
				}
			}
		}
		int[] instance = new int[parts.size()];
		for (int i = 0; i < instance.length; i++)
			instance[i] = (int) ((Long) parts.elementAt(i)).longValue();
		return instance;
	}

	/**
	 * Splits the instance part of a table column's OID into one value per index, as the index
	 * nodes' syntaxes encode them. Returns null when the instance does not fit the indexes.
	 */
	public Vector decodeInstanceString(String instance, Vector indexNodes)
	{
		if (instance == null || indexNodes == null)
			return null;
		StringTokenizer st = new StringTokenizer(instance, ".");
		long[] sub = new long[st.countTokens()];
		try
		{
			for (int i = 0; i < sub.length; i++)
				sub[i] = Long.parseLong(st.nextToken());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		Vector result = new Vector();
		// pos moves forward as each index takes its sub-ids. Running past the end is caught below
		// and gives null.
		int pos = 0;
		int count = indexNodes.size();
		try
		{
			for (int i = 0; i < count; i++)
			{
				MibNode index = (MibNode) indexNodes.elementAt(i);
				LeafSyntax syntax = index.getSyntax();
				if (syntax == null)
					return null;
				byte t = syntax.getType();
				MibNode row = index.getParent();
				boolean implied = (i == count - 1) && row != null && row.isImplied()
						&& index.getLabel().equals(row.getImpliedNode());
				SnmpVar var = null;
				if (t == 64)
				{
					byte[] addr = new byte[4];
					for (int k = 0; k < 4; k++)
						addr[k] = (byte) sub[pos++];
					var = new SnmpIpAddress(addr);
				}
				else if (t == 4 || t == 68 || t == 6)
				{
					int len;
					// IMPLIED takes all the remaining sub-ids, and a fixed-size string takes its
					// SIZE (an OID never does). Otherwise the first sub-id is the length.
					if (implied)
						len = sub.length - pos;
					else if (t != 6 && syntax.isFixedLen())
						len = syntax.getSize();
					else
						len = (int) sub[pos++];
					// A negative length, or one running past the end, means the instance does not
					// fit.
					if (len < 0 || pos + len > sub.length)
						return null;
					if (t == 6)
					{
						int[] oid = new int[len];
						for (int k = 0; k < len; k++)
							oid[k] = (int) sub[pos++];
						var = new SnmpOID(oid);
					}
					else
					{
						byte[] bytes = new byte[len];
						for (int k = 0; k < len; k++)
							bytes[k] = (byte) sub[pos++];
						var = new SnmpString(bytes);
					}
				}
				else if (t == 2)
				{
					var = new SnmpInt((int) sub[pos++]);
					// Static and shared by all instances. It is not reset when a call decodes no
					// InetAddressType, so it keeps the last value seen.
					if ("InetAddressType".equals(syntax.getName()))
						inetAddressType = (int) sub[pos - 1];
				}
				else
				{
					// Counters, gauges and timeticks are built from their number text. A failure
					// there gives null.
					var = SnmpVar.createVariable(String.valueOf(sub[pos++]), t);
				}
				if (var == null)
					return null;
				result.addElement(var);
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
		catch (SnmpException e)
		{
			return null;
		}
		// Sub-ids left over mean the instance does not fit the indexes.
		return (pos == sub.length) ? result : null;
	}

	/* Reading the syntax of a node, a textual convention or a variation */

	LeafSyntax readType(BaseSyntax syntax, MibNode node, MibModule module)
	{
		return readType(syntax, (Object) node, module);
	}

	LeafSyntax readType(BaseSyntax syntax, MibTC tc, MibModule module)
	{
		// The convention takes the type and range of what it is defined by.
		return setTC(tc, readType(syntax, (Object) tc, module));
	}

	LeafSyntax readType(BaseSyntax syntax, ACVariation variation, MibModule module)
	{
		return readType(syntax, (Object) variation, module);
	}

	LeafSyntax readType(DataInputStream dis, MibNode node, MibModule module) throws IOException
	{
		return readType(dis, (Object) node, module);
	}

	LeafSyntax readType(DataInputStream dis, MibTC tc, MibModule module) throws IOException
	{
		return setTC(tc, readType(dis, (Object) tc, module));
	}

	LeafSyntax readType(DataInputStream dis, ACVariation variation, MibModule module) throws IOException
	{
		return readType(dis, (Object) variation, module);
	}

	/**
	 * A textual convention takes the type and range of the syntax it is defined by.
	 */
	private LeafSyntax setTC(MibTC tc, LeafSyntax syntax)
	{
		if (syntax != null)
		{
			tc.type = syntax.getType();
			tc.range = syntax.range;
		}
		return syntax;
	}

	/**
	 * Parser side: the syntax as the parser built it.
	 */
	private LeafSyntax readType(BaseSyntax syntax, Object owner, MibModule module)
	{
		if (syntax == null)
			return null;
		RangeList rl = null;
		if (syntax.getRange() != null)
			rl = new RangeList().getInstance(syntax.getRange(), (RangeList) null);
		// Only a SyntaxTextualConvention carries a convention name; any other syntax is a base
		// type.
		String tcName = (syntax instanceof SyntaxTextualConvention) ? syntax.getName() : null;
		return build(syntax.getType(), tcName, rl, owner, module);
	}

	/**
	 * Compiled side: the type code, a convention flag with its name, then a range flag with the
	 * range, as SyntaxTextualConvention.writeType writes them.
	 */
	private LeafSyntax readType(DataInputStream dis, Object owner, MibModule module) throws IOException
	{
		// Must read in the order the writer writes: code, flag with name, flag with range.
		int code = dis.readInt();
		String tcName = null;
		if (dis.readBoolean())
			tcName = dis.readUTF();
		RangeList rl = null;
		if (dis.readBoolean())
			rl = new RangeList().getInstance(dis);
		return build(code, tcName, rl, owner, module);
	}

	/**
	 * A base type becomes a new LeafSyntax. A textual convention is taken from this module, from
	 * the standard ones it uses or from the base types; one imported from another module is
	 * noted as unresolved and stands as a placeholder until the import is resolved
	 * (MibModule.performResolution calls updateSyntax of the owner).
	 */
	private LeafSyntax build(int code, String tcName, RangeList rl, Object owner, MibModule module)
	{
		if (tcName == null)
		{
			String base = baseName(code);
			return new LeafSyntax(code, base == null ? module.getSyntaxType(code) : base, rl);
		}
		LeafSyntax found = null;
		// A convention naming itself is never looked up. It gets a placeholder but is not queued.
		boolean self = (owner instanceof MibTC) && tcName.equals(((MibTC) owner).getName());
		if (!self)
		{
			found = (LeafSyntax) module.tcList.get(tcName);
			if (found == null && module.nonDefnStdTCs != null)
				found = (LeafSyntax) module.nonDefnStdTCs.get(tcName);
			// The generic conventions are used only when the name is not imported, so an imported
			// one waits for its module instead.
			if (found == null && !isImportedTC(tcName, module) && module.mibOps != null)
				found = (LeafSyntax) module.mibOps.genericTcList.get(tcName);
		}
		if (found != null)
		{
			// Without a refinement the shared syntax is returned. With one, a clone takes the new
			// range and the found syntax keeps its own.
			if (rl == null)
				return found;
			try
			{
				LeafSyntax refined = (LeafSyntax) found.clone();
				refined.range = rl;
				return refined;
			}
			catch (CloneNotSupportedException e)
			{
				// Here the refinement is dropped.
				return found;
			}
		}
		// Several owners may wait on one name. Each is queued, to be updated once the import is
		// resolved.
		LeafSyntax placeholder = new LeafSyntax(code, tcName, rl);
		if (!self)
		{
			Vector waiting = (Vector) module.unResolvedTCList.get(tcName);
			if (waiting == null)
			{
				waiting = new Vector();
				module.unResolvedTCList.put(tcName, waiting);
			}
			waiting.addElement(owner);
		}
		return placeholder;
	}

	private static boolean isImportedTC(String tcName, MibModule module)
	{
		java.util.Enumeration e = module.imports.elements();
		while (e.hasMoreElements())
		{
			MibModule.ImportsClass imp = (MibModule.ImportsClass) e.nextElement();
			// True when any import of the module lists the name.
			if (imp.tcList.contains(tcName))
				return true;
		}
		return false;
	}
}
