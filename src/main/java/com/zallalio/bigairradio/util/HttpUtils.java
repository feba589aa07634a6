/*
 * Declares an empty class with no fields or methods.
 */
package com.zallalio.bigairradio.util;

public class HttpUtils {

}
