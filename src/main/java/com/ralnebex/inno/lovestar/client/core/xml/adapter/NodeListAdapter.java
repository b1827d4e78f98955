/*
 * Wraps a list without copying it, so a list from getChildNodes follows later changes to the
 * children. A null list acts as empty, and an index out of range throws from List.get.
 */
package com.ralnebex.inno.lovestar.client.core.xml.adapter;

import com.ralnebex.inno.lovestar.client.core.xml.Node;
import com.ralnebex.inno.lovestar.client.core.xml.NodeList;

import java.util.List;

public final class NodeListAdapter implements NodeList {

  private final List<Node> nodes;

  public NodeListAdapter(List<Node> nodes) {
    this.nodes = nodes;
  }

  @Override
  public int getLength() {
    return nodes == null ? 0 : nodes.size();
  }

  @Override
  public Node item(int index) {
    return nodes == null ? null : nodes.get(index);
  }
}
