package com.velvedex.precision.components.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The populator that copies a source tree of nodes into an HTML tree. */
public class DefaultHtmlTreePopulatorTest {

    @Test
    public void populatorMadeWithoutArgumentsCopiesTheChildrenOfItsRoot() throws Exception {
        DefaultHtmlTreePopulator populator = new DefaultHtmlTreePopulator();
        populator.getRoot().makeSubmenu();
        populator.getRoot().add(new DefaultHtmlTreeNode("/ctx", "n1", "First", "/ctx/first.html"));
        DefaultHtmlTree tree = new DefaultHtmlTree("/ctx", new DefaultHtmlTreeNode("/ctx", "root"));
        populator.populateTree(tree);
        assertEquals("First", tree.getNode("n1").getDisplayText());
    }
}
