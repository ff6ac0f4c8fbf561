/*
 * Declares an activity that adds nothing to Capacitor's BridgeActivity, so it inherits all its
 * behaviour.
 */
package com.zenrivio.app;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
}
