/*
 * Holds a serializable reference to a Type or LinkType as a type number plus a name, an image name
 * and a hidden flag. Equality and the hash code use only typeNum, and -1 marks an unset identifier
 * that equals nothing, not even itself. On the server, getName looks the name up again through the
 * type list on every call, while prepareForClient refreshes both name and image name and getImage
 * loads the image lazily. save and load write the name and number as two lines, and during an
 * import the number is remapped, later if the mapping is not yet available.
 */
package com.velvedex.response.common;

import com.velvedex.common.editor.Iconable;
import com.velvedex.common.editor.Nameable;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.NamedImaged;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.Importer;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.dblayer.LinkType;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.awt.Image;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;

public class TypeIdentifier implements Iconable, Serializable,DebugIfc,Saveable,NamedImaged,GraphableIfc {

    static final long serialVersionUID = -9122000590564930446L;

    public String name;
    /**
     * Because the field is transient, it is null after deserialization, and getImage loads it
     * again when first asked.
     */
    transient Image image;  // transient, filled in on client
    public int typeNum = -1;
    public boolean isHidden;
    public String imageName;

    public TypeIdentifier() {
    }
	

    /**
     * The copy is made through the getters, so on the server the name is resolved again before it
     * is copied.
     */
    public TypeIdentifier(TypeIdentifier typeIdentifier) {
        this();
        name = typeIdentifier.getName();
        imageName = typeIdentifier.getImageName();
        isHidden = typeIdentifier.isHidden();
        typeNum = typeIdentifier.getTypeNum();

        // Copying resolves name and image again through the type list when the type can be
        // found there.
        prepareForClient();
    }

    public TypeIdentifier getCopy() {
    	return new TypeIdentifier(this);
    }

    public TypeIdentifier(Type t) throws Exception {
        name = t.getName();
        isHidden = t.isHidden();
        imageName = t.getImageName();
        typeNum = t.getTypeNum();
    }
    
    /**
     * A LinkType supplies its number through getLinkTypeNum, which fills the same typeNum field a
     * Type's number uses.
     */
    public TypeIdentifier(LinkType t) throws Exception {
        name = t.getName();
        isHidden = t.isHidden();
        imageName = t.getImageName();
        typeNum = t.getLinkTypeNum();
    }

    public TypeIdentifier(String n, int num) {
        name = n;
        typeNum = num;
    }

    public void prepareForClient() {
        Iconable o = getTypeOrLinkType();
        if (o == null) {
            return;
        }
        name = o.getName();
        try {
            imageName = o.getImageName();
        } catch (Exception e) {
            Debug.printStackTrace(e);
            // When reading the image name throws, this fixed image name is used so the client
            // still has an icon.
            imageName = "pinkorb.gif";
        }

        // the image itself is loaded lazily in getImage
    }

    /**
     * Looks the type up by number when typeNum is set and by name otherwise; if no Type results,
     * it looks for the org node of the "LinkType" type keyed by typeNum as a string, so typeNum
     * 10005 uses key "10005". It returns null when that lookup fails.
     */
    private Iconable getTypeOrLinkType() {
        Type t = null;
        Enumeration orgNodes;
        try {
            if (typeNum != -1) {
                t = ObjectRetriever.getTypeList().getType(typeNum);
            } else {
                t = ObjectRetriever.getTypeList().getType(name);
            }
        } catch (Exception e) {
            Debug.log("Could not get type: " + name);
            Debug.printStackTrace(e);
        }
        if (t != null) {
            return t;
        }

        try {
            t = ObjectRetriever.getTypeList().getType("LinkType");
        } catch (Exception e) {
            throw new RespError(e);
        }
        try {
            orgNodes = t.enumerateOrgNodesFromKey("" + typeNum);
            if (orgNodes.hasMoreElements()) {
                return (Iconable) orgNodes.nextElement();
            } else {
                throw new RespError("Could not resolve TypeIdentifier as a LinkType.  The database may have changed since this Object was created.");
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);

        }
        return null;
    }

    public TypeIdentifier(String n) {
        name = n;
        imageName = "";
    }

    public void setName(String value) {
		name = value;
    }

    /**
     * On the client, a null name gives a placeholder; on the server, the name is always resolved
     * again and stored, with a different placeholder when it cannot be resolved.
     */
    public String getName() {
        if (name == null) {
            if (!ORBClient.runningInServer) return "Not set by server";
        }
        if (ORBClient.runningInServer) { // call this here because the TypeList may not have been
            // read in
            Nameable o = getTypeOrLinkType();
            if (o == null) {
                return "Not set yet by server";
            }
            name = o.getName();
        }


        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public Image getImage() {
        if (image == null) {
            image = ORBClient.getImage(getImageName());
        }
        return image;
    }

    /**
     * Returns the stored field without resolving it, so the result can be null or out of date
     * where getName would not be.
     */
    public String toString() {
        return name;
    }


    /**
     * The hash code uses the same field as equals, so identifiers with the same number hash alike.
     */
    public int hashCode() {
        return typeNum;
    }

    public boolean equals(Object other) {
        if (typeNum == -1) return false;
        if (other == null) return false;
        if (!(other instanceof TypeIdentifier)) {
            return false;
        } else {
            return typeNum == ((TypeIdentifier) other).getTypeNum();
        }
    }

    public Type getType() throws Exception {
        return ObjectRetriever.getTypeList().getType(this);
    }

    public int getTypeNum() {
        return typeNum;
    }

    // implements Saveable
    public void save(SaveableObjectWriter sw) {
        // Uses getName rather than the field, so on the server the saved name is the resolved one.
        sw.println(getName());
        sw.println(getTypeNum());
    }

    public void load(SaveableObjectReader sr) throws Exception {
        name = sr.readLine();
        String typeNumStr = sr.readLine();
        // A line that is not a number makes parseInt throw, and the load fails.
        typeNum = Integer.parseInt(typeNumStr);

        if (Importer.duringImport) {
            try {
                typeNum = Importer.getTypeNumMapping(typeNum);
            } catch (Exception e) {
                // if an exception occured, this is perfectly ok.  that just
                // means that this Attribute refers to a user defined type like IP
                // that isn't imported yet.  need to resolve after Types are imported

                Importer.resolveTypeIdentifierAfterImportingTypes(new TransBlock() {

                    public void doit() throws Exception {
                        // Repeats the mapping from the saved string once the types have been
                        // imported, and writes the result into the enclosing identifier.
                        TypeIdentifier.this.typeNum = Importer.getTypeNumMapping(Integer.parseInt(typeNumStr));
                    }
                });
            }
        }
    }

    public Object getField(Field f) throws Exception {

        return null;
    }

    public void setField(Field f, Object value) throws Exception {

    }

    public boolean isHidden() {
        return isHidden;
    }


    // implements Nameable
    public String getKey() {
        return getName();
    }


    // implements GraphableIfc
    // note: if you modify this, your probably want to modify TypeIfc
    public Graphable getGraphableObject() {
        // A new adapter is created on each call; none is cached.
        return new TypeIdentifierGraphAdapter(this);
    }
}
