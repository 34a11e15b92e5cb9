package netscape.security;

/**
 * Stand-in for Netscape's applet privilege manager. Outside a Netscape browser there are no
 * privileges to ask for, so enabling one does nothing.
 */
public final class PrivilegeManager {
    private PrivilegeManager() {
    }

    public static void enablePrivilege(String target) throws ForbiddenTargetException {
    }
}
