/*
 * Base for a runnable job that is due at an absolute time in milliseconds. compareTo orders tasks
 * by that time, earliest first, and tasks due at the same time compare as 0. Each instance gets a
 * number from a static counter, and a package-level disabled flag can be set and read.
 */
package com.velvedex.response.common;

public abstract class Task implements Runnable, Comparable {
    /**
     * The initializer runs at every construction before the constructor body, so the first task
     * gets 0, the next 1, and so on.
     */
    int taskNum = highestTaskNum++;

    long timeToExecute;
    private boolean disabled;

    private static int highestTaskNum = 0;

    public Task(long timeToExecute) {
        this.timeToExecute = timeToExecute;
    }

    void disable() {
        disabled = true;
    }

    boolean isDisabled() {
        return disabled;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public long getExecutionTime() {
        return timeToExecute;
    }

    public boolean hasPassed() {
        // The task counts as passed only once the current time is strictly later than
        // timeToExecute.
        return timeUntilExecution() < 0;
    }

    public long timeUntilExecution() {
        return timeToExecute - System.currentTimeMillis();
    }

    public int compareTo(Object o) {
        Task t = (Task) o;
        if (t.timeToExecute > timeToExecute)
            return -1;
        if (t.timeToExecute < timeToExecute)
            return 1;
        return 0;
    }

    /**
     Performs the task; implemented by subclasses.
     **/
    public abstract void run();
}
