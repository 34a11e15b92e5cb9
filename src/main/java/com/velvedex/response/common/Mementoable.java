/*
 * Lets an object export its state as a Memento and restore from one.
 */
package com.velvedex.response.common;

import com.velvedex.response.memento.Memento;

public interface Mementoable {
	Memento getMemento() throws Exception;
	void acceptMemento(Memento m) throws Exception;
}
