/*
 * Nameless root of a tree whose first child is the document element; toString prints only that
 * child. Elements it creates get this document as owner but are not attached until they are
 * appended.
 */
package com.ralnebex.inno.lovestar.client.core.xml.adapter;

import com.ralnebex.inno.lovestar.client.core.xml.Document;
import com.ralnebex.inno.lovestar.client.core.xml.Element;
import com.ralnebex.inno.lovestar.client.core.xml.NodeList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public final class DocumentAdapter extends NodeAdapter implements Document {

  public DocumentAdapter() {
    super(null, null);
  }

  public DocumentAdapter(String name, Attributes attributes) {
    super(name, attributes);
  }

  @Override
  public Element createElement(String tagName) {
    // A mutable AttributesImpl is needed because setAttribute casts to it and adds to it.
    ElementAdapter element = new ElementAdapter(tagName, new AttributesImpl());
    element.document = this;
    return element;
  }

  @Override
  public Element getDocumentElement() {
    // Null when nothing has been appended, for example after a parse that failed before the first
    // start tag.
    return (Element) getFirstChild();
  }

  @Override
  public Element getElementById(String elementId) {
    throw new UnsupportedOperationException("uncomplete");
  }

  @Override
  public short getNodeType() {
    return 9;
  }

  @Override
  public NodeList getElementsByTagName(String tagname) {
    throw new UnsupportedOperationException("uncomplete");
  }

  @Override
  public String toString() {
    return getFirstChild().toString();
  }
}
