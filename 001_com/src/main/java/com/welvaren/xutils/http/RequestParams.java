package com.welvaren.xutils.http;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Headers, query-string and body parameters of one request. Body parameters go into the query
 * string of a GET; a body with a file is sent as multipart/form-data.
 */
public class RequestParams {

    /** One name/value pair; {@code encoded} values are sent as given. */
    public static class Pair {
        public final String name;
        public final String value;
        public final boolean encoded;

        Pair(String name, String value, boolean encoded) {
            this.name = name;
            this.value = value;
            this.encoded = encoded;
        }
    }

    /** One file part of a multipart body. */
    public static class FilePart {
        public final String name;
        public final InputStream stream;
        public final long length;

        FilePart(String name, InputStream stream, long length) {
            this.name = name;
            this.stream = stream;
            this.length = length;
        }
    }

    public final List<Pair> headers = new ArrayList<Pair>();
    public final List<Pair> queryParams = new ArrayList<Pair>();
    public final List<Pair> bodyParams = new ArrayList<Pair>();
    public final List<FilePart> files = new ArrayList<FilePart>();

    /** Adds a header (a name may repeat). */
    public void addHeader(String name, String value) {
        headers.add(new Pair(name, value, false));
    }

    /** Sets a header, replacing any of the same name. */
    public void setHeader(String name, String value) {
        remove(headers, name);
        headers.add(new Pair(name, value, false));
    }

    /** Adds a body parameter. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Pair(name, value, false));
    }

    /** Sets a body parameter, replacing any of the same name. */
    public void setBodyParameter(String name, String value) {
        remove(bodyParams, name);
        bodyParams.add(new Pair(name, value, false));
    }

    /** Adds a query-string parameter. */
    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Pair(name, value, false));
    }

    /** Sets a query-string parameter, replacing any of the same name. */
    public void setQueryStringParameter(String name, String value) {
        remove(queryParams, name);
        queryParams.add(new Pair(name, value, false));
    }

    /** Adds a body parameter whose value is already URL-encoded. */
    public void addEncodedParam(String name, String value) {
        bodyParams.add(new Pair(name, value, true));
    }

    /** Adds a file part; the body is then sent as multipart/form-data. */
    public void addFile(String name, InputStream stream, long length) {
        files.add(new FilePart(name, stream, length));
    }

    private static void remove(List<Pair> list, String name) {
        for (Iterator<Pair> it = list.iterator(); it.hasNext(); ) {
            if (it.next().name.equals(name)) {
                it.remove();
            }
        }
    }

    /** name=value pairs joined with '&', URL-encoded (UTF-8) unless added as encoded. */
    public static String encode(List<Pair> pairs) {
        StringBuilder sb = new StringBuilder();
        for (Pair p : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncode(p.name)).append('=');
            if (p.value != null) {
                sb.append(p.encoded ? p.value : urlEncode(p.value));
            }
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
