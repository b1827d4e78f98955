/*
 * Turns an XML string into a DocumentAdapter tree. It escapes stray ampersands, encodes the text
 * as UTF-8 and streams it through a SAX parser whose XmlParserHandler appends elements to the
 * document. External general and parameter entities are switched off before the parser is created.
 * Parse errors are logged rather than thrown, so callers always get a document, which may hold
 * only the elements read before the failure, or none.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.xml.adapter.DocumentAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class XmlParserAdapter implements XmlParserDef {
  @Override
  public Document parse(String xml) {
    // Turns any '&' that does not begin a reference such as "&amp;" or "&#60;" into "&amp;", so
    // the SAX parser accepts it.
    xml = xml.replaceAll("&([^;]+(?!(?:\\w|;)))", "&amp;$1");
    DocumentAdapter document = new DocumentAdapter();
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // Features must be set on the factory before newSAXParser, because each parser takes its
    // settings from the factory when it is created.
    disableExternalEntities(factory);
    try {
      ByteArrayInputStream is = new ByteArrayInputStream(
          xml.getBytes(StandardCharsets.UTF_8));
      factory.newSAXParser().parse(is, new XmlParserHandler(document));
    } catch (SAXException | ParserConfigurationException | IOException e) {
      Logger.log(e);
    }
    return document;
  }

  /**
   * 禁止解析外部实体；解析器不支持的特性保持原样
   */
  private static void disableExternalEntities(SAXParserFactory factory) {
    String[] features = {
        "http://xml.org/sax/features/external-general-entities",
        "http://xml.org/sax/features/external-parameter-entities"
    };
    for (String feature : features) {
      try {
        factory.setFeature(feature, false);
      } catch (SAXException | ParserConfigurationException e) {
        Logger.log(e);
      }
    }
  }
}
