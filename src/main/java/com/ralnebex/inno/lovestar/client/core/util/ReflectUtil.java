/*
 * Annotation lookups on a Class that tolerate a null class, plus reflective instantiation.
 */
package com.ralnebex.inno.lovestar.client.core.util;

import java.lang.annotation.Annotation;

public final class ReflectUtil {

	/*
	 * Private Constructor
	 */
	
	private ReflectUtil() {}
	
	
	/*
	 * Go
	 */
	
	public static <T extends Annotation> T getAnnotation(final Class<?> clazz, final Class<T> annotationType) {
		// A null class yields null here and false from isAnnotationPresent, instead of a
		// NullPointerException.
		if (clazz == null) {
			return null;
		}
		return clazz.getAnnotation(annotationType);
		
	}
	
	public static <T extends Annotation> boolean isAnnotationPresent(
			final Class<?> clazz, final Class<T> annotationType) {
		return (clazz != null) ? clazz.isAnnotationPresent(annotationType) : false;
	}
	
	public static <T> T newInstance(final Class<T> clazz) throws Exception {
		// Class.newInstance needs an accessible no-argument constructor, and it rethrows any
		// exception that constructor throws.
		return clazz.newInstance();
	}
	
}
