/*
 * Holds one permission name string as a constant for code to use.
 */
package com.zallalio.bigairradio;

public final class Manifest {
    public static final class permission {
        public static final String bigairradio=  "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zallalio.bigairradio";
    }
}
