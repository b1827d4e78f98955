/*
 * Ordered sequence of nodes, read by index from zero up to getLength minus one.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

public interface NodeList {
  int getLength();

  Node item(int index);
}
