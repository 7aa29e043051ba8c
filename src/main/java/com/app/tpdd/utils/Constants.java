/*
 * Fixed server URLs for the banner, info and login requests.
 */
package com.app.tpdd.utils;

public class Constants {

    public static final String banner = "http://server.example/banner";
    public static final String GetInfo = "http://server.example/getinfo";
    public static final String LOGINURL = "http://server.example/login";
}
