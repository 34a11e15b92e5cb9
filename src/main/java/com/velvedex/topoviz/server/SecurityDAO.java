/*
 * Answers per-session security questions: the current user, user type and user list come from
 * WebtopDAO keyed by the session id, and the other methods build view choices and access decisions
 * from them. Root sees every user's views, and the restrictuseraccess setting decides whether
 * non-administrators are read-only.
 */
package com.velvedex.topoviz.server;

import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.webtop.WebtopDAO;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Class that contains access to roles and users. Should never go direct to the
 * database!
 */
public class SecurityDAO {

    public static final int USERTYPE_ROOT = 0x01;
    public static final int USERTYPE_ADMINISTRATOR = 0x02;
    public static final int USERTYPE_USER = 0x03;
    public static final int USERTYPE_NOBODY = 0x04;
    public static final int USERTYPE_UNKNOWN = Integer.MIN_VALUE;

    private static final String RESTRICT_ACCESS = "restrictuseraccess";
    private static final String ROOT_USER = "root";
    private static final String VIEWS = " Views";
    private static final String GLOBAL_VIEWS = "Global Views";
    private static final String USER_PREFIX = "user";
    private static final String GLOBAL_VALUE = "global:Global";

    private static final String USER_TYPE = "user.type";
    private static final String LOGIN_NAME = "login.name";
    private static final String USER_LIST = "user.list";

    public static String getCurrentUser(HttpSession session) {
        return WebtopDAO.getCurrentUser(session.getId());
    }

    public static int getUserType(HttpSession session) {
        return WebtopDAO.getUserType(session.getId());
    }

    public static Vector getUserList(HttpSession session) {
        return WebtopDAO.getUserList(session.getId());
    }

    /**
     * This list contains all User View options
     */
    public static ListBean getViewTypeList(HttpSession session) {
        // Choices are label/value pairs whose values take the "level:accessor" form that
        // allowAccess checks. Example: for root with users root and ops, the list is "root
        // Views"/"user:root", "ops Views"/"user:ops", then "Global Views"/"global:Global"; any
        // other user gets only their own entry and the global one.
        ListBean list = new ListBean();

        String currUser = getCurrentUser(session);
        if (currUser != null) {
        	list.add(new LabelValueBean(currUser + VIEWS, 
                                            USER_PREFIX + ":" + currUser));
        	if (currUser.equals(ROOT_USER)) {
	            Vector userList = getUserList(session);
	            if (userList != null) {
	                Iterator userIt = userList.iterator();
	                String listUser = null;
	                while (userIt.hasNext()) {
	                    listUser = (String) userIt.next();
	                    // Root already has its own entry from above, so it is skipped here to
	                    // avoid a duplicate.
	                    if(!listUser.equals(ROOT_USER)){
		                    list.add(new LabelValueBean(listUser + VIEWS, 
		                                                USER_PREFIX + ":" + listUser));
	                    }
	                }
	            }
        	}
        	list.add(new LabelValueBean(GLOBAL_VIEWS, GLOBAL_VALUE));
        } else {
            // With no user for the session, an empty list is returned.
            System.err.println("ERROR: NULL username");
        }
        return list;
    }

    public static boolean isUserReadOnly(HttpSession session) {
        boolean readOnly = false;
        // With the setting off (the default) no one is read-only; with it on, only the root and
        // administrator types keep write access, and user, nobody, unknown or any other value is
        // read-only.
        if (TopoContext.getContext().getProperty(RESTRICT_ACCESS, false)) {
            int currUserType = SecurityDAO.getUserType(session);
            switch (currUserType) {
                case SecurityDAO.USERTYPE_ROOT:
                case SecurityDAO.USERTYPE_ADMINISTRATOR:
                    break;
                default:
                    readOnly = true;
            }
        }
        return readOnly;
    }

    public static boolean allowAccess(HttpSession session, String accessLevel, String accessor) {
    	boolean allow = false;
    	// Global access is matched on the joined pair, so only level "global" with accessor
    	// "Global" passes; level "user" passes for root or for the named user, and any other level
    	// is refused.
    	if(GLOBAL_VALUE.equals(accessLevel+":"+accessor)) {
    		allow = true;
    	} else if(accessLevel.equals("user")) {
	        String currUser = SecurityDAO.getCurrentUser(session);
	        if (currUser.equals(ROOT_USER) || currUser.equals(accessor)) {
	            allow = true;
	        }
    	} else {
            System.err.println("Unsupported access level specified: " + accessLevel);
    	}
        return allow;
    }

}
