// Stand-in for AllenVersionChecker (not served by the registry): called when a forced update is declined.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
