/*
 * Stand-in for script.js, the page script of the web GUI that the html components come from
 * (HtmlHeader adds it to the head of every page, here beside the tree menu's treecode.js). The view
 * tree calls none of its functions.
 */
