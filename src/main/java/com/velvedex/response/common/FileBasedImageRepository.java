package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;

import java.util.Vector;

/**
 * Image names are kept twice: in a static in-memory list and in images.props as indexed
 * "images.N.name" keys with a count under "images.numimages".
 */
public class FileBasedImageRepository {
    // Private constants
	private static final String IMAGES_PROPS = "images.props";

	// Public constants
	public static final String IMAGES_PREFIX = "images";
	private static final String NAME_FIELD_LABEL = "name";
	
	// Private variables
	private static Vector imageNamesV = new Vector();
	
	
	/**
	 * Must be called during initialization to make sure that image 
	 * names are loaded from file.
	 */
	public static void init() {
		loadImageNamesFromFile();
	}
	
	/**
	 * Loads image names from the images properties file.
	 *
	 */
	private static void loadImageNamesFromFile() {
		String selectedKey;
		String selectedValue;
		
		// Indexes run from 1 to the stored count inclusive; a missing entry at some index is
		// skipped rather than ending the loop.
		for(int i=1; i<=getNumImages(); i++) {
			selectedKey = IMAGES_PREFIX + "." + i + "." + NAME_FIELD_LABEL;
			selectedValue = ConfigRepository.getProperty(IMAGES_PROPS, 
			        selectedKey, null);

			if (selectedValue != null)
				imageNamesV.addElement(selectedValue);
		}
	}
	
	/**
	 * Returns array of existing image names.
	 *
	 * @return array of existing image names
	 */
	public static String [] getImageNames() {
		return Util.vectorToArrayOfStrings(imageNamesV);
	}


	/**
	 * Add a new image to the default set of images available to users.
	 *
	 * @param new image
	 */
	public static void addImage(String newImageName) throws Exception {
		// Only the in-memory list is checked for duplicates, so the comparison is exact and
		// case-sensitive.
		if (imageNamesV.contains(newImageName)) 
			throw new RespException("Image " + newImageName + " already exists.");

		AddImageDataUpdater addImageUpdater = 
			new AddImageDataUpdater(newImageName);
		try {
			// The in-memory list is updated through the facade's update mechanism, and the file is
			// written only if that update succeeded.
			Facade.applyUpdate(addImageUpdater);
		} catch(Exception e) {
			Debug.printStackTrace(e);
			throw new RespException("Error occured while adding new image: " +
				newImageName + ".  Actual error: " + e.getMessage());
		}
		// Runs after the in-memory add, so a failure here leaves the name in memory but not in the
		// file.
		addImageToFile(newImageName);
	}
	
	/**
	 * Adds a new image name to the in-memory list when the update is applied.
	 */
	private static class AddImageDataUpdater extends DataUpdater {
		private String imageName;
		
		private AddImageDataUpdater(String name) {
			imageName = name;
		}
		
		public void applyUpdate(DataUpdateReceiver receiver) throws Exception {
			imageNamesV.addElement(imageName);
		}
	}
	
	
	/**
	 * Enters image information into the image properties file.
	 *
	 * @param  new image
	 */
	private static void addImageToFile(String imageName) {
		// With a count of 3 the new name is written as images.4.name and the count then becomes 4;
		// the name is written before the count is raised.
		int curNum = getNumImages();
		addImageToFile(curNum+1, imageName);
		setNumImages(curNum+1);
	}
	
	/**
	 * Adds the specified image to the file at the specified index.
	 *
	 * @param  index of image to add
	 * @param  new image
	 */
	private static void addImageToFile(int index, String imageName) {
		ConfigRepository.setProperty(IMAGES_PROPS, IMAGES_PREFIX + "." + 
		        index + "." + NAME_FIELD_LABEL, imageName);
	}
	
	/**
	 * Returns the number of images in the configuration repository.
	 *
	 * @return number of images
	 */
	public static int getNumImages() {
		// Defaults to 0 when the property is absent, so a missing file or key yields no images.
		return ConfigRepository.getIntegerProperty(
			IMAGES_PROPS, IMAGES_PREFIX + ".numimages", 0);
	}

	/**
	 * Sets the number of images in the configuration repository.
	 *
	 * @param number of images
	 */
	private static void setNumImages(int n) {
		ConfigRepository.setProperty(IMAGES_PROPS, IMAGES_PREFIX + ".numimages", n);
	}

}
