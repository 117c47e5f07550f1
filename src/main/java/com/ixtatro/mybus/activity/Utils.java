/*
 * Static helpers that read a stream as text and build server URLs from Constants.BASE_URL.
 */
package com.ixtatro.mybus.activity;

import com.ixtatro.mybus.common.Constants;

import java.io.InputStream;
import java.util.Scanner;

public class Utils {

    //Reads the whole stream as text
    static String convertInputStream(InputStream inputStream) {
        // The \\A delimiter makes the whole stream one token; an empty stream returns an empty
        // string.
        try (Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    static String createUrl(String path) {
        return Constants.BASE_URL + path;
    }
}
