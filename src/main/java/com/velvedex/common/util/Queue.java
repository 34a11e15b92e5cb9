package com.velvedex.common.util;

import java.util.Enumeration;

/**
 * Thread-safe wrapper: each operation holds this queue's monitor while delegating to
 * UnsynchronizedQueue.
 */
public class Queue extends UnsynchronizedQueue {
    public Queue() {
    }
    /**
     * A queue with a maxsize limit returns null from the add methods when it is full.
     */
    public Queue(int maxsize) {
        super(maxsize);
    }
    /**
     * Replaces the first occurrence of an object in the collection.
     * @param target the target object to replace
     * @param replacement the replacement object
     * @return true if the target was found and replaced
     */
    public synchronized boolean replace(Object target, Object replacement) {
        return super.replace(target, replacement);
    }
    /**
     * Add a new element to the back of the collection.
     * @param element the new element
     * @return the inserted element or null there isn't room
     */
    public synchronized Object addBack(Object element) {
        return super.addBack(element);
    }
    /**
     * Get and remove the front element of the collection.
     * @return the first element or null if there are no elements
     */
    public synchronized Object getFront() {
        return super.getFront();
    }
    /**
     * Add a new element to the front of the collection.
     * @param element the new element
     * @return the inserted element or null there isn't room
     */
    public synchronized Object addFront(Object element) {
        return super.addFront(element);
    }
    /**
     * Peek at the front element of the collection.
     * @return the first element or null if there are no elements
     */
    public synchronized Object peekFront() {
        return super.peekFront();
    }
    /**
     * Peek at the last element of the collection.
     * @return the last element or null if there are no elements
     */
    public synchronized Object peekEnd() {
        return super.peekEnd();
    }
    /**
     * Remove a specific element from the collection.
     * @param element element to be removed
     * @return true if an element was removed
     */
    public synchronized boolean removeElement(Object element) {
        return super.removeElement(element);
    }
    /**
     * Return the number of elements in the collection.
     * @return the number of elements
     */
    public synchronized int size() {
        return super.size();
    }
    /**
     * Check for the existence of an element.
     * @param element the element
     * @return true if the element is in the collection
     */
    public synchronized boolean contains(Object element) {
        return super.contains(element);
    }
    /**
     * Remove all elements from the collection.
     */
    public synchronized void removeAllElements() {
        super.removeAllElements();
    }
    /**
     * Only the creation of the enumerator is synchronized; walking it is not, so changes made
     * during iteration are not guarded.
     */
    public synchronized Enumeration elements() {
        return new QueueEnumerator();
    }
}
