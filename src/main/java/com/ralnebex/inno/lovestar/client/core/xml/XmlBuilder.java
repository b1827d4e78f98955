/*
 * Builds the XML text of one element as a string, starting from an empty pair such as <a></a>.
 * Attributes are spliced in right after the tag name and child markup just before the closing tag,
 * so the output stays nested around its own tag. Names, values and child text go in exactly as
 * given, with no escaping.
 */
package com.ralnebex.inno.lovestar.client.core.xml;

public final class XmlBuilder {
  /**
   * 空字符串
   */
  public static final String EMPTY = "";
  /**
   * 尖括号
   */
  public static final String LEFT_BRACKET = "<";
  /**
   * 尖括号
   */
  public static final String LEFT_BRACKET_WITH_END = "</";
  /**
   * 空格
   */
  public static final String SPACE = " ";
  /**
   * 尖括号
   */
  public static final String RIGHT_BRACKET = ">";
  /**
   * 双引号
   */
  public static final String DOUBLE_QUOTATION = "\"";
  private final int offset;
  private final StringBuilder sb;

  public XmlBuilder(String tagName) {
    // Index just past "<" and the tag name, where every attribute is inserted; for tag "item" it
    // is 5.
    offset = tagName.length() + 1;
    sb = new StringBuilder();
    sb.append(LEFT_BRACKET);
    sb.append(tagName);
    sb.append(RIGHT_BRACKET);
    sb.append(LEFT_BRACKET_WITH_END);
    sb.append(tagName);
    sb.append(RIGHT_BRACKET);
  }

  /**
   * 追加一个子元素
   */
  public void appendChild(String childXml) {
    // Inserts just before the closing tag, so children keep the order in which they were
    // appended.
    sb.insert(sb.lastIndexOf(LEFT_BRACKET_WITH_END), childXml);
  }

  /**
   * 插入属性
   */
  public void insertAttribute(String name, String value) {
    // Each attribute goes to the same fixed offset, so later ones land before earlier ones: adding
    // x="1" then y="2" to <a></a> gives <a y="2" x="1"></a>.
    sb.insert(offset,
        SPACE + name + "=" + DOUBLE_QUOTATION + value + DOUBLE_QUOTATION);
  }

  @Override
  public String toString() {
    return sb.toString();
  }
}
