package bootstrap.router.deepLinking;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One route of UIRouter: a link pattern such as "deeplink://goto/product/{id}" and what it opens.
 * A METHOD route calls the named static method of mClass with (Context, Map&lt;String, String&gt;
 * params, boolean isFragment), which opens the screen or, when asked for a fragment, returns it;
 * an ACTIVITY route starts mClass with the link's parameters as String extras.
 * The pattern's own query (e.g. "?k=sexy") is a sample and takes no part in matching.
 */
public class RouterEntry {

    public enum Type {
        METHOD,
        ACTIVITY
    }

    private String mUri;
    private Type mType;
    private Class<?> mClass;
    private String mMethod;

    public RouterEntry(String uri, Type type, Class<?> clazz, String method) {
        mUri = uri;
        mType = type;
        mClass = clazz;
        mMethod = method;
    }

    public String getmUri() {
        return mUri;
    }

    public Type getmType() {
        return mType;
    }

    public Class<?> getmClass() {
        return mClass;
    }

    public String getmMethod() {
        return mMethod;
    }

    /**
     * The parameters of url when it matches the pattern: the "{name}" path segments, then the
     * url's query parameters (URL-decoded). Null when it does not match.
     */
    public Map<String, String> match(String url) {
        if (url == null) {
            return null;
        }
        String[] pattern = split(mUri);
        String[] link = split(url);
        if (pattern == null || link == null || !pattern[0].equalsIgnoreCase(link[0])) {
            return null;
        }
        String[] patternSegments = segments(pattern[1]);
        String[] linkSegments = segments(link[1]);
        if (patternSegments.length != linkSegments.length) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < patternSegments.length; i++) {
            String segment = patternSegments[i];
            if (segment.startsWith("{") && segment.endsWith("}")) {
                params.put(segment.substring(1, segment.length() - 1), decode(linkSegments[i]));
            } else if (!segment.equals(linkSegments[i])) {
                return null;
            }
        }
        if (link[2] != null) {
            for (String pair : link[2].split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }
        return params;
    }

    /**
     * {scheme, host and path, query or null}; null when there is no "scheme://".
     */
    private static String[] split(String url) {
        int schemeEnd = url.indexOf("://");
        if (schemeEnd <= 0) {
            return null;
        }
        String rest = url.substring(schemeEnd + 3);
        int fragment = rest.indexOf('#');
        if (fragment >= 0) {
            rest = rest.substring(0, fragment);
        }
        String query = null;
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            query = rest.substring(queryStart + 1);
            rest = rest.substring(0, queryStart);
        }
        return new String[]{url.substring(0, schemeEnd), rest, query};
    }

    private static String[] segments(String path) {
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.split("/");
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
