/*
 * Adds nothing; every behavior comes from AbsWXPayCallbackActivity, which it extends.
 */
package com.lanvono.app.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
    
}
