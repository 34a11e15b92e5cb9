/*
 * Lays out a model by ranking it with NetworkSimplex, then positioning coordinates.
 */
package com.velvedex.common.graph;

public class DirectedGraphLayout
{
  public DirectedGraphLayout()
  {}

  public static DGLGraphModel layout(DGLGraphModel gm) throws Exception
  {
    return PositionCoords.doit(NetworkSimplex.rank(gm));
  }
}
