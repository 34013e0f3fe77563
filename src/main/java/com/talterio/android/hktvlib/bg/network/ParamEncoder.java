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
        // Pairs are split on the first "="; a pair without "=" is kept as a bare key.
        for (String keyVal : query.split("&")) { // split the query by & to separate the key/value pairs
            try {
                String[] parts = keyVal.split("=", 2);
                String key = parts[0];
                String val = parts.length > 1 ? parts[1] : null;
                qparams.add(new BasicNameValuePair(key, val)); // add key/value pairs to a list
            } catch (Exception ex) {
            }
        }

        String qs = "";
        for (NameValuePair nvp : qparams) { // for each key/value pair...
            if (qs != "") qs += "&";

            try {
                qs += nvp.getValue() == null ? URLEncoder.encode(nvp.getName(), "UTF-8") : String.format("%s=%s", // encode it as key=value
                        URLEncoder.encode(nvp.getName(), "UTF-8"), URLEncoder.encode(nvp.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
            }
        }
        // Replaces every occurrence of the raw query text in the URL, not only the query part.
        return url.replace(query, qs);
    }
}
