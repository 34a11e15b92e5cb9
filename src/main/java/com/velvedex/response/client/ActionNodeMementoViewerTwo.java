/*
 * Shows one ActionNodeMemento read-only. The constructor creates the widgets, and getComponent
 * lays them out once inside a scroll pane. setCurrentObject clears the fields, then fills them
 * from the memento's name, root flag, description, action module, branches, initial variable
 * mapping, attributes and user parameter names. The panel field is created only in getComponent,
 * and setCurrentObject ends with panel.revalidate(), so getComponent has to be called before the
 * first setCurrentObject. getCurrentObject returns the last memento that was set.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTable;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NamedImagedCellRenderer;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ActionNodeMementoViewerTwo implements Viewer, DebugIfc {
	ActionNodeMemento current;

	NCPanel panel;

	JScrollPane scrollPane;

	NCLabel nameTF;

	NCTextArea descTA;

	NCLabel actionModuleTF;

	NCCheckbox rootCheckBox;

	NCTable branchTable;

	ActionDecisionBranchMementoTableModel branchModel;

	UserParametersForm userParametersForm;

	NCTextArea varMappingExpressionTA;

	NCTextField attributesTF;

	NCTextField userParametersTF;

	JScrollPane branchScrollPane;

	CmdButton editB;

	/**
	 * Guards getComponent so the layout is built only once; later calls return the same scroll
	 * pane.
	 */
	boolean builtPanel = false;

	/**
	 * Shown in attributesTF when the memento enumerates no attributes.
	 */
	private static final String NO_ATTRIBUTES = new String("No Attributes");

	/**
	 * Shown in userParametersTF when the memento has no UserParameters or its name array is null
	 * or empty.
	 */
	private static final String NO_USERPARAMETERS = new String("No User Parameters");

	public ActionNodeMementoViewerTwo() throws Exception {
		nameTF = new NCLabel();
		rootCheckBox = new NCCheckbox("Root");
		rootCheckBox.setFont(AwtUtils.netcoolFont);
		rootCheckBox.setForeground(AwtUtils.netcoolFGColor);
		descTA = new NCTextArea(2, 12);
		descTA.setScrollbarPolicy(0);
		actionModuleTF = new NCLabel();
		branchModel = new ActionDecisionBranchMementoTableModel();
		branchTable = new NCTable(branchModel);
		branchTable.setDefaultRenderer(String.class, new NamedImagedCellRenderer());
		branchScrollPane = JTable.createScrollPaneForTable(branchTable);
		branchScrollPane.setPreferredSize(new Dimension(120, 100));
		varMappingExpressionTA = new NCTextArea(5, 12);
		varMappingExpressionTA.setScrollbarPolicy(0);
		varMappingExpressionTA.setLineWrap(false);
		attributesTF = new NCTextField(12);
		userParametersTF = new NCTextField(12);
	}

	public boolean clearViewer() {

		// Resets the text fields and the branch table but not the root checkbox, which
		// setCurrentObject sets from each memento anyway; always returns true.
		nameTF.setText("");
		descTA.setText("");
		actionModuleTF.setText("");
		branchModel.removeAll();
		varMappingExpressionTA.setText("");
		attributesTF.setText("");
		userParametersTF.setText("");

		return true;
	}

	public boolean setCurrentObject(Object o) throws Exception {
		// The cast throws ClassCastException for anything other than an ActionNodeMemento.
		current = (ActionNodeMemento) o;

		clearViewer();

		nameTF.setText(current.getName());
		rootCheckBox.setSelected(current.getRoot());
		descTA.setText(current.getDesc());

		String actionName = current.getActionName();
		// With no action name the module label stays blank from clearViewer; otherwise it shows
		// the name and an icon fetched through ORBClient by the memento's image name.
		if (actionName != null) {
			actionModuleTF.setText(actionName);
			Image image = ORBClient.getImage(current.getActionImageName());
			// A negative width passed to getScaledInstance keeps the aspect ratio, so the icon is
			// 15 pixels high with a proportional width.
			actionModuleTF.setIcon(new ImageIcon(image.getScaledInstance(-1, 15, Image.SCALE_DEFAULT)));
		}

		branchModel.removeAll();

		// Branches are added in enumeration order, which becomes the table's row order.
		for (Enumeration e = current.enumerateBranches(); e.hasMoreElements();) {
			ActionDecisionBranchMemento branch = (ActionDecisionBranchMemento) e.nextElement();
			branchModel.addBranch(branch);
		}

		String initVarMappingExpr = current.getInitialVarMappingExpression();
		// A null expression leaves the text area empty, as clearViewer left it.
		if (initVarMappingExpr != null) {
			varMappingExpressionTA.setText(initVarMappingExpr);
		}

		String attributesString;
		{
			Enumeration attributeNameEnumeration = current.enumerateAttributes();
			StringBuffer attributeStringBuffer = new StringBuffer();
			// Names are joined with ", " and no trailing separator: attributes a, b and c give "a,
			// b, c". No attributes leave the buffer empty, and the empty string is then replaced
			// by NO_ATTRIBUTES.
			while (attributeNameEnumeration.hasMoreElements()) {
				attributeStringBuffer.append((String) attributeNameEnumeration.nextElement());
				if (attributeNameEnumeration.hasMoreElements()) {
					attributeStringBuffer.append(", ");
				}
			}
			attributesString = new String(attributeStringBuffer);
			if (attributesString.equals("")) {
				attributesString = NO_ATTRIBUTES;
			}
		}
		attributesTF.setText(attributesString);

		String userParametersString;
		{
			StringBuffer userParametersBuffer = new StringBuffer();
			UserParameters userParameters = current.getUserParameters();
			// A missing UserParameters object and a null or empty name array both show
			// NO_USERPARAMETERS; otherwise the names are joined like the attributes, so {"x","y"}
			// gives "x, y".
			if (userParameters == null) {
				userParametersString = NO_USERPARAMETERS;
			} else {
				String[] names = userParameters.getUserParameterNames();
				if (names == null || names.length == 0) {
					userParametersString = NO_USERPARAMETERS;
				} else {
					for (int i = 0; i < names.length; i++) {
						userParametersBuffer.append(names[i]);
						// i + 1 != names.length holds for every index but the last, so no
						// separator follows the final name.
						if (i + 1 != names.length) {
							userParametersBuffer.append(", ");
						}
					}
					userParametersString = new String(userParametersBuffer);
				}
			}
		}
		userParametersTF.setText(userParametersString);
		// Relays out the panel because new text and rows can change preferred sizes; panel is null
		// until getComponent has run.
		panel.revalidate();

		return true;
	}

	public Component getComponent() throws Exception {
		// The top section stacks the name, module and description under their labels. The variable
		// mapping area fills the center and the branch table sits at the bottom, all inside one
		// scroll pane.
		if (!builtPanel) {

			LinePanel top = new LinePanel();
			top.setFill(true, true);
			top.add(new NCLabel("Name / Action Module:"), true);
			top.add(nameTF, true);
			top.add(actionModuleTF, true);
			top.add(new NCLabel("Description:"), true);
			descTA.setEditable(false);
			top.add(descTA, true);
			top.add(new NCLabel("Variable Assignment:"), true);
			NCPanel varp = new NCPanel();
			varMappingExpressionTA.setEditable(false);
			varp.add(varMappingExpressionTA);
			LinePanel branchPanel = new LinePanel();
			branchPanel.add(new NCLabel("Branches:"), true);
			branchPanel.add(branchScrollPane, true);

			panel = new NCPanel();
			panel.setLayout(new BorderLayout());
			panel.add(top, BorderLayout.NORTH);
			panel.add(varMappingExpressionTA, BorderLayout.CENTER);
			panel.add(branchPanel, BorderLayout.SOUTH);

			scrollPane = new JScrollPane();
			scrollPane.setBackground(AwtUtils.netcoolBGColor);
			scrollPane.getViewport().add(panel);

			builtPanel = true;
		}
		return scrollPane;
	}

	/**
	 * Always null; callers reach the displayed widgets through getComponent.
	 */
	public Component getConcreteComponent() {
		return null;
	}

	public String getName() {
		return "ActionNodeMementoViewerTwo";
	}

	public Object getCurrentObject() {
		return current;
	}
}
