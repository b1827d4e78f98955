/*
 * Single-method factory that takes a real view object and returns another object for it. Both the
 * input and the output are typed only as Object.
 */
package com.lanvevo.presenter;

public interface ViewProxyCreator {

    Object create(Object realView);
}
