// Stand-in for Meizu push's PushSwitchStatus: whether push is switched on (never sent by this stand-in; the app's callbacks take it).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus  {

}
