package com.velvedex.common.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

public class PackerLayoutTest
{
    static Container box(int w, int h)
    {
        Container c = new Container();
        c.setPreferredSize(new Dimension(w, h));
        return c;
    }

    @Test
    public void packsSidesFillsAndExpands()
    {
        Container parent = new Container();
        parent.setLayout(new PackerLayout());
        Container a = box(50, 20), c = box(20, 10), b = box(30, 30);
        parent.add("a;side=left;fill=y", a);
        parent.add("c;side=bottom;anchor=e;padx=5", c);
        parent.add("b;side=top;expand=true;fill=both", b);

        assertEquals(new Dimension(80, 40), parent.getPreferredSize());

        parent.setSize(200, 100);
        parent.doLayout();
        assertEquals(new Rectangle(0, 0, 50, 100), a.getBounds());
        assertEquals(new Rectangle(175, 90, 20, 10), c.getBounds());
        assertEquals(new Rectangle(50, 0, 150, 90), b.getBounds());
    }

    @Test
    public void listKeepsItsSelectionWhenAnEarlierRowGoes() throws Exception
    {
        NCList list = new NCList(4);
        for (String s : new String[] {"a", "b", "c", "d"})
            list.addItem(s);
        list.select("d");
        list.removeItem("b");
        assertEquals("d", list.getSelectedValue());
    }

    @Test
    public void choiceShowsTheItemsOfTheModelItIsGiven() throws Exception
    {
        NCChoice choice = new NCChoice(new javax.swing.DefaultComboBoxModel(new String[] {"a", "b"}));
        assertEquals(2, choice.getItemCount());
        assertEquals("b", choice.getItemAt(1));
        assertEquals(2, new NCSortedChoice(new javax.swing.DefaultComboBoxModel(new String[] {"a", "b"})).getItemCount());
    }

    @Test
    public void delimitedAreaKeepsItsEndDelimiter() throws Exception
    {
        // the policy editor's value area for a String[] argument
        NCTextAreaDelimited area = new NCTextAreaDelimited("{", "}", 2, 30, true);
        area.setText("'a', 'b'");
        // a selection from the last value through the closing brace, deleted
        area.getDocument().remove(7, 3);
        assertEquals("{'a', 'b'}", area.getDocument().getText(0, area.getDocument().getLength()));
    }
}
