// Stand-in for Meizu push's SubTagsStatus: the result of a tag subscription (never sent by this stand-in; the app's callbacks take it).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus  {

}
