/*
 * Adapts a Tom Sawyer local layout proxy so that two custom properties reach the layout. A node's
 * "node.level" becomes its desired level number, and a label's "label.location" becomes a numeric
 * label location. Graph properties go to the inherited handler, and other node and label
 * properties are ignored.
 */
package com.velvedex.common.graph;

import com.tomsawyer.jnilayout.TSDGraph;
import com.tomsawyer.jnilayout.TSDNode;
import com.tomsawyer.jnilayout.TSEdgeLabel;
import com.tomsawyer.layout.glt4.TSLocalLayoutProxy;
import com.tomsawyer.util.TSProperty;

/*
 * This will allow for local modification of specific layout properties for use by Vectron.
 * 
 */

public class NCILocalLayoutProxy extends TSLocalLayoutProxy
{

    public NCILocalLayoutProxy()
    {

    }

    public void onGraphProperty( TSDGraph graph, TSProperty property )
    {
	super.onGraphProperty( graph, property );
    }

    public void onNodeProperty( TSDNode node, TSProperty property )
    {
	if ( property.getName().equals( "node.level" ) ) //$NON-NLS-1$
	{
	    // The value must be an integer string, or NumberFormatException leaves this handler.
	    int level = Integer.parseInt( property.getValue().toString() );
	    node.hTailor().desiredLevelNumber( level );
	}
    }

    public void onEdgeLabelProperty( TSEdgeLabel label, TSProperty property )
    {
	if ( property.getName().equals( "label.location" ) ) //$NON-NLS-1$
	{
	    // Matching ignores case: TOP gives 0, CENTER 1, BOTTOM 2, and any other value 3.
	    if ( property.getValue().toString().toUpperCase().equals( "BOTTOM" ) ) //$NON-NLS-1$
	    {
		label.location( 2 );
	    }
	    else if ( property.getValue().toString().toUpperCase().equals( "CENTER" ) ) //$NON-NLS-1$
	    {
		label.location( 1 );
	    }
	    else if ( property.getValue().toString().toUpperCase().equals( "TOP" ) ) //$NON-NLS-1$
	    {
		label.location( 0 );
	    }
	    else
	    {
		label.location( 3 );
	    }
	}
    }
}
