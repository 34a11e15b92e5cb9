package com.velvedex.response.corbadsa;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/*
 Program : IT_NS_Wrapper
 Function: A wrapper around common Naming Service functions, to provide both object registration and retrieval.
           An application creates an instance of this class, which then enables it to register or resolve objects
           in the Naming Service.
*/

public class IT_NS_Wrapper {

  //used for the naming service.
  private org.omg.CosNaming.NamingContext m_nsRoot = null;

  private ORB m_OrbRef = null;

  private String m_namePrefix = new String("IT_Demo");

  /**
   * Switches for naming operations; only overwriteExistingObject is consulted in this class.
   */
  class BehaviourOptions {
    public boolean ignoreNotFoundError = false;
    public boolean createMissingContexts = true;
    public boolean overwriteExistingObject = true;
    public boolean deleteEmptyContexts = false;
  }

  public BehaviourOptions m_BehaviourOptions = new BehaviourOptions();

  /**
  * Creates a wrapper on the given ORB and connects to the Naming Service.
  * The naming prefix stays at its default value.
  */
  public IT_NS_Wrapper(ORB orb) throws UserException {

    m_OrbRef = orb;
    m_nsRoot = connect();

  }

  /**
  * Creates a wrapper on the given ORB using the given context as naming prefix.
  * Registered names will be:- Context.ObjectName or
  * Context.ObjectName-Kind
  * A null context leaves the prefix empty.
  */
  public IT_NS_Wrapper(ORB orb, String NS_Context) throws UserException {

    m_OrbRef = orb;

    if (NS_Context != null) {
      // The trailing "." makes the prefix its own name component, so prefix "A" and object "B-k"
      // give [A, B-k].
      m_namePrefix = new String(NS_Context + ".");
    } else {
      // With no prefix, names resolve straight under the root context.
      m_namePrefix = "";
    }

    m_nsRoot = connect();

  }

  public void initialise() throws UserException {
    // Creates each level of the prefix path; must run before registering objects beneath it.
    bindMultiNewContext(m_namePrefix);
  }

  /**
		 rebinds an object to the name binding hierachy
 	**/

  public void rebindObject(String objectName, org.omg.CORBA.Object objectRef) throws UserException {

    String fullName = m_namePrefix + objectName;
    // A null object name becomes the text "null", still a valid component.
    NameComponent[] nc = stringToName(fullName);

    try {
      m_nsRoot.rebind(nc, objectRef);
    } catch (NotFound nf) {
      this.print("rebindObject", "Cannot register object. Context " + fullName + " was not found");
      throw nf;
    } catch (InvalidName iv) {
      this.print("rebindObject", "Cannot register object. Context " + fullName + " is invalid.");
      throw iv;
    } catch (CannotProceed cp) {
      this.print("rebindObject", "Cannot register object. " + fullName + " threw a Cannot Proceed Exception.");
      throw cp;
    }
  }

  /**
		 registers an object to the name binding hierachy
 	**/

  public void registerObject(String objectName, org.omg.CORBA.Object objectRef) throws UserException {

    NameComponent[] nc = null;
    String fullName = m_namePrefix + objectName;

    nc = stringToName(fullName);

    try {
      m_nsRoot.bind(nc, objectRef);
    } catch (AlreadyBound al) {
      // With overwrite on (the default), an existing binding is replaced through rebind instead of
      // failing.
      if (!m_BehaviourOptions.overwriteExistingObject) {
        this.print("registerObject", "Cannot register object, name is already bound: " + m_namePrefix + objectName);
        throw al;
      } else {
        //tries to rebind it.
        this.print("registerObject", "rebinding");
        rebindObject(objectName, objectRef);
      }

    } catch (NotFound nf) {
      this.print("registerObject", "Cannot register object. Context " + m_namePrefix + objectName + " was not found");
      throw nf;
    } catch (InvalidName iv) {
      this.print("registerObject", "Cannot register object. Context " + m_namePrefix + objectName + " is invalid.");
      throw iv;
    } catch (CannotProceed cp) {
      this.print("registerObject", "Cannot register object. " + m_namePrefix + objectName + " threw a Cannot Proceed Exception.");
      throw cp;
    }
  }

