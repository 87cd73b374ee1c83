package com.gardara.ssjt.base;

/**
 * Shared constants of the screens that implement it. It must not declare BaseActivity's field names
 * (TOKEN, USER_NAME, PAY_PASSWORD, WHOLSALE_STATUS, spn, editor): its implementers also extend
 * BaseActivity, and the simple names would clash.
 */
public interface Constants {
}
