// Stand-in for the PersistentCookieJar library (not served by any registry here): only the members this app calls.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stores cookies in the SharedPreferences file "CookiePersistence". Each entry is the url the
 * cookie belongs to, a newline, and the cookie as a Set-Cookie header value.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            String entry = String.valueOf(value);
            // An entry in any other format, such as the encoded serialized cookies that the
            // library's persistor writes, either has no newline or fails to parse, so it is
            // skipped and not loaded.
            int split = entry.indexOf('\n');
            HttpUrl url = split < 0 ? null : HttpUrl.parse(entry.substring(0, split));
            Cookie cookie = url == null ? null : Cookie.parse(url, entry.substring(split + 1));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            HttpUrl url = new HttpUrl.Builder()
                    .scheme(cookie.secure() ? "https" : "http")
                    .host(cookie.domain())
                    .build();
            editor.putString(key(cookie), url + "\n" + cookie);
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
