// Stand-in for the PersistentCookieJar library (not served by any registry here): only the members this app calls.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** The cookie jar type the app holds. */
public interface ClearableCookieJar extends CookieJar {
}
