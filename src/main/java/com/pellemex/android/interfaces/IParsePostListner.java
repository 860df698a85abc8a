package com.pellemex.android.interfaces;

/**
 * Listener type of the unused mParseListener field of JSONPostRequestResponse.
 */
public interface IParsePostListner {
}
