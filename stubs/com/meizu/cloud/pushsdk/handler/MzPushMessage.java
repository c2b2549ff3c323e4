// Stand-in for Meizu push's MzPushMessage: a pushed notification (never sent by this stand-in; the app's callbacks take it).
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage  {

}
