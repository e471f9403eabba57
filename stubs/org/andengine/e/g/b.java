/*
 * Stand-in for the game engine's LevelLoader: SAX-parses a level asset synchronously and calls
 * the entity loader registered for each element's name with its attributes.
 */
package org.andengine.e.g;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class b {
	private String basePath = "";
	private final HashMap<String, a> loaders = new HashMap<String, a>();

	public b() {
	}

	/** setAssetBasePath */
	public void a(String pBasePath) {
		this.basePath = pBasePath;
	}

	/** registerEntityLoader */
	public void a(String pEntityName, a pLoader) {
		loaders.put(pEntityName, pLoader);
	}

	/** loadLevelFromAsset */
	public void a(AssetManager pAssets, String pFile) throws IOException {
		InputStream in = pAssets.open(basePath + pFile);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) {
					String name = pLocalName != null && pLocalName.length() > 0 ? pLocalName : pQName;
					a loader = loaders.get(name);
					// An element with no registered loader is skipped, and the returned entity is
					// dropped; the engine attaches it to the entity of the enclosing element.
					if (loader != null)
						loader.onLoadEntity(name, pAttributes);
				}
			});
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
