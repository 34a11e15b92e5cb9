package com.velvedex.topoviz.common;

import com.tomsawyer.graph.TSDGraph;

///////////////////////////////////////////////////////////////////////
//
// This class is a Tom Sawyer TSDGraph extended to implement both the
// server and client side TopoGraphIFC interfaces.
//
// The work this class has to do on the client side is:
//   It implements TopoGraphIFC.writeOutput() which simply calls
//   TSDGraph.writeGraphFormat().
//
// That's it for the client side.
//
///////////////////////////////////////////////////////////////////////

public class TSTopoLayoutGraph extends TSDGraph implements TopoGraphIFC,
                                                           java.io.Serializable
{
  ///////////////////////////////////////////////////////////////////////
  //
  // This is the topology server itself. Note this must be transient,
  // since we can never serialize this.
  //
  ///////////////////////////////////////////////////////////////////////

  transient TopoServerIFC topoServer;

  /**
   * The server is transient, so after deserialization it is null until set again.
   */
  public void setTopoServer(TopoServerIFC topoServer) throws Exception
  {
    this.topoServer = topoServer;
  }

  public TopoServerIFC getTopoServer() throws Exception
  {
    return topoServer;
  }

  /**
   * Does nothing here; the graph keeps its contents.
   */
  public void reset()
  {
  }

  /**
   * The boolean passed here is fixed to true for every write.
   */
  public void writeOutput(java.io.Writer writer) throws Exception
  {
    writeGraphFormat(writer, true);
  }

  /**
   * Reads into this graph with the Tom Sawyer graph-format reader.
   */
  public void readInput(java.io.Reader reader) throws Exception
  {
    readGraphFormat(reader);
  }
}
