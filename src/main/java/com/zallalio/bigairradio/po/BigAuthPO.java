package com.zallalio.bigairradio.po;

/**
 * 大屏授权信息Po (bigscreen!authBigUser). The code reads none of its values.
 */
public class BigAuthPO {

}
