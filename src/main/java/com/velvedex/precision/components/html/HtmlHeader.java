package com.velvedex.precision.components.html;

import org.apache.ecs.html.Head;
import org.apache.ecs.html.Link;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Title;

/**
 * Will have methods for adding script files and style sheets
 * and setting title.
 * The context of the portlet/jsp needs to be set in order for
 * it to keep track of the location of any files that might be
 * needed for the page.
 */
public class HtmlHeader extends Head
    implements HtmlComponentsConstants
{

    /**
     * This single Link is added by init and reused by setStyleSheet, which repoints its href and
     * adds it again.
     */
    private Link link=new Link();

    private Script script=new Script();

    private String m_Context;

    /**
     * constructor that takes in no title or context data
     * <BR><BR><B>Example:</B><BR>
     * <code>
     *  HtmlHeader myHead = new HtmlHeader();
     *  </code>
     * <BR>the default title is NETCOOL and default context is ""
     */
    public HtmlHeader(){
        this(DEFAULT_TITLE);
    }

    /**
     * constructor that takes in a pageTitle, and assumes that the default context
     * is "".
     * <BR><BR><B>Example:</B><BR>
     * <code>
     *  HtmlHeader myHead = new HtmlHeader("My Page");
     *  </code>
     * <BR>the default context is "".
     */
    public HtmlHeader(String pageTitle){
        this(pageTitle, DEFAULT_CONTEXT);
    }

    /**
     * constructor that takes in a page title and context path.
     * <BR><BR><B>Example:</B><BR>
     * <code>
     *  HtmlHeader myHead = new HtmlHeader("My Page", "/NetcoolPortal/com/myPortlet");
     *  </code>
     * <BR>
     */
    public HtmlHeader(String pageTitle, String context){
        // The context must be set before init, because init builds the default stylesheet and
        // script URLs from it.
        m_Context=context;
        addElement("title", new Title(pageTitle));
        init();
    }

    /**
     * get the head tag this sets up
     */
    public HtmlHeader getHead(){
        return this;
    }

    /**
     * this method is called in order to link a script file to the portlet
     * context is taken into account, putting together the name of the script file
     * into a full URL.
     * <BR><BR><B>Example:</B><BR>
     * <code>
     *  myHead.addScript("myScript.js");
     *  </code>
     */
    public HtmlHeader addScript(String scriptName){
        Script add=new Script();
        add.setLanguage("JavaScript");
        add.setSrc(m_Context+"/"+SCRIPTS_DIR+"/"+scriptName);
        // The script name is the element key, so adding the same name twice keys both scripts
        // under it.
        addElement(scriptName, add);
        return this;
    }

    /**
     * this method is called in order to link a CSS file to the portlet
     * context is taken into account, putting together the name of the style sheet
     * into a full URL.
     * <BR><BR><B>Example:</B><BR>
     * <code>
     *  myHead.setStyleSheet("myStyleSheet.css");
     *  </code>
     */
    public HtmlHeader setStyleSheet(String styleSheet){
        // This changes the href of the master stylesheet link made in init instead of adding an
        // independent link.
        link.setHref(m_Context+"/"+STYLES_DIR+"/"+styleSheet);
        addElement(link);
        return this;
    }

    /**
     * this method is called in order to add extra CSS files
     * context is taken into account, putting together the name of the style sheet
     * into a full URL.
     * <BR><BR><B>Example:</B><BR>
     * <code>
     *  myHead.addStyleSheet("myStyleSheet.css");
     *  </code>
     */
    public HtmlHeader addStyleSheet(String styleSheet){
        Link newSS=new Link();
        newSS.setRel("stylesheet");
        newSS.setType("text/css");
        newSS.setHref(m_Context+"/"+STYLES_DIR+"/"+styleSheet);
        addElement(newSS);
        return this;
    }

    /**
     * this method sets the title of the page, replacing any previous title;
     * a null title is ignored.
     * <BR><BR><B>Example:</B><BR>
     * <code>
     *  myHead.setPageTitle("MY PAGE");
     *  </code>
     */
    public HtmlHeader setPageTitle(String pageTitle){
        if (pageTitle!=null){
            // The title is stored under the key "title", so removing and re-adding by that key
            // keeps only one title element.
            removeElement("title");
            addElement("title", new Title(pageTitle));
        }
        return this;
    }

    /**
     * Adds master.css and script.js from the context's styles and scripts directories to every
     * header.
     */
    private void init(){
        link.setRel("stylesheet");
        link.setType("text/css");
        link.setHref(m_Context+"/"+STYLES_DIR+"/"+"master.css");
        script.setLanguage("JavaScript");
        script.setSrc(m_Context+"/"+SCRIPTS_DIR+"/"+"script.js");
        addElement(link);
        addElement(script);
    }
}
