/*
 * Carries a GraphModel change notice: the model that raised it and an int type code from the
 * constants, or -1 when built without one. The source is kept in a GraphModel field as well as
 * passed to EventObject, and getSource returns that field.
 */
package com.velvedex.common.graph;

import java.util.EventObject;

public class GraphModelEvent
    extends EventObject {
  protected GraphModel source;

  public static final int INSERTNODE = 0;
  public static final int INSERTEDGE = 1;
  public static final int UPDATENODE = 2;
  public static final int UPDATEEDGE = 3;
  public static final int DELETENODE = 4;
  public static final int DELETEEDGE = 5;
  public static final int INSERTNODES = 6;
  public static final int INSERTEDGES = 7;
  public static final int DELETENODES = 8;
  public static final int DELETEEDGES = 9;
  public static final int INSERTNODESANDEDGES = 10;
  public static final int LAYOUT = 11;
  public static final int REFRESH = 12;
  public static final int REDRAW = 13;
  public static final int SETSELECTED = 14;

  protected int type;

  public GraphModelEvent ( GraphModel source ) {
    super ( source );
    this.source = source;
    // -1 matches none of the type constants.
    type = -1;
  }

  public GraphModelEvent ( GraphModel source, int type ) {
    this ( source );
    this.type = type;
  }

  public String toString () {
    return "Type: " + type;
  }

  public int getType () {
    return type;
  }

  public Object getSource () {
    return source;
  }
}
