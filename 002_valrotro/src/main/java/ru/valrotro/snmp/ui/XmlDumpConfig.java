package ru.valrotro.snmp.ui;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes settings tables to a file in the form XmlParseConfig and the settings sent to SAS use:
 * <pre>
 * &lt;Configuration conversionType="Hash"&gt;
 * &lt;Settings&gt;&lt;property name="..." value="..."/&gt;...&lt;/Settings&gt;
 * &lt;/Configuration&gt;
 * </pre>
 */
public class XmlDumpConfig
{

    /**
     * Writes the file at once, replacing it. Each key of tables names the elements written for
     * the Vector of Hashtables it holds; rootTag names the root element. The remaining arguments are
     * not used: every caller passes false, "Success" and null.
     */
    public XmlDumpConfig(String fileName, Hashtable tables, String rootTag, boolean diff, String status, Object pdu)
    {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(rootTag);
            root.setAttribute("conversionType", "Hash");
            doc.appendChild(root);
            for (Enumeration tags = tables.keys(); tags.hasMoreElements();) {
                String tag = (String)tags.nextElement();
                Vector tagTables = (Vector)tables.get(tag);
                for (int i = 0; i < tagTables.size(); i++) {
                    Element element = doc.createElement(tag);
                    root.appendChild(element);
                    Hashtable table = (Hashtable)tagTables.elementAt(i);
                    for (Enumeration names = table.keys(); names.hasMoreElements();) {
                        String name = (String)names.nextElement();
                        Element prop = doc.createElement("property");
                        prop.setAttribute("name", name);
                        prop.setAttribute("value", ParseHolder.getString(name, table, ""));
                        element.appendChild(prop);
                    }
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
        } catch (Exception e) {
            System.err.println("Cannot write the settings file " + fileName + ": " + e);
            throw new RuntimeException("Cannot write the settings file " + fileName, e);
        }
    }
}
