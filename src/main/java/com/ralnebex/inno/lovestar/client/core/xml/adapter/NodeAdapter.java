/*
 * Shared base of every node kind: it holds a name, a SAX Attributes object, a text value, a
 * parent, an ordered child list and the owning document. appendChild links parent, child and
 * document together, clone and cloneNode copy subtrees, and toString serializes recursively
 * through XmlBuilder. Serialization escapes attribute values and text and strips control
 * characters. An element's text is kept in value rather than as a child node, and getChildNodes
 * presents it as a single TextNodeAdapter when there are no real children.
 */
package com.ralnebex.inno.lovestar.client.core.xml.adapter;

import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.core.xml.Document;
import com.ralnebex.inno.lovestar.client.core.xml.NamedNodeMap;
import com.ralnebex.inno.lovestar.client.core.xml.Node;
import com.ralnebex.inno.lovestar.client.core.xml.NodeList;
import com.ralnebex.inno.lovestar.client.core.xml.XmlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class NodeAdapter implements Node {
  /**
   * Owning document, set by appendChild, createElement and copying; it stays null for a node built
   * directly and never appended.
   */
  protected DocumentAdapter document;
  protected String name;
  protected Attributes attributes;
  /**
   * Element text; it is serialized only when the node has no children.
   */
  protected String value;
  protected Node parent;
  /**
   * Kept in append order, which is also the order in which toString writes children.
   */
  protected List<Node> childNodes = new ArrayList<>();

  public NodeAdapter(String name, Attributes attributes) {
    this.name = name;
    this.attributes = attributes;
  }

  /**
   * appendChild and clone write fields that only this class family carries, so any other Node
   * implementation is rejected.
   */
  protected final NodeAdapter cast(Node node) {
    if (node instanceof NodeAdapter) {
      return (NodeAdapter) node;
    } else {
      throw new UnsupportedOperationException("uncomplete");
    }
  }

  @Override
  public final Node appendChild(Node newChild) {
    childNodes.add(newChild);
    // Only the parent pointer moves: a node already under another parent also stays in that
    // parent's list.
    cast(newChild).setParent(this);
    // The child belongs to this tree's document: this node itself when it is the document.
    cast(newChild).document = this instanceof DocumentAdapter ? (DocumentAdapter) this : document;
    return newChild;
  }

  @Override
  protected final NodeAdapter clone() {
    // The clone is an ElementAdapter with its own copy of the attributes when the original is one
    // (otherwise a plain NodeAdapter sharing them) and has no parent.
    NodeAdapter clone = this instanceof ElementAdapter ? new ElementAdapter(name,
        attributes == null ? null : new AttributesImpl(attributes))
        : new NodeAdapter(name, attributes);
    clone.childNodes = new ArrayList<>();
    for (Node node : childNodes) {
      // Child copies are made with clone, which never sets a parent, so getParentNode on them
      // returns null.
      clone.childNodes.add(cast(node).clone());
    }
    clone.value = this.value;
    // The copy keeps the owner document but sits in no tree until it is appended.
    clone.document = this.document;
    return clone;
  }

  @Override
  public final Node cloneNode(boolean deep) {
    if (!deep) {
      // A shallow copy is always an ElementAdapter with no children and no value; it keeps the
      // document, as a deep copy does.
      NodeAdapter copy = new ElementAdapter(name,
          attributes == null ? null : new AttributesImpl(attributes));
      copy.document = document;
      return copy;
    } else {
      return clone();
    }
  }

  @Override
  public final NamedNodeMap getAttributes() {
    // Live view: each call reads the current attributes and builds a fresh AttrAdapter, so
    // setAttribute changes show up without fetching the map again.
    return new NamedNodeMap() {
      @Override
      public int getLength() {
        return attributes == null ? 0 : attributes.getLength();
      }

      @Override
      public Node getNamedItem(String name) {
        if (attributes != null && attributes.getValue(name) != null) {
          return new AttrAdapter(name, attributes);
        } else {
          return null;
        }
      }

      @Override
      public Node item(int index) {
        return childNodes == null ? null
            : new AttrAdapter(attributes.getQName(index), attributes);
      }
    };
  }

  @Override
  public final NodeList getChildNodes() {
    // Example: after parsing <a>hi</a>, a has no children and its value is "hi". The list then has
    // length 1, and item at any index returns a new text node whose value is "hi". Otherwise the
    // list wraps childNodes itself.
    if (childNodes != null && childNodes.isEmpty()
        && !Strings.isNullOrEmpty(value)) {
      return new NodeList() {
        @Override
        public Node item(int index) {
          AttributesImpl impl = new AttributesImpl();
          impl.addAttribute(null, null, name,
              String.valueOf(3), value);
          return new TextNodeAdapter(name, impl);
        }

        @Override
        public int getLength() {
          return 1;
        }
      };
    } else {
      return new NodeListAdapter(childNodes);
    }
  }

  @Override
  public final Node getFirstChild() {
    return (childNodes != null && childNodes.size() > 0) ? childNodes.get(0)
        : null;
  }

  @Override
  public final Node getLastChild() {
    return (childNodes != null && childNodes.size() > 0) ?
        childNodes.get(childNodes.size() - 1) : null;
  }

  @Override
  public String getNodeName() {
    return name;
  }

  @Override
  public short getNodeType() {
    return 0;
  }

  @Override
  public String getNodeValue() {
    return value;
  }

  @Override
  public final void setNodeValue(String nodeValue) {
    this.value = nodeValue;
  }

  @Override
  public final Document getOwnerDocument() {
    return document;
  }

  public final Node getParent() {
    return parent;
  }

  public final void setParent(Node parent) {
    this.parent = parent;
  }

  @Override
  public final Node getParentNode() {
    return parent;
  }

  @Override
  public final String getPrefix() {
    throw new UnsupportedOperationException("uncomplete");
  }

  public String getValue() {
    return value;
  }

  public final void setValue(String s) {
    this.value = s;
  }

  @Override
  public final boolean hasAttributes() {
    return attributes != null && attributes.getLength() > 0;
  }

  @Override
  public final boolean hasChildNodes() {
    return childNodes != null && !childNodes.isEmpty();
  }

  @Override
  public final Node insertBefore(Node newChild, Node refChild) {
    return null;
  }

  @Override
  public final void normalize() {
    throw new UnsupportedOperationException("uncomplete");
  }

  @Override
  public final Node removeChild(Node oldChild) {
    if (childNodes == null) {
      return null;
    } else {
      // List.remove matches by equals, which NodeAdapter inherits from Object, so only that exact
      // instance is removed. oldChild is returned even if it was absent, and its parent pointer is
      // left unchanged.
      childNodes.remove(oldChild);
      return oldChild;
    }
  }

  @Override
  public final Node replaceChild(Node newChild, Node oldChild) {
    return null;
  }

  @Override
  public String toString() {
    if (Strings.isNullOrEmpty(name)) {
      return "";
    }

    XmlBuilder builder = new XmlBuilder(name);
    // attributes must be non-null here. Because XmlBuilder inserts every attribute at the same
    // offset, they come out reversed: x=1 then y=2 renders as <a y="2" x="1">.
    int length = attributes.getLength();
    for (int i = 0; i < length; i++) {
      builder.insertAttribute(attributes.getQName(i),
          cleanupControlCharacters(escape(attributes.getValue(i))));
    }
    // Children take precedence, so value is not written when both exist. An element with neither
    // prints as an empty pair such as <a></a>, never self-closed.
    if (!childNodes.isEmpty()) {
      for (Node node : childNodes) {
        builder.appendChild(node.toString());
      }
    } else if (!Strings.isNullOrEmpty(value)) {
      // A leaf's text is kept in value by the parser, not as a child node; it is escaped as
      // attribute values are.
      builder.appendChild(cleanupControlCharacters(escape(value)));
    }
    return builder.toString();
  }

  /**
   * 清理控制字符
   */
  private String cleanupControlCharacters(String text) {
    // Runs after escape, so tab, LF and CR are already character references. The ranges remove
    // codes 1-8, 11-12, 14-31, 127-132 and 134-159, and 133 is left in place.
    text = text.replaceAll("[" + ((char) 1) + "-" + ((char) 8) + "]", "");
    text = text.replaceAll("[" + ((char) 11) + "-" + ((char) 12) + "]", "");
    text = text.replaceAll("[" + ((char) 14) + "-" + ((char) 31) + "]", "");
    text = text.replaceAll("[" + ((char) 127) + "-" + ((char) 132) + "]", "");
    text = text.replaceAll("[" + ((char) 134) + "-" + ((char) 159) + "]", "");
    return text;
  }

  /**
   * XMl－特殊字符的转义
   *
   * (")        替换为 &quot;
   * (&)        替换为 &amp;
   * (<)        替换为 &lt;
   * (>)        替换为 &gt;
   * \t \n \r   替换为字符引用
   */
  private String escape(String text) {
    // Example: a<b becomes a&lt;b. Tab, LF and CR become character references so attribute-value
    // normalization does not turn them into spaces.
    StringBuffer sbTemp = new StringBuffer();
    int iCount = text.length();
    char cTemp;
    for (int i = 0; i < iCount; i++) {
      cTemp = text.charAt(i);
      // Apostrophes pass through unchanged, while double quotes, which XmlBuilder uses around
      // every value, are escaped.
      switch (cTemp) {
        case '\r':
          sbTemp.append("&#xD;");
          break;
        case '\n':
          sbTemp.append("&#xA;");
          break;
        case '\t':
          sbTemp.append("&#x9;");
          break;
        case '>':
          sbTemp.append("&gt;");
          break;
        case '<':
          sbTemp.append("&lt;");
          break;
        case '"':
          sbTemp.append("&quot;");
          break;
        case '&':
          sbTemp.append("&amp;");
          break;
        default:
          sbTemp.append(cTemp);
          break;
      }
    }
    return sbTemp.toString();
  }

  @Override
  public final String getNamespaceURI() {
    return null;
  }

  @Override
  public final Node getNextSibling() {
    return null;
  }

  @Override
  public final Node getPreviousSibling() {
    return null;
  }
}
