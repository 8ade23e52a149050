/*
 * Declares DataBindingInfo, a public class with no fields or methods.
 */
package com.valsabex.tst.mobile;

public class DataBindingInfo {
}
