/*
 * Attributes of a node, reached either by name or by position from zero up to getLength minus one.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

public interface NamedNodeMap {
  int getLength();

  Node getNamedItem(String key);

  Node item(int index);
}
