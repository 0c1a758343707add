/*
 * Represents a MIB textual convention: a named type with display hint, status, description and
 * reference that wraps an underlying syntax held in syntax. getType reports the underlying
 * syntax's type code, while getSyntax returns the convention itself, which writeType detects with
 * instanceof. writeType is also used by SyntaxObjectType to write any syntax reference as a type
 * code, an optional convention name and optional ranges.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.DataOutputStream;

public class SyntaxTextualConvention implements BaseSyntax, MIBConstants {
	public String identity = BaseSyntax.NullString; 
	public String displayHint= BaseSyntax.NullString;
	public int status=1;
	public String description= BaseSyntax.NullString; 
	public String reference= BaseSyntax.NullString; 
	public CommentClass commentObj;
	public BaseSyntax syntax;
	
	RangeList rangeObject = null;

	SyntaxTextualConvention() {
	}
	
	public void setName(String name) {
		identity = name;
	}
	public String getName() {
		return identity;
	}
	public void setSyntax(BaseSyntax syntax) {
		this.syntax = syntax;
	}
	
	public BaseSyntax getSyntax() {
		return this;
	}
	/**
	 * Returns the wrapped syntax, which getSyntax does not follow.
	 */
	public BaseSyntax getParentSyntax() {
		return syntax;
	}
	public void setDisplayHint(String displayHint) {
		this.displayHint = displayHint;
	}
	public String getDisplayHint() {
		return displayHint;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getReference() {
		return reference;
	}
	/**
	 * A shallow copy: the wrapped syntax object is shared, and commentObj and rangeObject stay
	 * null in the copy.
	 */
	public SyntaxTextualConvention copy() {
		SyntaxTextualConvention txtContionObj = new SyntaxTextualConvention();
		txtContionObj.identity = identity;
		txtContionObj.displayHint = displayHint;
		txtContionObj.status = status;
		txtContionObj.description = description;
		txtContionObj.reference = reference;
		txtContionObj.syntax = syntax;
		return txtContionObj;
	}
	public void setRange(RangeList rangelist){
		rangeObject = rangelist;
	}
	public RangeList getRange(){
		return rangeObject;
	}
	/**
	 * Takes every clause from delta except identity and rangeObject, so this convention keeps its
	 * own name and range.
	 */
	public void merge(SyntaxTextualConvention delta){
		this.syntax = delta.syntax;
		this.status = delta.status;
		this.displayHint = delta.displayHint;
		this.reference = delta.reference;
		this.description = delta.description;
		this.commentObj = delta.commentObj;
	}
	
	public int getType(){
		// Resolves through nested conventions to the first non-convention type code; without a
		// wrapped syntax it returns 2.
		return syntax==null ? 2 : syntax.getType();
	}
	
	/**
	 * Requires syntax and commentObj to be set, since writeType and the comment writes dereference
	 * them.
	 */
	public void writeElements(DataOutputStream noncommentStrm, DataOutputStream stm) throws java.io.IOException{
		noncommentStrm.writeUTF(getName());
    	noncommentStrm.writeUTF(displayHint);
    	noncommentStrm.writeInt(status);
    	stm.writeUTF(reference);
    	writeType(syntax, noncommentStrm, stm);
    	stm.writeUTF(description);
    	stm.writeUTF(commentObj.node);
    	stm.writeUTF(commentObj.status);
    	stm.writeUTF(commentObj.description);
    	stm.writeUTF(commentObj.reference);
    	stm.writeUTF(commentObj.syntax);
    	stm.writeUTF(commentObj.dispHint);
	}
	
	public static void writeType(BaseSyntax syntax, DataOutputStream noncommentStrm, DataOutputStream stm) throws java.io.IOException{
		noncommentStrm.writeInt(syntax.getType());
		// The convention name is written only for a convention, after a flag saying so.
		boolean isTextContion = syntax instanceof SyntaxTextualConvention;
    	noncommentStrm.writeBoolean(isTextContion);
    	if(isTextContion){
    		noncommentStrm.writeUTF(syntax.getName());
    	}
    	// A false flag means no range data follows for this syntax.
    	boolean hasRanges = syntax.getRange()!=null;
    	noncommentStrm.writeBoolean(hasRanges);
    	if(hasRanges){
    		syntax.getRange().writeElements(noncommentStrm, stm);
		}
	}
}
