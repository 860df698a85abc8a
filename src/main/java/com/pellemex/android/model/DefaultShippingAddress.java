package com.pellemex.android.model;

/**
 * The customer's default shipping address in the account overview, with the same keys as
 * DefaultBillingAddress.
 */
public class DefaultShippingAddress extends DefaultBillingAddress {
}
