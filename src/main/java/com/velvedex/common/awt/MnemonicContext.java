/*
 * Declares one call returning a mnemonic key for a given command.
 */
package com.velvedex.common.awt;

import com.velvedex.common.command.Command;

public interface MnemonicContext {

	public int getUniqueMnemonic(Command paramCommand);
}
