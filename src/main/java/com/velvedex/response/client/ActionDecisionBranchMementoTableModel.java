/*
 * Two-column Swing table model over an ordered list of decision branches, showing each branch's
 * next node and its test condition. Rows are added, removed, reordered and cleared through this
 * class, and each change fires the matching table event so attached tables redraw. Row order is
 * the branch order that getAllValues returns.
 */
package com.velvedex.response.client;

import com.velvedex.response.common.Util;
import com.velvedex.response.memento.ActionDecisionBranchMemento;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ActionDecisionBranchMementoTableModel extends AbstractTableModel
{
  Vector branches = new Vector();

  public int getColumnCount()
  {
    return 2;
  }

  public int getRowCount()
  {
    return branches.size();
  }

  /**
   * Typed overload for callers that need the whole branch of a row rather than one cell; an
   * out-of-range row throws, as Vector.elementAt does.
   */
  public ActionDecisionBranchMemento getValueAt( int row )
  {
    return ( ActionDecisionBranchMemento ) branches.elementAt( row );
  }

  public Object getValueAt( int row, int col )
  {
    switch ( col )
    {
      case 0 :
        return ( ( ActionDecisionBranchMemento ) branches.elementAt( row ) ).getNextActionNodeMemento();
      case 1 :
        return
         ( ( ActionDecisionBranchMemento ) branches.elementAt( row ) ).getTestExpression();
      default :
        return null;
    }
  }
  
  
  public Object[] getAllValues()
  {
    return Util.vectorToArray( branches );
  }

  public void addBranch( ActionDecisionBranchMemento branch )
  {
    branches.addElement( branch );
    fireTableRowsInserted( branches.size()-1, branches.size()-1 );
  }

  public void removeBranch( int index )
  {
    branches.removeElementAt( index );
    fireTableRowsDeleted( index, index );
  }

  /**
   * Swaps the branch at old with the one before it, while row 0 is already first and is left
   * alone; moving 2 in a, b, c gives a, c, b.
   */
  public void moveBranchAheadInOrder( int old )
  {
    if ( old == 0 )
      return;

    ActionDecisionBranchMemento adbm = getValueAt( old );
    branches.removeElementAt( old );
    branches.insertElementAt( adbm, old - 1 );
    // Reports every row as updated, since two rows changed places.
    fireTableRowsUpdated( 0, branches.size() - 1 );
  }

  /**
   * Returns unchanged when old is already the last row; with 3 branches, old 2 stays where it is.
   */
  public void moveBranchBackInOrder( int old )
  {
    if( branches.size() == old+1 )
      return;

    ActionDecisionBranchMemento adbm = getValueAt( old );
    branches.removeElementAt( old );
    branches.insertElementAt( adbm, old+1 );
    fireTableRowsUpdated( 0, branches.size() - 1 );
  }

  public void removeAll()
  {
    // The size is taken before clearing, so the deleted range can still be reported.
    int last = branches.size();
    branches.removeAllElements();
    // With an empty list there were no rows, so no deletion is reported.
    if ( last > 0 )
      fireTableRowsDeleted( 0, last-1 );
  }

  public int indexOf( ActionDecisionBranchMemento adbm )
  {
    return branches.indexOf( adbm );
  }


  public String getColumnName( int col )
  {
    switch ( col )
    {
      case 0 :
        return "Next Node";

      case 1 :
        return "Condition";

      default :
        return "";
    }
  }

  static Class stringClass;


  /**
   * Every column reports String; the class is looked up once and cached in the static field.
   */
  public Class getColumnClass( int col )
  {
    return (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
  }

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException exc)
    {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }


}
