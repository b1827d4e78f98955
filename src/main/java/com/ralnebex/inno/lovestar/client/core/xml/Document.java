/*
 * Root of a parsed tree: it creates elements, returns the top element, and looks elements up by id
 * or by tag name.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

public interface Document extends Node {
  Element createElement(String tagName);

  Element getDocumentElement();

  Element getElementById(String elementId);

  NodeList getElementsByTagName(String tagname);
}
