// Stand-in for Meizu push's SubAliasStatus: the result of an alias subscription (never sent by this stand-in; the app's callbacks take it).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus  {

}
