/*
 * A tagged node whose named attributes can be read, tested, set and removed, and whose elements
 * can be found by tag name.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

public interface Element extends Node {
  String getAttribute(String name);

  Attr getAttributeNode(String name);

  NodeList getElementsByTagName(String tagName);

  String getTagName();

  boolean hasAttribute(String name);

  void removeAttribute(String name);

  void setAttribute(String name, String value);
}
