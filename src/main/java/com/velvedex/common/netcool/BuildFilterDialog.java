package com.velvedex.common.netcool;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.dialog.BaseDialog;
import com.velvedex.common.netcool.filterbuilder.ExpressionBuilder;
import com.velvedex.common.netcool.filterbuilder.FilterDisplay;
import com.velvedex.common.netcool.filterbuilder.commands.AndCmd;
import com.velvedex.common.netcool.filterbuilder.commands.ConditionCmd;
import com.velvedex.common.netcool.filterbuilder.commands.DeleteItCmd;
import com.velvedex.common.netcool.filterbuilder.commands.NegateCmd;
import com.velvedex.common.netcool.filterbuilder.commands.OrCmd;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.netcool.filterbuilder.nodes.NdRootNode;
import com.velvedex.common.netcool.filterbuilder.parser.FilterBuilderParser;
import com.velvedex.common.tree.Tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * 
 * This class provides the GUI for editing a Filter. The Filter is represented
 * as a tree. It uses NdNode objects as the tree nodes, and shows the string
 * form of the filter in a FilterDisplay.
 * 
 */
public class BuildFilterDialog extends BaseDialog {
	/**
	 * These fields are passed to the expression builder and to the parser in setFilter.
	 */
	FieldIfc[] fields;

	Tree tree;

	NdRootNode root;

	NCTextField filterNameField;

	static Class treeClass;

	public BuildFilterDialog(Frame frame, FieldIfc[] fields) {
		super(frame, "Filter Builder", true, null);

		this.fields = fields;

		ExpressionBuilder eb;

		// tree that contains filter definition
		synchronized (treeClass == null ? (treeClass = loadClass("com.velvedex.common.tree.Tree"))
				: treeClass) {
			this.tree = new Tree();
			// truth table builder
			eb = new ExpressionBuilder(this.tree, fields);

			root = new NdRootNode(tree, "Unnamed Filter", eb);
			// The root has to be in the view and selected before the command buttons act on the
			// tree.
			root.shallowAddToView(null);
			root.selectInView();
		}

		// tree view component
		Component treeview = this.tree.getViewComponent();
		treeview.setBackground(Color.white);
		treeview.setForeground(Color.black);
		treeview.setFont(new Font("Helvetica", Font.PLAIN, 12));

		// string display of filter
		FilterDisplay filterDisplay = new FilterDisplay(root);

		// command buttons and filter name text field
		NCPanel buttonView = new NCPanel();
		buttonView.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

		// make panels for the command buttons
		NCPanel p1 = new NCPanel();
		p1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
		p1.add(new CmdButton(new ConditionCmd(this.tree)));

		NCPanel p2 = new NCPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
		p2.add(new CmdButton(new AndCmd(this.tree)));
		p2.add(new CmdButton(new OrCmd(this.tree)));
		p2.add(new CmdButton(new NegateCmd(this.tree)));

		NCPanel p3 = new NCPanel();
		p3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
		p3.add(new CmdButton(new DeleteItCmd(this.tree)));

		buttonView.add(p1);
		buttonView.add(p2);
		buttonView.add(p3);

		NCPanel nameAndOkCancelView = new NCPanel();
		nameAndOkCancelView.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

		NCLabel nameLabel = new NCLabel("Name");
		filterNameField = new NCTextField("Unnamed Filter", 30);
		// add a text listener so that a change to the filter name is
		// reflected in the original root node name string (so
		// printable form also gets displayed correctly.
		filterNameField.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent te) {
				root.setText(filterNameField.getText());
				root.shallowUpdateView();
			}
		});

		nameAndOkCancelView.add(nameLabel);
		nameAndOkCancelView.add(filterNameField);
		// okButton and cancelButton come from BaseDialog.
		nameAndOkCancelView.add(okButton);
		nameAndOkCancelView.add(cancelButton);

		NCPanel truthAndTree = new NCPanel();
		truthAndTree.setLayout(new GridLayout(1, 2, 5, 5));
		truthAndTree.add(treeview);
		truthAndTree.add(eb);

		setLayout(new PackerLayout());
		add("but;side=top;anchor=w", buttonView);
		add("up;side=top", nameAndOkCancelView);
		// Only the filter display is given expand and fill, so it takes any extra space when the
		// dialog is resized.
		add("mid;side=top;pady=5", truthAndTree);
		add("txt;side=top;expand=true;fill=both", filterDisplay);
	}

	// clear all nodes except root.
	public void clear() {
		// Only the first child is removed, which clears the tree as long as the root holds at most
		// one child, the top clause.
		if (root.getCountChildren() > 0) {
			NdNode node = (NdNode) root.children().nextElement();

			// A failure to remove is ignored, so the name and selection are reset anyway.
			try {
				root.removeNode(node);
			} catch (Exception e) {
			}
		}

		filterNameField.setText("Unnamed Filter");
		root.selectInView();
	}

	// add the filter, creating tree form of clause
	public void setFilter(Filter filter) throws Exception {
		// clear all existing nodes first
		if (root.getCountChildren() > 0) {
			NdNode node = (NdNode) root.children().nextElement();
			root.removeNode(node);
		}

		String name = filter.getName();
		// Setting the name fires the text listener, which renames the root too.
		filterNameField.setText(name);

		String clause = filter.getClause();

		// using a parser, we can now build the tree from the Filter string.
		FilterBuilderParser fbp = new FilterBuilderParser(tree, clause);
		// A clause that cannot be parsed throws from here, after the old tree has already been
		// cleared.
		fbp.buildTree(root, fields);
	}

	public Filter getFilter() {
		// The result pairs the root name with the printable form of the whole tree.
		return new Filter(root.getText(), root.getPrintableForm());
	}

	/**
	 * A missing class is turned into NoClassDefFoundError, which is unchecked, so a static
	 * initialiser can use it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
