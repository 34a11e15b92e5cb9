package com.velvedex.response.client;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.CollationElementIterator;
import java.text.MessageFormat;
import java.text.RuleBasedCollator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This class contains assorted help related utility routines,
 * that are shared by other classes.
 *
 * @see     java.awt.Component
 */
public class HelpUtilities
	implements PropertyChangeListener
{
	/**
	 * Created only so its constructor registers with UIManager; every later look-and-feel change
	 * then reinstalls the help UI defaults.
	 */
	private static HelpUtilities myLAFListener = new HelpUtilities ();

	/**
	 * The lazy value defers loading the cursor factory until "HelpOnItemCursor" is first read from
	 * the defaults table.
	 */
	static Object basicOnItemCursor = new UIDefaults.LazyValue ()
	{
		public Object createValue (UIDefaults table)
		{
			return createIcon ("javax.help.plaf.basic.BasicCursorFactory", "getOnItemCursor");
		}
	};

	/**
	 * a structure that maps locales and lists of extensions.
	 */
	private static Hashtable tailsPerLocales = new Hashtable ();

	private static Hashtable bundles;

	/**
	 * These two variables correspond the last bundle/locale retrieved
	 * by getBundle. Since we'll be repeatedly calling the routine with the
	 * same locale we can short circuit some searching by caching this info.
	 */
	private static ResourceBundle lastBundle = null;
	private static Locale lastLocale = null;
	private static final boolean debug = false;

	private HelpUtilities ()
	{
		UIManager.addPropertyChangeListener (this);
	}

	/**
	 * This routine retrieves the helpset name for an instance of the application.
	 * It uses reflection to obtain the BeanDescriptor of the application's
	 * root class.  Once it has the BeanDescriptor, it retrieves the
	 * "helpSetName" property.  If found, the property is used as the help set
	 * name.  Otherwise the call defaults to "Help.hs" in the same directory
	 * that the application's root class is in. An example usage is to access
	 * the helpset from one of the main classes which is same place as the
	 * bean where the helpSetName property is set.
	 * <p>
	 * For example, if an applicaiton is in file /H/C/CSHC/JH.class,
	 * the default helpset will be /H/C/CSHC/Help.hs. And if the value of
	 * property helpSetName in the bean is "/H/CSH/Help.hs", that will be
	 * used as the helpset name
	 */
	public static String getHelpSetNameFromBean (Class class_)
	{
		// Example: com.a.B with no helpSetName gives "com/a/Help.hs"; a class X in the default
		// package gives "XHelp.hs", with no slash.
		String helpSetName_ = null;

		try
		{
			BeanInfo info = Introspector.getBeanInfo (class_);

			BeanDescriptor bd = info.getBeanDescriptor ();

			// default this to /class name/Help.hs
			// otherwise we get confused as to what package.

			helpSetName_ = (String) bd.getValue ("helpSetName");
		} catch (Exception ex)
		{
			// An introspection failure is treated like an absent property, so the package default
			// applies.
			helpSetName_ = null;
		}

		if (helpSetName_ == null)
		{
			String classSetName_ = class_.getName ();

			int lastIndexOfPeriod = classSetName_.lastIndexOf (".");

			if (lastIndexOfPeriod == -1)
				helpSetName_ = classSetName_ + "Help.hs";
			else
			{
				String justPackage = classSetName_.substring (0, lastIndexOfPeriod);

				helpSetName_ = justPackage.replace ('.', '/') + "/Help.hs";
			}
		}

		return helpSetName_;
	}

	/**
	 * This routine retrieves the helpset id string for an instance of the
	 * application. It uses reflection to obtain the BeanDescriptor of the
	 * application's root class, then retrieves the "helpID" property if it is
	 * specified in the object tag of the bean. In the case where JH
	 * uses Response Central's helpset, helpID should be set to its root
	 * ID. Otherwise, it should be set to /your class name/.topID, which is
	 * the default.
	 */
	public static String getIDStringFromBean (Class class_)
	{
		String helpID_ = null;

		try
		{
			BeanInfo info = Introspector.getBeanInfo (class_);

			BeanDescriptor bd = info.getBeanDescriptor ();

			// default this to /class name/.topID
			// otherwise we get confused as to what package.
			helpID_ = (String) bd.getValue ("helpID");
		} catch (Exception ex)
		{
			helpID_ = null;
		}

		if (helpID_ == null)
		{
			String classSetName_ = class_.getName ();
			// Example: class com.a.B with no helpID gives "com.a.B.topID".
			helpID_ = classSetName_ + ".topID";
		}

		return helpID_;
	}

	// PropertyChangeListener
	public void propertyChange (PropertyChangeEvent e)
	{
		if (e.getPropertyName ().equals ("lookAndFeel"))
			installLookAndFeelDefaults ();
	}

	/**
	 * This routine inserts the L&F defaults into the UIDefaults depending
	 * on what the L&F is.
	 */
	static void installLookAndFeelDefaults ()
	{
		LookAndFeel lf = UIManager.getLookAndFeel ();

		UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults ();

		debug ("installLookAndFeelDefaults - ", lf);

		if (lf == null || lookAndFeelDefaults == null)
		{
		}
		else if (lf.getID ().equals ("Motif"))
		{
			installMotifDefaults (lookAndFeelDefaults);
		}
		else if (lf.getID ().equals ("Windows"))
		{
			installWindowsDefaults (lookAndFeelDefaults);
		}
		else
		{
			installMetalDefaults (lookAndFeelDefaults);
		}

		debug ("verifing UIDefaults; HelpUI=" + lookAndFeelDefaults.getString ("HelpUI"));
	}

	static Class helpUtilitiesClass;

	/**
	 * Calls a public static no-argument factory method by reflection. Any failure, including a
	 * missing class or method, yields null. It prefers this class's loader and uses Class.forName
	 * when that loader is null.
	 */
	private static Object createIcon (String classString, String method
	)
	{
		ClassLoader cl;

		if (helpUtilitiesClass == null)
		{
			helpUtilitiesClass = classForName ("com.velvedex.response.client.HelpUtilities");
		}

		cl = helpUtilitiesClass.getClassLoader ();

		try
		{
			Class[] types = {
			};
			Object[] args = {
			};

			Class factoryClass;

			if (cl == null)
			{
				factoryClass = Class.forName (classString);
			}
			else
			{
				factoryClass = cl.loadClass (classString);
			}

			Method m = factoryClass.getMethod (method, types);

			return m.invoke (null, args);
		} catch (Exception e)
		{
		}

		return null;
	}

	private static void installBasicDefaults (UIDefaults table
	)
	{
		final String basePackage = "javax.help.plaf.basic.";

		Object[] defaults = {
			"HelpUI",
			basePackage + "BasicHelpUI",

			"HelpTOCNavigatorUI",
			basePackage + "BasicTOCNavigatorUI",

			"HelpIndexNavigatorUI",
			basePackage + "BasicIndexNavigatorUI",

			"HelpSearchNavigatorUI",
			basePackage + "BasicSearchNavigatorUI",

			"HelpContentViewerUI",
			basePackage + "BasicContentViewerUI",

			"HelpOnItemCursor",
			basicOnItemCursor
		};
		// putDefaults reads the array as alternating key/value pairs, so entries must be added in
		// pairs.
		table.putDefaults (defaults);
	}

	private static void installMetalDefaults (UIDefaults table
	)
	{
		installBasicDefaults (table);
	}

	private static void installWindowsDefaults (UIDefaults table
	)
	{
		installBasicDefaults (table);
	}

	private static void installMotifDefaults (UIDefaults table
	)
	{
		installBasicDefaults (table);
	}

	/**
	 * Convenience routine that gets the Help resource name filtered through the correct locale.
	 * NOTE: A cleaner approach might to load the resource as a stream and open it via an
	 * InputStreamReader so I could add charset support.
	 *
	 * @param cl        class loader to search with, or null for the system class loader
	 * @param baseName  beginning of the resource name, ie. "META-INF/master_index"
	 * @param extension extension of the filename, ie. ".db"
	 * @param locale    desired locale
	 */
	public static URL getLocalizedResource (ClassLoader cl, String baseName,
											String extension, Locale locale
	)
	{
		return getLocalizedResource (cl, baseName, extension, locale, false);
	}

	public static URL getLocalizedResource (ClassLoader cl, String baseName,
											String extension, Locale locale, boolean tryRead
	)
	{
		// Candidates are tried in order and the first match wins. Example:
		// "META-INF/master_index", ".db", fr_CA tries _fr_CA.db, _fr.db and .db, then the default
		// locale's names.
		Enumeration tails = getCandidates (locale);

		while (tails.hasMoreElements ())
		{
			String tail = (String) tails.nextElement ();

			String filename = (new StringBuffer (baseName)).append (tail).append (extension).
					toString ();

			URL result;

			if (cl == null)
			{
				result = ClassLoader.getSystemResource (filename);
			}
			else
			{
				result = cl.getResource (filename);
			}

			if (result != null)
			{
				// With tryRead, a found resource counts only if at least one byte can be read.
				// Empty or unreadable resources move on to the next candidate.
				if (tryRead)
				{
					try
					{
						URLConnection urlc = result.openConnection ();

						InputStream in = urlc.getInputStream ();

						if (in != null)
						{
							int d = in.read ();
							in.close ();
							if (d != -1)
							{
								return result;
							}
						}
					} catch (Throwable t)
					{
						continue;
					}
				}
				else
				{
					return result;
				}
			}
		}

		return null;
	}

	/**
	 * @param locale the locale that the filter list is based off
	 * @return an enumeration of possible file name extentions matching the specified locale.
	 * The candidates for <code>locale</code> come first, from the most specific (language,
	 * country and variant) down to the language alone, followed by an empty extension.
	 * If <code>locale</code> is not the default locale, the candidates for the default
	 * locale follow in the same order.
	 */
	public static synchronized Enumeration getCandidates (Locale locale)
	{
		// cache lookup
		LocalePair pair = new LocalePair (locale, Locale.getDefault ());

		// The key includes the current default locale because its candidates are appended, so
		// changing the default builds a fresh list. Callers share the cached Vector through the
		// returned enumeration.
		Vector tails = (Vector) tailsPerLocales.get (pair);

		if (tails != null)
		{
			debug ("getCandidates - cached copy");

			return tails.elements ();
		}

		String locale_string = locale.toString ();

		StringBuffer buf = new StringBuffer ("_").append (locale_string);

		if (locale_string == null)
		{
			buf.setLength (0);
		}

		tails = new Vector ();

		// Example: "_en_US" adds "_en_US", truncates to "_en", adds it, then the underscore at
		// index 0 empties the buffer and ends the loop.
		while (buf.length () != 0)
		{
			debug ("  adding ", buf);

			String tail = buf.toString ();

			tails.addElement (tail);

			// check if there is another underscore
			int idx = tail.lastIndexOf ('_');

			if (idx != -1)
			{
				// truncate up to
				buf.setLength (idx);
			}
		}

		debug ("  addign -- null -- ");

		// The empty tail gives the unlocalised name, tried before any default-locale candidate.
		tails.addElement ("");

		// repeat above with default locale

		if (locale != Locale.getDefault ())
		{
			String default_locale_string =
					Locale.getDefault ().toString ();

			buf = new StringBuffer ("_").append (default_locale_string);

			if (default_locale_string == null)
			{
				buf.setLength (0);
			}

			while (buf.length () != 0)
			{
				debug ("  adding ", buf);

				String tail = buf.toString ();

				tails.addElement (tail);

				// check if there is another underscore
				int idx = tail.lastIndexOf ('_');

				if (idx != -1)
				{
					// truncate up to
					buf.setLength (idx);
				}
			}
		}

		// add to cache
		tailsPerLocales.put (pair, tails);

		debug ("tails is == ", tails);

		return tails.elements ();
	}

	/**
	 * This routine reads in an image icon resource.
	 */

	public static ImageIcon getImageIcon (Class relativeTo, String name
	)
	{
		if (name == null)
			return null;

		final byte[][] byteArray = {
			null
		};

		try
		{
			// A missing resource returns null without a message.
			InputStream ins = relativeTo.getResourceAsStream (name);

			if (ins == null)
			{
				return null;
			}

			// Buffer it into memory
			BufferedInputStream in = new BufferedInputStream (ins);
			ByteArrayOutputStream out = new ByteArrayOutputStream (1024);

			byteArray[0] = new byte[1024];

			int bytesRead = 0;

			// Copies in 1024-byte chunks; a read returning 0 or -1 ends the copy.
			while ((bytesRead = in.read (byteArray[0])) > 0)
			{
				out.write (byteArray[0], 0, bytesRead);
			}
			in.close ();
			out.flush ();
			byteArray[0] = out.toByteArray ();
		} catch (IOException e)
		{
			System.err.println (e.toString ());
			return null;
		}

		if (byteArray[0] == null)
		{
			System.err.println (relativeTo.getName () + "/" + name + " not found.");
			return null;
		}
		else if (byteArray[0].length == 0)
		{
			System.err.println ("warning: " + name + " is zero-length");
			return null;
		}

		return new ImageIcon (byteArray[0]);
	}

	// returns component locale or default
	public static Locale getLocale (Component a
	)
	{
		// return object representing component, or default locale
		if (a == null)
			return Locale.getDefault ();

		// Component.getLocale throws when neither the component nor any parent has a locale, so
		// the default is used instead.
		try
		{
			return a.getLocale ();
		} catch (IllegalComponentStateException c)
		{
			return Locale.getDefault ();
		}
	}

	// returns bundle for locale
	private static synchronized ResourceBundle getBundle (Locale locale
	)
	{
		// check if repeat call...
		if (lastLocale == locale)
		{
			return lastBundle;
		}

		// link to cache; create if not yet existing
		if (bundles == null)
		{
			bundles = new Hashtable ();
		}

		// get bundle from cache or create
		ResourceBundle bundle = (ResourceBundle) (bundles.get (locale));

		if (bundle == null)
		{
			try
			{
				bundle = ResourceBundle.getBundle ("javax.help.resources.Constants", locale);
			} catch (MissingResourceException e)
			{
				// Turned into an Error so callers need not handle it; no help text can be produced
				// without this bundle.
				throw new Error ("Fatal: Resource for javahelp is missing");
			}

			bundles.put (locale, bundle);
		}

		// save in speedup cache
		lastBundle = bundle;
		lastLocale = locale;

		return bundle;
	}

	/**
	 * Obtain a string from the default resource bundle.  The default locale is used
	 * returns just the string.
	 */
	public static String getString (String key
	)
	{
		return getString (Locale.getDefault (), key);
	}

	/**
	 * This is a convenience routine only for the (somewhat fixed)
	 * resource bundles defined by the help team.  It pulls a string from
	 * the bunle in context with 3 additional variables.
	 */
	public static String getText (String key
	)
	{
		return getText (Locale.getDefault (), key, null, null);
	}

	public static String getText (String key, String s1
	)
	{
		return getText (Locale.getDefault (), key, s1, null);
	}

	public static String getText (String key, String s1, String s2
	)
	{
		return getText (Locale.getDefault (), key, s1, s2);
	}

	public static String getText (String key, String s1, String s2, String s3
	)
	{
		return getText (Locale.getDefault (), key, s1, s2, s3);
	}

	/**
	 * Obtain a string from the specified default resource bundle.
	 * The locale is used
	 * to return just the string.
	 */
	public static String getString (Locale locale, String key
	)
	{
		ResourceBundle bundle = getBundle (locale);

		try
		{
			return bundle.getString (key);
		} catch (MissingResourceException e)
		{
			throw new Error ("Fatal: Localization data for JavaHelp is broken.  Missing " + key + " key.");
		}
	}

	/**
	 * Obtain a string from the specified default resource bundle.
	 * The locale is used
	 * to return just the string.
	 */
	public static String[] getStringArray (Locale locale, String key
	)
	{
		ResourceBundle bundle = getBundle (locale);

		try
		{
			return bundle.getStringArray (key);
		} catch (MissingResourceException e)
		{
			throw new Error ("Fatal: Localization data for JavaHelp is broken.  Missing " + key + " key.");
		}
	}

	/**
	 * This is a convenience routine only for the (somewhat fixed)
	 * resource bundles defined by the help team.  It pulls a string from
	 * the bunle in context with 3 additional variables.
	 */
	public static String getText (Locale locale, String key
	)
	{
		return getText (locale, key, null, null, null);
	}

	public static String getText (Locale locale, String key, String s1
	)
	{
		return getText (locale, key, s1, null, null);
	}

	public static String getText (Locale locale, String key, String s1, String s2
	)
	{
		return getText (locale, key, s1, s2, null);
	}

	/**
	 * Example: the pattern "{0} of {1}" with s1 "3" and s2 null gives "3 of null".
	 */
	public static String getText (Locale locale, String key, String s1, String s2, String s3
	)
	{
		ResourceBundle bundle = getBundle (locale);

		// null causes argument exception; avoid
		if (s1 == null)
			s1 = "null";
		if (s2 == null)
			s2 = "null";
		if (s3 == null)
			s3 = "null";

		try
		{
			String pattern = bundle.getString (key);

			Object[] args = {
				s1,
				s2,
				s3
			};

			MessageFormat format = new MessageFormat (pattern);

			try
			{
				format.setLocale (locale);
			}
			catch (NullPointerException npe)
			{
			}

			return format.format (args);
		}
		catch (MissingResourceException e)
		{
			throw new Error ("Fatal: Localization data for JavaHelp is broken.  Missing " + key + " key.");
		}
	}

	/**
	 * Creates a <code>Locale</code> object from the passed in
	 * String.  This is the same format produced by the
	 * <code>toString</code> method of the
	 * <code>Locale</code> class in <code>java.util</code>.
	 *
	 * @param lang String containing the desired language for a <code>Locale</code>
	 *
	 */
	public static Locale localeFromLang (String lang
	)
	{
		// Only the first two underscores split: "en_US_WIN" gives en, US, WIN; "en_US_A_B" keeps
		// "A_B" as the variant; "fr" gives language only.
		Locale loc = null;

		if (lang == null)
			return loc;

		// Find the seperators in the lang string
		int firstSep = lang.indexOf ("_");

		if (firstSep == -1)
		{ // only the language specified
			loc = new Locale (lang, "");
		}
		else
		{
			String language = lang.substring (0, firstSep);
			int secondSep = lang.indexOf ("_", firstSep + 1);
			if (secondSep == -1)
			{ // language and country
				String country = lang.substring (firstSep + 1);
				loc = new Locale (language, country);
			}
			else
			{ // language, country, and variant
				String country = lang.substring (firstSep + 1, secondSep);
				String variant = lang.substring (secondSep + 1);
				loc = new Locale (language, country, variant);
			}
		}

		return loc;
	}

	/**
	 * Does a matchword search in the specified string
	 */
	public static boolean isStringInString (RuleBasedCollator collator,
											String aStringToFindInAnotherString,
											String aStringToFindItIn
	)
	{
		// Either argument null gives false; both empty gives true.
		if (aStringToFindInAnotherString == null || aStringToFindItIn == null)
			return false;

		if (aStringToFindInAnotherString.length () == 0 && aStringToFindItIn.length () == 0)
			return true;

		// rules starting with "@" use French secondary ordering
		boolean frenchSecondary = false;

		// This changes the caller's collator, and the mode stays in effect after return.
		collator.setDecomposition (RuleBasedCollator.FULL_DECOMPOSITION);

		String rules = collator.getRules ();

		if (rules.startsWith ("@"))
		{
			frenchSecondary = true;
		}

		CollationElementIterator src =
				collator.getCollationElementIterator (aStringToFindInAnotherString);
		CollationElementIterator tgt =
				collator.getCollationElementIterator (aStringToFindItIn);

		int srcPosition;
		int tgtPosition;

		// where the next attempt in the target starts
		int tgtOffset = 0;

		nextTry:
		while (true)
		{
			try
			{
				src.setOffset (0);
			}
			catch (NoSuchMethodError err)
			{
				// setOffset is only supported for JDK1.2 build
			}

			srcPosition = src.next ();

			try
			{
				tgt.setOffset (tgtOffset);
			}
			catch (NoSuchMethodError err)
			{
				// setOffset is only supported for JDK1.2 build
			}
			catch (Exception e)
			{
				return false;
			}

			tgtPosition = tgt.next ();

			// An empty target cannot contain a non-empty source.
			if (tgtPosition == CollationElementIterator.NULLORDER)
			{
				return false;
			}

			// find the first target element matching the first source element
			while (tgtPosition != CollationElementIterator.NULLORDER)
			{
				if (srcPosition == tgtPosition)
				{
					try
					{
						tgtOffset = tgt.getOffset ();
					}
					catch (NoSuchMethodError err)
					{
						// getOffset is only supported for JDK1.2 build
					}

					break;
				}
				else
				{
					if (CollationElementIterator.primaryOrder (srcPosition) !=
						CollationElementIterator.primaryOrder (tgtPosition)
					)
					{
						tgtPosition = tgt.next ();

						continue;
					}
					else
					{
						try
						{
							tgtOffset = tgt.getOffset ();
						}
						catch (NoSuchMethodError err)
						{
							// getOffset is only supported for JDK1.2 build
						}

						break;
					}
				}
			}

			if (tgtPosition == CollationElementIterator.NULLORDER)
			{
				return false;
			}

			// Both start false so the first pass compares the elements already fetched without
			// skipping them.
			boolean advanceSrc = false;
			boolean advanceTgt = false;

			boolean secondaryStrength = collator.getStrength () >= RuleBasedCollator.SECONDARY;
			boolean checkSecondaryWeight = secondaryStrength;
			boolean checkTertiaryWeight = collator.getStrength () >= RuleBasedCollator.TERTIARY;

			while (true)
			{
				if (advanceSrc)
				{
					srcPosition = src.next ();
				}
				else if (!advanceSrc)
				{
					advanceSrc = true;
				}

				if (advanceTgt)
				{
					tgtPosition = tgt.next ();
				}
				else if (!advanceTgt)
				{
					advanceTgt = true;
				}

				if (srcPosition == CollationElementIterator.NULLORDER ||
					tgtPosition == CollationElementIterator.NULLORDER)
				{
					break;
				}

				int srcPrimary = CollationElementIterator.primaryOrder (srcPosition);
				int tgtPrimary = CollationElementIterator.primaryOrder (tgtPosition);

				if (srcPosition == tgtPosition)
				{
					// With French secondary ordering, secondary checking comes back on at the next
					// base character and tertiary checking is turned off.
					if (frenchSecondary && srcPrimary != 0 && !checkSecondaryWeight)
					{
						checkSecondaryWeight = secondaryStrength;
						checkTertiaryWeight = false;
					}

					continue;
				}

				// A fully ignorable element (order 0) is skipped by holding the other side in
				// place. An element with only secondary weight is skipped the same way unless
				// secondary weights are being checked.
				if (srcPrimary != tgtPrimary)
				{
					if (srcPosition == 0)
					{
						advanceTgt = false;
						continue;
					}
					else if (tgtPosition == 0)
					{
						advanceSrc = false;
						continue;
					}
					else if (srcPrimary == 0)
					{
						if (checkSecondaryWeight)
						{
							continue nextTry;
						}

						advanceTgt = false;

						continue;
					}
					else if (tgtPrimary == 0 && !checkSecondaryWeight)
					{
						advanceSrc = false;
						continue;
					}

					continue nextTry;
				}

				// Primaries match; secondary and tertiary weights are compared only as far as the
				// collator's strength requires.
				if (checkSecondaryWeight &&
					(CollationElementIterator.secondaryOrder (srcPosition) !=
					 CollationElementIterator.secondaryOrder (tgtPosition) ||
					 checkTertiaryWeight &&
					 CollationElementIterator.tertiaryOrder (srcPosition) !=
					 CollationElementIterator.tertiaryOrder (tgtPosition)))
				{
					continue nextTry;
				}
			}

			// The whole source matched inside the target.
			if (srcPosition == CollationElementIterator.NULLORDER)
			{
				return true;
			}

			// whatever is left of the source has to be ignorable
			do
			{
				if (CollationElementIterator.primaryOrder (srcPosition) != 0 ||
					CollationElementIterator.secondaryOrder (srcPosition) != 0 && checkSecondaryWeight)
				{
					continue nextTry;
				}
			}
			while ((srcPosition = src.next ()) != CollationElementIterator.NULLORDER);

			return true;
		}
	}

	private static void debug (Object a, Object b, Object c
	)
	{
		// The flag is a constant false, so nothing prints, though callers still build their
		// arguments.
		if (debug)
		{
			System.err.print (a);
			System.err.print (b);
			System.err.println (c);
		}
	}

	private static void debug (Object a
	)
	{
		debug (a, "", "");
	}

	private static void debug (Object a, Object b
	)
	{
		debug (a, b, "");
	}

	/**
	 * used by getCandidates to cache overall mapping
	 */
	static class LocalePair
	{
		Locale locale1;
		Locale locale2;

		LocalePair (Locale locale1,
					Locale locale2
		)
		{
			this.locale1 = locale1;
			this.locale2 = locale2;
		}

		/**
		 * Sums both hashes, so it agrees with equals, which needs both locales to match; both must
		 * be non-null.
		 */
		public int hashCode ()
		{
			return this.locale1.hashCode () + this.locale2.hashCode ();
		}

		public boolean equals (Object o
		)
		{
			if (o != null && o instanceof LocalePair)
			{
				LocalePair localePair = (LocalePair) o;

				return this.locale1.equals (localePair.locale1)
						&& this.locale2.equals (localePair.locale2);
			}
			else
				return false;
		}
	}

	static Class classForName (String clsName)
	{
		try
		{
			return Class.forName (clsName);
		}
		catch (ClassNotFoundException e)
		{
			// Rethrown as an Error so callers need not declare the checked exception.
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}
}
