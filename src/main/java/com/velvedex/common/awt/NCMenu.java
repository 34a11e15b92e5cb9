/*
 * JMenu that owns its own MnemonicAllocator and answers mnemonic requests by delegating each
 * command to it with the flag set to true.
 */
package com.velvedex.common.awt;

import com.velvedex.common.command.Command;

import javax.swing.JMenu;

public class NCMenu extends JMenu implements MnemonicContext {

  protected MnemonicAllocator mnemonicAllocator = new MnemonicAllocator();

  public NCMenu(String s) {
    super(s);
  }

  public NCMenu() {
    super();
  }

  public NCMenu(String s, boolean b) {
    super(s, b);
  }

  public int getUniqueMnemonic(Command command) {
    return mnemonicAllocator.getUniqueMnemonic(command, true);
  }
}
