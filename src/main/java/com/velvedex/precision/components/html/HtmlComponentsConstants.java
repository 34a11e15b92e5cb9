/*
 * Shared page constants: a default title and context, relative directories that HtmlHeader puts
 * after the context path with "/" (as in scripts/script.js), form names and quoted-call tokens.
 */
package com.velvedex.precision.components.html;

public interface HtmlComponentsConstants {
    public static final String DEFAULT_TITLE="NETCOOL";

    public static final String DEFAULT_CONTEXT="";

    public static final String SCRIPTS_DIR="scripts";

    public static final String STYLES_DIR="styles";

    public static final String HTML_DIR="html";

    public static final String HELP_FILE_DIR="html/help";

    public static final String IMAGE_DIR="images";

    /**
     * Built from IMAGE_DIR, so it is "images/tree_images" and changes whenever IMAGE_DIR does.
     */
    public static final String TREE_IMAGE_DIR=IMAGE_DIR+"/tree_images";

    public static final String FORM_NAME="mainForm";

    public static final String TOOLBAR_FORM_NAME="toolbarForm";

    public static final String SPACER="spacer.png";

    /**
     * Joined as begin, argument, divider, argument, end, the three tokens give ('a','b').
     */
    public static final String FUNCTION_BEGIN_TOKEN="('";

    public static final String FUNCTION_PARAMETER_DIV_TOKEN="','";

    public static final String FUNCTION_END_TOKEN="')";

    public static final String NC_ATTRIB_CLASS="ncattribclass";
}
