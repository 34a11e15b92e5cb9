/*
 * Supplies the inherited update checker with domain data from DomainDAO: the names of all known
 * domains and each one's last-updated time.
 */
package com.velvedex.topoviz.server;

import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.common.TopoUpdateChecker;

import java.util.Collection;
import java.util.Date;

public class UpdateChecker extends TopoUpdateChecker {


  public UpdateChecker(int checkFrequency) {
    super(checkFrequency);
  }


  /**
   * The array is sized from the same list it is filled from, in the list's order.
   */
  protected String[] getDomains() {
    ListBean domainBeans = DomainDAO.getDomainList();
    String[] domains = new String[domainBeans.getList().size()];
    int i = 0;
    for (DomainBean bean : (Collection<DomainBean>)domainBeans.getList()) {
      domains[i++] = bean.getDomain();
    }
    return domains;
  }


  /**
   * Returns null for a domain that DomainDAO does not find.
   */
  protected Date getLastUpdated(String domain) {
    Date val = null;
    DomainBean bean = DomainDAO.getDomainDetailsFromDomain(domain);
    if (bean != null)
      val = bean.getLastUpdated();
    return val;
  }
}
