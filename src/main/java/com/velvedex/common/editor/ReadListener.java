/*
 * Callback run for a read; it may throw any Exception.
 */
package com.velvedex.common.editor;

import java.util.EventListener;

public interface ReadListener extends EventListener
{

  public void readPerformed()
      throws Exception;

}
