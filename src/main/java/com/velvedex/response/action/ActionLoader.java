package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Contains logic for returning Action implementation instances when passed
 * Action names
 */
public class ActionLoader implements DebugIfc
{
    /**
     * Holds a set of instances of actions mapped by action name.
     * When an Action is needed its cache is consulted first.
     */
    private static Hashtable actionCache = new Hashtable();

    /**
     * Returns an Action implementation for given name
     * @param actionName Name of the action to load
     * @return An implementation of the Action requested.
     */
    public static Action loadAction(String actionName)
        throws ActionException
    {
        // A cached instance is removed from the pool here, so every caller must hand it back
        // through doneWith or the next caller will build a fresh one.
        Action action = getActionFromCache(actionName);

        // if not in cache instantiate it from the class named in our table
        if (action == null)
        {
            // Only names registered by ActionManager can be instantiated; an unknown name makes
            // this method return null rather than throw.
            String className = ActionManager.getActionClassName(actionName);

            // if class name was not in table then don't try to create the action
            if (className != null)
            {
                // The new instance is not added to the cache now; it reaches the pool only when
                // the caller passes it to doneWith.
                action = instantiateAction(actionName, className);
            }
        }
        return action;
    }

    /**
     * Search's cache for action with given name.
     * Used by loadAction
     * @returns Action with given name, null if not in cache.
     * @see com.velvedex.response.action.ActionLoader.loadAction
     */
    private static Action getActionFromCache(String actionName)
    {
		// Each action name maps to a stack of idle instances, so several callers can hold separate
		// instances of one action at the same time.
		Action loadAction = null;

		// get stack for this action
        Stack stack = (Stack)actionCache.get(actionName);

        // An empty stack is left in the table once all its instances are checked out, so the empty
        // check is needed as well as the null check.
        if (stack != null && !stack.empty())
        {
            // grab top most from the stack
            try
            {
                // The check and the pop are separate steps, so another thread can empty the stack
                // between them; the catch below turns that case into a cache miss.
                loadAction = (Action)stack.pop();
            }
            catch (EmptyStackException ese)
            {
				loadAction = null;
            }
        }
        return loadAction;
    }

    /**
     * Instantiates an action using the className parameter and the actionName parameter initializes action with init method
     * @param actionName Name of the Action that will be created
     * @param className name of the class from which the Action will be instantiated
     */
    private static Action instantiateAction(String actionName, String className)
        throws ActionException
    {
        try
        {
            // The class must have a public no-argument constructor and implement Action; any
            // failure, including a ClassCastException, becomes an ActionException below.
            Action action = (Action) Class.forName(className).newInstance();
            // init receives the registered name, so one class can back several differently named
            // actions.
            action.init(actionName);
             return action;
        }
        catch(Exception ex)
        {
            Debug.println("ActionLoader: could not instantiate: " + className);
            Debug.printStackTrace(ex);
            throw new ActionException("Could not load action: " + actionName);
        }
    }


    /**
     * Adds an action to the cache
     */
    public static void doneWith(String actionName, Action anAction)
    {
        // The get and the put are not atomic together, so two threads returning the first instance
        // of a name can each create a stack and one stack is lost.
        Object obj = actionCache.get(actionName);
        Stack stack = null;

        if (obj == null)
        {
            stack = new Stack();
            actionCache.put(actionName, stack);
        }
        else
        {
            stack = (Stack)obj;
        }

        // Nothing limits the stack's size, so it grows to the largest number of instances of this
        // name that were ever checked out at once.
        stack.push(anAction);
    }

    /**
     * This method is used when a an action module info tree is modified.
     * This method forces the action module to be reloaded.
     */
    public static void updateActionCache(String actionName)
        throws ActionException
    {
        // drop pooled instances built from the old module info
        actionCache.remove(actionName);
        // load action, init and place it in cache
        Action loadAction = ActionLoader.loadAction(actionName);
        // On a cache miss loadAction has already called init once, so this second call must
        // tolerate running again on the same instance.
        loadAction.init(actionName);
        // Older pooled instances were dropped above, so this entry starts a new stack that
        // reflects the new module info.
        doneWith(actionName, loadAction);
    }

}
