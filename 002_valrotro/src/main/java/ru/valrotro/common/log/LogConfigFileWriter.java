/*
 * Rewrites an XML logging configuration file in place to add or remove one log writer or logger
 * entry. Each public operation first parses the file and sets the shared flags and target names.
 * It then opens the same file for output, which truncates it. Next, process copies the parsed tree
 * node by node into a fresh document, dropping or inserting one entry along the way. Finally,
 * writeToXML serializes the fresh document back over the file. All of these steps pass state
 * through instance fields, so concurrent calls on one instance would share that state.
 */
package ru.valrotro.common.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class LogConfigFileWriter implements LogConfigWriter {

    /**
     * Target document of each rewrite, replaced on every getRootNode call. Every node appended to
     * it must be created from it, which is why the writer and logger entries are built only after
     * getRootNode.
     */
    private Document newDoc;
    /**
     * The parsed current file; the copy reads from the root element that getRootNode returns
     * rather than from this field.
     */
    private Document doc;
    /**
     * Compared, ignoring case, with InstanceName text. It names the LOG_WRITER that
     * removeLogWriter drops, or the writer whose entry the new logger follows in addLogger.
     */
    private String writerInstanceName;
    /**
     * Instance name of the LOGGER that removeLogger drops.
     */
    private String loggerInstanceName;
    /**
     * LOGGER element built by addLogger and inserted by process.
     */
    private Element loggerElement;
    /**
     * Mode flags read by process. Every public method sets all three, and process clears the
     * active one after its first match, so at most one entry is inserted or removed per call.
     */
    private boolean addLogger = false;
    private boolean removeLogWriter = false;
    private boolean removeLogger = false;
    private String loggingConfigurationFileName;
    /**
     * Set once the logger entry is inserted; it makes process skip the next text node, so the
     * InstanceName text already copied is not added twice.
     */
    private boolean alreadyWrote = false;

    public LogConfigFileWriter(String afpLoggingConfigurationFile) {
        loggingConfigurationFileName = afpLoggingConfigurationFile;
    }

    /**
     * Parses the file into doc, starts an empty newDoc from the same builder, and returns the
     * parsed root element.
     */
    private Node getRootNode() throws IOException, ParserConfigurationException, SAXException {
        InputStream ins = null;
        Element rootElem = null;
        File xmlFile = null;

        xmlFile = new File(loggingConfigurationFileName);

        ins = openFile(xmlFile);

        DocumentBuilderFactory db = DocumentBuilderFactory.newInstance();
        // External entities are not resolved while reading the configuration
        db.setFeature("http://xml.org/sax/features/external-general-entities", false);
        db.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuild = db.newDocumentBuilder();
        doc = docBuild.parse(ins);
        rootElem = doc.getDocumentElement();
        newDoc = docBuild.newDocument();

        return rootElem;
    }

    /**
     * Places the new LOG_WRITER entry as the first child of the root, ahead of copies of all
     * existing nodes. No mode flag is set, so nothing is dropped, and an existing entry with the
     * same instance name is not checked for.
     */
    public void addLogWriter(LogWriterProperties props) throws LogException {
        OutputStreamWriter writer = null;
        try {
            // Must run first, because it creates the newDoc that getLogWriterElement builds into.
            Node rootElem = getRootNode();
            writerInstanceName = props.getInstanceName();
            Element logWriterElement = getLogWriterElement(props);
            // Opening this stream truncates the file, so it comes only after the file has been
            // parsed; the writer uses the platform default charset.
            writer = new OutputStreamWriter(new FileOutputStream(loggingConfigurationFileName));
            // The root copy keeps the source root's name but none of its attributes, since
            // elements are created by name only.
            Element elem = newDoc.createElement(rootElem.getNodeName());

            elem.appendChild(logWriterElement);
            newDoc.appendChild(elem);
            NodeList childNodes = rootElem.getChildNodes();
            addLogger = false;
            removeLogger = false;
            removeLogWriter = false;
            process(childNodes, elem);
            writeToXML(writer);
        } catch (Exception e) {
            closeQuietly(writer);
            throw new LogException("Failed to add XML entry for the LogWriter " + writerInstanceName, e);
        }
    }

    /**
     * Copies the file without the first LOG_WRITER whose InstanceName matches, ignoring case; with
     * no match the file is rewritten unchanged.
     */
    public void removeLogWriter(String logWriterInstanceName) throws LogException {
        OutputStreamWriter writer = null;
        try {
            Node rootElem = getRootNode();
            writerInstanceName = logWriterInstanceName;
            addLogger = false;
            removeLogger = false;
            removeLogWriter = true;
            writer = new OutputStreamWriter(new FileOutputStream(loggingConfigurationFileName));
            Element elem = newDoc.createElement(rootElem.getNodeName());
            NodeList childNodes = rootElem.getChildNodes();
            process(childNodes, elem);
            // Unlike addLogWriter, the root copy is attached to newDoc only after process has
            // filled it.
            newDoc.appendChild(elem);
            writeToXML(writer);
        } catch (Exception e) {
            closeQuietly(writer);
            throw new LogException("Failed to remove XML entry for the LogWriter " + writerInstanceName, e);
        }
    }

    /**
     * Inserts the new LOGGER entry directly after the element holding the first InstanceName whose
     * text matches the logger's writer instance name. With no match, the file is rewritten without
     * the logger.
     */
    public void addLogger(LoggerProperties props) throws LogException {
        OutputStreamWriter writer = null;
        try {
            Node rootElem = getRootNode();
            writerInstanceName = props.getWriterInstanceName();
            addLogger = true;
            removeLogger = false;
            removeLogWriter = false;
            writer = new OutputStreamWriter(new FileOutputStream(loggingConfigurationFileName));
            Element elem = newDoc.createElement(rootElem.getNodeName());
            NodeList childNodes = rootElem.getChildNodes();
            // Built after getRootNode so it belongs to the current newDoc, and before process,
            // which inserts it.
            loggerElement = getLoggerElement(props);
            process(childNodes, elem);
            newDoc.appendChild(elem);
            writeToXML(writer);
        } catch (Exception e) {
            closeQuietly(writer);
            throw new LogException("Failed to add XML entry for the Logger " + loggerInstanceName, e);
        }
    }

    /**
     * Mirrors removeLogWriter for the first LOGGER whose InstanceName matches, ignoring case.
     */
    public void removeLogger(String instanceName) throws LogException {
        OutputStreamWriter writer = null;
        try {
            Node rootElem = getRootNode();
            loggerInstanceName = instanceName;
            addLogger = false;
            removeLogger = true;
            removeLogWriter = false;
            writer = new OutputStreamWriter(new FileOutputStream(loggingConfigurationFileName));
            Element elem = newDoc.createElement(rootElem.getNodeName());
            NodeList childNodes = rootElem.getChildNodes();
            process(childNodes, elem);
            newDoc.appendChild(elem);
            writeToXML(writer);
        } catch (Exception e) {
            closeQuietly(writer);
            throw new LogException("Failed to remove XML entry for the Logger " + loggerInstanceName, e);
        }
    }

    /**
     * Closes the writer of a failed rewrite; a failure to close is ignored, as the rewrite's own
     * error is the one reported.
     */
    private static void closeQuietly(OutputStreamWriter writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Serializes newDoc's root element, indented, through the given writer, then flushes and
     * closes it. A failure while closing is printed to standard error, not thrown. A failure in
     * the transform propagates and leaves closing to the caller.
     */
    private void writeToXML(OutputStreamWriter writer) throws Exception {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        DOMSource source = new DOMSource(newDoc.getDocumentElement());
        StreamResult result = null;

        result = new StreamResult(writer);
        transformer.transform(source, result);

        try {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            System.err.println("Exception while writing in XML file : " + e);
        }
    }

    /**
     * Creates an empty element in newDoc.
     */
    private Element getElement(String elename) {
        return newDoc.createElement(elename);
    }

    /**
     * Creates an element in newDoc whose only child is a text node holding value.
     */
    private Element getElement(String elename, String value) {
        Element ele = newDoc.createElement(elename);
        ele.appendChild(this.newDoc.createTextNode(value));
        return ele;
    }

    /**
     * Emits one PROPERTY per property name, each with Key and Value children. For example, key a
     * with value 1 becomes a PROPERTY holding Key a and Value 1. Names from the defaults of props
     * are included, and the order follows the enumeration.
     */
    private Element getPropertiesElement(Properties props) {
        Element propsEle = getElement("PROPERTIES");
        Enumeration enu = props.propertyNames();
        while (enu.hasMoreElements()) {
            Element ele = getElement("PROPERTY");
            String key = (String) enu.nextElement();
            String value = props.getProperty(key);
            ele.appendChild(getElement("Key", key));
            ele.appendChild(getElement("Value", value));
            propsEle.appendChild(ele);
        }
        return propsEle;
    }

    private Element getLogWriterElement(LogWriterProperties props) {
        Element logWriterElement = getElement("LOG_WRITER");
        logWriterElement.appendChild(getElement("InstanceName", props.getInstanceName()));
        logWriterElement.appendChild(getElement("ClassName", props.getClassName()));
        Properties lprops = props.getCustomProperties();
        // PROPERTIES is left out when the custom properties are null or empty.
        if ((lprops != null) && (!lprops.isEmpty())) {
            logWriterElement.appendChild(getPropertiesElement(props.getCustomProperties()));
        }
        return logWriterElement;
    }

    /**
     * Child order is ClassName, WriterInstanceName, InstanceName, LogLevel, then optional
     * PROPERTIES; a level of 2 is written as the text 2.
     */
    private Element getLoggerElement(LoggerProperties props) {
        Element loggerElement = getElement("LOGGER");
        loggerElement.appendChild(getElement("ClassName", props.getClassName()));
        loggerElement.appendChild(getElement("WriterInstanceName", props.getWriterInstanceName()));
        loggerElement.appendChild(getElement("InstanceName", props.getInstanceName()));
        loggerElement.appendChild(getElement("LogLevel", Integer.toString(props.getLogLevel())));
        Properties customProps = props.getCustomProperties();
        if ((customProps != null) && (!customProps.isEmpty())) {
            loggerElement.appendChild(getPropertiesElement(customProps));
        }
        return loggerElement;
    }

    private InputStream openFile(File xmlFile) throws IOException {
        InputStream ins = null;

        // When the JavaWebStart system property is set, no stream is opened and null is returned.
        if (System.getProperty("JavaWebStart") != null) {
            System.out.println("Java Web Start mode in Logging: " + xmlFile);
            xmlFile.getName();
        } else {
            ins = new FileInputStream(xmlFile);
        }

        return ins;
    }

    /**
     * Recursively recreates each node of nl in newDoc under elem; element attributes are not
     * copied. Element, text, comment, CDATA, entity reference and processing instruction nodes are
     * recreated, and any other node type is dropped.
     */
    private void process(NodeList nl, Element elem) {
        for (int j = 0; j < nl.getLength(); j++) {
            Node n = nl.item(j);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                String name = n.getNodeName();

                // A LOG_WRITER is skipped only when one of its direct InstanceName children
                // matches. Skipping clears the flag, so later entries with the same name are kept.
                if (removeLogWriter && name.equalsIgnoreCase("LOG_WRITER")) {
                    String value = null;
                    NodeList childNodes = n.getChildNodes();
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        String ele = childNodes.item(i).getNodeName();
                        if (ele.equalsIgnoreCase("InstanceName")) {
                            // An InstanceName with no text child has no value and does not match.
                            Node first = childNodes.item(i).getFirstChild();
                            value = (first == null) ? null : first.getNodeValue();
                            if (value != null && value.equalsIgnoreCase(writerInstanceName)) {
                                removeLogWriter = false;
                                break;
                            }
                        }
                    }
                    // A flag still set means no child matched, and the element is copied like any
                    // other.
                    if (!removeLogWriter) {
                        continue;
                    }
                } else if (removeLogger && name.equalsIgnoreCase("LOGGER")) {
                    String value = null;
                    NodeList childNodes = n.getChildNodes();
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        String ele = childNodes.item(i).getNodeName();
                        if (ele.equalsIgnoreCase("InstanceName")) {
                            Node first = childNodes.item(i).getFirstChild();
                            value = (first == null) ? null : first.getNodeValue();
                            if (value != null && value.equalsIgnoreCase(loggerInstanceName)) {
                                removeLogger = false;
                                break;
                            }
                        }
                    }
                    if (!removeLogger) {
                        continue;
                    }
                }

                // Reached for every element not skipped; the copy is attached before its children
                // are processed.
                Element ele = newDoc.createElement(name);
                elem.appendChild(ele);

                // On the first matching InstanceName, this block copies its text, appends the
                // logger entry to the parent of elem, and sets alreadyWrote. The recursive call
                // below then skips that same text node.
                if (addLogger && name.equalsIgnoreCase("InstanceName")) {
                    if (n.getFirstChild().getNodeValue().equalsIgnoreCase(writerInstanceName)) {
                        ele.appendChild(newDoc.createTextNode(n.getFirstChild().getNodeValue()));
                        Node parentNode = elem.getParentNode();
                        parentNode.appendChild(loggerElement);
                        addLogger = false;
                        alreadyWrote = true;
                    }
                }

                if (n.hasChildNodes()) {
                    NodeList newNl = n.getChildNodes();
                    process(newNl, ele);
                }
            } else if (n.getNodeType() == Node.TEXT_NODE) {
                // Consumes the flag set when the logger was inserted; break stops copying the rest
                // of this child list.
                if (alreadyWrote) {
                    alreadyWrote = false;
                    break;
                }
                Text txt = newDoc.createTextNode(n.getNodeValue());
                elem.appendChild(txt);
            } else if (n.getNodeType() == Node.COMMENT_NODE) {
                Comment comment = newDoc.createComment(n.getNodeValue());
                elem.appendChild(comment);
            } else if (n.getNodeType() == Node.CDATA_SECTION_NODE) {
                CDATASection cdata = newDoc.createCDATASection(n.getNodeValue());
                elem.appendChild(cdata);
            } else if (n.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
                EntityReference entityRef = this.newDoc.createEntityReference(n.getNodeValue());
                elem.appendChild(entityRef);
            } else if (n.getNodeType() == Node.DOCUMENT_NODE) {
            } else if (n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
                // Processing instructions keep their target and data.
                ProcessingInstruction pi = newDoc.createProcessingInstruction(n.getNodeName(), n.getNodeValue());
                elem.appendChild(pi);
            }
        }
    }
}
