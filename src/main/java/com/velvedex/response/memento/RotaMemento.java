/*
 * Client-side copy of a rota: a name, a description and an ordered list of rota member mementos.
 * Built from a database Rota, whose members are copied in order through their own mementos,
 * optionally keeping only members that have operator action trees, or built empty and filled with
 * addMember and addNewMember. Members live in a Vector and are read by index, by enumeration or as
 * an array.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.RotaMementoUIFactory;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Rota;
import com.velvedex.response.dblayer.RotaMember;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RotaMemento extends InternalOrgNodeMemento implements Memento, Serializable, DebugIfc
{
    static final long serialVersionUID = -9122000590564930446L;
    /**
     * Ordered member mementos; duplicates are allowed, and removal by object drops the first equal
     * entry.
     */
    protected Vector rotaMembers;
    private String description;
    /**
     * One UI factory shared by every rota memento.
     */
    private static final UIFactory UI_FACTORY = new RotaMementoUIFactory();
    /**
     * Key into the options table; its value must be a Boolean.
     */
    public static final String SHOW_MEMBERS_WITH_OPERATOR_ACTIONS_ONLY = "ShowWithOperatorActionsOnly";
    
    public RotaMemento()
	throws Exception
    {
        init();
    }

    /**
     * Empties the member list and sets the description to an empty string; both constructors call
     * it, the second after the super constructor.
     */
    void init()
    {
        rotaMembers = new Vector();
        description = "";
    }
        
    public RotaMemento( OrgNode orgNode )
    throws Exception
    {
        this(orgNode, null);
    }
    
    /**
     * orgNode must be a Rota or the cast throws ClassCastException; a null options table or a
     * missing key leaves the filter off.
     */
    public RotaMemento( OrgNode orgNode, Hashtable options )
    throws Exception
    {
        super(orgNode);
        init();

        Rota rota = (Rota)orgNode;
        //Set DEFAULTS
        boolean showWithOperatorActionsOnly = false;
        if (options != null)
        {
            Boolean opt = (Boolean)options.get(SHOW_MEMBERS_WITH_OPERATOR_ACTIONS_ONLY);
            if (opt != null)
            {
                showWithOperatorActionsOnly = opt.booleanValue();
            }
        }
        for(Enumeration e = rota.enumerateMembers(); e.hasMoreElements(); )
        {
            RotaMember rm = (RotaMember)e.nextElement();
            if (showWithOperatorActionsOnly)
            {
                // With the filter on, a member whose org node has no operator action trees is
                // skipped.
                if (rm.getMember().enumerateOperatorActionTrees().size() == 0)
                    continue;
            }
            // Each kept member's memento must be a RotaMemberMemento.
            RotaMemberMemento rmm = (RotaMemberMemento)rm.getMemento();
            addMember( rmm );
        }

        // Name and description are copied from the rota after the members are added.
        this.setName(rota.getName());
        this.setDesc(rota.getDesc());
    }

    public String toString()
    {
        return(getName());
    }

    public void setDesc(String description)
    {
        this.description = description;
    }

    public String getDesc()    
    {
        return( description );
    }

    /**
     * Wraps the identifier in a new member memento with no time ranges, appends it and returns it
     * so the caller can add shifts.
     */
    public RotaMemberMemento addNewMember( OrgNodeIdentifier member )
    throws Exception
    {
        RotaMemberMemento rmm;

        rmm = new RotaMemberMemento( member );
        addMember( rmm );
        return( rmm );
    }    

    public void addMember( RotaMemberMemento rotaMember )
    {
        rotaMembers.addElement( rotaMember );        
    }

    public void removeMember( RotaMemberMemento rotaMember )
    {
        rotaMembers.removeElement( rotaMember );        
    }
    
    /**
     * The index must be in range or Vector throws ArrayIndexOutOfBoundsException.
     */
    public void removeMember( int index )
    {
        rotaMembers.removeElementAt( index );
    }

    public RotaMemberMemento getMember(int index)
    {
        return((RotaMemberMemento)rotaMembers.elementAt(index));
    }

    public int getIndexOf(RotaMemberMemento rmm)
    {
        return(rotaMembers.indexOf(rmm));
    }
    
    public Enumeration enumerateMembers()
    {
        return( rotaMembers.elements() );        
    }

    public int getNumMembers()
    {
        return( rotaMembers.size() );
    }
    /**
     * Copies the members into a new array in list order; changing the array leaves the list alone,
     * though the mementos themselves are shared.
     */
    public RotaMemberMemento[] getMembers()
    {
        RotaMemberMemento rmm[] = new RotaMemberMemento[getNumMembers()];
        
        for(int i=0;i<getNumMembers();i++)
            rmm[i] = getMember(i);

        return(rmm);
    }

  public UIFactory getUIFactory() {
        return(UI_FACTORY);
    }

    /**
     * Linear scan returning the first member whose identifier equals the given one, or null; on
     * must not be null.
     */
    private RotaMemberMemento getMemberWithOrgNodeIdentifier(OrgNodeIdentifier on)
    {
        for(Enumeration e = enumerateMembers();e.hasMoreElements();)
        {
            RotaMemberMemento rmm = (RotaMemberMemento)e.nextElement();
            if(on.equals(rmm.getMember()))
              return(rmm);
        }

        return(null);
    }

    /**
     * Always throws; callers must use Facade.isInRange instead.
     */
    public SizedEnumerationIfc enumerateMembersOnCall()
        throws
            Exception
    {
        throw( new RespException("RotaMemento no longer implements enumerateMembersOnCall.  Use Facade.isInRange"));
    }
}
