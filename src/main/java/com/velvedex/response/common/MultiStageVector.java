/*
 * Keeps objects in stages. add and remove act on an open top HashSet, and push() seals that set
 * into a Vector of older sets, keeping at most the given number of sealed stages by dropping the
 * oldest. size, elements and contains look across the sealed stages and, unless told otherwise,
 * the top set. An object held in two stages is counted once for each stage. main is a small demo.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.objectspace.jgl.HashSet;

import java.util.Enumeration;
import java.util.Vector;

public class MultiStageVector
{
  /**
   * Sealed stages, oldest at index 0; push() appends new stages at the end and trims from the
   * front.
   */
  protected Vector hashSets;
  /**
   * Open stage that receives every add and remove until the next non-empty push().
   */
  protected HashSet topHashSet;
  protected int stages;

  public MultiStageVector( int stages )
  {
    this.hashSets = new Vector( stages );
    this.topHashSet = new HashSet();
    this.stages = stages;
  }

  public void add( Object obj )
  {
    topHashSet.add( obj );
  }

  public void remove( Object obj )
  {
    // Only the top set is touched; an object already pushed into a sealed stage stays there until
    // that stage is dropped.
    topHashSet.remove( obj );
  }

  public int size()
  {
    return size( true );
  }

  public int size( boolean includeTopHashSet )
  {
    int size = 0;
    if( includeTopHashSet )
      size = topHashSet.size();
    HashSet hs;
    for( Enumeration e = hashSets.elements(); e.hasMoreElements(); )
    {
      hs = ( HashSet )e.nextElement();
      size += hs.size();
    }
    return size;
  }

  public SizedEnumerationIfc elements()
  {
    return elements( true );
  }

  /**
   * The composite enumeration yields the top set first (when included), then the sealed stages
   * oldest to newest, with each part's size passed along so the total is known up front.
   */
  public SizedEnumerationIfc elements( boolean includeTopHashSet )
  {
    CompositeEnumeration ce;
    if( includeTopHashSet )
      ce = new CompositeEnumeration( topHashSet.elements(), topHashSet.size() );
    else
      ce = new CompositeEnumeration();

    HashSet hs;
    for( Enumeration e = hashSets.elements(); e.hasMoreElements(); )
    {
      hs = ( HashSet )e.nextElement();
      ce.add( hs.elements(), hs.size() );
    }
    return ce;
  }

  public boolean contains( Object obj )
  {
    // get returning non-null is the membership test; the top set is checked before any sealed
    // stage.
    if( topHashSet.get( obj ) != null )
      return true;

    HashSet hs;
    for( Enumeration e = hashSets.elements(); e.hasMoreElements(); )
    {
      hs = ( HashSet )e.nextElement();
      if( hs.get( obj ) != null )
        return true;
    }
    return false;
  }

  public int numStages()
  {
    return stages;
  }

  public void push()
  {
    // check to make sure we won't insert any empty HashSets
    if( topHashSet.size() <= 0 )
      return;
    hashSets.addElement( topHashSet );
    // Example with stages = 2: after three non-empty pushes the size reaches 3, so index 0, the
    // first sealed set, is removed and the second and third remain.
    if( hashSets.size() > numStages() )
      hashSets.removeElementAt( 0 );
    // A fresh set is needed because the old one is now held in hashSets and must not receive
    // further adds.
    topHashSet = new HashSet();
  }

  public static final void main( String args[] )
  {
    MultiStageVector msv = new MultiStageVector( 2 );

    String str1 = "abc";
    String str2 = "def";
    msv.add( str1 );
    msv.add( str2 );

    System.out.println( "size: " + msv.size() );

    msv.remove( new String( "abc" ) );

    System.out.println( "size: " + msv.size() );
  }
};
