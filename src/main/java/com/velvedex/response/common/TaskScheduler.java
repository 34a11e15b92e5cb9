/*
 * A single shared scheduler runs Task objects at their execution times on one background thread.
 * Pending tasks sit in a TreeSet ordered by execution time and then task number, and a Hashtable
 * maps each task number to its task so it can be removed by number; modifyMutex guards changes to
 * both. The TaskRunner thread waits on runMutex until getNextTask hands it the earliest task,
 * sleeps until that task is due, and then runs it. addTask wakes the runner, and interrupts its
 * sleep when the new task is due earlier, so the interrupted task is put back and the earliest one
 * is taken again.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.Debug;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

public class TaskScheduler {
    private TreeSet tasks;
    private Hashtable taskNumsToTasks; // maps Integer taskNum to Task
    private TaskRunner taskRunner;
    private Runnable nextTask;
    private Object runMutex;
    private int highestTaskNum;

    private Object modifyMutex;

    private static TaskScheduler self;

    public static TaskScheduler getInstance() {
	if (self == null) 
	    self = new TaskScheduler();
	return self;
    }

    private TaskScheduler() {
	TaskComparator taskComparator = new TaskComparator();
	tasks = new TreeSet(taskComparator);
	taskNumsToTasks = new Hashtable();
	runMutex = new Object();
	modifyMutex = new Object();

	taskRunner = new TaskRunner(this);
	taskRunner.start();
    }

    /**
     * Background thread that takes tasks one at a time and runs each no earlier than its execution
     * time.
     */
    static class TaskRunner extends Thread {
	boolean die;
	/**
	 * Execution time of the task the runner last prepared to sleep for; newTaskAdded reads it
	 * under the same lock on this runner.
	 */
	long timeCurrentlyWaitingFor;
	private final TaskScheduler scheduler;
	
	TaskRunner(TaskScheduler scheduler) {
	    this.scheduler = scheduler;
	    die = false;
	}

	// blocks until a task is available, then returns it
	private Task blockForNextTask() {
	    Task nextTask = null;
	    synchronized (scheduler.runMutex) {
		// The loop checks the set again after every wake-up, so waking with nothing queued simply
		// waits again.
		while (nextTask == null) {
		    nextTask = scheduler.getNextTask();
		    if (nextTask == null) {
			try {
			    scheduler.runMutex.wait();
			} catch (InterruptedException e) {
			    Debug.println("TaskScheduler.blockForNextTask woken up");
			}
		    }
		}
		return nextTask;
	    }
	}

	void die() {
	    die = true;
	}

	public void run() {
	    while (!die) {
		Task nextTask = blockForNextTask();
		if (nextTask.hasPassed()) { // run ASAP
		    scheduler.runTask(nextTask);
		} else { // take a nap if we have to
		    long timeUntil;
		    synchronized(this) {
			timeUntil = nextTask.timeUntilExecution();
			timeCurrentlyWaitingFor = 
			    nextTask.getExecutionTime();
		    }
		    if (timeUntil > 0) {
			try {
			    // An interrupt during the sleep means an earlier task arrived, so this task is
			    // re-added to compete with it rather than being run early.
			    sleep(timeUntil);
			    scheduler.runTask(nextTask);
			} catch (InterruptedException e) {
			    scheduler.addTask(nextTask);
			}
		    } else {
			scheduler.runTask(nextTask);
		    }
		}
	    }
	}

	// call when a new Task is added so that we know if we have to
	// wake up this thread.  since this is called in a seperate thread
	// that the run method, we need to sync.
	void newTaskAdded(long executionTime) {
	    boolean interruptThread;
	    synchronized (this) {
		// For example, if the runner sleeps for a task due at 5000 and a new task is due at 3000,
		// the runner is interrupted; a new task due at 5000 does not interrupt it.
		interruptThread = (executionTime < timeCurrentlyWaitingFor);
	    }
	    if (interruptThread) {
		interrupt();
	    }
	}
    }


    // returns null if no tasks.
    // deletes the first task
    Task getNextTask() {
	// The unlocked isEmpty test is a quick exit, and the test is repeated under modifyMutex before
	// the first element is taken; the map entry stays until runTask finishes.
	Task nextTaskToRun = null;
	if (tasks.isEmpty())
	    return null;
	else {
	    synchronized(modifyMutex) {
		if (tasks.isEmpty())
		    return null;
		Iterator tasksIterator = tasks.iterator();
		nextTaskToRun = (Task)tasksIterator.next();
		tasksIterator.remove();
	    }
	    return nextTaskToRun;
	}
    }

    void addTask(Task task) {
	synchronized (modifyMutex) {
	    tasks.add(task);
	    taskNumsToTasks.put(new Integer(task.getTaskNum()),
				task);
	}
	synchronized (runMutex) {
	    runMutex.notify();
	}
	taskRunner.newTaskAdded(task.getExecutionTime());
    }

    // returns task number
    public int scheduleTask(Task task) {
	addTask(task);
	return task.getTaskNum();
    }

    // returns success of removal
    public boolean removeTask(int taskNum) {
	// Disabling the task covers the case where the runner has already taken it from the set,
	// because runTask skips disabled tasks.
	boolean success = false;
	synchronized (modifyMutex) {
	    Integer num = new Integer(taskNum);
	    Task task = (Task)taskNumsToTasks.get(num);
	    if (task != null) {
		task.disable();
		tasks.remove(task);
		taskNumsToTasks.remove(num);
		success = true;
	    }
	}
	return success;
    }

    /**
     * A RuntimeException from a task is logged so the runner thread keeps going; any other
     * uncaught throwable ends the thread.
     */
    private void runTask(Task task) {
	if (!task.isDisabled()) {
	    try {
		task.run();
	    } catch (RuntimeException e) {
		Debug.println("TaskScheduler.runTask task threw " + e);
	    }
	    taskNumsToTasks.remove(new Integer(task.getTaskNum()));
	} else {
	    Debug.println("TaskScheduler.runTask skipped disabled task");
	}
    }

    /**
     * Ties on execution time are broken by task number, because a TreeSet treats a comparison of 0
     * as a duplicate and would drop the second task; two tasks due at 1000 numbered 3 and 5 run 3
     * first.
     */
    class TaskComparator implements Comparator {
	public int compare(Object o1, Object o2) {
	    Task r1=(Task)o1;
	    Task r2=(Task)o2;
	    if (r1.getExecutionTime() < r2.getExecutionTime())
		return -1;
	    if (r1.getExecutionTime() > r2.getExecutionTime())
		return 1;
	    if (r1.getTaskNum() < r2.getTaskNum())
		return -1;
	    if (r1.getTaskNum() > r2.getTaskNum())
		return 1;
	    return 0;
	}
    }

    /**
     * Schedules eight tasks that are all due one second from now, so the order in which they run
     * among themselves comes from their task numbers.
     */
    public static void main(String[] args) throws Exception {
	Debug.start();
	TaskScheduler scheduler = TaskScheduler.getInstance();
	final long startTime = System.currentTimeMillis();


	long nowLong = System.currentTimeMillis();
	long afterNowLong = nowLong + 1000;
	
	class CoolRunnable extends Task {
	    int num;
	    CoolRunnable(int n, long l) {
		super(l);
		num = n;
	    }
	    public void run() {
		System.out.println("**Runnable.run: "+num+" at "+(System.currentTimeMillis()-startTime));
	    }
	}
	
	CoolRunnable a = new CoolRunnable(1,afterNowLong);
	CoolRunnable b = new CoolRunnable(2,afterNowLong);
	CoolRunnable c = new CoolRunnable(3,afterNowLong);
	CoolRunnable d = new CoolRunnable(4,afterNowLong);
	CoolRunnable e = new CoolRunnable(5,afterNowLong);
	CoolRunnable f = new CoolRunnable(6,afterNowLong);
	CoolRunnable g = new CoolRunnable(7,afterNowLong);
	CoolRunnable h = new CoolRunnable(8,afterNowLong);
	
	scheduler.scheduleTask(a);
	scheduler.scheduleTask(b);
	scheduler.scheduleTask(c);
	scheduler.scheduleTask(d);
	scheduler.scheduleTask(e);
	scheduler.scheduleTask(f);
	scheduler.scheduleTask(g);
	scheduler.scheduleTask(h);
    }
}
