/*
 * Contract for turning an XML string into a Document; XmlParserAdapter implements it.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

public interface XmlParserDef {
  Document parse(String xml);
}
