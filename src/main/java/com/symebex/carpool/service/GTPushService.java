/*
 * Extends the push SDK's PushService unchanged, adding no fields or overrides.
 */
package com.symebex.carpool.service;

import com.igexin.sdk.PushService;

public class GTPushService  extends PushService {
}
