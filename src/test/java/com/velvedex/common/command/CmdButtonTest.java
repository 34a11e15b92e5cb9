package com.velvedex.common.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A toolbar button shown held down while its command runs, then released.
 */
public class CmdButtonTest {

  @Test
  public void releasingAHeldDownButtonDoesNotRunItsCommand() {
    final int[] runs = {0};
    CmdButton button = new CmdButton(new Command() {
      public boolean doCommand(Object data) {
        runs[0]++;
        return true;
      }

      protected boolean doit(Object data) {
        return true;
      }
    });

    button.setIsDown(true);
    button.setIsDown(false);

    assertEquals(0, runs[0]);
  }
}
