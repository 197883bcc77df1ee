// Stand-in for the Plus API and scope tokens that the Play Games client is built with.
package com.google.android.gms.plus;

/**
 * Both tokens are plain strings in this stub, where Google Play services gives an Api and a Scope
 * object.
 */
public final class Plus {

    public static final Object API = "Plus.API";
    public static final Object SCOPE_PLUS_LOGIN = "Plus.SCOPE_PLUS_LOGIN";
}
