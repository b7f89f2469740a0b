/*
 * Lazily created singleton that supplies SWT images. It holds a fixed set of icons loaded from the
 * module's res/bmp folder under short keys, and fetches element icons from Modelio's image
 * service. Metaclass icons are cached by class simple name in the same map, and gray variants and
 * temporary PNG files are cached per source image. getIcon(Object) dispatches on the runtime type
 * of its argument, and getGrayIcon and getIconPath build on the element and object lookups.
 */
package com.garvato.documentpublisher.utils;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.modelio.Modelio;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.TreeItem;

public class ImageManager {
	private static ImageManager INSTANCE = null;

	/**
	 * Gray copy for each base image, created once and reused.
	 */
	private HashMap<Image, Image> grayMap;

	private HashMap<String, Image> map;

	int transparent;

	/**
	 * Temp PNG path per icon image, so elements sharing an icon share one file.
	 */
	private HashMap<Image, String> saveElementMap;

	private ImageManager() {
		// The base folder is the documentPublisherPath resource. That value is not in
		// ResourcesManager's own defaults, so it must be available through setRessource or the
		// module configuration before the first getInstance here.
		String documentPublisherPath = ResourcesManager.getInstance().getRessource("documentPublisherPath");

		map = new HashMap<String, Image>();
		grayMap = new HashMap<Image, Image>();
		saveElementMap = new HashMap<Image, String>();

		map.put("add", new Image(null, documentPublisherPath + "/res/bmp/report_plus.png"));
		map.put("book", new Image(null, documentPublisherPath + "/res/bmp/docartifact_icon.png"));
		map.put("copy", new Image(null, documentPublisherPath + "/res/bmp/copy.png"));
		map.put("cut", new Image(null, documentPublisherPath + "/res/bmp/cut.png"));
		map.put("delete", new Image(null, documentPublisherPath + "/res/bmp/delete.png"));
		map.put("directory", new Image(null, documentPublisherPath + "/res/bmp/directory.png"));
		map.put("down", new Image(null, documentPublisherPath + "/res/bmp/MoveDown.png"));
		map.put("drop", new Image(null, documentPublisherPath + "/res/bmp/drop.png"));
		map.put("empty", new Image(null, documentPublisherPath + "/res/bmp/empty_clipboard.png"));
		map.put("headerleft", new Image(null, documentPublisherPath + "/res/bmp/headerleft.png"));
		map.put("info", new Image(null, documentPublisherPath + "/res/bmp/info.png"));
		map.put("java", new Image(null, documentPublisherPath + "/res/bmp/java.png"));
		map.put("load", new Image(null, documentPublisherPath + "/res/bmp/open.png"));
		map.put("navig", new Image(null, documentPublisherPath + "/res/bmp/scanmethod.png"));
		map.put("paste", new Image(null, documentPublisherPath + "/res/bmp/paste.png"));
		map.put("prod", new Image(null, documentPublisherPath + "/res/bmp/production_node.png"));
		map.put("ref", new Image(null, documentPublisherPath + "/res/bmp/internal_node.png"));
		map.put("save", new Image(null, documentPublisherPath + "/res/bmp/save.png"));
		map.put("search", new Image(null, documentPublisherPath + "/res/bmp/search.png"));
		map.put("garvato", new Image(null, documentPublisherPath + "/res/bmp/wobjing16.bmp"));
		map.put("style", new Image(null, documentPublisherPath + "/res/bmp/style.png"));
		map.put("up", new Image(null, documentPublisherPath + "/res/bmp/MoveUp.png"));
		map.put("CONTENT", new Image(null, documentPublisherPath + "/res/bmp/content.png"));
		map.put("TOC", new Image(null, documentPublisherPath + "/res/bmp/toc.png"));
		map.put("TOF", new Image(null, documentPublisherPath + "/res/bmp/tof.png"));
		map.put("TOT", new Image(null, documentPublisherPath + "/res/bmp/tot.png"));
		map.put("REV", new Image(null, documentPublisherPath + "/res/bmp/rev.png"));
	}

	/**
	 * The gray variant is derived from whatever getIcon returns for the object and is cached under
	 * that base image.
	 */
	public Image getGrayIcon(Object object) {
		Image base = getIcon(object);
		Image res = grayMap.get(base);
		if (res == null) {
			res = new Image(null, base, SWT.IMAGE_GRAY);
			grayMap.put(base, res);
		}
		return res;
	}

	/**
	 * A NullPointerException from the image service falls back to the "empty" icon.
	 */
	private Image getIcon(IElement element) {
		Image ret = null;
		try {
			ret = Modelio.getInstance().getImageService().getStereotypedImage(element, null, false);
		} catch (NullPointerException e) {
			ret = getIcon("empty");
		}

		return ret;
	}

	private Image getIcon(String element) {
		return map.get(element);
	}

	/**
	 * A String is a fixed-icon key and a Class is a metaclass; a TreeItem is resolved through its
	 * data, and any other type yields null.
	 */
	public Image getIcon(Object element) {
		Image ret = null;
		if (element instanceof IElement) {
			ret = getIcon((IElement) element);
		} else if (element instanceof String) {
			ret = getIcon((String) element);
		} else if (element instanceof Class) {
			// Any failure loading a metaclass image falls back to the "empty" icon.
			try {
				ret = loadMetaclassFromMap((Class<? extends IElement>) element);
			} catch (Exception e) {
				ret = getIcon("empty");
			}
		} else if (element instanceof TreeItem) {
			// Recurses on the item's data, so a tree row holding an element shows that element's
			// icon.
			ret = getIcon(((TreeItem) element).getData());
		}

		return ret;
	}

	/**
	 * Writes the icon once to a temporary PNG that is deleted on JVM exit. If writing fails, null
	 * is returned and the next call tries again.
	 */
	public String getIconPath(IElement element) {
		Image metaclass = getIcon(element);
		String ret = saveElementMap.get(metaclass);
		if (ret == null) {

			try {
				File fileName = File.createTempFile("elt_", ".png");
				fileName.deleteOnExit();
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.data = new ImageData[] { metaclass.getImageData() };
				imageLoader.save(fileName.getAbsolutePath(), SWT.IMAGE_PNG);
				ret = fileName.getAbsolutePath();
				saveElementMap.put(metaclass, ret);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static ImageManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ImageManager();
		}
		return INSTANCE;
	}

	/**
	 * For example, a class whose simple name is IClass is cached under "IClass" next to the fixed
	 * keys.
	 */
	private Image loadMetaclassFromMap(Class<? extends IElement> baseClass) {
		String simpleName = baseClass.getSimpleName();
		Image ret = map.get(simpleName);
		if (ret == null) {
			ret = Modelio.getInstance().getImageService().getMetaclassImage(baseClass);
			map.put(simpleName, ret);
		}
		return ret;
	}
}
