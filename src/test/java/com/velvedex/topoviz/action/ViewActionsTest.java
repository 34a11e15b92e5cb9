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

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.util.RequestUtils;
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

    /** Edit of a stored view, then Save, as separate requests of one session, each form looked up as Struts does. */
    @Test
    public void editorHoldsTheStoredViewAndSaveKeepsItsFilter() throws Exception {
        TopoContext.initialise(WebFakes.servletContext());
        ConnectionPool.initialise();
        NetViewBean stored = new NetViewBean();
        stored.setName("FilteredTestView");
        stored.setAccessId("Global");
        stored.setMainNodeDetailsFilter("ExtraInfo_sysName like 'core%'");
        int id = NetViewDAO.createView(stored);
        try {
            WebFakes web = new WebFakes();
            ActionMapping toolBar = WebFakes.mapping("/netview/ToolBar");
            ActionMapping edit = WebFakes.mapping("/netview/EditView");
            web.params.put("id", String.valueOf(id));
            new EditViewAction().execute(edit, RequestUtils.createActionForm(web.request(), edit, WebFakes.config(), null), web.request(), web.response());
            assertEquals("FilteredTestView", ((NetViewBean) web.sessionAttributes.get("viewForm")).getName());

            web.attributes.clear();
            web.params.put("action", "save");
            NetViewBean saved = (NetViewBean) RequestUtils.createActionForm(web.request(), toolBar, WebFakes.config(), null);
            saved.setName("RenamedFilteredView");
            new ToolBarAction().execute(toolBar, saved, web.request(), web.response());
            assertEquals("RenamedFilteredView", NetViewDAO.getView(id).getName());
            assertEquals("ExtraInfo_sysName like 'core%'", NetViewDAO.getView(id).getMainNodeDetailsFilter());
        } finally {
            NetViewDAO.deleteView(id, "delete", -1);
        }
    }

    /** A layout request missing its layout keeps the unsaved changes that the previous request reported. */
    @Test
    public void toolBarKeepsTheDirtyStateOfThePreviousRequest() throws Exception {
        TopoContext.initialise(WebFakes.servletContext());
        ConnectionPool.initialise();
        WebFakes web = new WebFakes();
        web.params.put("action", "layout");
        web.params.put("dirty", "true");
        new ToolBarAction().execute(WebFakes.mapping("/netview/ToolBar"), new NetViewBean(), web.request(), web.response());
        assertEquals("No layout parameter specified", web.attributes.get("message"));
        assertEquals("true", web.attributes.get("dirty"));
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
