/*
 * Interface for a node of the parsed XML tree, mirroring the DOM Node: moving to parent, children
 * and siblings, reading name, value, type and attributes, and editing by appending, inserting,
 * replacing, removing or cloning nodes.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

/**
 * A node of the parsed tree, after the DOM Node (types: 1 element, 3 text, 9 document).
 */
public interface Node {
  Node appendChild(Node newChild);

  Node cloneNode(boolean deep);

  NamedNodeMap getAttributes();

  NodeList getChildNodes();

  Node getFirstChild();

  Node getLastChild();

  String getNamespaceURI();

  Node getNextSibling();

  String getNodeName();

  short getNodeType();

  String getNodeValue();

  Document getOwnerDocument();

  Node getParentNode();

  String getPrefix();

  Node getPreviousSibling();

  boolean hasAttributes();

  boolean hasChildNodes();

  Node insertBefore(Node newChild, Node refChild);

  void normalize();

  Node removeChild(Node oldChild);

  Node replaceChild(Node newChild, Node oldChild);

  void setNodeValue(String nodeValue);
}
