/*
 * Callback that receives the dialog after its OK or Cancel press.
 */
package com.velvedex.common.dialog;

public interface DialogDone
{

  public abstract void okPressed(BaseDialog basedialog);

  public abstract void cancelPressed(BaseDialog basedialog);
}
