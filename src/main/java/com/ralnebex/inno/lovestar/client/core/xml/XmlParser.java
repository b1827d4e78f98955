/*
 * Static entry point that hands the string to the parser adapter created through Toolbox and
 * returns its document.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

public final class XmlParser {
  private XmlParser() {
  }

  public static Document parse(String xml) {
    return Toolbox.getInstance().getCreator().createXmlParserAdapter()
        .parse(xml);
  }
}
