/*
 * Shared string constants: result markers, the server base URL and controller path names.
 */
package com.ixtatro.mybus.common;

public class Constants {

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAILURE = "failure";

    /**
     * The mybus.baseUrl system property overrides this; if it is unset, the built-in default is
     * used.
     */
    public static final String BASE_URL        = System.getProperty("mybus.baseUrl", "http://203.0.113.10:3000/");
    public static final String LOGIN_CONTROLLER = "passenger";
    public static final String SEARCHBUS_CONTROLLER  = "Buslist";

}
