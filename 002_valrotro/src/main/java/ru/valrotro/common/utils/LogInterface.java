package ru.valrotro.common.utils;

/**
 * This is the interface that splits the logging into three parts,
 * As in the error/debug/info.
 */

public interface LogInterface
{
    /**
     * Invoked in order to do the debugging logging.
     */
    void dbg(String debugMsg);
    /** This method is invoked to do the Error logging.
     */
    void err(String errMsg);
    /** This method is invoked to do the info logging.
     */
    void out(String infoMsg);
}
