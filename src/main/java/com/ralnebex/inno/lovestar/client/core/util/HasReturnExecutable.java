/*
 * Executable whose execute returns a value of a type the caller infers.
 */
package com.ralnebex.inno.lovestar.client.core.util;

public interface HasReturnExecutable {
	<T> T execute();
}
