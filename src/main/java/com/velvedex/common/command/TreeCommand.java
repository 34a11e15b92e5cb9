/*
 * Base for commands that act on a Tree: it subscribes to the tree and republishes each tree
 * notification to this command's own subscribers, with the tree's source as the source.
 */
package com.velvedex.common.command;

import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.Subscriber;

public abstract class TreeCommand extends Command
{

  protected Tree tree;

  public TreeCommand (Tree t)
  {
    super();
    tree = t;
    // The sub field initializer runs after super() and before this line, so sub is already
    // non-null here.
    tree.addSubscriber(sub);
  }

  // Forwards tree notifications to this command's subscribers
  private Subscriber sub = new Subscriber()
  {
    public void
    update(Object source, Object param)
    {
      // The param argument is dropped; only the source is passed on.
      pub.notifySubscribers(source);
    }
  };

  public Tree getTree() { return tree; }

}
