/*
 * Builds a tree of ElementAdapter nodes under the given DocumentAdapter from an XML string, using
 * SAX-style callbacks driven by an XmlPullParser. execute passes each start tag, end tag and text
 * event, in document order, to startElement, endElement and characters. startElement appends a new
 * element to parentElement, or to the document when there is none, and makes it the new parent;
 * endElement moves back up, with tagList holding the open tag names. currentElement is the element
 * just opened, so only text directly after a start tag is stored.
 */
package com.lanvevo.android.xml;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.core.xml.Node;
import com.ralnebex.inno.lovestar.client.core.xml.adapter.DocumentAdapter;
import com.ralnebex.inno.lovestar.client.core.xml.adapter.ElementAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AndroidXmlParserHandler {
    private final List<String> tagList = new ArrayList<>();
    private DocumentAdapter document;
    private ElementAdapter currentElement = null;
    private Node parentElement = null;
    private String currentTag;

    public AndroidXmlParserHandler(DocumentAdapter document) {
        this.document = document;
    }

    public void characters(String characters) {
        // Whitespace-only text counts too: in <a>, a line break, then <b>x</b></a>, element a gets
        // the line break as its value and b gets x.
        if (!Strings.isNullOrEmpty(currentTag) && currentElement != null) {
            currentElement.setNodeValue(characters);
        }
        // Cleared so a second text event before the next start tag cannot overwrite the stored
        // value.
        currentElement = null;
    }

    public void endElement(String uri, String localName, String name) throws XmlPullParserException {
        currentElement = null;
        String lastTag = tagList.get(tagList.size() - 1);
        // Both arguments carry the same parser name from execute; the tree moves up only when the
        // closing name matches the innermost open tag.
        if (Strings.equalNames(lastTag, name) || Strings.equalNames(localName, lastTag)) {
            tagList.remove(tagList.size() - 1);
            parentElement = parentElement.getParentNode();
        }
    }

    public void execute(String body) {
        try {
            // The body is encoded as UTF-8 bytes, and the parser is told to read them as UTF-8
            // whatever the XML declaration names.
            InputStream inputStream = new ByteArrayInputStream(body.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inputStream, "UTF-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    Logger.log("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    startElement(null, null, xpp.getName(), xpp);
                } else if (eventType == XmlPullParser.END_TAG) {
                    endElement(null, xpp.getName(), xpp.getName());
                } else if (eventType == XmlPullParser.TEXT) {
                    characters(xpp.getText());
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startElement(String uri, String localName, String name, XmlPullParser xpp) throws XmlPullParserException {
        currentTag = name;
        tagList.add(currentTag);
        AttributesImpl attrs = new AttributesImpl();
        int size = xpp.getAttributeCount();
        for (int i = 0; i < size; i++) {
            try {
                // Each attribute is stored with its parser name as the qualified name and type
                // "1"; one that fails to add is printed by name and skipped.
                attrs.addAttribute(null, null, xpp.getAttributeName(i), String.valueOf(1), xpp.getAttributeValue(i));
            } catch (Exception e) {
                String attributeName = xpp.getAttributeName(i);
                System.out.println(attributeName);
            }
        }
        currentElement = new ElementAdapter(currentTag, attrs);
        if (parentElement == null) {
            document.appendChild(currentElement);
        } else {
            parentElement.appendChild(currentElement);
        }
        parentElement = currentElement;
    }
}
