/*
 * Marks mementos that can be given a current object through setCurrentObject.
 */
package com.velvedex.response.memento;

public interface ActionMemento extends Memento {

    public boolean setCurrentObject(Object m);

}
