package ru.valrotro.snmp.mibs;

/**
 * ErrorObject gives parsing error description.
 * 
 */
public class ErrorObject {

	/**
	 * Line and column are taken as given; no base is enforced here.
	 */
	int lineNo;
	int colNo;
	String error;

	ErrorObject() {
	}

	ErrorObject(int lineNo, int colNo, String error) {
		this.lineNo = lineNo;
		this.error = error;
		this.colNo = colNo;
	}
	
	/**
	 * Returns the line number of an error definition.
	 * 
	 * @return line number of an error definition
	 */
	public int getLineNo() {
		return lineNo;
	}
	
	/**
	 * Returns the column number of an error definition. 
	 * 
	 * @return column number of an error definition 
	 */
	public int getColumnNo(){
		return colNo;
	}
	
	/**
	 * Returns error string which cotains detailed description of an error.
	 * 
	 * @return error string which contains detailed description of an error
	 */
	public String getError() {
		return error;
	}
}
