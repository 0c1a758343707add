/*
 * Persists a flat set of string settings as the attributes of a single XML root element and reads
 * them back. readFromXml parses a file and copies each attribute of its document element into a
 * HashMap keyed by attribute name. write2Xml builds a new document whose root element, named by
 * the caller, carries one attribute per map entry, then serializes it to the file. Nested elements
 * and text are neither read nor written, and checked exceptions are printed rather than thrown.
 */
package ru.valrotro.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.SAXException;

public class ConfigXml {

	public static HashMap readFromXml(File file) {
		HashMap initMap = new HashMap(); 

		// A missing file is not an error here; the caller simply gets an empty map.
		if (!file.exists()) {
			System.err.println(" The file " + file + " does not exist.");
			return initMap;
		} else {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// do not resolve external entities or external DTDs
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(file);
				NamedNodeMap map = doc.getDocumentElement().getAttributes();
				// Each root attribute becomes one entry, so <config a="1" b="2"/> yields {a=1,
				// b=2}; attribute names are unique within an element, so no entry is overwritten.
				for (int i=0; i<doc.getDocumentElement().getAttributes().getLength(); i++) {
					initMap.put(doc.getDocumentElement().getAttributes()
							.item(i).getNodeName(), doc.getDocumentElement()
							.getAttributes().item(i).getNodeValue());
				}
				Collection c = initMap.values();
				Iterator itr = c.iterator();
			} catch (ParserConfigurationException e) {
				// No entries are added before parsing succeeds, so on any of these failures the
				// returned map is empty.
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return initMap;
	}

	public static void write2Xml(HashMap iniMap, String topTag, File file) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement(topTag);
			// Keys and values are cast to String, so a non-String entry throws ClassCastException,
			// which none of the catch clauses handles; attribute order follows the HashMap's
			// iteration order.
			Iterator itr = iniMap.keySet().iterator();
			String[] nodeName = new String[iniMap.size()];
			String[] nodeValue = new String[iniMap.size()];
			int i = 0;
			while(itr.hasNext()) {
				nodeName[i] = (String)itr.next();
				nodeValue[i] = (String)iniMap.get(nodeName[i]);
				rootElement.setAttribute(nodeName[i], nodeValue[i]);
				i++;
			}
			
			
			// The root must be attached before transforming, otherwise the written document would
			// hold no element.
			doc.appendChild(rootElement);

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			// The default transformer copies the DOM as is to the file, replacing its previous
			// content.
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);

		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		}
	}

}
