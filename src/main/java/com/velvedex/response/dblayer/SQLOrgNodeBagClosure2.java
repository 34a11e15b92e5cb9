/*
 * Task that, when run, removes its URL from the given bag's unreachable-URL collection while
 * holding the bag's monitor; the cool-down value goes unchanged to the Task constructor.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.Task;

class SQLOrgNodeBagClosure2 extends Task {
  private final String url;
  private final SQLOrgNodeBag outerBag;

  SQLOrgNodeBagClosure2(SQLOrgNodeBag bag, String url, long coolDown) {
    super(coolDown);
    outerBag = bag;
    this.url = url;
  }

  public void run() {
    Debug.
        println("SQLOrgNodeBag: task running- making url reachable " + url);
    synchronized (outerBag) {
      outerBag.getUnreachableURLs().remove(url);
    }
  }

}
