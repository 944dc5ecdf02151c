/*
 * Stand-in for the platform's native Expat XML parser, which Robolectric does not have:
 * a Robolectric shadow of android.util.Xml whose XMLReader is the JDK's SAX parser.
 */
package com.calnodor.stubs;

import android.util.Xml;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static XMLReader newXMLReader() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
		factory.setNamespaceAware(true);
		return factory.newSAXParser().getXMLReader();
	}
}
