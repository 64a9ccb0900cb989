/*
 * Callback taking a string and an index.
 */
package com.ixbero.union.homepage;

public interface MyCallBack {
     void callBackFunction(String test,int index);
}
