// Stand-in for Meizu push's UnRegisterStatus: the result of unregistering (never sent by this stand-in; the app's callbacks take it).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus  {

}
