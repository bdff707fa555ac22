/*
 * Holds the SDK version number as a public string constant.
 */
package com.project.xsigninstallsdk;

public class Version {

    public final static String sdk_version_no = "2.6.0";

}
