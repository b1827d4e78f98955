/*
 * An empty class with no fields or methods, so instances carry no state.
 */
package com.lanvevo.chat.model;

public class MyVideoRequestViewModel {
}
