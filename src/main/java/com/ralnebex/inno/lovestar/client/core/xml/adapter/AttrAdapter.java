/*
 * Attribute view that shares its element's Attributes object and looks its value up by name on
 * every call. Later setAttribute changes therefore show through, and a missing name yields null.
 */
package com.ralnebex.inno.lovestar.client.core.xml.adapter;

import com.ralnebex.inno.lovestar.client.core.xml.Attr;

import org.xml.sax.Attributes;

public final class AttrAdapter extends NodeAdapter implements Attr {
  public AttrAdapter(String name, Attributes attributes) {
    super(name, attributes);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getNodeValue() {
    return attributes.getValue(name);
  }

  @Override
  public boolean getSpecified() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getValue() {
    return attributes.getValue(name);
  }
}
