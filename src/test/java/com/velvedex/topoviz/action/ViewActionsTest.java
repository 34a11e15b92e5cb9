package com.velvedex.topoviz.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.WebFakes;
import com.velvedex.topoviz.bean.AutoPartitionBean;
import com.velvedex.topoviz.bean.BasicNetViewBean;
import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import java.util.Iterator;

import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;
import org.junit.Test;

/** Create, edit and delete a view through the Struts actions. Needs the MariaDB "ncp" database. */
public class ViewActionsTest {

    @Test
    public void createEditAndDeleteAView() throws Exception {
        TopoContext.initialise(WebFakes.servletContext());
        ConnectionPool.initialise();
        NetViewBean view = new NetViewBean();
        view.setName("ActionTestView");
        view.setAccessLevel("global");
        view.setAccessId("Global");
        WebFakes web = new WebFakes();
        assertEquals("/netview/NetViewTree?reload=true",
            new CreateViewAction().execute(WebFakes.mapping("/netview/CreateView"), view, web.request(), web.response()).getPath());
        int id = view.getId();
        assertEquals("ActionTestView", NetViewDAO.getView(id).getName());

        assertEquals("/pages/editView.jsp",
            new EditViewAction().execute(WebFakes.mapping("/netview/EditView"), view, web.request(), web.response()).getPath());
        assertTrue(web.attributes.get("viewList") instanceof ListBean);
        view.setName("RenamedTestView");
        web.params.put("action", "save");
        new ToolBarAction().execute(WebFakes.mapping("/netview/ToolBar"), view, web.request(), web.response());
        assertEquals("RenamedTestView", NetViewDAO.getView(id).getName());

        DynaActionForm form = (DynaActionForm) DynaActionFormClass.createDynaActionFormClass(
            WebFakes.config().findFormBeanConfig("deleteViewForm")).newInstance();
        form.set("id", String.valueOf(id));
        form.set("deleteAction", "delete");
        web.params.put("action", "deleteview");
        new DeleteViewAction().execute(WebFakes.mapping("/netview/DeleteView"), form, web.request(), web.response());
        assertNull(NetViewDAO.getView(id));
    }

    @Test
    public void basicWizardCreatesTheShippedPartitions() throws Exception {
        TopoContext.initialise(WebFakes.servletContext());
        ConnectionPool.initialise();
        AutoPartitionBean form = new AutoPartitionBean();
        form.setCreate("WizardTestParent");
        form.setSelectedPartitionTypes(new String[] {"Device Types"});
        WebFakes web = new WebFakes();
        web.params.put("viewType", "global:Global");
        web.params.put("action", "doit");
        assertEquals("/netview/NetViewTree?reload=true", new AutoPartitionWizardAction().execute(
            WebFakes.mapping("/netview/AutoPartitionWizard"), form, web.request(), web.response()).getPath());
        String children = null;
        for (Iterator i = NetViewDAO.getViewList("global", "Global", -1).getList().iterator(); i.hasNext();) {
            BasicNetViewBean parent = (BasicNetViewBean) i.next();
            if (parent.getName().equals("WizardTestParent")) {
                children = "";
                for (Iterator c = NetViewDAO.getViewChildrenRecursive(parent.getId()).getList().iterator(); c.hasNext();) {
                    children += ((BasicNetViewBean) c.next()).getName() + ",";
                }
                NetViewDAO.deleteView(parent.getId(), "delete", -1);
            }
        }
        assertEquals("Device Types,Routers,Switches,", children);
    }
}
