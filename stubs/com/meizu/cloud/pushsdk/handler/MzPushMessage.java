// Stand-in (skeleton): generated from the call sites.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage  {

}
