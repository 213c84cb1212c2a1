/*
 * Sends form-encoded parameters in a GET query string or a POST body and parses the whole response
 * as one JSON object. Any failure returns an empty JSONObject, so callers cannot tell an error
 * from an empty reply.
 */
package com.talletor.slideshowmaker.MovieMaker.eclass;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

public class JsonParser {

    public static JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair param : params) {
                // Names and values are URL-encoded as UTF-8 and joined with "&", e.g. (q, "a b")
                // and (n, "1") give "q=a+b&n=1".
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            boolean post = "POST".equals(method);
            // Any method other than exactly "POST" sends the parameters on the URL.
            if (!post && query.length() > 0) {
                url = url + "?" + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream body = connection.getOutputStream();
                body.write(query.toString().getBytes("UTF-8"));
                body.close();
            }
            // The "\\A" delimiter makes Scanner return the whole stream as one token; an empty
            // body throws and lands in the catch.
            return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
