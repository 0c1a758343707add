/*
 * Command-line entry that passes its first argument, a quoted list of MIB file paths, to
 * MibOperations.createCompiledMibs, and prints usage when no argument is given.
 */
package ru.valrotro.common.utils;

import ru.valrotro.snmp.mibs.MibOperations;

public class MibToCMI {
	public static void main(String args[]) {
		try {
			MibOperations mibOper = null;
			if (args.length > 0) {
				mibOper = new MibOperations();
				mibOper.createCompiledMibs(args[0]);
			} else {
				System.out.println("Usage: java MibToCMI \"Directory1/File1 Directory2/File2 ...\"");
			}
		} catch (Exception e) {
			System.out.println("Error in Compiling MIBs " + e.toString());
		}
	}
}
