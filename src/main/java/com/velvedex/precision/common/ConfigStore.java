package com.velvedex.precision.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Holds the server properties of one Precision web application. The properties live in
 * &lt;home&gt;/etc/&lt;prefix&gt;.props, defaults in &lt;home&gt;/etc/&lt;prefix&gt;.default.props,
 * every key prefixed with "&lt;prefix&gt;.". The home is the system property base.directory.
 */
public class ConfigStore {
    protected Properties m_ServerProps = new Properties();
    protected Properties m_DefaultServerProps = new Properties();
    private String m_Prefix;
    private String m_Header;

    /**
     * The prefix gets a dot appended, so "precision" gives keys such as "precision.database.host".
     * The files are read at once, so they are loaded before a subclass constructor runs.
     */
    protected ConfigStore(String prefix, String header) {
        m_Prefix = prefix + ".";
        m_Header = header;
        reloadProps();
    }

    public String getHome() {
        // With no base.directory set, the files are looked up relative to the working directory.
        return System.getProperty("base.directory", ".");
    }

    /** The directory of the configuration files, without a trailing separator. */
    public String getConfigurationHome() {
        return new File(getHome(), "etc").getPath();
    }

    private File getFile(String suffix) {
        return new File(getConfigurationHome(), m_Prefix + suffix);
    }

    /** Reads the property files again. */
    public synchronized void reloadProps() {
        // Both sets are replaced, not merged. Values from setProperty that were not saved are
        // lost, and a missing file gives an empty set.
        m_DefaultServerProps = load(getFile("default.props"));
        m_ServerProps = load(getFile("props"));
    }

    private static Properties load(File file) {
        Properties props = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (Exception e) {
                // An unreadable file is only logged, and its keys fall back to the defaults or to
                // def.
                System.err.println("Unable to read " + file + ": " + e);
            }
        }
        return props;
    }

    /** Writes the server properties to their file. */
    public synchronized void saveServerProps() {
        // Only the server properties are written; the defaults file is never touched. A failure is
        // only logged.
        try (OutputStream out = new FileOutputStream(getFile("props"))) {
            m_ServerProps.store(out, m_Header);
        } catch (Exception e) {
            System.err.println("Unable to save " + getFile("props") + ": " + e);
        }
    }

    public String getProperty(String name, String def) {
        String key = m_Prefix + name;
        // The lookup order is the server file, then the defaults file, then def.
        return m_ServerProps.getProperty(key, m_DefaultServerProps.getProperty(key, def));
    }

    public int getProperty(String name, int def) {
        String value = getProperty(name, (String) null);
        try {
            // The value is trimmed, and an unparsable value gives def. For example, " 8080 " gives
            // 8080 and "80a" gives def.
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getProperty(String name, boolean def) {
        String value = getProperty(name, (String) null);
        // Only "true", in any case, is true. Any other value that is set, even "yes", gives false,
        // not def.
        return value == null ? def : Boolean.valueOf(value.trim()).booleanValue();
    }

    public synchronized void setProperty(String name, String value) {
        m_ServerProps.setProperty(m_Prefix + name, value);
    }

    /** Stores the value encrypted, as getDecryptedProperty reads it. */
    public void setEncryptedProperty(String name, String value) {
        setProperty(name, new Encrypt().encrypt(value));
    }

    /** Returns the clear text of a property stored with setEncryptedProperty. */
    public String getDecryptedProperty(String name, String def) {
        String value = getProperty(name, (String) null);
        // An empty stored value counts as unset, and it is not decrypted.
        return value == null || value.length() == 0 ? def : new Encrypt().decrypt(value);
    }

    /** The configured Webtop URL, or "" when it is to be taken from the request. */
    public String getWebtopURLConfig() {
        return getProperty("webtop.url", "");
    }
}
