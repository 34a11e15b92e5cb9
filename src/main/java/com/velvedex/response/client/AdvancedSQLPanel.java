/*
 * Edits the SQL customization of an org node bag as separate SELECT, FROM, WHERE and ORDER BY
 * parts. The SELECT text is read-only; it shows the user parameter names and is never read back.
 * setCurrentObject loads a customization into the fields. read writes back the WHERE clause, the
 * ORDER BY clause, the distinct flag and the FROM clause. getComponent builds the layout once and
 * reuses it.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.SQLOrgNodeBagCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AdvancedSQLPanel
	implements Editor, DebugIfc
{
	private NCTextArea fieldsTF = new NCTextArea(10, 40);
	private NCTextArea fromClauseTF;
	private NCTextArea restrictClauseTF;
	private NCTextArea orderByTF;
	SQLOrgNodeBagCustomization current;
	NCCheckbox distinctCB;
	private LinePanel panel;

	public AdvancedSQLPanel()
		throws Exception
	{
		fieldsTF.setEditableWithColorChange(false);
		fromClauseTF		= new NCTextArea(10, 40);
		restrictClauseTF	= new NCTextArea(10, 40);
		orderByTF		= new NCTextArea(10, 40);
		distinctCB		= new NCCheckbox("Distinct");

		distinctCB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { }
		});
	}

	public String getName()	{ return "Advanced SQL Editor"; }

	public boolean setCurrentObject(Object o) throws Exception
	{
		current	= (SQLOrgNodeBagCustomization)o;
		// A null argument returns false and leaves the fields as they were.
		if (current == null)
			return false;

		restrictClauseTF.setText(current.getRestrictWhereClause());
		orderByTF.setText(current.getOrderBy());
		fieldsTF.setText(Util.arrayToString(current.getUserParameters().getUserParameterNames()));
		// When the stored FROM clause is null or empty, the table name is shown, so the field
		// never starts blank.
		if	((current.getFromClause() == null) || (current.getFromClause().equals("")))
			fromClauseTF.setText(current.getTableName());
		else
			fromClauseTF.setText(current.getFromClause());
		distinctCB.setState(current.getDistinct());

		return true;
	}

	public Object getCurrentObject() { return current; }

	public Component getComponent()
	{
		if (panel == null)
		{
			panel = new LinePanel();
			panel.add(new NCLabel("SELECT "), false);
			panel.add(fieldsTF, false);
			panel.add(distinctCB, true);
			panel.add(new NCLabel("FROM "), false);
			panel.add(fromClauseTF, true);
			panel.add(new NCLabel("WHERE"), false);
			panel.add(restrictClauseTF, true);
			panel.add(new NCLabel("ORDER BY"), false);
			panel.add(orderByTF, true);
		}
		return panel;
	}

	public void read() throws Exception
	{
		String where		= restrictClauseTF.getText();
		current.setRestrictWhereClause(where);
		String orderBy		= orderByTF.getText();
		current.setOrderBy(orderBy);
		current.setDistinct(distinctCB.getState());
		// This mirrors setCurrentObject's fallback. If table is "nodes" and the text reads
		// "nodes", the clause is stored as ""; text such as "nodes n, x" is stored as written.
		if	(!current.getTableName().equals(fromClauseTF.getText()))
			current.setFromClause(fromClauseTF.getText());
		else
			current.setFromClause("");
	}

	public String getHelpMap() { return "interface.data.tab.database"; }
}
