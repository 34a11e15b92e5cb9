/*
 * Holds a fixed list of allowed column values, with a display label at the same index. FilterForm
 * quotes such values only when the values array is a String[].
 */
package com.velvedex.precision.filterbuilder;

import java.io.Serializable;

public class Enumeration
    implements Serializable {

  private Object[] m_Values;
  private String[] m_DisplayValues;

  public Enumeration(String[] values, String[] displayValues) {
    m_Values = values;
    // Without labels, the values array itself serves as the labels, so both fields share one
    // array.
    if(displayValues != null){
      m_DisplayValues = displayValues;
    }
    else {
      m_DisplayValues = values;
    }
   }

  public Enumeration(int[] values, String[] displayValues) {
    m_Values = new Integer[values.length];
    for(int i=0; i<values.length; i++){
      // Each int is boxed, so getValues returns an Integer[] rather than a String[].
      m_Values[i] = new Integer(values[i]);
    }
    if(displayValues != null){
      m_DisplayValues = displayValues;
    }
    else {
      m_DisplayValues = new String[values.length];
      for(int i=0; i<values.length; i++){
        m_DisplayValues[i] = String.valueOf(values[i]);
      }
    }
  }

  public String[] getDisplayValues(){
    return m_DisplayValues;
  }

  public void setDisplayValues(String[] displayValues){
    m_DisplayValues = displayValues;
  }

  public int size(){
    return m_Values.length;
  }

  public Object[] getValues(){
    return m_Values;
  }

  public Object getValueAt(int index) throws ArrayIndexOutOfBoundsException {
    return m_Values[index];
  }

  public String getDisplayValueAt(int index) throws ArrayIndexOutOfBoundsException {
    return m_DisplayValues[index];
  }
}
