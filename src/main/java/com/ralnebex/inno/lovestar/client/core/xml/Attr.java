/*
 * Read-only view of one named attribute: its name, its value and its specified flag.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

public interface Attr extends Node {
  String getName();

  boolean getSpecified();

  String getValue();
}
