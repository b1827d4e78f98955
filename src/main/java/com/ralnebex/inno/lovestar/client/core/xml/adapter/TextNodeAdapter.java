/*
 * Text node that stores its text in the Attributes object under its own name. getNodeValue and
 * toString both return that text raw, so it is not escaped when printed.
 */
package com.ralnebex.inno.lovestar.client.core.xml.adapter;

import com.ralnebex.inno.lovestar.client.core.xml.Node;

import org.xml.sax.Attributes;

public final class TextNodeAdapter extends NodeAdapter implements Node {

  public TextNodeAdapter(String name, Attributes attributes) {
    super(name, attributes);
  }

  @Override
  public String getNodeName() {
    return name;
  }

  @Override
  public short getNodeType() {
    return 3;
  }

  @Override
  public String getNodeValue() {
    return attributes.getValue(name);
  }

  @Override
  public String toString() {
    return attributes.getValue(name);
  }
}
