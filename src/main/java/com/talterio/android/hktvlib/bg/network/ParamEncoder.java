package com.talterio.android.hktvlib.bg.network;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamEncoder {
    /**
     * urlEncode All params in the query string of the url
     */
    public static String urlEncodeParams(String url) {
        // Any URL that fails to parse, or has no query, is returned unchanged.
        String query = "";
        try {
            query = new URL(url).getQuery(); // first, parse the url
        } catch (Exception ex) {
            ex.printStackTrace();
            return url;
        }
        if (query == null) {
            return url;
        }

        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        // Pairs without "=" or with an empty value throw on index 1 and are silently dropped;
        // anything after a second "=" is lost.
        for (String keyVal : query.split("&")) { // split the query by & to separate the key/value pairs
            try {
                String key = keyVal.split("=")[0];
                String val = keyVal.split("=")[1];
                qparams.add(new BasicNameValuePair(key, val)); // add key/value pairs to a list
            } catch (Exception ex) {
            }
        }

        String qs = "";
        for (NameValuePair nvp : qparams) { // for each key/value pair...
            if (qs != "") qs += "&";

            try {
                qs += String.format("%s=%s", // encode it as key=value
                        URLEncoder.encode(nvp.getName(), "UTF-8"), URLEncoder.encode(nvp.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
            }
        }
        // Replaces every occurrence of the raw query text in the URL, not only the query part.
        return url.replace(query, qs);
    }
}
