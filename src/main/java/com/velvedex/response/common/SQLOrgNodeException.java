/*
 * Unchecked failure signalled by SQL-backed org node code, carrying only a message.
 */
package com.velvedex.response.common;

public class SQLOrgNodeException extends DynamicOrgNodeException {


  public SQLOrgNodeException( String msg ) {
    super( msg );
  }

}
