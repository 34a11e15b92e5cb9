package com.velvedex.response.common;

/**
 * Helper class to encapsulate all the data for one notification.
 * All access to variables is synchronized.
 */
class Notification
{

  ORBSubscriber sub;
  SubscriptionInfo sinfo;
  Object updateInfo;

  /**
   * All three fields are set under one lock, and the getters use the same lock, so the delivery
   * thread sees the written values.
   */
  synchronized void setVars( ORBSubscriber sub, SubscriptionInfo sinfo, Object updateInfo )
  {
    this.sub = sub;
    this.sinfo = sinfo;
    this.updateInfo = updateInfo;
  }

  synchronized ORBSubscriber getSub()
  {
    return sub;
  }

  synchronized SubscriptionInfo getSinfo()
  {
    return sinfo;
  }

  synchronized Object getUpdateInfo()
  {
    return updateInfo;
  }
}