  /**
  * registers a context. It starts at the root , first we check one element (the object name). If it is not there, then create the context to tie it in.
  * then check two elements..., all the way to the object name.
  */
  public void bindMultiNewContext(String _contextString) throws UserException {


    NameComponent[] nc = stringToName(_contextString);

    int numberOfElements = (nc == null) ? 0 : nc.length;
    int count = 0;

    Debug.println("Binding " + _contextString + " in NS...");

    // Binds the path one level at a time: for "A.B" it tries [A], then [A,B], so each parent
    // exists before its child.
    while (count < numberOfElements) {

      NameComponent[] resizedname = new NameComponent[count + 1];
      System.arraycopy(nc, 0, resizedname, 0, count + 1);

      Debug.println("Binding " + Utils.objectToString(resizedname) + "...");

      try {
        m_nsRoot.bind_new_context(resizedname);

        Debug.println("Bound " + Utils.objectToString(resizedname));
      } catch (NotFound nf) {
        Debug.println("Naming context " + resizedname + " not found... OK");
      } catch (CannotProceed cp) {
        throw cp;
      } catch (InvalidName iv) {
        throw iv;
      } catch (AlreadyBound ab) {
        Debug.println("Naming context " + resizedname + " already bound... OK.");
      }
      count++;
    }

    Debug.println("Binding context done.");
  }

  /**
		 binds a new context under the given name, starting at the root.
 	**/

  public void bindContext(String _contextString) throws UserException {

    NameComponent[] nc = stringToName(_contextString);

    // Unlike bindMultiNewContext, every intermediate context must already exist and an existing
    // binding is an error.
    try {
      m_nsRoot.bind_new_context(nc);

    } catch (NotFound nf) {
      throw nf;
    } catch (CannotProceed cp) {
      throw cp;
    } catch (InvalidName iv) {
      throw iv;
    } catch (AlreadyBound al) {
      throw al;
    }
  }

  /**
  * Fetches the naming component rep of the given string
  */
  private NameComponent[] stringToName(String in) {

    // A fresh tokenizer per call with the defaults: "." between components, "-" between id and
    // kind.
    IT_Demo_Tokenizer ittok = new IT_Demo_Tokenizer();
    return ittok.convert(in);

  }

  /**
  * Initialises the Naming Context
  */
  public org.omg.CosNaming.NamingContext connect() throws UserException {

    org.omg.CosNaming.NamingContext nsRoot = null;

    try {
      // Resolves the initial "NameService" reference and narrows it to a naming context.
      nsRoot = NamingContextHelper.narrow(m_OrbRef.resolve_initial_references("NameService"));
    }

    catch (org.omg.CORBA.ORBPackage.InvalidName e) {
      this.print("", "Invalid Name Exception on resolve_intial_references call. " + e.toString());
      throw e;
    }

    catch (BAD_PARAM b) {
      this.print("", "Bad Parameter Exception on resolve_intial_references call. " + b.toString());
    }

    catch (SystemException se) {
      this.print("", "Can't connect to the Naming Service. " + se.toString());
      throw se;
    }

    return nsRoot;
  }

  /**
		 resolves the name according the object specification
	 	**/
  public org.omg.CORBA.Object resolveName(String objectName) throws UserException {

    String fullName = m_namePrefix + objectName;
    NameComponent[] nc = stringToName(fullName);

    try {
      //resolve through the ns.
      return m_nsRoot.resolve(nc);
    } catch (NotFound nf) {
      // The messages here mention registering although this method resolves.
      this.print("resolveName", "Cannot register object. Context " + m_namePrefix + objectName + " was not found");
      throw nf;
    } catch (InvalidName iv) {
      this.print("resolveName", "Cannot register object. Context " + m_namePrefix + objectName + " is invalid.");
      throw iv;
    } catch (CannotProceed cp) {
      this.print("resolveName", "Cannot register object. " + m_namePrefix + objectName + " threw a Cannot Proceed Exception.");
      throw cp;
    }
  }

  /**
  * Debug
  */
  private void print(String methodName, String msg) {
    Debug.println("[ IT_NS_Wrapper." + methodName + " : " + msg + " ]");
  }
}
