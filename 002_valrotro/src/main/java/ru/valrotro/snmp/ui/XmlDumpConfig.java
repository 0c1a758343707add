package ru.valrotro.snmp.ui;

import java.util.Hashtable;

public class XmlDumpConfig
{

    /**
     * All arguments are ignored and no state is kept.
     */
    public XmlDumpConfig(String errorString, Hashtable startTag, String key, boolean diff, String transverseTag, Object pdu)
    {
    }
}
