package ru.valrotro.common.utils;

/**
 * A standard log message client that prints all messages to the console.
 */
public class LogMessage implements LogInterface
{
    public LogMessage() 
    {
    } 

    /** Prints a debug message to standard output.
     */
    public void dbg(String param)
    {
        System.out.println (param);
    }

    /** Prints an error message to standard error.
     */
    public void err(String param)
    {
        // Only errors go to standard error, so they stay apart when standard output is redirected.
        System.err.println (param);
    }

    /** Prints an info message to standard output.
     */
    public void out(String param)
    {
        System.out.println (param);
    }

}
