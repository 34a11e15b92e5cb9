/*
 * A two-list picker panel: items start in the Available list on the left and move into the
 * Selected list on the right, either through the arrow buttons in the middle column or through the
 * public move methods. Each move reads the item from one list, adds it to the other and then
 * removes it from its source, so a moved item always leaves the list it came from. The arrow
 * buttons start disabled and are switched on by selection events in the list each acts on, gated
 * by the shared enabled flag that setEnabled also sets.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Accumulator extends LinePanel
{
  NCSortedList     selectedList;
  NCSortedList     unselectedList;
  CmdButton        addB;
  CmdButton        removeB;

  /**
   * Gates both selection listeners; while false, selections no longer change the button states, so
   * setEnabled(false) keeps both arrows off.
   */
  boolean          enabled      = true;

  /**
   * Defaults to 5 rows per list and, through the next constructor, a width of 150 for each list.
   */
  public Accumulator()
  {
    this( 5 );
  }

  public Accumulator( int listSize )
  {
    this( listSize, 150 );
  }

  public Accumulator( int listSize, int w )
  {
    setFill( false );

    selectedList = new NCSortedList( listSize );
    selectedList.setWidth( w );
    unselectedList = new NCSortedList( listSize );
    unselectedList.setWidth( w );

    // Header labels in the same order as the columns added below: Available, a blank over the
    // arrow buttons, then Selected.
    add( new NCLabel( "Available" ) );
    add( new NCLabel( "" ) );
    add( new NCLabel( "Selected" ), true );

    add( unselectedList );
    LinePanel ops = new LinePanel( LinePanel.VERTICAL );
    ops.setFill( true );
    addB = new CmdButton( new Command()
    {

      public boolean doit( Object arg )
      {
        try
        {
          // Any exception from the move is discarded, and the command still reports true.
          selectChoice();
        }
        catch ( Exception ex )
        {
        }
        return true;
      }

      public Image getImage()
      {
        return ORBClient.getImage( "RightArrow.gif", true );
      }

      public String getDescription()
      {
        return "Add selection to selected list";
      }
    } );
    ops.add( addB );

    // Off until the Available list reports a selection.
    addB.setEnabled( false );
    removeB = new CmdButton( new Command()
    {

      public boolean doit( Object arg )
      {
        try
        {
          deselectChoice();
        }
        catch ( Exception ex )
        {
        }
        return true;
      }

      public Image getImage()
      {
        return ORBClient.getImage( "LeftArrow.gif", true );
      }

      public String getDescription()
      {
        return "Remove selection from selected list";
      }
    } );
    ops.add( removeB );

    removeB.setEnabled( false );

    unselectedList.addListSelectionListener( new ListSelectionListener()
    {

      public void valueChanged( ListSelectionEvent e )
      {
        if ( enabled )
        {
          // The add button turns on only when the event carries a valid index range; only
          // Available list events affect it.
          if ( e.getFirstIndex() > -1 && e.getLastIndex() > -1 )
          {
            addB.setEnabled( true );
          }
          else
          {
            addB.setEnabled( false );
          }
        }
      }
    } );

    selectedList.addListSelectionListener( new ListSelectionListener()
    {

      public void valueChanged( ListSelectionEvent e )
      {
        if ( enabled )
        {
          if ( e.getFirstIndex() > -1 && e.getLastIndex() > -1 )
          {
            removeB.setEnabled( true );
          }
          else
          {
            removeB.setEnabled( false );
          }
        }
      }
    } );

    add( ops );
    add( selectedList );
  }

  /**
   * Sets both buttons to b directly, whatever the current list selections are.
   */
  public void setEnabled( boolean b )
  {
    enabled = b;
    selectedList.setEnabled( b );
    unselectedList.setEnabled( b );
    addB.setEnabled( b );
    removeB.setEnabled( b );
  }

  void selectChoice() throws Exception
  {
    moveToSelectedList( unselectedList.getSelectedIndex() );
  }

  void deselectChoice() throws Exception
  {
    moveToUnselectedList( selectedList.getSelectedIndex() );
  }

  public Object getSelectedItem()
  {
    return selectedList.getSelectedItem();
  }

  public void addChoice( Object choice ) throws Exception
  {
    addToUnselectedList( choice );
  }

  /**
   * Looks the object up by value and does nothing if Available does not hold it, so objects
   * already selected or never added are ignored.
   */
  public void moveToSelectedList( Object o ) throws Exception
  {
    if ( unselectedList.contains( o ) )
      moveToSelectedList( unselectedList.indexOf( o ) );
  }

  public void moveToSelectedList( Enumeration enumeration ) throws Exception
  {
    while ( enumeration.hasMoreElements() )
      moveToSelectedList( enumeration.nextElement() );
  }

  public void moveToSelectedList( Object[] objects ) throws Exception
  {
    int i;
    for ( i = 0; i < objects.length; i++ )
      moveToSelectedList( objects[i] );
  }

  /**
   * The item is read before it is removed, because removal shifts the later indices; selection
   * indexes the Available list's current order.
   */
  public void moveToSelectedList( int selection ) throws Exception
  {
    selectedList.addItem( unselectedList.getItem( selection ) );
    unselectedList.removeItem( selection );
  }

  void addToUnselectedList( Object o ) throws Exception
  {
    unselectedList.addItem( o );
  }

  /**
   * Same order as moveToSelectedList(int): read, add to Available, then remove by index from
   * Selected.
   */
  void moveToUnselectedList( int selection ) throws Exception
  {
    addToUnselectedList( selectedList.getItem( selection ) );
    selectedList.removeItem( selection );
  }

  /**
   * Always moves index 0, because each move shrinks Selected and shifts the rest down; three
   * selections take three moves of index 0.
   */
  public void removeAllSelections() throws Exception
  {
    while ( selectedList.getItemCount() > 0 )
      moveToUnselectedList( 0 );
  }

  /**
   * Empties both lists instead of moving the selections back to Available.
   */
  public void removeAllSelectionsAndItems() throws Exception
  {
    selectedList.removeAllItems();
    unselectedList.removeAllItems();
  }

  public Enumeration enumerateSelections()
  {
    return selectedList.elements();
  }

  public int getNumSelections()
  {
    return selectedList.getItemCount();
  }

  public void addChoices( Enumeration enumeration ) throws Exception
  {
    while ( enumeration.hasMoreElements() )
      addChoice( enumeration.nextElement() );
  }

  public void addChoices( Object[] objects ) throws Exception
  {
    int i;
    for ( i = 0; i < objects.length; i++ )
      addChoice( objects[i] );
  }

  /**
   * Replaces only the Available items and skips objects already in Selected; choices a, b, c with
   * b selected leave Available holding a and c. Selected items missing from the array stay
   * selected.
   */
  public void setChoices( Object[] objects )
  {
    unselectedList.removeAllItems();

    int i;
    for ( i = 0; i < objects.length; i++ )
    {
      if ( !selectedList.contains( objects[i] ) )
        unselectedList.addItem( objects[i] );
    }
  }

  /**
   * Checks only the Available list, so an item already moved to Selected gives false.
   */
  public boolean containsItem( Object o )
  {
    return unselectedList.contains( o );
  }

  /**
   * Attaches to the Selected list only; selections in the Available list are not reported to l.
   */
  public void addListSelectionListener( ListSelectionListener l )
  {
    selectedList.addListSelectionListener( l );
  }
}
