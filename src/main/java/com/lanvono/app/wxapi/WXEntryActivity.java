/*
 * Adds nothing; every behavior comes from AbsWXCallbackActivity, which it extends.
 */
package com.lanvono.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
	
}
