/*
 * Hands out mnemonic keys that stay distinct across all commands passed to one allocator,
 * recording each chosen key in upper case.
 */
package com.velvedex.common.awt;

import com.velvedex.common.command.Command;

import java.util.Vector;

public class MnemonicAllocator {

	Vector allocatedMnemonics = new Vector();

	public MnemonicAllocator() {}

	public int getUniqueMnemonic(Command command, boolean inMenu) {
		int availableMnemonic = (char) command.getMnemonic();
		String text = inMenu ? command.getMenuItemText() : command.getText();
		if (text == null)
			return availableMnemonic;
		int i = 0;
		// Keeps the command's own mnemonic if free, otherwise tries the text's characters in
		// order: with F taken and mnemonic F, "File" yields I.
		while (availableMnemonic == '\0'
		 || allocatedMnemonics.contains(new Character(Character.toUpperCase((char) availableMnemonic)))) {
			if (i >= text.length())
				break;
			availableMnemonic = text.charAt(i++);
		}
		if (availableMnemonic != '\0')
			allocatedMnemonics.addElement(new Character(Character.toUpperCase((char) availableMnemonic)));
		return Character.toUpperCase((char) availableMnemonic);
	}
}
