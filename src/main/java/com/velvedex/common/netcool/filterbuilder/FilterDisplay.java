/*
 * Shows the root node's printable form in a read-only, vertically scrolling text area, replacing
 * the whole text each time the root node publishes to it.
 */
package com.velvedex.common.netcool.filterbuilder;

import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.netcool.filterbuilder.nodes.NdRootNode;
import com.velvedex.common.util.Subscriber;

import java.awt.TextArea;

/**
 * Displays the printable form of the filter tree.
 *
 */

public class FilterDisplay extends NCTextArea
    implements Subscriber {
  NdRootNode rootNode;

  public FilterDisplay(NdRootNode rootNode) {
    super("", 6, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
    setEditable(false);
    this.rootNode = rootNode;
    rootNode.addSubscriber(this);
  }

  public void update(Object obj, Object arg) {
    setText(rootNode.getPrintableForm());
  }
}
