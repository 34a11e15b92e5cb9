/*
 * Renders a minimal HTML view of one Iconable: a 20x20 image tag served through the /images path,
 * followed by the item's name. The form view only returns a notice that no form can be shown.
 */
package com.velvedex.response.servlet;

import com.velvedex.common.editor.HTMLUIFactory;
import com.velvedex.common.editor.Iconable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BasicHTMLUIFactory
	implements HTMLUIFactory
{
	Iconable current;

	/**
	 * Builds the image tag used by getHTMLView; the name goes into the imagename query parameter,
	 * which ImageServlet reads.
	 */
	public static String getImageURL(String imgName)
	{
		return "<IMG HEIGHT=20 WIDTH=20 SRC=\"/images?imagename=" + imgName + "\">";
	}
	public BasicHTMLUIFactory(Iconable current)
	{
		this.current = current;
	}
	public String getHTMLView(HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		StringBuffer resp = new StringBuffer();
		resp.append(getImageURL(current.getImageName()));
		resp.append(current.getName());

		return resp.toString();
	}
	public String getHTMLForm(HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		return "Cannot display form for: " + current.getName();
	}
}
