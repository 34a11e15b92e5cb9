/*
 * Adds nothing to BasicPublisher beyond a public no-argument constructor.
 */
package com.velvedex.common.graph;

import com.velvedex.common.util.BasicPublisher;

public class GraphModelPublisher
    extends BasicPublisher {
  public GraphModelPublisher () {
    super ();
  }
}
