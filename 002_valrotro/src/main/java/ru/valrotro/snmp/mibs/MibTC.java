/*
 * Holds one textual convention from a MIB: name, display hint, status, reference, description,
 * comment texts and the LeafSyntax it refines. MibTC is itself a LeafSyntax, and its syntax field
 * starts out pointing at this object. One of the two readElements methods then fills the fields,
 * either from a binary stream or from a parser SyntaxTextualConvention. updateSyntax later swaps
 * in a base syntax, keeping any range the current syntax already carries.
 */
package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.mibs.mibparser.BaseSyntax;
import ru.valrotro.snmp.mibs.mibparser.CommentClass;
import ru.valrotro.snmp.mibs.mibparser.SyntaxTextualConvention;

/**
 * Acts as a syntax that MIB objects can use, while delegating type details to the syntax it wraps.
 */
public class MibTC extends LeafSyntax implements Serializable, Cloneable
{
    /*
     * TextualConvention has LeafSyntax type objects.  It always refers to 
     * the LeafSyntax object syntax rather than Base types.
     */
    
    LeafSyntax syntax = this;
    String displayHint;
    String status;
    String description;
    String reference;
    CommentClass commentObj = null;
    
    MibTC()
    {}
        
    public LeafSyntax getSyntax()
    {
        return syntax;
    }

    public String getDisplayHint()
    {
        return displayHint;
    }
    

    public String toString()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public String getTCDescription()
    {
        return description;
    }
    
    public String getReference()
    {
        return reference;
    }

    public Object clone() throws CloneNotSupportedException
    {
       return super.clone();
    }
    
/** 
 * Sets the base syntax of this TC and takes its type and range from it. If the
 * current syntax has a range, a clone of the given syntax keeps that range.
 */    
    void updateSyntax(LeafSyntax s)
    {
         // If cloning fails, temp stays null when the range is copied below.
         LeafSyntax temp = null;
         // Runs only when syntax has been set to null. Otherwise syntax is non-null, at first this
         // object itself.
         if (syntax == null)
         {
             syntax = s;
             ((LeafSyntax)syntax).type = syntax.getType();
             type = ((LeafSyntax)syntax).type;
             range = syntax.range;
         }
         else
         {
            if (syntax.range != null)
            {
               try
               {               
                        // A clone is used so that writing the old range below leaves the caller's
                        // s with its own range.
                        temp = (LeafSyntax)s.clone();
                        type = temp.getType();
               }
               catch (CloneNotSupportedException cse)
               {
                   if (MibOperations.errMsg)
                         MibOperations.printLogMessage(SnmpUtils.getString("Error cloning in updateSyntax of MibTC :") + getName(), 2);
               }
               temp.range = syntax.range; //dont update base
               syntax = temp;
             }
             else
             {
                 syntax = s;
                 type = syntax.getType();
             }
             // This object's own type and range always end up matching the adopted syntax.
             range = syntax.range;
          }
     }                
    
    
    void readElements(DataInputStream dis, DataInputStream dis1,MibModule module)
            throws IOException
    {
        commentObj = new CommentClass();
        // Fields are read in the exact order they were written. Reading out of order shifts every
        // later value.
        name = dis.readUTF();
        displayHint = dis.readUTF();
        int temp = dis.readInt();
        // Status arrives as an int code that the module turns into its text form.
        status = module.getStatus(temp);
        reference = module.readNextDesc();
        // readType consumes the syntax bytes from dis, so it must run between reference and
        // description.
        syntax = (new LeafSyntax()).readType(dis, this, module);
        description = module.readNextDesc();
        commentObj.node = module.readNextDesc();
        commentObj.status = module.readNextDesc();
        commentObj.description = module.readNextDesc();
        commentObj.reference = module.readNextDesc(); 
        commentObj.syntax = module.readNextDesc(); 
        commentObj.dispHint = module.readNextDesc();
    }

    void readElements(SyntaxTextualConvention temp, MibModule module)
     {
        
        name = temp.getName();
        displayHint = temp.displayHint;
        int t = temp.status;
        status = module.getStatus(t);
        reference = temp.reference;
        BaseSyntax bs = null;
        // A parent syntax, when present, wins over the convention's own syntax.
        bs = temp.getParentSyntax();
        if(bs == null)
            bs = temp.getSyntax();
        syntax = (new LeafSyntax()).readType((BaseSyntax)bs, this, module);
        description = temp.description;
        // Shares the parser's CommentClass object rather than copying it.
        commentObj = temp.commentObj;
    }
}
