// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
package com.samsung.android.sdk.richnotification.templates;

public abstract class SrnPrimaryTemplate {
}
