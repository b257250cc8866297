package com.elvono.swing.plaf.basic.images;

import java.net.URL;

/**
 * The bundled images: a plain icon name in window.xml, such as "open.png", is a file of this package.
 */
public class ImageStore {

	private ImageStore() {
	}

	public static URL getImageURL(String name) {
		return ImageStore.class.getResource(name);
	}
}
