/*
 * Empty abstract class that declares no fields or methods.
 */
package com.valneza.sanguo.utils;

public abstract class FileCallback {
}
