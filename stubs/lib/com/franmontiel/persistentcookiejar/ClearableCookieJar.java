// Stand-in for the PersistentCookieJar library (not served by any registry here): only the members this app calls.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** A cookie jar that can forget its cookies. */
public interface ClearableCookieJar extends CookieJar {
    /** Forgets the session (non-persistent) cookies. */
    void clearSession();

    /** Forgets all cookies, kept and persisted. */
    void clear();
}
