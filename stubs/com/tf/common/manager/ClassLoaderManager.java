package com.tf.common.manager;

/**
 * Stands in for the outside class-loading service: finds classes by name through the thread's
 * context class loader, falling back to the loader of this class.
 */
public class ClassLoaderManager {

	private static final ClassLoaderManager INSTANCE = new ClassLoaderManager();

	private ClassLoaderManager() {
	}

	public static ClassLoaderManager getInstance() {
		return INSTANCE;
	}

	public Class findClass(String name) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(name, true, loader);
			} catch (ClassNotFoundException e) {
				// not visible to the context loader; try our own below
			}
		}
		return Class.forName(name, true, ClassLoaderManager.class.getClassLoader());
	}
}
