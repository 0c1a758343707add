package ru.valrotro.snmp.beans;

import java.util.EventObject;

/**
 * The SnmpTableEvent object is generated when data is
 * added, removed, or changed in a table. The SnmpTableEvent returns: 1)
 * Specified column 2) First and last row in the range of rows 3) Type of event:
 * insert, update, or delete
 */
public class SnmpTableEvent extends EventObject {

    /**
     * changedValue is stored but is not exposed by any getter in this class.
     */
    Object changedValue;

    /**
     * First row of the changed range. If only one row is changed,
     * startRow== endRow.
     */
    int startRow = -1;

    /**
     * endRow is inclusive
     */
    int endRow = -1;

    /**
     * column may be ALL_COLUMNS (-1) when the change spans every column.
     */
    int column = -1;

    /**
     * Specifies if the row changed is update, delete or
     * insert. INSERT==1, DELETE==2, UPDATE==3
     */
    int type = -1;

    String error ;

    /** isEnd indicates if this is the last table event.  The method isEndOfTable() returns
     * whether this is the last table event. */
    boolean isEnd = false;

    /**
     * ALL_COLUMNS shares the value -1 with the unset defaults of the fields above.
     */
    public static final int INSERT = 1;
    public static final int DELETE = 2;
    public static final int UPDATE = 3;
    public static final int ALL_COLUMNS = -1;


    /**
     * Constructs an SnmpTableEvent specifying
     * the source of the event, plus the range of rows
     *  that changed, the column and type of change
     * @param source       The Object reference to the event source
     * @param changedValue The value which is changed
     * @param firstRow     The first row in the range of rows that changed
     * @param lastRow      The last row in the range of rows that changed
     * @param column       The index of the column causing the event
     * @param type         The type of change causing the event
     */
    public SnmpTableEvent(Object source, Object changedValue, int firstRow, int lastRow, int column, int type) {
        super(source);
        init(source, changedValue, firstRow, lastRow, column, type, false);
    }

    /**
     * Creates an SnmpTableEvent specifying the
     * source, plus the range of rows that changed, the column and
     * type of change
     * @param source       The Object reference to the event source
     * @param changedValue The value which is changed
     * @param firstRow     the first row in the range of rows that changed
     * @param lastRow      the last row in the range of rows that changed
     * @param column       the index of the column causing the event
     * @param type         the type of change causing the event
     * @param isEnd        whether this is the last SnmpTableEvent
     */
    public SnmpTableEvent(Object source, Object changedValue, int firstRow, int lastRow, int column, int type, boolean isEnd) {
        super(source);
        init(source, changedValue, firstRow, lastRow, column, type, isEnd);
    }

    /**
     * Returns the index of the column
     * causing the event
     * @return The column causing the event
     */
    public int getColumn() {
        return column;
    }

    /**
     * Returns the starting row in the range of rows that are changed
     * @return The starting row in the range of rows that are changed
     */
    public int getFirstRow() {
        return startRow;
    }

    /**
    * Returns the ending row in the range of rows
    * @return The ending row in the range of rows
    */
    public int getLastRow() {
        return endRow;
    }

    /**
     * Returns the type of the change event
     * @return The type of the event
     **/

    public int getType() {
        return type;
    }

    /**
     * Arguments are stored without checks, so a firstRow greater than lastRow or an unknown type
     * passes through unchanged.
     */
    private void init(Object source, Object changedValue, int firstRow, int lastRow, int column, int type , boolean isend) {
        this.changedValue = changedValue;
        startRow = firstRow;
        endRow = lastRow;
        this.type = type;
        this.column = column;
        this.isEnd=  isend;
    }

    /**
     * Gives an indication of last event from the given source object
     **/
     public boolean isEndOfTable() {
            return isEnd;
      }
}
