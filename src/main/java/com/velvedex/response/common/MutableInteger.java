/*
 * Holds a changeable int. incr and decr change it by one and return the new value; for example,
 * starting from 0, incr() returns 1.
 */
package com.velvedex.response.common;

public class MutableInteger
{

  int count = 0;

  public MutableInteger( int count )
  {
    this.count = count;
  }

  public int incr()
  {
    count++;
    return count;
  }

  public int decr()
  {
    count--;
    return count;
  }

  public int getInt()
  {
    return count;
  }

  public void setInt( int count )
  {
    this.count = count;
  }
}
