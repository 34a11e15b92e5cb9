/*
 * Combines Editor and ReadListenable into one type for action memento editors.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;

public interface ActionMementoEditor
        extends Editor, ReadListenable {
}
