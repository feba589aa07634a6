/*
 * Converts strings to and from Base64 using Apache Commons Codec, reading input as UTF-8 and
 * building output as ASCII. Each method catches any exception, such as a null argument, prints it,
 * and returns an empty string.
 */
package com.zallalio.bigairradio.util;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.util.EncodingUtil;

public class Base64Utils {

    public static String encode(String content) {
        String res = "";
        try {
            byte[] _content = content.getBytes("UTF-8");
            // The "Basic " prefix forms an HTTP Basic authorization value: "a:b" becomes "Basic
            // YTpi".
            res = "Basic " + EncodingUtil.getAsciiString(Base64.encodeBase64(_content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public static String encodeStr(String content) {
        String res = "";
        try {
            byte[] _content = content.getBytes("UTF-8");
            // Same as encode but with no prefix: "ab" becomes "YWI=".
            res = EncodingUtil.getAsciiString(Base64.encodeBase64(_content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String decode(String res) {
        String content = "";
        try {
            byte[] _res = res.getBytes("UTF-8");
            content = EncodingUtil.getAsciiString(Base64.decodeBase64(_res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

}
