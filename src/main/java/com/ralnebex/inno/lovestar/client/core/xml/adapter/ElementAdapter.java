/*
 * Element node backed by a SAX Attributes object. setAttribute needs that object to be an
 * AttributesImpl, as the parser and createElement supply. Attribute reads return null when the
 * object is null or the name is absent.
 */
package com.ralnebex.inno.lovestar.client.core.xml.adapter;

import com.ralnebex.inno.lovestar.client.core.xml.Attr;
import com.ralnebex.inno.lovestar.client.core.xml.Element;
import com.ralnebex.inno.lovestar.client.core.xml.Node;
import com.ralnebex.inno.lovestar.client.core.xml.NodeList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public final class ElementAdapter extends NodeAdapter implements Element {
  public ElementAdapter(String name, Attributes attributes) {
    super(name, attributes);
  }

  public AttributesImpl castAttribute() {
    return (AttributesImpl) attributes;
  }

  @Override
  public String getAttribute(String name) {
    if (attributes == null) {
      return null;
    } else {
      return attributes.getValue(name);
    }
  }

  @Override
  public Attr getAttributeNode(String name) {
    if (attributes == null) {
      return null;
    } else {
      // Returns a view even when the name is absent; its getValue is then null.
      return new AttrAdapter(name, attributes);
    }
  }

  @Override
  public short getNodeType() {
    return 1;
  }

  @Override
  public NodeList getElementsByTagName(String tagName) {
    List<Node> nodes = new ArrayList<>();
    // Only direct children are scanned, with exact, case-sensitive names. For
    // <a><b/><c><b/></c></a>, a.getElementsByTagName("b") holds one node, in a new list that does
    // not follow later changes.
    for (Node node : childNodes) {
      if (node.getNodeName().equals(tagName)) {
        nodes.add(node);
      }
    }
    return new NodeListAdapter(nodes);
  }

  @Override
  public String getTagName() {
    return name;
  }

  @Override
  public boolean hasAttribute(String name) {
    // getIndex matches the qualified name, which is the only name the parser stores.
    return attributes != null && attributes.getIndex(name) != -1;
  }

  @Override
  public void removeAttribute(String name) {
    throw new UnsupportedOperationException("uncomplete");
  }

  @Override
  public void setAttribute(String name, String value) {
    // Replaces the value when the name already exists, otherwise adds it.
    AttributesImpl impl = castAttribute();
    int index = impl.getIndex(name);
    if (index != -1) {
      impl.setValue(index, value);
      return;
    }
    impl.addAttribute(null, null, name,
        String.valueOf(2), value);
  }
}
