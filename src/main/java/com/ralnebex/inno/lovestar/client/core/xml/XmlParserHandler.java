/*
 * SAX callbacks that grow a NodeAdapter tree inside the given DocumentAdapter as a parse proceeds.
 * Each start tag creates an ElementAdapter and attaches it under the current parent, or under the
 * document when there is none, then makes it the new parent. Each matching end tag moves the
 * parent back up. Character data becomes the value of the element whose start tag it follows.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.core.xml.adapter.DocumentAdapter;
import com.ralnebex.inno.lovestar.client.core.xml.adapter.ElementAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlParserHandler extends DefaultHandler {
  /**
   * Stack of open tag names; endElement pops it and moves the parent up only when the top matches
   * the closing name.
   */
  private final List<String> tagList = new ArrayList<>();
  private final DocumentAdapter document;
  /**
   * Element that receives text. It is cleared at every end tag, so in <a>x<b/>y</a> element a
   * keeps "x" and the "y" is dropped.
   */
  private ElementAdapter currentElement;
  private final StringBuilder currentText = new StringBuilder();
  private String currentTag;
  private Node parentElement;

  public XmlParserHandler(DocumentAdapter document) {
    this.document = document;
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    String text = new String(ch, start, length);
    if (!Strings.isNullOrEmpty(currentTag) && currentElement != null) {
      // Character chunks after a start tag are joined until the next start or end tag, where
      // currentElement is replaced or cleared.
      currentText.append(text);
      currentElement.setNodeValue(currentText.toString());
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    currentElement = null;
    String currentTag = tagList.get(tagList.size() - 1);
    if (Strings.equalNames(currentTag, qName) || Strings.equalNames(localName,
        currentTag)) {
      tagList.remove(tagList.size() - 1);
      parentElement = parentElement.getParentNode();
    }
  }

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    currentTag = qName;
    tagList.add(currentTag);
    AttributesImpl attrImpl = new AttributesImpl();
    int size = attributes.getLength();
    for (int i = 0; i < size; i++) {
      // SAX may reuse the Attributes object after this callback returns, so each value is copied
      // into a new AttributesImpl that the element owns.
      attrImpl.addAttribute(null, null, attributes.getQName(i),
          String.valueOf(1), attributes.getValue(i));
    }

    // Resets the buffer so the new element does not inherit the previous element's text.
    currentText.setLength(0);
    currentElement = new ElementAdapter(currentTag, attrImpl);
    if (parentElement == null) {
      document.appendChild(currentElement);
    } else {
      parentElement.appendChild(currentElement);
    }

    parentElement = currentElement;
  }
}
