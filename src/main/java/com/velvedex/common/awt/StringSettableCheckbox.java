/*
 * Exposes a checkbox as text: the checked state reads and writes as one of two symbols. The state
 * given at construction is remembered so callers can tell whether the user changed it.
 */
package com.velvedex.common.awt;

import com.velvedex.common.editor.ComponentGettableStringAppendable;

import java.awt.Component;

public class StringSettableCheckbox extends NCCheckbox
  implements ComponentGettableStringAppendable
{
  private String trueStr;
  private String falseStr;  
  private boolean initialState = false;
  
  public StringSettableCheckbox(String trueSymbol, String falseSymbol)
  {
    init(trueSymbol, falseSymbol);
    setInitialState(false);
  }

  public StringSettableCheckbox(String trueSymbol, String falseSymbol, boolean state)
  {
    init(trueSymbol, falseSymbol);
    // The state is applied before it is recorded, so getValueChanged starts out false.
    setState(state);
    setInitialState(state);
  }

  public StringSettableCheckbox(String trueSymbol, String falseSymbol, boolean state, String c)
  {
    // This constructor records the state passed as the initial state.
    super(c, state);
    init(trueSymbol, falseSymbol);
    setInitialState(state);
  }
    private void init(String trueSymbol, String falseSymbol) { trueStr = trueSymbol;
    falseStr = falseSymbol;
  }
  private void setInitialState(boolean state) { initialState = state; }
  public boolean getInitialState() { return initialState; }
  public String getText()
  {
    return (getState()?getTrueSymbol():getFalseSymbol());
  }

  public void setText(String t)
  {
    // Any string other than the true symbol, including unrelated text, clears the box; t must not
    // be null.
    if(t.equals(getTrueSymbol()))
        setState(true);
    else
        setState(false);
  }
  
  /**
   * Appending has no effect on a checkbox.
   */
  public void append(String msg)
  {
      
  }
  public Component getComponent()
  {
    return this;
  }
  
  public String getTrueSymbol()
  {
    if (trueStr == null) return null;
    return trueStr;
  }

  public String getFalseSymbol()
  {
    if (falseStr == null) return null;
    return falseStr;
  }
  
  /**
   * True exactly when the current state differs from the initial one, for example checked now but
   * created unchecked.
   */
  public boolean getValueChanged()
  {
      if(getState())
      {
          if(getInitialState())
              return false;
          else
              return true;
      }
      else
      {
          if(getInitialState())
              return true;
          else
              return false;
      }
  }
}
