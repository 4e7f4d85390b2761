/*
 * Empty class that declares no fields or methods.
 */
package com.valneza.sanguo.utils;

public class MyFileConvert {
}
