package com.project.xsigninstallsdk;

public class Version {

    /**
     * This is constant concatenation, so the value is the compile-time string "2.6.0".
     */
    public final static String sdk_version_no = "2" + ".6" + ".0"  ;

}
