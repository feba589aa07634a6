package com.zallalio.bigairradio.po;

/**
 * 用户Po (user!getPic). The code reads none of its values.
 */
public class U001PO {

}
