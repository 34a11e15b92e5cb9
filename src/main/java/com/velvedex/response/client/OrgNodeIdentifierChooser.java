/*
 * Shows org nodes in a tree, lets the user pick one, and acts as a form that is valid only while
 * the selected tree node is an NdOrgNodeIdentifierEdit. The constructor builds the tree from an
 * NdOrgNodeMementoRoot that is given the filter and impact-path selectors. It also passes tree
 * events on to form subscribers, each of whom receives a Boolean holding the current validity.
 * getSelectedIdentifier is the single test behind both isFormOk and checkForm.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.nodes.NdOrgNodeIdentifierEdit;
import com.velvedex.response.nodes.NdOrgNodeMementoRoot;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.JComponent;

public class OrgNodeIdentifierChooser extends NCPanel implements FormCheckable, AvailableCommandContext
{
    private Tree chooserTree;
    private NdOrgNodeMementoRoot ndOrgNodeMementoRoot;
    private RefreshCmd refreshCmd;
    FilterSelector filterSelector;
    ImpactPathSelector impactPathSelector;
    /**
     * Publisher for form subscribers; the tree subscriber in the constructor sends them the
     * validity flag on every tree update.
     */
    BasicPublisher pub = new BasicPublisher();

    /**
     * This panel offers no commands of its own, so it returns an empty enumeration.
     */
    public Enumeration enumerateAvailableCommands()
    {
	return Util.getEmptyEnumeration();
    }

    public boolean isFormOk()
    {
	return getSelectedIdentifier() != null;
    }

    public void checkForm()
	throws RespException
    {
	if(getSelectedIdentifier() == null)
	{
	    throw new RespException("An OrgNode was not chosen.");
	}
    }

    public void addFormSubscriber(Subscriber s)
    {
	pub.addSubscriber(s);
    }
		
    public void removeFormSubscriber(Subscriber s)
    {
	pub.removeSubscriber(s);
    }

    public void removeAllSubscribers()
    {
	pub.removeAllSubscribers();
    }

    public OrgNodeIdentifierChooser()
	throws Exception
    {
	setLayout(new GridLayout());
	
	filterSelector = new FilterSelector();
	impactPathSelector = new ImpactPathSelector();


	chooserTree = new Tree();
	chooserTree.getViewComponent().setBackground(AwtUtils.netcoolTextBGColor);

	// The root is added to the view, built one level deep and expanded before it is handed to
	// addBuiltTree below.
	ndOrgNodeMementoRoot = new NdOrgNodeMementoRoot(chooserTree, filterSelector, impactPathSelector, this);
	ndOrgNodeMementoRoot.deepAddToView(null);
	ndOrgNodeMementoRoot.shallowBuild();
	ndOrgNodeMementoRoot.shallowExpandInView();

	chooserTree.addSubscriber(new Subscriber()
	{
		public void update(Object o, Object arg)
		{
		    pub.notifySubscribers(null, new Boolean(isFormOk()));
		}
	    });

	chooserTree.addBuiltTree(ndOrgNodeMementoRoot);

	refreshCmd = new RefreshCmd(chooserTree);
	CmdButton cmdButton = new CmdButton(refreshCmd);

	// Fill is off while the refresh button and filter selector are added, and on for the tree
	// view, whose preferred size is set to 300 by 300 first.
	LinePanel linePanel = new LinePanel();
	linePanel.setFill(false);
	linePanel.add(cmdButton, 1, 1, false);
	linePanel.add(filterSelector, 1,1,true);
	linePanel.setFill(true);
	JComponent jc = (JComponent)chooserTree.getViewComponent();
	jc.setPreferredSize(new Dimension(300,300));
	linePanel.add(jc,2,1,true);
	linePanel.validate();

	add(linePanel);
    }

    public OrgNodeIdentifier getSelectedIdentifier()
    {
	NodeInTree nit = chooserTree.getSelectedNode();
	// Any other kind of selected node, or no selection at all, yields null, which makes the form
	// invalid and checkForm throw.
	if(nit instanceof NdOrgNodeIdentifierEdit)
	{
	    return ((NdOrgNodeIdentifierEdit)nit).getIdentifier();
	}
	return null;
    }
}
