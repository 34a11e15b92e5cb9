/*
 * Serializable factory that writes HTML for a servlet request, with one method for a view of an
 * object and one for a form; both receive the request and response and may throw.
 */
package com.velvedex.common.editor;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface HTMLUIFactory extends Serializable {
    public String getHTMLView(HttpServletRequest request,HttpServletResponse response) throws Exception;
    public String getHTMLForm(HttpServletRequest request,HttpServletResponse response) throws Exception;
}
