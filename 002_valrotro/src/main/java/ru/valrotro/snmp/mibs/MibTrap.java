/*
 * Holds one trap definition and fills it either from a binary stream through its owning MibModule
 * or from a parsed SyntaxTrapType. Both readElements methods record the module, which
 * getEnterprise later needs to turn the enterprise name into a numeric OID on first use.
 * toTagString and getTrapType read the filled fields, so they are meant for use after one of the
 * readElements methods has run.
 */
package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.CommentClass;
import ru.valrotro.snmp.mibs.mibparser.SyntaxTrapType;
import ru.valrotro.snmp.snmp2.SnmpOID;

public class MibTrap implements Serializable  
{

	String moduleName = null;
	/**
	 * Set by readElements; getEnterprise looks the enterprise name up through it.
	 */
	MibModule module = null;
	String name;
	int value;
	/**
	 * Resolved lazily from enterpriseString and stays null until a lookup succeeds.
	 */
	SnmpOID enterprise;
	String enterpriseString;
	Vector variables;
	String description;
	String reference;
	CommentClass commentObj = null;

	MibTrap()
	{
	}

	public String getModuleName()
	{
		return moduleName;
	}

	public String getName()
	{
		return name;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Returns the cached OID, or resolves enterpriseString through the module's node lookup and
	 * caches the result; when no node matches, null is returned and the lookup is tried again on
	 * the next call.
	 */
	public SnmpOID getEnterprise()
	{
		if (enterprise != null)
			return enterprise;
		else
		{
			MibNode tmpnode = module.getMibNodeByName(enterpriseString);
			if (tmpnode != null)
				enterprise = new SnmpOID(tmpnode.getNumberedOIDString());
		}
		return enterprise;
	}

	public String getEnterpriseString()
	{
		return enterpriseString;
	}

	public Vector getVariables()
	{
		return variables;
	}

	public String getDescription()
	{
		return description;
	}

	public String getReference()
	{
		return reference;
	}

	public String toString()
	{
		return name;
	}

	/**
	 * Builds a text form in the trap macro layout: the name and keyword, then enterprise,
	 * variables, description and reference lines when present, and the ::= number last. For
	 * example, name linkDown with variables ifIndex and value 2 gives lines ending in VARIABLES {
	 * ifIndex } and ::= 2, with keyword text taken from SnmpUtils.
	 */
	public String toTagString()
	{
		StringBuffer trapstr = new StringBuffer();
		trapstr.append(name+" "+SnmpUtils.getString("TRAP-TYPE"));

		// Uses the field directly, so the enterprise name is printed until getEnterprise has
		// resolved it.
		if (enterprise != null)
			trapstr.append("\n\t"+SnmpUtils.getString("ENTERPRISE")+"\t"+enterprise);
		else if (enterpriseString != null)
			trapstr.append("\n\t"+SnmpUtils.getString("ENTERPRISE")+"\t"+enterpriseString);

		if (variables != null)
		{
			trapstr.append("\n\t"+SnmpUtils.getString("VARIABLES")+"\t{ ");
			Enumeration varenm = variables.elements();
			while (varenm.hasMoreElements())
				trapstr.append(varenm.nextElement()+" ");
			trapstr.append("}");
		}

		if (description != null)
			trapstr.append("\n\t"+SnmpUtils.getString("DESCRIPTION")+"\t"+description);

		if (reference != null)
			trapstr.append("\n\t"+SnmpUtils.getString("REFERENCE")+"\t"+reference);

		trapstr.append("\n\t::=\t"+value);

		return trapstr.toString();
	}

	public byte getTrapType()
	{
		// 0 when the enterprise name is exactly snmp after trimming, 1 for any other enterprise.
		return (byte)(getEnterpriseString().trim().equals("snmp")? 0 : 1);
	}

	/**
	 * Reads fields in a fixed order that must match the stored layout: the trap name, then
	 * description and reference via module.readNextDesc, the enterprise name, a variable count
	 * followed by that many names, the trap number, and finally five comment texts.
	 */
	void readElements(DataInputStream ds, MibModule module) throws IOException
	{
		commentObj = new CommentClass();
		this.module = module;
		moduleName = module.getName();
		name = ds.readUTF();
		if (MibOperations.errMsg)
			MibOperations.printLogMessage(SnmpUtils.getString("Read in trap name :")+name, 2);

		description = module.readNextDesc();
		reference = module.readNextDesc();

		if (MibOperations.errMsg)
		{
			MibOperations.printLogMessage(SnmpUtils.getString("Read in trap description :")+
				description, 2);

			MibOperations.printLogMessage(SnmpUtils.getString("Read in trap reference :")+
				reference, 2);
		}

        enterpriseString = ds.readUTF();
		if (MibOperations.errMsg)
			MibOperations.printLogMessage(SnmpUtils.getString("Read in trap enterprise :")+
				enterpriseString, 2);

        int varcount = ds.readInt();

		// An existing vector is kept, so the names read below are appended to whatever it already
		// holds.
		if (variables == null)
			variables = new Vector();
        for (int i = 0; i < varcount; i++)
		{
			if (MibOperations.errMsg)
				MibOperations.printLogMessage(SnmpUtils.getString("Will read")+" "+varcount+" "+SnmpUtils.getString("object variables"), 2);

			variables.addElement(ds.readUTF());
		}
        value = ds.readInt();

		commentObj.node = module.readNextDesc();
		commentObj.objType = module.readNextDesc();
		commentObj.description = module.readNextDesc();
		commentObj.reference = module.readNextDesc();
		commentObj.commentStr = module.readNextDesc();
	}

	/**
	 * Copies the same fields from a parsed trap; the enterprise is kept only by name and is
	 * resolved later by getEnterprise.
	 */
	void readElements(SyntaxTrapType mibtrap, MibModule module)
	{
		commentObj = new CommentClass();
		this.module = module;
		moduleName = module.getName();
		name = mibtrap.getName();
		description = ((SyntaxTrapType)mibtrap).getDescription();
		reference = ((SyntaxTrapType)mibtrap).getReference();

		enterpriseString = ((SyntaxTrapType)mibtrap).getEnterprise().getName();
		variables = ((SyntaxTrapType)mibtrap).getVariables();

		value = mibtrap.getNumber();

		commentObj.node = mibtrap.commentObj.node;
		commentObj.objType = mibtrap.commentObj.objType;
		commentObj.description = mibtrap.commentObj.description;
		commentObj.reference = mibtrap.commentObj.reference;
		commentObj.commentStr = mibtrap.commentObj.commentStr;
	}

}
